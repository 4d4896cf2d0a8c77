/*
 * Holds a key and a value as raw byte arrays, plus an int type, and converts them to and from
 * primitives and strings. The overloaded getKey/getValue and setKey/setValue methods pick the
 * conversion by parameter type, not by the argument's value. Ints, shorts, floats and doubles are
 * packed big-endian, while longs are packed low byte first. The value array can also hold a list
 * of nested pairs, each stored as a two-byte key length, the key bytes, a two-byte value length
 * and the value bytes. setSubKvp replaces or appends one entry, and getSubKVP extracts one as a
 * new pair.
 */
package cw.cex.integrate;

/*//////////////////////////////////////////////////////////////////////////////
 * 与服务器进行通信所使用的类，涉及到的元素为 ："key" "value"
//////////////////////////////////////////////////////////////////////////////*/

/**
 * 与服务器进行通信所使用的主要类
 * @see  cw.cex.integrate
 */
public class KeyValuePair {

	/**关键字*/
	private byte[] key;				
	/**所存字节流的值*/
	private byte[] value;	
	/**类型*/
	private int type;

	/**
	 * Passing this object's own key and value only selects the byte[] overloads, which never
	 * return null, so both copies always happen into fresh arrays; type is not copied and stays 0.
	 */
	public KeyValuePair (KeyValuePair keyValuePair) {
		if (keyValuePair.getKey(key) != null) {
			key = new byte [keyValuePair.getKey(key).length];
			System.arraycopy(keyValuePair.getKey(key), 0, key, 0, key.length);
		}
		if (keyValuePair.getValue(value) != null ){
			value = new byte [keyValuePair.getValue(value).length];
			System.arraycopy(keyValuePair.getValue(value), 0, value, 0, value.length);
		}
	}

	/**
	 * Key and value start as empty, non-null arrays, which getSubKVP needs because it reads
	 * value.length unconditionally.
	 */
	public KeyValuePair () {
		key			= new byte [0];
		value		= new byte [0];
		type		= 0;
	}
	
	/**
	 * A null k or v leaves the matching array empty, because the String setters ignore null.
	 */
	public KeyValuePair (String k, String v) {
		key		= new byte [0];
		value	= new byte [0];
		type	= 0;
		setKey(k);
		setValue(v);
	}
	
	public byte[] getKey () {
		return key;
	}
	
	/**
	 * Decodes with the platform default charset; an empty array gives an empty string.
	 */
	public String getValue () {
		return (value != null && value.length > 0)?
				new String(value) :
				new String("");
	}
	
	public int getType () {
		return type;
	}
	
	public void setType (int type) {
		this.type = type;
	}

	////////////////////////////////////////////////////////////////////
	
	public final byte getKey (byte bytes) {
		// The argument is ignored; returns the first key byte, or 0 for an empty key.
		return (key != null && key.length > 0)? key[0] : 0;
	}
	
	public final int getKey (int i) {
		// Decodes big-endian through byteArrayToInt, so a 1- or 3-byte key reads unsigned and a 2-
		// or 4-byte key reads signed.
		return (key != null && key.length > 0)? 
				byteArrayToInt(key) :
				0;
	}
	
	public final short getKey (short s) {
		return (key != null && key.length > 0)? 
				byteArrayToShort(key) :
				(short) 0;
	}
	
	public final long getKey (long l) {
		// A key written by setKey(long) is read back low byte first, but a 2- or 4-byte key is
		// decoded as a big-endian short or int instead.
		return (key != null && key.length > 0)? 
				byteArrayToLong(key) :
				0;
	}
	
	public final float getKey (float f) {
		// Gives 0 unless the key is exactly 4 bytes.
		return (key != null && key.length > 0)? 
				byteArrayTofloat(key) :
				0;
	}
	
	public final double getKey (double d) {
		// Reads the first 8 bytes big-endian; shorter keys give 0.
		return (key != null && key.length > 0)? 
				byteArrayTodouble(key) :
				0;
	}
	
