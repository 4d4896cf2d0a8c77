package cw.cex.integrate;

/**
 * Callback for findPasswordReq in IConnectionDirector. The result values 0 to 3 are listed below.
 */
public interface IFindPasswordLinstener {
	/**
	 * @param result 结果参数
	 * 		  =0   登录错误
	 * 		  =1   用户认证成功，转入重置密码界面
	 * 		  =2   短信重置密码错误，请重试
	 * 		  =3   短信重置密码成功
	 * @param msg 发送短信用，发往给定的cex号
	 */
	void onReceivedResult(int result, String msg);
}
