/*
 * Receives a registration result code along with the user name and a message.
 */
package cw.cex.integrate;

public interface IUserRegisterListener {
	public void onReceivedRegisterResult(int code, String userName, String msg);
}
