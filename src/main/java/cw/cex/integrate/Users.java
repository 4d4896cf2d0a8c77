/*
 * Holds one user's phone number, user name, online status flag and auto-login flag behind plain
 * getters and setters.
 */
package cw.cex.integrate;

//////////////////////////////////////////////////////////////////////////////
 //		用户信息
//////////////////////////////////////////////////////////////////////////////
public class Users {
	/**
	 * Starts null while userName starts empty, so readers calling getTelphone_Number before it is
	 * set must handle null.
	 */
	String telphone_Number;	//电话号码
	String userName			= "";	//用户名
	int statusFlag			= 0;		//在线状态
	int auto_LoginFlag		= 0;		// 自动登录参数
	
	
	public String getTelphone_Number() {
		return telphone_Number;
	}
	public void setTelphone_Number(String telphone_Number) {
		this.telphone_Number = telphone_Number;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getStatusFlag() {
		return statusFlag;
	}
	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}
	public int getAuto_LoginFlag() {
		return auto_LoginFlag;
	}
	public void setAuto_LoginFlag(int auto_LoginFlag) {
		this.auto_LoginFlag = auto_LoginFlag;
	}

	
	
}
