/*
 * Contract for the shared alarm store used by the alarm screen: listener registration, reading and
 * clearing pending alarms, and controlling alarm sound playback.
 */
package cw.cex.ui.alarmManage;

import java.util.List;

public interface IAlarmInfoManage{
	public boolean addIAlarmManageListener(IAlarmManageListener obj);
	
	public boolean removeIAlarmManageListener(IAlarmManageListener obj);
	
	public boolean removeAllAlarmList();
	
	public boolean removeAlarmList(int id);
	
	public List<AlarmData> getAlarmList();
	
	public boolean getMediaPlayerStatus();
	
	public void resumeMediaplay();
	
	public void stopMediaplay();
	
	public boolean CancelMediaPlayer();
	
	
}
