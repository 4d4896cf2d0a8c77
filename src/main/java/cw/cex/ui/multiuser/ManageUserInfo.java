/*
 * Holds one managed user's name, numeric state, remember-password flag, default-user flag, state
 * text and plate. The default-user flag is derived once from the state in the constructor. After
 * that it changes only through setmIsLand.
 */
package cw.cex.ui.multiuser;

import com.pelberix.cex.module.R;

public class ManageUserInfo {
	private String mUserName;  //昵称
	private int mState;       //在线状态
	private boolean mIsRemember; //密码是否记住
	private boolean mIsLand;  //是否是默认用户
	private String mStrState; //在线状态的描述
	private String mPlate;
	
	public String getmPlate() {
		return mPlate;
	}
	public void setmPlate(String mPlate) {
		this.mPlate = mPlate;
	}
	public void setmStrState(String mStrState) {
		this.mStrState = mStrState;
	}
	public void setmState(int mState) {
		this.mState = mState;
	}

	public ManageUserInfo(String userName, int state,boolean isRemember) {
		mStrState="";
		mPlate="";
		mUserName=userName;
		mState=state;
		mIsRemember=isRemember;
		// State 2 marks the default user; e.g. new ManageUserInfo("a", 2, false) starts with
		// getIsLand() true. A later setmState call does not recompute this flag.
		if (mState==2) {
			mIsLand=true;
		}else {
			mIsLand=false;
		}
	}
	public boolean getmIsRemember() {
		return mIsRemember;
	}
	public void setmIsRemember(boolean mIsRemember) {
		this.mIsRemember = mIsRemember;
	}
	public String getmUserName() {
		return mUserName;
	}
	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public  String getmStrState() {

		mStrState=mUserName+R.string.Userstatu;
		return mStrState;
	}
	//是否是默认用户
	public boolean getIsLand() {
		return mIsLand;
	}
	public void setmIsLand(boolean flag) {
		mIsLand=flag;	
	}
	//获取状态
	public int getmState() {
		return mState;
	}
}