	public final String getKey (String s) {
		return (key != null && key.length > 0)?	new String(key) : new String("");
	}
	
	public final byte[] getKey (byte[] b) {
		// Returns the live array, not a copy, so writes through it change this pair.
		return  key != null? 
				key : 
				new byte [0];
	}
	
	/////////////////////////////////////////////////////////////////
	
	public void setKey (byte mbyte) {
		key = new byte[1];
		key[0] = mbyte;
	}
	
	public void setKey (int mint) {
		// Always 4 bytes, high byte first, e.g. 300 becomes 00 00 01 2C.
		key = intToByteArray(mint);
	}
	
	public void setKey (short mshort) {

		key = shortToByteArray(mshort);
	}
	
	public void setKey (long mlong) {
		// Writes 8 bytes lowest byte first, the reverse of the int and double layouts.
		key = longToByteArray(mlong);
	}
	
	public void setKey (float mfloat) {
		key = floatTobyteArray(mfloat);
	}
	
	public void setKey (double mfloat) {
		key = doubleToByteArray(mfloat);
	}
	
	public void setKey (String mstring) {
		// Null keeps the current key; bytes use the platform default charset.
		if (mstring != null)
			key = mstring.getBytes();
	}
	
	public void setKey (byte[] mbytes) {
		if (mbytes != null) {
			// Stores a copy, so later changes to mbytes do not reach this pair.
			key = new byte [mbytes.length];
			System.arraycopy(mbytes, 0, key, 0, mbytes.length);
		}
	}
	
	/////////////////////////////////////////////////////////////////
	
	public final byte getValue (byte bytes) {
		return (value != null && value.length > 0)? value[0] : 0;
	}
	
	public final int getValue (int i) {
		return (value != null && value.length > 0)? 
				byteArrayToInt(value) :
				0;
	}
	
	public final short getValue (short s) {
		return (value != null && value.length > 0)? 
				byteArrayToShort(value) :
				(short) 0;
	}
	
	public final long getValue (long l) {
		return (value != null && value.length > 0)? 
				byteArrayToLong(value) :
				0;
	}
	
	public final float getValue (float f) {
		return (value != null && value.length > 0)? 
				byteArrayTofloat(value):
				0;
	}
	
	public final double getValue (double d) {
		return (value != null && value.length > 0)? 
				byteArrayTodouble(value) :
				0;
	}
	
	public final String getValue (String s) {
		return (value != null && value.length > 0)?	new String(value) : new String("");
	}
	
	public final byte[] getValue (byte[] b) {
		return  value != null? 
				value:
				new byte [0];
	}
	
	/////////////////////////////////////////////////////////////////
	
	public void setValue (byte mbyte) {
		value = new byte[1];
		value[0] = mbyte;
	}
	
	public void setValue (int mint) {
		value = intToByteArray(mint);
	}
	
	public void setValue (short mshort) {
		value = shortToByteArray(mshort);
	}
	
	public void setValue (long mlong) {
		value = longToByteArray(mlong);
	}
	
	public void setValue (float mfloat) {
		value = floatTobyteArray(mfloat);
	}
	
	public void setValue (double mdouble) {
		value = doubleToByteArray(mdouble);
	}
	
	public void setValue (String mstring) {
		if (mstring != null)
			value = mstring.getBytes();
	}
	
	public void setValue (byte[] mbytes) {
		if (mbytes != null) {
			value = new byte [mbytes.length];
			System.arraycopy(mbytes, 0, value, 0, mbytes.length);
		}
	}
	
	public void setValue (KeyValuePair mkvp) {
		if (mkvp != null) {
			// Overwrites this pair's key as well as its value; both of mkvp's arrays must be
			// non-null.
			key = new byte[mkvp.key.length];
			value = new byte[mkvp.value.length];
			System.arraycopy(mkvp.key, 0, key, 0, mkvp.key.length);
			System.arraycopy(mkvp.value, 0, value, 0, mkvp.value.length);
		}
	}
	
