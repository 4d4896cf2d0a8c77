/*
 * Callback through which the multi-user UI receives a named user's login state.
 */
package cw.cex.ui.multiuser;

/**
 * 多用户ui接口
 *
 */
public interface IMuiltUserDataReceiver {
	
	void receiveUserLoginState(String userName,int loginState);
}
