/*
 * Callback that hands over one received SmsTextData message.
 */
package cw.cex.data;

import cw.cex.ui.alarmManage.SmsTextData;

public interface IInfoManagerReceiver {
	public void OnReceivedInfo(SmsTextData infoInfo);
}