	/////////////////////////////////////////////////////////////////
	
	private byte[] floatTobyteArray (float f) {
		byte[] bt = new byte[4];
		int l = Float.floatToIntBits(f);
		// Fills from index 3 down to 0, taking the low byte each time, so the float bits end up
		// big-endian.
		for (int i = 3; i > -1; i--) {
			bt[i] = Integer.valueOf(l).byteValue();
			l >>= 8;
		}
		return bt;
	}
	
	public float byteArrayTofloat(byte[] b) {
		int accum = 0;
		if (b.length == 4) {
			for ( int i = 0; i < 4; i++ ) {
				// Masking each byte to 0..255 before shifting keeps a negative byte from spreading
				// sign bits into higher positions.
				accum |= (b[i] & 0xff) << (3-i)*8; 
			}
			return Float.intBitsToFloat(accum);  
		}
		return 0;
	}
	
	private byte[] intToByteArray (int value) { 
        byte[] b = new byte[4]; 
        for (int i = 0; i < 4; i++) { 
            // Offset runs 24, 16, 8, 0, so b[0] gets the highest byte.
            int offset = (b.length - 1 - i) * 8; 
            b[i] = (byte) ((value >>> offset) & 0xFF); 
        } 
        return b; 
    }
	
	private int byteArrayToInt(byte[] b) {
		// For 4 or more bytes, only the first four are read, and the top byte is left unmasked so
		// the sign survives, e.g. FF FF FF FE gives -2; a 2-byte array 01 02 gives 258.
		if (b.length >= 4) {
			return (b[0] << 24) 
					+ ((b[1] & 0xFF) << 16) 
					+ ((b[2] & 0xFF) << 8) 
					+ (b[3] & 0xFF);
		} else if (b.length == 2) {
			return  (b[0] << 8) 
					+ (b[1] & 0xFF);
		} else if (b.length == 1) {
			return b[0] & 0xFF;
		} else if (b.length == 3) {
			return ((b[0] & 0xFF) << 16) 
					+ ((b[1] & 0xFF) << 8) 
					+ (b[2] & 0xFF);
		} else {
			return 0;
		}		
	}
	
	private byte[] shortToByteArray (short s) {
		byte[] shortBuf = new byte[2]; 
		for(int i = 0; i < 2; i++){ 
			int offset = (shortBuf.length - 1 - i) * 8; 
			shortBuf[i] = (byte) ((s >>> offset) & 0xFF); 
		}
		return shortBuf;
	}
		
	private short byteArrayToShort (byte[] b) {
		short s = 0; 
		// One byte is read unsigned (FF gives 255). Two or more use the first two big-endian, e.g.
		// 01 2C gives 300. The shift is narrowed to short, so a first byte of 0x80 or more gives a
		// negative result.
		if (b.length == 1) {
			s = (short) (b[0] & 0xFF);
		} else if (b.length >= 2) {
			short s0 = (short) (b[0] & 0xFF); 
			short s1 = (short) (b[1] & 0xFF); 
			s0 <<= 8;
			s = (short) (s0 | s1); 
		} else {
			return 0;
		}
		return s;
	}
	
	private byte[] longToByteArray (long number) {
        long temp = number; 
        byte[] b = new byte[8]; 
        for (int i = 0; i < b.length; i++) { 
            b[i] = Long.valueOf(temp & 0xff).byteValue();
            // 将最低位保存在最低位
            temp = temp >> 8;// 向右移8位 
        } 
        return b; 
    }
	
