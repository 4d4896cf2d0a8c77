/*
 * Receives alarm messages, records each one in the info manager, keeps a list of active alarms and
 * plays a looping alarm sound. The first alarm on an empty list opens AlarmManageActivity. Later
 * alarms are appended and reported to registered listeners, and one with a higher priority value
 * than the current one restarts the sound. The list, the current priority and the single media
 * player are shared state across these calls, and the pause, resume and cancel methods all act on
 * that one player.
 */
package cw.cex.ui.alarmManage;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.util.TimeTool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlarmInfoManage implements IAlarmMessageReceiver,IAlarmInfoManage 
{		
	private  List<AlarmData> alarmUserList = new ArrayList<AlarmData>(); 
	private  MediaPlayer mediaPlayer		;
	/**
	 * Priority of the alarm that opened the screen or last preempted; each new alarm is compared
	 * against it.
	 */
	private int  m_Priority  = 0		       			  ;
	private LinkedList<IAlarmManageListener> mAlarmManageListener = new LinkedList<IAlarmManageListener>();  
	
	//布防bundle字符串
	public static final String ALARM_BUNDLE = "alarm_bundle";
	
	//此方法用于接收报警
	private int receiverAlarm(AlarmData alarmdata)
	{
		Context context=CEXContext.getGlobalConfig().getSavedContext();
		// Every alarm is filed in the info manager before any list handling, even when it only
		// joins the list.
		addInfo(alarmdata);
		
		// Return values: 0 means the screen was opened, 1 means the alarm joined at equal or lower
		// priority, and 2 means it preempted with a higher priority value.
		if(alarmUserList.size() == 0)
		{
			m_Priority = alarmdata.getPriority();
			alarmUserList.add(alarmdata);
			String[] items = new String[alarmUserList.size()];
			for(int i = 0;i < items.length ;i++)
			{
				items[i] = alarmUserList.get(i).getUsername();
			}
			byte type = alarmdata.getAlarmType();
			if(2 == type )
			{
				PlayerFortifyMedia(context);
			}
			else if(110 == type)
			{
				PlayerECallMedia(context);
			}
			
			// The new-task flag is required to start an activity from an application context;
			// excluding it from recents keeps the alarm screen out of the recent tasks list.
			Intent it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK   | 
	                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
	                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
			it.setClass(context.getApplicationContext(),AlarmManageActivity.class);
			context.getApplicationContext().startActivity(it); 
			
			return 0;
		}
		else if(m_Priority >= alarmdata.getPriority())   //有新的报警到来，加入报警列表并通知监听器
		{
			alarmUserList.add(alarmdata);
			int new_type = alarmdata.getAlarmType();
			// A sound starts only when no player exists; a paused player is not null, so it
			// prevents the new sound.
			if(null == mediaPlayer)
			{
				if(2 == new_type )
				{
					PlayerFortifyMedia(context);
				}
				else if(110 == new_type)
				{
					PlayerECallMedia(context);
				}
			}
			
			for(int i = 0 ; i < mAlarmManageListener.size(); i++)
			{
				mAlarmManageListener.get(i).OnAlarmListUpdate(this, alarmUserList);
			}
			
			
			return 1;
		}
		else
		{
			// Example: with a current priority of 1, a new alarm of priority 3 lands here; the old
			// sound is stopped and released, and the ECall sound starts regardless of the new
			// alarm's type.
			OnKeyCancel();
			PlayerECallMedia(context);
			m_Priority = alarmdata.getPriority();
			alarmUserList.add(alarmdata);
			
			for(int i = 0 ; i < mAlarmManageListener.size(); i++)
			{
				mAlarmManageListener.get(i).OnAlarmListUpdate(this, alarmUserList);
			}
			return 2;
		}
		
	}
	
	//将报警记录添加到信息管理
	private void addInfo(AlarmData alarmdata)
	{
		Context context=CEXContext.getGlobalConfig().getSavedContext();
		byte type = alarmdata.getAlarmType();
		// Type 2 alarms with ACC on are filed under the alarm's username, and with ACC off under
		// getCurrentCexNumber(); type 110 records use the current time instead of fixTime, and
		// other types are not recorded.
		if(2 == type)
		{
			if(alarmdata.getAccStatus())
			{
				CEXContext.getInfoManager(alarmdata.getUsername()).addToInfoManager(
						context.getString(R.string.fortify_acc_alarm), context.getString(R.string.fortify_alarm),
						alarmdata.getFixTime(), 0, null, null);
			}
			else
			{
				CEXContext.getInfoManager(CEXContext.getCurrentCexNumber()).addToInfoManager(
						context.getString(R.string.fortify_notify), context.getString(R.string.fortify_alarm),
						alarmdata.getFixTime(), 0, null, null);
			}
		}
		else if(110 == type)
		{
			CEXContext.getInfoManager(alarmdata.getUsername()).addToInfoManager(
					context.getString(R.string.collision_alarm_info), context.getString(R.string.collision_alarm),
					TimeTool.format(TimeTool.format1), 1, null, null);
		}
	}
	
	private void PlayerFortifyMedia(Context context)
	{
		// MediaPlayer.create returns a prepared player, so start can follow directly; looping
		// keeps the sound going until it is paused or cancelled.
		mediaPlayer = MediaPlayer.create(context, R.raw.alarm);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}
	
	private void PlayerECallMedia(Context context)
	{
		mediaPlayer = MediaPlayer.create(context, R.raw.alarm2);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}
	
	/**
	 * Stops and releases the player, then clears the reference so the status, pause and resume
	 * checks see no player.
	 */
	private void OnKeyCancel()
	{
		if(null != mediaPlayer )
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}	
	
	
	@Override
	public void OnReceiverAlarmMessage(AlarmData alarmdata) 
	{
		receiverAlarm(alarmdata);
	}

	@Override
	public List<AlarmData> getAlarmList() 
	{
		return alarmUserList;
	}

	@Override
	public boolean removeAlarmList(int position) 
	{
		// remove(int) throws IndexOutOfBoundsException for a position outside the list, so true is
		// returned only after a successful removal.
		this.alarmUserList.remove(position);
		
		return true;
	}
	
	//添加报警监听器
	@Override
	public boolean addIAlarmManageListener(IAlarmManageListener listener)
	{
		return mAlarmManageListener.add(listener);
	}
	
	//移除报警监听器
	@Override
	public boolean removeIAlarmManageListener(IAlarmManageListener listener)
	{
		return mAlarmManageListener.remove(listener);
	}

	@Override
	public boolean CancelMediaPlayer() 
	{
		OnKeyCancel();
		// Always returns false, after releasing any player.
		return false;
	}

	@Override
	public boolean removeAllAlarmList() 
	{
		// Replaces the list instead of clearing it, so a list returned earlier by getAlarmList
		// keeps its old entries.
		this.alarmUserList = new ArrayList<AlarmData>();
		
		return true;
	}

	@Override
	public boolean getMediaPlayerStatus() 
	{
		boolean ret = false;
		
		if(mediaPlayer != null)
		{
			if(mediaPlayer.isPlaying())
			{
				ret = true;
			}
		}
		
		return ret;
	}

	@Override
	public void stopMediaplay() 
	{
		if(mediaPlayer != null)
		{
			if(mediaPlayer.isPlaying())
			{
				// Pausing keeps the player, so resumeMediaplay can continue it; after cancellation
				// the reference is null and resuming does nothing.
				mediaPlayer.pause();
			}
		}
		
	}

	@Override
	public void resumeMediaplay() 
	{
		if(mediaPlayer != null)
		{
			if(!mediaPlayer.isPlaying())
			{
				mediaPlayer.start();
			}
		}

	}
}
