/*
 * Requests that the multi-user UI sends out for a named user.
 */
package cw.cex.ui.multiuser;

/**
 * 从多用户ui获取数据接口
 *
 */
public interface IMuiltUserListener {
	void requestDefaultUser(String username);
	void requestUserLogin(String username); 
	void requestUserRememberPassword(String username,boolean isRemember);
}
