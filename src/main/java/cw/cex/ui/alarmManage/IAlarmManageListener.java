/*
 * Callbacks an alarm store makes to listeners registered through addIAlarmManageListener.
 */
package cw.cex.ui.alarmManage;

import java.util.List;

public interface IAlarmManageListener{
	
	public void OnAlarmListUpdate(IAlarmInfoManage obj, List<AlarmData> alist);
	
	public void OnAlarmCancel(IAlarmInfoManage obj,int id);
	

 
}
