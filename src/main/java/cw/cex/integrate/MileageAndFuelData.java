/*
 * Bundles a date string, a list of speed-time pairs, a list of speed-fuel pairs, one MFdboData and
 * an int grade. The two short constructors create empty lists and a fresh MFdboData, so callers
 * can add to them at once. The four-argument constructor and the setters store the given objects
 * by reference, so a caller's later changes show up here.
 */
package cw.cex.integrate;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////
///			       数据的打包
///////////////////////////////////////////////////////////////////////////////
public class MileageAndFuelData
{	
	String mDate	= null;
	private	ArrayList<MFSpeedTimePairData> 	mSTlist = null;
	private	ArrayList<MFSpeedFuelPairData>  mSFlist = null;
	private	MFdboData						mDbo = null;
	/**
	 * Starts at -2 under every constructor and changes only through setGrade.
	 */
	private	int								grade = -2;
	public MileageAndFuelData(String mDate) {
		this.mDate	= mDate;
		mSTlist = new ArrayList<MFSpeedTimePairData>();
		mSFlist = new ArrayList<MFSpeedFuelPairData>();
		mDbo = new MFdboData();
	}
	
	/**
	 * The date starts as an empty string rather than null.
	 */
	public MileageAndFuelData() {
		mDate	= "";
		mSTlist = new ArrayList<MFSpeedTimePairData>();
		mSFlist = new ArrayList<MFSpeedFuelPairData>();
		mDbo = new MFdboData();
	}
	
	public MileageAndFuelData(String mDate,	ArrayList<MFSpeedTimePairData> mSTlist,
			ArrayList<MFSpeedFuelPairData> mSFlist, MFdboData mDbo) {
		super();
		this.mDate = mDate;
		this.mSTlist = mSTlist;
		this.mSFlist = mSFlist;
		this.mDbo = mDbo;
	}
	
	
	
	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public ArrayList<MFSpeedTimePairData> getmSTlist() {
		return mSTlist;
	}

	public void setmSTlist(ArrayList<MFSpeedTimePairData> mSTlist) {
		this.mSTlist = mSTlist;
	}

	public ArrayList<MFSpeedFuelPairData> getmSFlist() {
		return mSFlist;
	}

	public void setmSFlist(ArrayList<MFSpeedFuelPairData> mSFlist) {
		this.mSFlist = mSFlist;
	}

	public MFdboData getmDbo() {
		return mDbo;
	}

	public void setmDbo(MFdboData mDbo) {
		this.mDbo = mDbo;
	}
	
	
}