	private long byteArrayToLong (byte[] b) {
		// Dispatches on length. 2 and 4 bytes go through the big-endian short and int decoders
		// after printing a line to standard output. 8 or more bytes are read low byte first to
		// match longToByteArray. Any other length gives 0.
		if (b.length == 2) {
			System.out.println("\ufffd\ufffd\ufffd\ufffd\u03aa2");
			return byteArrayToShort(b);
		} else if (b.length == 4) {
			System.out.println("\ufffd\ufffd\ufffd\ufffd\u03aa4");
			return byteArrayToInt(b);
		} else if (b.length >= 8) {
			long s0 = (long) (b[0] & 0xFF); 
			long s1 = (long) (b[1] & 0xFF); 
			long s2 = (long) (b[2] & 0xFF); 
			long s3 = (long) (b[3] & 0xFF); 
			long s4 = (long) (b[4] & 0xFF); 
			long s5 = (long) (b[5] & 0xFF); 
			long s6 = (long) (b[6] & 0xFF); 
			long s7 = (long) (b[7] & 0xFF); 

			// s0不变 
			s1 <<= 8; 
			s2 <<= 16; 
			s3 <<= 24; 
			s4 <<= 8 * 4; 
			s5 <<= 8 * 5; 
			s6 <<= 8 * 6; 
			s7 <<= 8 * 7; 
			return s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7; 
		} else {
			return 0;
		}
	}

	private byte[] doubleToByteArray (double number) { 
		long l = Double.doubleToLongBits(number); 
		byte[] b = new byte[8]; 
		for (int i = 0; i < b.length; i++) { 
			b[b.length - 1 - i] = Long.valueOf(l & 0xff).byteValue();// 最低位
			l = l >> 8;// 向右移8位 
		}
		return b; 
	}

	private double byteArrayTodouble(byte[] mbyte) { 
		double result;
		
		if (mbyte.length >= 8) {
			long temp; 
			// Each step ORs in a sign-extended byte, then masks to the bytes gathered so far,
			// clearing the sign copies a negative byte drags upward; mbyte[0] needs no mask
			// because it fills the top bits.
			temp = mbyte[7] & 0xffL; 
			temp = (temp | (long) mbyte[6] << 8) & 0xffffL; 
			temp = (temp | (long) mbyte[5] << 16) & 0xffffffL; 
			temp = (temp | (long) mbyte[4] << 24) & 0xffffffffL; 
			temp = (temp | (long) mbyte[3] << 32) & 0xffffffffffL; 
			temp = (temp | (long) mbyte[2] << 40) & 0xffffffffffffL;
			temp = (temp | (long) mbyte[1] << 48) & 0xffffffffffffffL;
			temp |= (long) mbyte[0] << 56; 
			result = Double.longBitsToDouble(temp); 
		} else {
			result = 0.0;
		}
		
		return result;
	}
	
