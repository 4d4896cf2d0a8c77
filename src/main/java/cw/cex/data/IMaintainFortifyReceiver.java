/*
 * Callbacks for an alarm command string and for a reported fortified state.
 */
package cw.cex.data;

public interface IMaintainFortifyReceiver {
	public void OnReceiverAlarmCMD(String strAlarmCMD);

	public void OnReceiverFortifyState(boolean isFortify);
}
