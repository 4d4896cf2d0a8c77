/*
 * Shows the pending alarms held by the shared alarm store, wakes the screen, and lets the user
 * silence the sound, open a follow-up screen, or dismiss everything. onCreate registers this
 * activity as a store listener, builds the list through updateData, takes a timed wake lock and
 * registers a motion sensor listener. onSensorChanged closes the screen on a shake. With the
 * linear-acceleration sensor it uses sign-reversal counting in processValue; with the plain
 * accelerometer it uses a speed-based count. onResume schedules a one-minute sound timeout while
 * alarms are pending, and onDestroy undoes that setup and clears the store's alarm list.
 */
package cw.cex.ui.alarmManage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IPreference;
import cw.cex.ui.ECallActivity;
import cw.cex.ui.locationTrack.LocationTrackBMActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmManageActivity extends Activity implements
		View.OnClickListener, IAlarmManageListener ,SensorEventListener{
	private ListView listview;
	/**
	 * Created lazily in onResume and set back to null by the runnable or onDestroy, so null means
	 * no timeout is queued.
	 */
	private Handler mhandler;// 1分钟后取消声音和弹出窗
	private Button mButton01;
	private Button mButton02;
	private IAlarmInfoManage obj;
	private PowerManager mypower;// 屏幕如果没亮，亮屏
	private PowerManager.WakeLock mywakelock;
	private TextView mTextView;
	private SensorManager mSensorManager; // 重力传感器管理器
	private static final int FORCE_THRESHOLD = 100; //中量阀值
	private static final int TIME_THRESHOLD = 100;//间隔时间
	private static final int SHAKE_TIMEOUT = 500; // 摇一摇时间间隔
	private static final int SHAKE_DURATION = 1200;//摇一摇后操作等待事件段
	private static final int SHAKE_COUNT = 2; // 触发次數
	/**
	 * Reset to 0 at the end of onCreate, so the first speed calculation measures against zero
	 * rather than -1.
	 */
	private float mLastX = -1.0f, mLastY = -1.0f, mLastZ = -1.0f;//当前操作的坐标
	private long mLastTime = 0;// 最后一次执行的时间
	private int mShakeCount = 0;
	private long mLastShake; //最后一次摇一摇执行动作产生的时间
	private Sensor mAccelerometer; //加速传感器	
	/**
	 * True only when the linear-acceleration sensor is in use, which sends readings through
	 * processValue instead of the speed test.
	 */
	private boolean SDK_VERSION = false;
	/**
	 * MXVALUE is the magnitude a single axis reading must exceed to count; CYTIME is how many
	 * sign-alternating strong readings on one axis close the screen.
	 */
	private final int MXVALUE = 8;
	private final int CYTIME = 4;
	/**
	 * Per-axis history of strong readings, each stored one opposite in sign to the one before it.
	 */
	private List<GensorValue> Lx;
	private List<GensorValue> Ly;
	private List<GensorValue> Lz;
	
	/**
	 * Keys of each row map; the SimpleAdapter in updateData binds them by the same literal
	 * strings, so both must change together.
	 */
	public static final String ALARM_TYME = "alarm_type";
	public static final String ALARM_FIX_TIME = "alarm_fix_time";
	public static final String ALARM_DESCRIBE = "alarm_describe";
	public static final String ALARM_USER_NAME = "alarm_user_name";
	
	 
	 
	// 1分钟后取消声音和弹出窗
	Runnable runable = new Runnable() {
		public void run() {
			// Only the sound stops here; the alarm list and window stay, and the null handler
			// makes the next onResume create a fresh one.
			obj.CancelMediaPlayer();
			mhandler = null;
		}
	};

	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_manage);
		listview = (ListView) findViewById(R.id.alarmList);
		mTextView = (TextView)findViewById(R.id.alarmTitle);
		String brandName = getString(R.string.app_name);
		mTextView.setText(brandName + getString(R.string.alarm_info));
		obj = CEXContext.getAlarmInfoManage();
		obj.addIAlarmManageListener(this);
		List<AlarmData> mlist = obj.getAlarmList();
		updateData(mlist); 
		mButton01 = (Button) findViewById(R.id.alarmOk);
		mButton02 = (Button) findViewById(R.id.alarmCancel);
		mButton01.setOnClickListener(this);
		mButton02.setOnClickListener(this);
		// 屏幕亮出
		mypower = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock turns the screen on and frees itself after 60 seconds. With reference
		// counting off, the re-acquire in onPause and the single release in onDestroy act on one
		// hold.
		mywakelock = mypower.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MFA");
		mywakelock.acquire(60 * 1000L);
		mywakelock.setReferenceCounted(false);	
		Lx = new ArrayList<GensorValue>();
		Ly = new ArrayList<GensorValue>();
		Lz = new ArrayList<GensorValue>();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		/*兼容 2.3以下版本*/
		if(Build.VERSION.SDK_INT < 9){
			SDK_VERSION = false;
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}else{
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
			SDK_VERSION = true;
			if(mAccelerometer == null){
				SDK_VERSION = false;
				mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}
		}
		// When neither sensor exists, the user gets an informational notification instead of shake
		// support.
		if(mAccelerometer == null){
			CEXContext.getNotifyManager().showNotifyMessage(
					NotifyManager.TYPE_INFO,
					getString(R.string.alarm_nunsupport),
					NotifyManager.SHOWTIME_NORMAL);
		}
		/*注册监听器*/
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_UI);
		/* 初始化坐标 */
		mLastX = 0;
		mLastY = 0;
		mLastZ = 0;
	}

 
	/**
	 * Rebuilds the whole adapter from the given list on each call, from onCreate and from
	 * OnAlarmListUpdate; the click listener captures this same list so positions match the rows
	 * shown.
	 */
	private void updateData(final List<AlarmData> alarm) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < alarm.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			boolean flag = false;
			final String name = alarm.get(i).getUsername();
			final String licence = CEXContext.getPreference(name).getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue();
			String phoneNum = CEXContext.getGlobalConfig().getTelphoneNumber(name);
			SharedPreferences share = this.getSharedPreferences("LoginPreference", MODE_PRIVATE);
			final boolean isTElPHONE_LOGIN = share.getBoolean("ISTELPHONE_LOGIN", false);
			// 车牌号与用户名不同且非手机号登录时，同时显示车牌号和用户名
			if (!licence.equals(name)){								
				// flag ends true only when the plate differs from the user name and the
				// phone-login case does not hold. Example: plate A123, user u1, no phone login
				// gives the alarm_from text, then A123(u1).
				if (phoneNum != null && ! phoneNum.equals("0") && isTElPHONE_LOGIN ) { 
				}else{	
					flag = true;
				}
			}
				
			// Type 2 rows get the fortify icon, with text chosen by ACC status; every other type
			// gets the e-call icon and text.
			if (2 == alarm.get(i).getAlarmType()) {
				map.put(ALARM_TYME,	R.drawable.ic_fortify_alarm);
				map.put(ALARM_FIX_TIME, alarm.get(i).getFixTime());
				if (alarm.get(i).getAccStatus()) {	
					map.put(ALARM_DESCRIBE, getString(R.string.fortify_acc_alarm));
				} else {
					map.put(ALARM_DESCRIBE, getString(R.string.fortify_notify));
				}
			} else {
				map.put(ALARM_TYME,R.drawable.ic_bcall_bcall);	
				map.put(ALARM_DESCRIBE, getString(R.string.alarm_ecall));
				map.put(ALARM_FIX_TIME,alarm.get(i).getFixTime());	
			} 
			if (flag){
				map.put(ALARM_USER_NAME, 
						new StringBuilder(String.valueOf(getString(R.string.alarm_from))).append(licence)
						.append("(").append(alarm.get(i).getUsername())
						.append(")").toString());
			}else{
				map.put(ALARM_USER_NAME, 
						new StringBuilder(String.valueOf(getString(R.string.alarm_from))).append(alarm.get(i).getUsername())
						.toString());
			}					
			list.add(map);	  	
			}
			SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.alarm_list, new String[] { 
					"alarm_type", 
					"alarm_describe",
					"alarm_user_name", 
					"alarm_fix_time" }, 
					new int[] {
					R.id.alarmPic, 
					R.id.alarmDescribe, 
					R.id.alarmName, 
					R.id.alarmTime });
			listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Only types 2 and 110 react to a tap; any other type does nothing.
							if (2 == alarm.get(position).getAlarmType()) {
								searchIntent();
							} else if (110 == alarm.get(position).getAlarmType()) {
								ECallAlarmIntent(alarm.get(position).getPhone());
							}
					}
			});

	}

	/**
	 * 跳转一键求救界面
	 *
	 */

	private void ECallAlarmIntent(String phone) {
		// The sound is stopped before leaving, and the alarm's phone number is passed under the
		// "phone" extra.
		obj.CancelMediaPlayer();
		Intent it = new Intent();
		it.putExtra("phone", phone);
		it.setClass(AlarmManageActivity.this, ECallActivity.class);
		startActivity(it);
	}

	/**
	 * 
	 * 搜索车辆
	 */
	private void searchIntent() {
		obj.CancelMediaPlayer();
		Intent i = new Intent();
		// Each of the three map engine choices opens the same tracking screen.
		if (CEXContext.getMapEngineChooser().isGoogleMapsSelected()) {
			i.setClass(AlarmManageActivity.this,
					LocationTrackBMActivity.class);
		} else if (CEXContext.getMapEngineChooser().isMapABCSelected()) {
			i.setClass(AlarmManageActivity.this,
					LocationTrackBMActivity.class);
		} else if (CEXContext.getMapEngineChooser().isBaiduMapsSelected()) {
			i.setClass(AlarmManageActivity.this,
					LocationTrackBMActivity.class);
		}
		startActivity(i);
	}

	public void onClick(View v) {
		int id = v.getId();
		// OK only silences the sound and keeps the list; Cancel also clears the store's alarms and
		// closes the screen.
		if (id == R.id.alarmOk) {
			// 停止播放
			obj.CancelMediaPlayer();
		} else if (id == R.id.alarmCancel) {
			// 取消窗口
			obj.CancelMediaPlayer();
			obj.removeAllAlarmList();
			finish();
		}
	}

	/**
	 * Called by the alarm store when its list changes, so the rows refresh while the screen is
	 * open.
	 */
	public void OnAlarmListUpdate(IAlarmInfoManage obj, List<AlarmData> alist) {
		updateData(alist);
	}

	public void OnAlarmCancel(IAlarmInfoManage obj, int position) {

	}

	@Override
	protected void onPause() {
		if (mypower != null) {
			// If the screen is off while the lock is still held, re-acquiring restarts its
			// 60-second timeout.
			if (!mypower.isScreenOn()) {
				if (mywakelock != null) {
					if (mywakelock.isHeld()) {
						// 亮屏
						mywakelock.acquire(60 * 1000L);
					}
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Removing the queued runnable first means each resume restarts the one-minute countdown
		// instead of queuing a second one.
		if (obj.getAlarmList().size() == 0) {
		} else {
			if (mhandler == null) {
				mhandler = new Handler();
			} else {
				mhandler.removeCallbacks(runable);
			}
			mhandler.postDelayed(runable, 60 * 1000L);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		/* 获取当前系统时间 */
		long now = System.currentTimeMillis();
		// Each axis goes through processValue in turn, and the method returns at the first axis
		// that closes the screen so finish is not repeated.
		if(SDK_VERSION){
			/*新版本传感器监听*/
			for(int i = 0; i < 3; i++){
				GensorValue gv = new GensorValue();
				gv.setVa(event.values[i]);
				gv.setC_time(now);
				switch(i){
					case 0:
						if(processValue(gv,event.values[i],Lx,now))
							return;
						break;
					case 1:
						if(processValue(gv,event.values[i],Ly,now))
							return;
						break;
					case 2:
						if(processValue(gv,event.values[i],Lz,now))
							return;
						break;
				}
			}				
		}else{
			/* 判断是否超出了时间间隔 */
			if (now - mLastTime > SHAKE_TIMEOUT) {
				mShakeCount = 0;
			}
			/* 判断是否超出了阈值 */
			if ((now - mLastTime) > TIME_THRESHOLD) {
				long diff = now - mLastTime;
				// Speed is the sum of absolute axis changes divided by elapsed ms, times 1000.
				// Example: a change of 15 over 120 ms gives 125, above 100, so it counts; two such
				// counts within 500 ms close the screen if over 1200 ms passed since the last
				// shake.
				float speed = (Math.abs(event.values[0] - mLastX)
						+ Math.abs(event.values[1] - mLastY)
						+ Math.abs(event.values[2] - mLastZ)) / diff * 1000;
				if (speed > FORCE_THRESHOLD) {
					if ((++mShakeCount >= SHAKE_COUNT)
							&& (now - mLastShake > SHAKE_DURATION)) {
						mLastShake = now;
						mShakeCount = 0;
						if (obj.getMediaPlayerStatus()) {
							obj.stopMediaplay();
						}
						finish();
					}
				}
				// The baseline moves only when over 100 ms have passed, so faster readings are
				// skipped entirely.
				mLastTime = now;
				mLastX = event.values[0];
				mLastY = event.values[1];
				mLastZ = event.values[2];
			}
		}
		
	}
	
	// 3秒内同一轴向出现足够次数的反向大幅加速度时关闭窗口
	private boolean processValue(GensorValue gv ,float value ,List<GensorValue> lv,long now){
		// Readings above 8 in magnitude are stored if the list is empty or the sign flips from the
		// last entry; same-sign repeats are ignored. Once 4 are stored, the screen closes if the
		// oldest is under 3000 ms old; otherwise the oldest is dropped. Example: 9, -10, 9.5, -12
		// within 2 s closes it.
		boolean ret = false;
		if(Math.abs(value) > MXVALUE){

			if(lv.size() == 0){
				lv.add(gv);			
			}else{		
				boolean segguo = fanxiang(value,lv.get(lv.size()-1).getVa());
				if(segguo){
					lv.add(gv);
				}
				
			}
		}
		if(lv.size() >= CYTIME){
			if((now - lv.get(0).getC_time()) < 3000){
				if (obj.getMediaPlayerStatus()) {
					obj.stopMediaplay();
				}
				finish();
				ret = true;
			}else{
				lv.remove(0);
			}
		}
		return ret;
	}
	
	/**
	 * True only for strictly opposite signs; a zero on either side gives false.
	 */
	private boolean fanxiang(float first,float second){
		boolean result = false;
		if(first > 0 && second < 0){
			result = true;
		}else if(second > 0 && first < 0){
			result = true;
		}
		return result;
	}
		
	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy() {
		// Because finish leads here, closing by shake also silences the sound and discards all
		// pending alarms; the queued timeout is removed so it cannot run afterwards.
		obj.CancelMediaPlayer();
		obj.removeIAlarmManageListener(this);
		obj.removeAllAlarmList();
		mSensorManager.unregisterListener(this);
		if (mhandler != null) {
			mhandler.removeCallbacks(runable);
			mhandler = null;
		}
		if (mywakelock != null) {
			if (mywakelock.isHeld()) {
				mywakelock.release();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * One strong reading: its axis value and the wall-clock time in ms when it was sampled.
	 */
	public class GensorValue{
		float va;
		long c_time;		
		public float getVa() {
			return va;
		}
		public void setVa(float va) {
			this.va = va;
		}
		public long getC_time() {
			return c_time;
		}
		public void setC_time(long c_time) {
			this.c_time = c_time;
		}

	}

}