	//使用KeyValuePair的逻辑编码
	/**
	 * 拼接KeyValuePair
	 * @param index 要在第index个KVP处开始拼接
	 * @param pKVP  要拼接的KVP
	 * @return  	是否拼接成功
	 */
	public boolean setSubKvp (int index, KeyValuePair pKVP)
	{
		// Example: with an empty value, index 0 and a pair with key 'a' and value 'bc', value
		// becomes 00 01 61 00 02 62 63. A later call with index 1 appends after those 7 bytes, and
		// one with index 0 replaces them. An index past the end returns false and changes nothing.
		boolean returnBool = false;
		boolean isOffsetValue = false;
		
		short keyLen;
		short valueLen;
		
		int cursor = 0;
		int lastCursor = 0;// 用来游移
		int j = 0;
		
		if(null != value) {
			// After the walk, lastCursor is where entry index starts and cursor where it ends; j
			// ends as the number of complete entries passed, which decides between replacing and
			// appending.
			for(j = 0; j <= index && cursor < value.length-2; j++)
			{	
				keyLen = byteArrayToShort(new byte[]{value[cursor], value[cursor+1]});// 读取分辨keyvalue之间KeyValuePair的关键字长度
				cursor += keyLen+2;// 取关键字
				
				// Stops when no room remains for a value length, so a truncated last entry is not
				// counted.
				if(cursor > (value.length-2)) {
					break;
				}
				int length = value.length;
				valueLen = byteArrayToShort(new byte[]{value[cursor], value[cursor+1]});// 读取分辨keyvalue之间KeyValuePair的值字长度
				cursor += valueLen+2;// 取值
				
				if(index == j) {
					isOffsetValue = true;
				} else {
					lastCursor = cursor;
				}
			}
		} else {
			if(0 != index) {
				return false;
			}
		}
		
		if(isOffsetValue)// 替换第index个KeyValuePair
		{
			returnBool = true;
			// Keeps the bytes before and after the entry and splices the newly encoded entry
			// between them, so later entries keep their order.
			byte[] frontByte = new byte[lastCursor];// 前半段
			System.arraycopy(value,0,frontByte,0,lastCursor);// 从value数组中拷贝lastCurson个长度，到frontByte，从0开始拷贝，从0开始存放
			
			byte[] backByte = new byte[value.length-cursor];// 后半段
			System.arraycopy(value,cursor,backByte,0,backByte.length);// 后半段
			// Both lengths are cast to short, so a key or value longer than 32767 bytes reads back
			// as a negative length.
			int newDataLen = (2+2+pKVP.key.length+pKVP.value.length);// 新字流的字节流长度，用两个字节来标记字流的长度,一个key的长度，一个value的长度
			byte[] newData = new byte[newDataLen];
			
			short newKeyLen = (short) pKVP.key.length;
			short newValueLen = (short) pKVP.value.length;
			byte[] newKeyLenBytes = shortToByteArray(newKeyLen);// 转字流
			byte[] newValueLenBytes = shortToByteArray(newValueLen);
			
			System.arraycopy(newKeyLenBytes,0,newData,0,newKeyLenBytes.length);// 新数组的长度字节流添加
			System.arraycopy(pKVP.key,0,newData,newKeyLenBytes.length,pKVP.key.length);// 新数组的关键字长度字节流添加
			//值部分
			System.arraycopy(newValueLenBytes,0,newData,newKeyLenBytes.length+pKVP.key.length,newValueLenBytes.length);// 新数组的值长度字节流添加
			System.arraycopy(pKVP.value,0,newData,newKeyLenBytes.length+pKVP.key.length+newValueLenBytes.length,pKVP.value.length);// 新数组的值的字节流添加
			
			int newKeyValuePairValueLen = frontByte.length+newData.length+backByte.length;
			byte[] newKeyValuePairValueBytes = new byte[newKeyValuePairValueLen];
			System.arraycopy(frontByte,0,newKeyValuePairValueBytes,0,frontByte.length);// 组合到新数组中,前半段
			System.arraycopy(newData,0,newKeyValuePairValueBytes,frontByte.length,newData.length);// 组合到新数组中,包括其中一个KeyValuePair的长度描述
			System.arraycopy(backByte,0,newKeyValuePairValueBytes,frontByte.length+newData.length,backByte.length);// 组合到新数组中,后半段
			
			value= newKeyValuePairValueBytes;
		} else {
			// Appends only when index equals the number of complete entries; bytes after
			// lastCursor, such as a truncated tail, are dropped.
			if(index == j)// 追加逻辑
			{
				returnBool = true;
				byte[] frontByte;// 代表前半段

				if(null != value)
				{
					frontByte = new byte[lastCursor];
					System.arraycopy(value,0,frontByte,0,lastCursor);
				} else {
					frontByte = new byte[]{};
				}
			
				int newDataLen = (2+2+pKVP.key.length+pKVP.value.length);
				byte[] newData = new byte[newDataLen];
				
				short newKeyLen = (short) pKVP.key.length;
				short newValueLen = (short) pKVP.value.length;
				byte[] newKeyLenBytes = shortToByteArray(newKeyLen);// 转字流
				byte[] newValueLenBytes = shortToByteArray(newValueLen);
				
				System.arraycopy(newKeyLenBytes,0,newData,0,newKeyLenBytes.length);
				System.arraycopy(pKVP.key,0,newData,newKeyLenBytes.length,pKVP.key.length);
				//值部分
				System.arraycopy(newValueLenBytes,0,newData,newKeyLenBytes.length+pKVP.key.length,newValueLenBytes.length);// 新数组的值长度字节流添加
				System.arraycopy(pKVP.value,0,newData,newKeyLenBytes.length+pKVP.key.length+newValueLenBytes.length,pKVP.value.length);// 新数组的值的字节流添加
				
				int newKeyValuePairValueLen = frontByte.length+newData.length;
				byte[] newKeyValuePairValueBytes = new byte[newKeyValuePairValueLen];
				System.arraycopy(frontByte,0,newKeyValuePairValueBytes,0,frontByte.length);
				System.arraycopy(newData,0,newKeyValuePairValueBytes,frontByte.length,newData.length);
				
				value= newKeyValuePairValueBytes;
			} else {
				returnBool = false;
			}
		}
		
		return returnBool;
	}
	
