package cw.cex.ui.alarmManage;

/**
 * Takes in alarm and emergency-call reports as AlarmData.
 */
public interface IAlarmMessageReceiver {
	/** ALARM & ECALL Report **/
	public void OnReceiverAlarmMessage(AlarmData alarm);
	
	
	
}
