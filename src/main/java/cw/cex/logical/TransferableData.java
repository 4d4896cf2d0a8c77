/*
 * Carries a command word and two KeyValuePair arrays. The copy constructor builds new arrays and
 * copies each pair through KeyValuePair's copy constructor. If the source arrays are empty, the
 * zero-length defaults are kept.
 */
package cw.cex.logical;

import cw.cex.integrate.KeyValuePair;

/**
 * 数据传输类
 * 
 * 提供深层拷贝构造函数。
 * 
 */
public class TransferableData 
{
	public short mCommandWord = 0;
	/**
	 * Zero-length defaults mean a new instance returns empty arrays rather than null, unless a
	 * public field is reassigned.
	 */
	public KeyValuePair[] mFixedKVPs = new KeyValuePair[0];
	public KeyValuePair[] mVariableKVPs = new KeyValuePair[0];
	
	public TransferableData()
	{
	}
	
	public TransferableData(TransferableData data)
	{
		int len = data.getFixedKVPs().length;
		int i = 0;
		if (len > 0) {
			mFixedKVPs = new KeyValuePair[len];
			for (i=0; i<len; i++) {
				mFixedKVPs[i] = new KeyValuePair(data.getFixedKVPs()[i]);
			}
		}
		len = data.getVariableKVPs().length;
		if (len > 0) {
			mVariableKVPs = new KeyValuePair[len];
			for (i=0; i<len; i++) {
				mVariableKVPs[i] = new KeyValuePair(data.getVariableKVPs()[i]);
			}
		}
		mCommandWord = data.mCommandWord;
	}
	
	public short getCommandWord()
	{
		return mCommandWord;
	}
	
	public KeyValuePair[] getFixedKVPs()
	{
		return mFixedKVPs;
	}
	
	/**
	 * Unlike getFixedKVPs, this getter is package-private.
	 */
	KeyValuePair[] getVariableKVPs()
	{
		return mVariableKVPs;
	}
}