	/**
	 * 获取index代表的第几个KeyValuePair
	 * @param index 意为第index个KVP
	 * @return 	    得到的KVP
	 */
	public KeyValuePair getSubKVP (int index)
	{
		// Returns a copy of entry index, or null when index is past the last complete entry or a
		// stored length runs past the data. For value 00 01 61 00 02 62 63 and index 0, the result
		// has key 61 and value 62 63.
		KeyValuePair pKVP = null;
		
		boolean isOffsetValue = false;// 记录是否找到了第index个KeyValuePair
		
		short keyLen;
		short valueLen;
		
		int cursor = 0;
		int lastCursor = 0;
		int j = 0;
		for(j = 0; j <= index && cursor < value.length-2; j++) {
			keyLen = byteArrayToShort(new byte[]{value[cursor], value[cursor+1]});// 读取分辨keyvalue之间KeyValuePair的关键字长度
			// Rejects a key length pointing past the data before the cursor jumps over it.
			if(keyLen > value.length-cursor) {
				return null;
			}
			cursor += keyLen+2;// 取关键字
			
			if(cursor > value.length-2) {
				break;
			}
			int length = value.length;
			valueLen = byteArrayToShort(new byte[]{value[cursor], value[cursor+1]});// 读取分辨keyvalue之间KeyValuePair的值字长度
			if(valueLen < 0 || valueLen > value.length-cursor-2){
				return null;
			}
			cursor += valueLen+2;// 取值
			
			if(index == j) {
				isOffsetValue = true;
			} else {
				lastCursor = cursor;
			}
		}
		
		if(isOffsetValue)// 找到了
		{
			// Re-reads the chosen entry from its start and checks each length again, including the
			// negative lengths produced by a first byte of 0x80 or more.
			keyLen = byteArrayToShort(new byte[]{value[lastCursor], value[lastCursor+1]});
			if(keyLen < 0 || keyLen > value.length-(lastCursor+2))
			{
				return null;
			}
			
			byte[] vKey = new byte[keyLen];// 分离出key
			System.arraycopy(value,lastCursor+2,vKey,0,keyLen);
			
			valueLen = byteArrayToShort(new byte[]{value[lastCursor+2+keyLen], value[lastCursor+2+keyLen+1]});
			if(valueLen < 0 || valueLen > value.length-(lastCursor+2+keyLen+2))
			{
				return null;
			}
			
			byte[] vVlue = new byte[valueLen];// 分离出valueBytes
			System.arraycopy(value,lastCursor+2+keyLen+2,vVlue,0,valueLen);
				
			pKVP = new KeyValuePair();
			pKVP.key = new byte[vKey.length];
			pKVP.value = new byte[vVlue.length];
			System.arraycopy(vKey,0,pKVP.key,0,vKey.length);// 组合到新的KVP
			System.arraycopy(vVlue,0,pKVP.value,0,vVlue.length);			
		}
			
		return pKVP;
	}	
}
