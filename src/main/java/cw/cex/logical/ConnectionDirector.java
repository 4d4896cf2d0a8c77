/*
 * Bridges the native CASP protocol library and the Java modules registered in CEXContext for one
 * device number, turning native packets into model objects and callbacks. A ReceiverWorker thread
 * polls the native layer for data packets and connection-state pairs, appends them to mDataDeque
 * and posts this object to the main looper, where run() takes one item and sends it to the state
 * listeners or to the command-word switch in OnReceivedData. Each requestServer… method first
 * stores its receiver in a single field and then asks the native layer to send, so a reply reaches
 * whichever receiver was registered last for that kind of data. Alarm, text-message and navigation
 * handlers also play sounds, post notifications, launch activities and keep SharedPreferences
 * timestamps that suppress repeats within ten seconds. Two chained Runnables stop the connection
 * and log in again half a second later.
 */
package cw.cex.logical;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.pelberix.cex.module.R;
import com.iflytek.speech.SynthesizerPlayer;

import cw.cex.data.BusinessData;
import cw.cex.data.IAppCarCoordinateReceiver;
import cw.cex.data.IBusinessReceiver;
import cw.cex.data.ICarMaintainingReceiver;
import cw.cex.data.IDeviceStatusReceiver;
import cw.cex.data.IDrivingBehaviorOptimizationReceiver;
import cw.cex.data.IFaultCodeReceiver;
import cw.cex.data.IHistoryTrackReceiver;
import cw.cex.data.IMaintainFortifyReceiver;
import cw.cex.data.IMileageAndFuelDayReceiver;
import cw.cex.data.IMileageAndFuelMonthReceiver;
import cw.cex.data.IPreferenceReceiver;
import cw.cex.data.IProtocolHelper;
import cw.cex.data.IProtocolHelperSetter;
import cw.cex.data.IViolationReceiver;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.BadDrivingHabitsDataTimes;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.CarCoordinate;
import cw.cex.integrate.CarMaintainingData;
import cw.cex.integrate.ComprehensiveFuelConsumptionData;
import cw.cex.integrate.FaultCodeData;
import cw.cex.integrate.HistoryTrackData;
import cw.cex.integrate.IChangePassword;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IFindPasswordLinstener;
import cw.cex.integrate.IGlobalConfigListener;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IUserRegisterListener;
import cw.cex.integrate.IdlerData;
import cw.cex.integrate.KeyValuePair;
import cw.cex.integrate.MFSpeedFuelPairData;
import cw.cex.integrate.MFSpeedTimePairData;
import cw.cex.integrate.MileageFuelForDayData;
import cw.cex.integrate.ViolationData;
import cw.cex.ui.ECallActivity;
import cw.cex.ui.InsuranceMessageInfo;
import cw.cex.ui.InsuranceMessageInfoList;
import cw.cex.ui.LocationUtil.AgpsLocationUtil;
import cw.cex.ui.NoticeLonAndLat;
import cw.cex.ui.TrafficManageActivity;
import cw.cex.ui.alarmManage.AlarmData;
import cw.cex.ui.alarmManage.IAlarmMessageReceiver;
import cw.cex.ui.fuel.IFuelCalibrationReceiver;
import cw.cex.ui.navi.INaviInfoReceiver;
import cw.cex.ui.navi.IReceivedNaviInfoListener;
import cw.cex.ui.navi.RequestNaviInfoActivity;
import cw.cex.ui.util.NotificationInfo;
import cw.cex.ui.util.NotificationTools;
import cw.cex.ui.util.SerializableTools;
import cw.cex.ui.util.TimeTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;

/**
 * 车务通连接管理器
 * 
 */
public class ConnectionDirector implements IProtocolHelper,
		IConnectionDirector, Runnable, IGlobalConfigListener,IReceivedNaviInfoListener {

	static {
		// Runs once when the class is initialised; every native method declared at the bottom of
		// the class binds to this library, so a missing library fails with UnsatisfiedLinkError
		// before any instance exists.
		System.loadLibrary("CASP");

	}

	// Runnable 用于重连周期启动及停止
	private Runnable mRunRestartStageOne = null;
	/**
	 * Second half of the reconnect sequence; it is only posted by mRunRestartStageOne, 500 ms
	 * after the connection was stopped.
	 */
	private Runnable mRunRestartStageTwo = null;

	/**
	 * Wall-clock milliseconds captured at the start of an alarm or navigation check and compared
	 * with the last stored time to suppress repeats inside a ten-second window.
	 */
	private long systime;
	/**
	 * Starts as the preference module for this number (set in the constructor) so basic-info
	 * packets have a target before any request; requestServerPreference replaces it.
	 */
	private IPreferenceReceiver mIPreferenceReceiver = null;
	/**
	 * This and the receiver fields through mIChangePassword each hold only the most recent
	 * callback passed to the matching request method; every handler that uses them checks for null
	 * and simply does not forward the reply when none is set.
	 */
	private IFaultCodeReceiver mIFaultCodeReceiver = null;
	private ICarMaintainingReceiver mICarMaintainingReceiver = null;
	private IHistoryTrackReceiver mIHistoryTrackReceiver = null;
	private IMaintainFortifyReceiver mIMaintainFortifyReceiver = null;
	private IDrivingBehaviorOptimizationReceiver mIDrivingBehaviorOptimizationReceiver = null;
	private IMileageAndFuelMonthReceiver mIMileageAndFuelMonthReceiver = null;
	private IMileageAndFuelDayReceiver mIMileageAndFuelDayReceiver = null;
	private IAppCarCoordinateReceiver mIAppCarCoordinateReceiver = null;
	private IUserRegisterListener mIUserRegisterListener = null;
	private IChangePassword mIChangePassword = null;

	private Activity mMainActivity = null;
	private Thread mDataReceiver;
	private int mDirectorID;
	/**
	 * Device number this director serves; read by getCexNumber and by the navigation and rescue
	 * handlers when they look up per-number preferences and info managers.
	 */
	private String cexNumber;
	/**
	 * Shared between the ReceiverWorker thread, which appends, and the main thread in run(), which
	 * removes from the front; every access synchronises on the deque itself. Items are either
	 * TransferableData packets or int[2] state pairs, kept in arrival order.
	 */
	private LinkedList<Object> mDataDeque = new LinkedList<Object>();
	// 用于识别从协议层收到的状态数组(int[])
	private int[] mEmptyIntArray = {};
	// 用于识别从协议层收到的TransferableData数据
	private TransferableData mEmptyTransData = new TransferableData();

	// 设备状态接收器
	private IDeviceStatusReceiver mIDeviceStatusReceiver = null;
	// 后台接收线程, 从中断层读取数据及状态信息
	private ReceiverWorker mReceiverWorker;
	// 触发在此handler上运行的Runnable对象在当前app的main thread进行
	private Handler mHandler = null;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Single alarm receiver; addIAlarmMessageReceiver overwrites it and
	 * removeIAlarmMessageReceiver clears it whatever argument is passed.
	 */
	private IAlarmMessageReceiver mIAlarmMessageReceiver = null;
	/**
	 * Single violation receiver, replaced and cleared the same way as the alarm receiver.
	 */
	private IViolationReceiver mIViolationReceiver = null;
	/**
	 * Set by requestServerBusinessInfo and used only when a business reply arrives.
	 */
	private IBusinessReceiver mIBusinessReceiver = null;
	Handler handler = null;

	// 地图导航
	private INaviInfoReceiver mNaviInfoReceiver = null;
	/**
	 * Set by requestFactorCalibrateReceiver and called by OnCalibrateRsp with the parsed
	 * calibration map.
	 */
	private IFuelCalibrationReceiver mFuelCalibrationReceiver = null;
	/**
	 * Replaced by a freshly created player on every TTSPlay call.
	 */
	SynthesizerPlayer mSynthesizerPlayer;
	/**
	 * These three fields persist between navigation packets, so a packet that lacks one of the
	 * keys reuses the value from the previous packet.
	 */
	private String naviPlaceName;
	private double navigationLatitude;
	private double navigationLongitude;
	/**
	 * Listeners for connection-state changes and server text messages; the notify loops walk it
	 * from the last entry to the first.
	 */
	private LinkedList<IConnectionDirectorListener> mIConnectionDirectorListeners;
	/**
	 * Holds the player for the most recent alarm sound; each played alarm creates a new one and
	 * overwrites this reference.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Set by findPasswordReq and notified by OnFindPasswordRsp.
	 */
	private IFindPasswordLinstener findPasswordLinstener = null;

	/**
	 * Registers this director as the protocol helper of each per-number module obtained from
	 * CEXContext, so those modules issue their requests through it. Each cast requires the module
	 * object to implement IProtocolHelperSetter; otherwise the constructor throws
	 * ClassCastException.
	 */
	public ConnectionDirector(String fatherCexNumber) {
		cexNumber = fatherCexNumber;

		// 初始化 监听器队列
		mIConnectionDirectorListeners = new LinkedList<IConnectionDirectorListener>();

		// 初始化各receiver接口的this
		((IProtocolHelperSetter) CEXContext.getCarCoordinate(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext
				.getDrivingBehaviorOptimization(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getFaultCode(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getHistoryTrack(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getMaintaining(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getManualFortify(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getPreference(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getDeviceStatus(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext
				.getMileageAndFuelMonth(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getMileageAndFuelDay(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getTrafficViolation(fatherCexNumber)).setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getBusinessInfo(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getNaviInfo(fatherCexNumber))
				.setIProtocolHelper(this);
		((IProtocolHelperSetter) CEXContext.getFuelCalibrationReceiver(fatherCexNumber))
				.setIProtocolHelper(this);
		// Default target for command 65 replies until a caller registers another receiver.
		mIPreferenceReceiver = (IPreferenceReceiver) CEXContext.getPreference(fatherCexNumber);
		// 初始化handler
		mHandler = new Handler(Looper.getMainLooper());
		// 初始化restarter(stageOne 直接断连; stageTwo 延时登录)
		mRunRestartStageOne = new Runnable() {
			// Stage one: drop the current connection and schedule the login half a second later.
			@Override
			public void run() {
				ConnectionDirector.this.stop();
				// Removing any pending stage two first means several quick stage-one runs still
				// end in a single delayed start rather than several.
				mHandler.removeCallbacks(mRunRestartStageTwo);
				mHandler.postDelayed(mRunRestartStageTwo, 500);
			}
		};
		mRunRestartStageTwo = new Runnable() {
			@Override
			public void run() {
				// Credentials are re-read on every restart: user name from the global config and
				// password from the preference KEY_PASSWORD of fatherCexNumber, the constructor
				// argument, so setCexNumber does not change which number's password is used here.
				ConnectionDirector.this.setUserName(CEXContext
						.getGlobalConfig().getDefaultDeviceUserName());
				ConnectionDirector.this.setPassword(CEXContext.getPreference(
						fatherCexNumber)
						.getPreference(IPreference.KEY_PASSWORD).getValue());

				// start() is called only after both credentials have been handed to the native
				// layer.
				ConnectionDirector.this.start();
			}
		};
		// 添加继承IConnectionDirectorListener的自由层listener
		this.addConnectionDirectorListener((IConnectionDirectorListener) CEXContext
				.getDrivingBehaviorOptimization(fatherCexNumber));
		// Because notify loops run from the end of the list, this module is notified before the
		// driving-behaviour module added just above.
		this.addConnectionDirectorListener((IConnectionDirectorListener) CEXContext
				.getMileageAndFuelMonth(fatherCexNumber));
		// A second main-looper handler kept in the package-visible field.
		handler = new Handler(Looper.getMainLooper());
		// Makes OnReceivedOver the callback for navigation information received by the navi
		// module.
		CEXContext.getNaviInfo(fatherCexNumber).addReceivedListener(this);		//注册导航信息接收监听
	}

	/** begin to receive data */
	public void startBackgroundThread() {
		// Stopping first keeps at most one worker from polling the native layer, as long as the
		// old worker exits within the wait below.
		stopBackgroundThread();// 先stop保证接收线程不存在
		mReceiverWorker = new ReceiverWorker();
		if (mReceiverWorker != null) {
			mReceiverWorker.start();
		}
	}

	/**
	 * Sets the worker's stop flag and then checks its started flag up to three times, sleeping 100
	 * ms between checks; it returns after roughly 300 ms at most whether or not the worker has
	 * left its loop.
	 */
	public void stopBackgroundThread() {
		if (mReceiverWorker != null) {
			mReceiverWorker.setmIsStopReceiver(true);

			// 等待接收后台线程shutdown
			for (int i = 0; i < 3; i++) {

				// wait for 100ms
				if (!mReceiverWorker.ismIsReceiverStarted())
					break;
				try {
					// An interrupt only prints the trace and the loop continues with the next
					// check.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// use Handler() object to run this method in UI thread
	@Override
	public void run() {
		// Main-thread consumer: each post removes at most one item, and the worker posts once per
		// item it queues, so posts and items stay matched. An empty deque just returns.
		try {
			Object obj = null;
			synchronized (mDataDeque) {
				if (mDataDeque.size() == 0)
					return;
				// Items are never null when added, so this guard only protects removeFirst against
				// an unexpected null head.
				if (mDataDeque.getFirst() != null) {
					obj = mDataDeque.removeFirst();
				}
			}

			// The item type is told apart by comparing its exact runtime class with two sentinel
			// instances: int[] for state pairs and TransferableData for packets. Any other class,
			// including a subclass of TransferableData, is dropped without action.
			if (obj != null && obj.getClass() != null && mEmptyIntArray != null
					&& mEmptyTransData != null) {
				// State pair layout is [new state, old state], filled by NativeReadState.
				if (obj.getClass() == mEmptyIntArray.getClass()) {
					// 如果接收的数据为state change事件
					OnStateChanged(((int[]) obj)[0], ((int[]) obj)[1]);
				} else if (obj.getClass() == mEmptyTransData.getClass()) {
					// 如果接收的数据为native receiver事件

					OnReceivedData((TransferableData) obj);
				}
			}
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		}
	}

	private void postRunOnMainThread() {
		if (mHandler != null) {
			mHandler.post(this);
		}
	}

	private void NotifyStateChangedEvent(int newState, int oldState) {
		// Walks by index from the last listener to the first; each get(i) on the LinkedList walks
		// the list, which is fine for the few listeners registered here.
		for (int i = mIConnectionDirectorListeners.size(); i != 0; --i) {
			mIConnectionDirectorListeners.get(i - 1).OnConnectionStateChanged(
					this, newState, oldState);
		}
	}

	/**
	 * Delivers the message text and its type (3 or 11 from OnTextMessage) to every listener, last
	 * registered first.
	 */
	private void NotifyMessageReceivedEvent(String msg, int type) {

		for (int i = mIConnectionDirectorListeners.size(); i != 0; --i) {
			mIConnectionDirectorListeners.get(i - 1).OnReceivedServerMessage(
					this, msg, type);

		}
	}

	/**
	 * Shows a status-bar notification for the message and then appends it to a serialised
	 * InsuranceMessageInfoList. The file lives under the app-private directory named after
	 * CEXContext.getCurrentCexNumber(), not this director's cexNumber, in
	 * photo/message_serializable.ser. The list is read, extended and written back on each call.
	 */
	private void NotifyInsuranceMessageReceivedEvent(String msg) {
		NotificationInfo info = new NotificationInfo();
		info.setContent(msg);
		info.setContext(CEXContext.getGlobalConfig().getSavedContext());
		info.setHeadPicID(R.drawable.ic_launcher);
		info.setTitle("保险定制信息");
		info.setIntentID(0);

		// 显示手机通知栏消息
		NotificationTools.Send(info);

		// 保存消息
		InsuranceMessageInfo msginfo = new InsuranceMessageInfo();
		msginfo.setContent(msg);
		msginfo.setTitle("保险定制信息");

		// 序列化文件路径
		String SerializablePath = CEXContext.getGlobalConfig().getSavedContext()
				.getDir(CEXContext.getCurrentCexNumber(), Context.MODE_PRIVATE)
				.getAbsolutePath()
				+ "/"
				+ "photo"
				+ "/"
				+ "message_serializable.ser";

		// 获取之前保存的消息队列
		Object obj = SerializableTools.inputData(SerializablePath);
		// A null read result starts a fresh list, so the first message creates the file with a
		// single entry.
		InsuranceMessageInfoList mInfoList;
		if (obj != null) {
			mInfoList = (InsuranceMessageInfoList) obj;
		} else {
			mInfoList = new InsuranceMessageInfoList();
		}
		// 新消息加入队列
		mInfoList.getList().add(msginfo);

		// 保存消息队列
		SerializableTools.outputData(SerializablePath, mInfoList);
	}

	private void OnStateChanged(int newState, int oldState) {
		NotifyStateChangedEvent(newState, oldState);
	}

	public static void intentaction(){
		
	}
	// 所有TF处理都在这里分支
	public void OnReceivedData(TransferableData data) {
		// Dispatches a packet by command word to its parser; command words with no case fall to
		// default and the packet is discarded.
		switch (data.getCommandWord()) {
		// 文字短信提醒
		case 70:
			OnTextMessage(data, CEXContext.getGlobalConfig().getSavedContext());
			break;

		// 故障码上报
		case 35:
			OnFaultCodeRsp(data);
			break;

		// 车辆定位信息上报
		case 67:
			OnCarLocationRsp(data);
			break;

		// 手机终端基本信息上报
		case 65:
			OnBasicInfoRsp(data);

			break;

		// 保养历史记录上报
		case 57:
			OnMaintenanceHistoryRsp(data);
			break;

		// 保养提醒请求报文
		case 55:

			OnMaintainceReq(data);
			break;
		// 设防撤防上报
		case 41:

			OnSetFortifyStateRsp(data);
			break;

		// 故障码历史信息上报
		case 87:

			OnFaultHistoryRsp(data);
			break;

		// 历史轨迹信息上报
		case 69:

			OnHistoryTrackRsp(data);

			break;

		// OBD信息查询应答(报文中有数据)
		case 99:
			OnInquireOBDRsp(data);
			break;

		// 驾驶行为一般信息上报
		case 85:

			OnDrivingBehaviorIndexRsp(data);
			break;

		// 怠速时间上报
		case 83:

			OnIdlerTimeRsp(data);
			break;

		// 综合油耗上报
		case 81:

			OnFuelComsumptionRsp(data);
			break;

		// 修改密码应答
		case 113:
			OnChangePassordRsp(data);
			break;

		// 用户注册
		case 115:
			OnUserRegisterResult(data);
			break;

		// 报警命令
		case 50:
			// Console trace only; the alarm itself is handled in OnAlarmCMD.
			System.out.println("--------------收到报警");
			OnAlarmCMD(data, CEXContext.getGlobalConfig()
					.getSavedContext());
			break;

		// 第三方公司POI数信息
		case 117:
			OnPOIReceived(data);
			break;

		// 查询车辆日历史油耗里程（按日查询）
		case 119:
			OnMileageFuelDayData(data);
			break;
		// 查询车辆体检报告日历史油耗里程（按小时查询）
		case 121:
			OnMileageFuelHourData(data);
			break;
		// 紧急救援确认
		case 52:
			OnRescueValidate(data, CEXContext.getGlobalConfig().getSavedContext());
			break;

		// Destination pushed by the server; parsed into the navigation fields and forwarded to the
		// navigation receiver.
		case 122:
				OnDestinationNavigationReq(data);
			break;
		// Traffic violation list; parsed, announced with a notification and forwarded.
		case 124:
			OnViolationRsp(data, CEXContext.getGlobalConfig()
					.getSavedContext());
			break;

		// Reply to requestFactorCalibrateReceiver.
		case 135:
			OnCalibrateRsp(data);
			break;
			
		// Reply to findPasswordReq.
		case 145:
			OnFindPasswordRsp(data);
			break;
		// Reply to requestServerBusinessInfo.
		case 127:
			OnBusinessRsp(data);
			break;
		default:
			break;
		}

	}

	/**
	 * Requires exactly one fixed KVP, read as the integer result. The phone number comes from a
	 * variable KVP with key 1; if several carry key 1 the last wins, and if none does an empty
	 * string is passed to the listener.
	 */
	private void OnFindPasswordRsp(TransferableData data) {
		if(data!=null&&1==data.getFixedKVPs().length){
			int result=data.getFixedKVPs()[0].getValue(1);			//找回密码结果
			
			String phone_number="";
			KeyValuePair[] KVP=data.getVariableKVPs();
			for(int i=0;i<KVP.length;i++){
				if(1==KVP[i].getKey((short)1)){
					phone_number=KVP[i].getValue("");				//找回密码结果通知手机号码
				}
			}
			
			if(findPasswordLinstener!=null){
				findPasswordLinstener.onReceivedResult(result, phone_number);
			}
		}
		
	}

	/**
	 * The first fixed KVP is the result byte; 0 means success and the value of variable key 1
	 * becomes rtnCalibrationValue. For example result 0 with key 1 holding 1.05f gives
	 * {rtnCalibrationValue=1.05}; any non-zero result gives -1.0f. The map always has exactly that
	 * one entry.
	 */
	private void OnCalibrateRsp(TransferableData data) {
		Map<String, Float> map = new HashMap<String, Float>();

		int result = data.getFixedKVPs()[0].getValue((byte) 0x00);
		if (result == 0x00) {
			float[] s = new float[data.getVariableKVPs().length];
			for (int i = 0; i < data.getVariableKVPs().length; i++) {
				KeyValuePair kvp = data.getVariableKVPs()[i];
				switch (kvp.getKey((short) 1)) {
				case 1:
					s[0] = kvp.getValue(0.0f);
					break;
				}
			}
			// Only slot 0 of the array is ever written or read; other keys in the packet are
			// ignored.
			map.put("rtnCalibrationValue", s[0]);
		} else {
			map.put("rtnCalibrationValue", -1.0f);
		}
		mFuelCalibrationReceiver.onReceivedFuelCalibrationData(map);
	}

	/**
	 * Needs at least two fixed KVPs: index 0 is the current package number and index 1 the total
	 * package count. Each variable KVP is one business entry whose sub KVPs carry keys 1–10 mapped
	 * onto BusinessData fields; latitude and longitude are passed on as the raw integers from the
	 * packet, without scaling.
	 */
	private void OnBusinessRsp(TransferableData data) {

		if (data.mFixedKVPs.length >= 2) {
			int c_package= data.getFixedKVPs()[0].getValue(0);
			int t_package= data.getFixedKVPs()[1].getValue(0);
			BusinessData[] business = new BusinessData[data
					.getVariableKVPs().length];
			if (data.getVariableKVPs() != null) {
				for (int i = 0; i < data.getVariableKVPs().length; i++) {
					business[i] = new BusinessData();
					// At most ten sub KVPs per entry are read, positions 0 to 9, which is enough
					// for one occurrence of each of the ten keys.
					for (int j = 0; j < 10; j++) {
						KeyValuePair kvp = data.getVariableKVPs()[i]
								.getSubKVP(j);
						// The first missing sub KVP ends the entry; fields not reached keep
						// BusinessData's defaults.
						if (kvp == null) {
							break;
						}
						switch (kvp.getKey((short) 1)) {
						case 1:
							business[i].setName(kvp.getValue(""));
							break;
						case 2:
							business[i].setType(kvp.getValue(""));
							break;
						case 3:
							business[i].setLatitude(kvp.getValue(1));
							break;
						case 4:
							business[i].setLongitude(kvp.getValue(1));
							break;
						case 5:
							business[i].setContact(kvp.getValue(""));
							break;
						case 6:
							business[i].setPhone(kvp.getValue(""));
							break;
						case 7:
							business[i]
									.setAddress(kvp.getValue(""));
							break;
						case 8:
							business[i]
									.setDescribe(kvp.getValue(""));
							break;
						case 9:
							business[i]
									.setNear_term(kvp.getValue(""));
							break;
						case 10:
							business[i].setLong_activity(kvp.getValue(""));
							break;
						}
					}
				}
			}
		
			
		
		// The receiver is only called inside the fixed-KVP check, so a packet with fewer than two
		// fixed KVPs produces no callback.
		if (mIBusinessReceiver != null) {
			mIBusinessReceiver.OnReceiverBusinessInfo(c_package, t_package, business);
		}
		}
	}

	/**
	 * Builds one ViolationData per variable KVP, then always posts a notification that opens
	 * TrafficManageActivity, and finally forwards the array if a receiver is registered. The
	 * notification is posted even when the packet holds no entries.
	 */
	private void OnViolationRsp(TransferableData data, Context context) {
		ViolationData[] violation = new ViolationData[data.getVariableKVPs().length];

		if (data.getVariableKVPs() != null) {
			for (int i = 0; i < data.getVariableKVPs().length; i++) {
				violation[i] = new ViolationData();
				// No upper bound on sub-KVP positions: reading continues until getSubKVP returns
				// null.
				for (int j = 0;; j++) {
					KeyValuePair kvp = data.getVariableKVPs()[i]
							.getSubKVP(j);
					if (kvp == null) {
						break;

					}
					switch (kvp.getKey((short) 1)) {
					case 1:
						violation[i].setLience(kvp.getValue(""));
						break;
					case 2:
						violation[i].setExternal(kvp.getValue(""));
						break;
					case 3:
						violation[i].setViolation_time(kvp.getValue(""));
						break;
					case 4:
						violation[i].setViolation_address(kvp.getValue(""));
						break;
					case 5:
						violation[i].setViolation_code(kvp.getValue(""));
						break;
					case 6:
						violation[i].setViolation_info(kvp.getValue(""));
						break;
					case 7:
						// Fines are read as an int and points as a short; the other fields stay as
						// strings from the packet.
						violation[i].setFines(kvp.getValue(1));
						break;
					case 8:
						violation[i].setPoints(kvp.getValue((short) 1));
						break;
					case 9:
						violation[i].setUnits(kvp.getValue(""));
						break;

					}
				}
			}
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = context.getString(R.string.ticker_Title);
		long when = System.currentTimeMillis();

		// Built with the older Notification constructor; NotificationTools then fills in title,
		// text and the PendingIntent.
		Notification notification = new Notification(icon, tickerText, when);
		CharSequence contentTitle = context
				.getString(R.string.violation_title);
		CharSequence contentText = context.getString(R.string.violation_text);
		Intent notificationIntent = new Intent(context,
				TrafficManageActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 16);
		notification = NotificationTools
				.setLatestEventInfo(notification, context, contentTitle, contentText,
						contentIntent);
		// Notification id 1 is reused, so a newer violation notice replaces the previous one
		// instead of stacking.
		manager.notify(1, notification);

		if (mIViolationReceiver != null) {
			mIViolationReceiver.ViolationReceiver(violation);
		}
	}

	/**
	 * Handles the server's maintenance reminder: the first fixed KVP is a result byte, variable
	 * key 0 is the next maintenance time (converted to local time) and key 1 the next mileage.
	 * Nothing is forwarded when there are no fixed KVPs.
	 */
	private void OnMaintainceReq(TransferableData data) {

		if (data.getFixedKVPs().length >= 1) {
			String next_time = "";
			int nextMileage = 0;

			int result = data.getFixedKVPs()[0].getValue((byte) 0);
			for (int i = 0; i < data.getVariableKVPs().length; ++i) {
				KeyValuePair k = data.getVariableKVPs()[i];
				switch (k.getKey((short) 1)) {
				case 0:
					next_time = TimeTool.parseToLocal(k.getValue(""));
					break;
				case 1:
					// Integer division by 100 drops the fraction: a raw 123456 becomes 1234.
					nextMileage = k.getValue(1) / 100;
					break;
				}
			}

			if (mICarMaintainingReceiver != null) {

				mICarMaintainingReceiver.OnReceivedMaintainceResult(result,
						next_time, nextMileage);
			}
		}
	}

	/**
	 * Parses a pushed destination: key 1 is the place name, key 2 longitude and key 3 latitude.
	 * Values go into the fields first and are then copied as strings into the map under naviPlace,
	 * naviLatitude and naviLongitude. A NullPointerException anywhere in parsing is logged and the
	 * packet is dropped.
	 */
	private void OnDestinationNavigationReq(TransferableData data) {

		try {

			if (data == null) {
				return;
			}
			if (data.getVariableKVPs() != null) {
				for (int i = 0; i < data.getVariableKVPs().length; i++) {
					KeyValuePair kv = data.getVariableKVPs()[i];
					// A null entry stops the scan, so keys after it are not read.
					if (kv == null) {
						break;
					}
					switch (kv.getKey((short) 1)) {
					case 1:
						naviPlaceName = kv.getValue("");

						break;
					case 2:
						navigationLongitude = kv.getValue(0.0);
						break;
					case 3:
						navigationLatitude = kv.getValue(0.0);
						break;
					}

				}
				// The map is built even when no keys were present, in which case it carries the
				// values left from the previous packet (or null and 0.0 on first use).
				Map<String, String> naviMap = new HashMap<String, String>();
				naviMap.put("naviPlace", naviPlaceName);
				naviMap.put("naviLatitude", String.valueOf(navigationLatitude));
				naviMap.put("naviLongitude", String.valueOf(navigationLongitude));

				if (mNaviInfoReceiver != null && data != null && naviMap != null) {

					mNaviInfoReceiver.OnReceivedNaviInfo(naviMap);
				}
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	private void OnMaintainRsp(TransferableData data) {

	}

	/**
	 * Command 119 is the per-day query started by requestServerMileageFuelDataDay, so the unparsed
	 * packet goes to the month receiver that request registered.
	 */
	private void OnMileageFuelDayData(TransferableData data) {
		if (mIMileageAndFuelMonthReceiver != null) {
			mIMileageAndFuelMonthReceiver.OnReceivedMileageAndFuelMonth(data);
		}
	}

	/**
	 * Requires exactly five fixed KVPs; index 3 is the total page count and index 4 the current
	 * page. Each variable KVP is one record with up to 16 sub KVPs keyed 1–16, and for key k the
	 * value is read from the sub KVP at position k−1, so the handler relies on sub KVPs arriving
	 * in key order.
	 */
	private void OnMileageFuelHourData(TransferableData data) {
		int totalPagesBDH;
		int curPageBDH;
		if (data.getFixedKVPs().length == 5) {

			// Pages are taken from the last two fixed slots; slots 0–2 are not read here.
			totalPagesBDH = data.getFixedKVPs()[3].getValue(0);
			curPageBDH = data.getFixedKVPs()[4].getValue(0);
			MileageFuelForDayData[] mfdayData = new MileageFuelForDayData[data
					.getVariableKVPs().length];

			for (int i = 0; i < data.getVariableKVPs().length; i++) {
				mfdayData[i] = new MileageFuelForDayData();
				// Scanning stops at the first null sub KVP, leaving the remaining fields at
				// MileageFuelForDayData's defaults.
				for (int j = 0; j < 16; j++) {
					KeyValuePair kvp = data.getVariableKVPs()[i]
							.getSubKVP(j);
					if(kvp == null){
						break;
					}
					switch (kvp.getKey((short) 1)) {
					case 1:

						short state = data.getVariableKVPs()[i].getSubKVP(0)
								.getValue((short) 0);
						mfdayData[i].setState(state);

						break;
					case 2:

						String time = data.getVariableKVPs()[i].getSubKVP(1)
								.getValue("");
						mfdayData[i].setTime(TimeTool.UTCToLocalTime(time));
						break;
					case 3:

						// Coordinates arrive as integers in units of 1/100000 degree: 11639744
						// becomes 116.39744.
						double longitude = data.getVariableKVPs()[i]
								.getSubKVP(2).getValue(1) / 100000.0;
						mfdayData[i].setLongitude(longitude);

						break;
					case 4:

						double latitude = data.getVariableKVPs()[i].getSubKVP(3)
								.getValue(1) / 100000.0;
						mfdayData[i].setLatitude(latitude);

						break;
					case 5:

						short gpsSpeed = data.getVariableKVPs()[i].getSubKVP(4)
								.getValue((short) 0);
						mfdayData[i].setGpsSpeed(gpsSpeed);

						break;
					case 6:

						short direction = data.getVariableKVPs()[i]
								.getSubKVP(5).getValue((short) 0);
						mfdayData[i].setDirection(direction);

						break;
					case 7:

						short altitude = data.getVariableKVPs()[i].getSubKVP(6)
								.getValue((short) 0);
						mfdayData[i].setAltitude(altitude);

						break;
					case 8:

						short speed = data.getVariableKVPs()[i].getSubKVP(7)
								.getValue((short) 0);
						mfdayData[i].setSpeed(speed);

						break;
					case 9:

						short mileage = data.getVariableKVPs()[i].getSubKVP(8)
								.getValue((short) 0);
						mfdayData[i].setMileage(mileage);

						break;
					case 10:

						// Fuel values are carried in hundredths: a raw 750 becomes 7.5f.
						float fuel = (float) (data.getVariableKVPs()[i]
								.getSubKVP(9).getValue((short) 0) / 100.0);
						mfdayData[i].setFuel(fuel);

						break;
					case 11:

						float fuel_consumption = (float) (data.getVariableKVPs()[i]
								.getSubKVP(10).getValue((short) 0) / 100.0);
						mfdayData[i].setFuel_consumption(fuel_consumption);

						break;
					case 12:

						byte dboFlag = data.getVariableKVPs()[i].getSubKVP(11)
								.getValue((byte) 0);
						// A negative byte, which covers raw values 128–255, is stored as 0.
						if (dboFlag < 0)
							dboFlag = 0;
						mfdayData[i].setDboFlag(dboFlag);

						break;

					case 13:

						short aSpeed = data.getVariableKVPs()[i].getSubKVP(12)
								.getValue((short) 1);
						mfdayData[i].setaSpeed(aSpeed);

						break;

					case 14:

						short interval = data.getVariableKVPs()[i]
								.getSubKVP(13).getValue((short) 1);
						mfdayData[i].setInterval(interval);

						break;
					case 15:

						// Total mileage arrives in hundredths and is scaled by the global
						// director's mileage correction factor only for records whose local day
						// falls after the cutoff below. If the time string fails to parse the
						// exception is printed and totalMileage is not set.
						final float totalMileage = (float) (data.getVariableKVPs()[i]
								.getSubKVP(14).getValue(1) / 100.0);
						SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
						String time1 = TimeTool.UTCToLocalTime(data.getVariableKVPs()[i].getSubKVP(1).getValue(""));
						//2012-08-31之后的数据才乘以修正系数
						Date d1=null,d2=null;
						// The deprecated Date constructor takes the year minus 1900 and a
						// zero-based month; the result is local midnight of the cutoff day.
						d1 = new Date(112,7,31);
						try {
							d2 = format1.parse(time1);
							// after() is strict: a record dated on the cutoff day parses to the
							// same midnight and keeps its uncorrected value.
							if(d2.after(d1)){
								mfdayData[i].setTotalMileage(CEXContext.getConnectionDirector().getMileageCorrectionFactor() * totalMileage);
							}else{
								mfdayData[i].setTotalMileage(totalMileage);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						break;
					case 16:

						// Same rule as key 15, using the fuel correction factor and sub KVP 15.
						final float totalFuel = (float) (data.getVariableKVPs()[i]
								.getSubKVP(15).getValue(1) / 100.0);
							SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
							String time2 = TimeTool.UTCToLocalTime(data.getVariableKVPs()[i].getSubKVP(1).getValue(""));
							//2012-08-31之后的数据才乘以修正系数
							Date d4=null;
							// d2 is the variable declared under key 15 (all cases of a switch
							// share one scope) and here holds the cutoff date.
							d2 = new Date(112,7,31);
							try {
								d4 = format2.parse(time2);
								if(d4.after(d2)){
									mfdayData[i].setTotalFuel(CEXContext.getConnectionDirector().getFuelCorrectionFactor() * totalFuel);
								}else{
									mfdayData[i].setTotalFuel(totalFuel);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						break;
					}
				}
			}if (mIMileageAndFuelDayReceiver != null) {
				mIMileageAndFuelDayReceiver.OnReceivedMileageAndFuelDay(
						totalPagesBDH, curPageBDH, mfdayData);
			}
		}
	}

	private void OnPOIReceived(TransferableData data) {

	}

	/**
	 * Requires exactly one fixed KVP holding the registration result; variable key 1 is the user
	 * name and key 2 the password, key 3 is read but ignored. Absent keys are passed on as empty
	 * strings.
	 */
	private void OnUserRegisterResult(TransferableData data) {
		if (data != null && 1 == data.getFixedKVPs().length) {
			int result = data.getFixedKVPs()[0].getValue(1);// 注册结果

			String userNme = "";
			String password = "";

			KeyValuePair[] KVP = data.getVariableKVPs();
			for (int i = 0; i < KVP.length; i++) {
				if (1 == KVP[i].getKey((short) 1)) {
					userNme = KVP[i].getValue("");// 用户名称
				}
				if (2 == KVP[i].getKey((short) 1)) {
					password = KVP[i].getValue("");
				}
				if (3 == KVP[i].getKey((short) 1)) {

				}
			}
			if (mIUserRegisterListener != null) {
				mIUserRegisterListener.onReceivedRegisterResult(result,
						userNme, password);
			}
		}
	}

	/**
	 * Forwards the single result integer when the packet has exactly one fixed KVP; other shapes
	 * are ignored.
	 */
	private void OnChangePassordRsp(TransferableData data) {
		if (1 == data.getFixedKVPs().length) {
			int bt = data.getFixedKVPs()[0].getValue(1);
			if (mIChangePassword != null) {
				mIChangePassword.OnChangePasswordResponse(bt);
			}
		}

	}

	/**
	 * Each variable KVP is one message; key 0xa093 marks type 11, every other key type 3. For each
	 * message the order is: optional speech, listener notification, then, for type 11 only, the
	 * notification and saved-list entry from NotifyInsuranceMessageReceivedEvent.
	 */
	private void OnTextMessage(TransferableData data, Context context) {
		// 将文字短信分发给各监听器, 开关打开时同时语音播报
		for (int i = 0; i < data.getVariableKVPs().length; i++) {
			int type;
			if (data.getVariableKVPs()[i].getKey((short) 0) == (short) 0xa093) {
				type = 11;
			} else {
				type = 3;
			}
			// The speech switch is a string resource compared with "1", so it is fixed by the
			// build's resources rather than changed at run time.
			if (context.getString(R.string.navi_kaiguan).equals("1")) {
				TTSPlay(context, data.getVariableKVPs()[i].getValue());

			}

			NotifyMessageReceivedEvent(data.getVariableKVPs()[i].getValue(),
					type);

			if (type == 11) {
				NotifyInsuranceMessageReceivedEvent(data.getVariableKVPs()[i].getValue());
			}
		}
	}

	/**
	 * Creates a new synthesizer player for every message, sets volume 90 and starts playback with
	 * the voice parameter string; no listener is attached, so completion is not observed.
	 */
	private void TTSPlay(Context context, String msg) {
		// 讯飞语音合成播放对象
		mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(context,
				"appid=YOUR_APP_ID");
		mSynthesizerPlayer.setVolume(90); // 设置语音音量
		mSynthesizerPlayer.playText(msg, "ent=vivi21,bft=0", null); // 开始播放语音合成
	}

	/*
	 * 紧急救援确认
	 */
	private void OnRescueValidate(TransferableData data, Context context) {
		// The number to dial starts as the phone_num resource. A variable KVP with key 0xa037
		// overrides it: a non-empty value is used directly, an empty one falls back to this
		// number's custom_service_number preference and then to the resource again.
		String phoneNumber;
		phoneNumber = context.getResources().getString(R.string.phone_num);
		KeyValuePair[] keyValuePair = data.getVariableKVPs();
		for (int i = 0; i < keyValuePair.length; i++) {
			short s = keyValuePair[i].getKey((short) 0);
			short s1 = (short) 0xa037;
			if (s1 == s) {
				phoneNumber = keyValuePair[i].getValue();
				if (phoneNumber.length() > 0) {

				} else {
					String service_number = CEXContext.getPreference( getCexNumber()).getPreference("custom_service_number").getValue();
					if (service_number != null && !"".equals(service_number)) {
						phoneNumber = service_number;
					} else {
						phoneNumber = context.getResources().getString(
								R.string.phone_num);
					}
				}
			}
		}
		Log.i("tagA", "收到紧急报警!!!!!!!!!!!!!!!!");
		System.out.println("Ecall phoneNumber:" + phoneNumber);
		Intent it = new Intent();
		it.putExtra("phone", phoneNumber);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity; NO_HISTORY keeps ECallActivity out of the back stack once it is left.
		it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(context.getApplicationContext(), ECallActivity.class);
		context.getApplicationContext().startActivity(it);
		// 记录碰撞报警信息

		SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// The stored collision record uses the phone's current local time, not a time from the
		// packet.
		String fixTime = sdfLocal.format(new Date());

		// Stored with info type 2 for this director's own cex number, after the call screen has
		// been started.
		CEXContext.getInfoManager(getCexNumber()).addToInfoManager(
				CEXContext.getGlobalConfig().getSavedContext().getString(R.string.collision_alarm_info),
				CEXContext.getGlobalConfig().getSavedContext().getString(R.string.collision_alarm),
				fixTime, 2, null, null);

	}

	/**
	 * Passes the raw variable KVPs through untouched; interpretation is left to the device-status
	 * receiver.
	 */
	private void OnInquireOBDRsp(TransferableData data) {

		KeyValuePair[] kvps = data.getVariableKVPs();

		if (kvps != null && mIDeviceStatusReceiver != null)
			mIDeviceStatusReceiver.OnReceivedDeviceStatus(kvps);
	}

	/**
	 * Requires exactly two fixed KVPs: total pages then current page. Each variable KVP is one
	 * fault with up to three sub KVPs: key 1 code, key 2 occurrence time, key 3 elimination time,
	 * both times converted to local.
	 */
	private void OnFaultHistoryRsp(TransferableData data) {

		int histotals, hiscurrent;
		if (data.getFixedKVPs().length == 2) {
			histotals = data.getFixedKVPs()[0].getValue(1);
			hiscurrent = data.getFixedKVPs()[1].getValue(1);

			KeyValuePair[] historyfaultKVPs = data.getVariableKVPs();
			FaultCodeData[] FCD = new FaultCodeData[historyfaultKVPs.length];
			for (int i = 0; i < historyfaultKVPs.length; i++) {
				FCD[i] = new FaultCodeData();

				for (int k = 0; k < 3; k++) {
					KeyValuePair fvp = data.getVariableKVPs()[i].getSubKVP(k);

					if (fvp == null) {
						break;
					}
					switch (fvp.getKey((short) 1)) {
					case 1:
						FCD[i].setFaultCode(fvp.getValue(""));

						break;
					case 2:
						FCD[i].setFaultOccurTime(TimeTool
								.parseToLocal(fvp.getValue("")));

						break;
					case 3:
						FCD[i].setFaultEliminateTime(TimeTool
								.parseToLocal(fvp.getValue("")));
						break;
					}
				}
				// Logs every parsed record, including fields left unset.
				Log.i("FCD",
						"" + FCD[i].getFaultCode() + "~"
								+ FCD[i].getFaultOccurTime() + "~"
								+ FCD[i].getFaultEliminateTime());
			}
			if (mIFaultCodeReceiver != null) {
				mIFaultCodeReceiver.OnReceiverHistoryFaultCode(histotals,
						hiscurrent, FCD);
			}
		}

	}

	/**
	 * 报警处理
	 */
	private void OnAlarmCMD(TransferableData data, Context context) {

		// Requires at least nine fixed KVPs; index 0 is the alarm type, index 1 a status word and
		// index 2 a UTC timestamp. Types 0, 1, 4, 5, 6, 9 and 16 add an info entry and may play a
		// sound; type 2 is forwarded as AlarmData; any other type does nothing.
		System.out.println("--------设防报警");
		String fixTime = "";

		KeyValuePair[] fixedKVPs = data.getFixedKVPs();
		IPreference iPreference = CEXContext
				.getPreference(CEXContext.getCurrentCexNumber());
		// alarmpreferences1 and alarmpreferences2 open the same preference file, so reads through
		// the second see what earlier calls committed through the first's editor.
		SharedPreferences alarmpreferences1 = CEXContext.getGlobalConfig()
				.getSavedContext().getSharedPreferences("alarmpreferences1",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = alarmpreferences1.edit();
		SharedPreferences alarmpreferences2 = CEXContext.getGlobalConfig()
				.getSavedContext().getSharedPreferences("alarmpreferences1",
						Context.MODE_PRIVATE);
		if (fixedKVPs != null && 9 <= fixedKVPs.length) {

			byte alarmType = fixedKVPs[0].getValue((byte) 0);// 报警类型

			short accStatus = fixedKVPs[1].getValue((short) 0);

			boolean ifAccstatus;
			// Bit 0x2000 of the status word sets the ACC flag: 0x2004 gives true, 0x0004 gives
			// false.
			if ((accStatus & 0x2000) == 0x2000) {
				ifAccstatus = true;

			} else {
				ifAccstatus = false;
			}

			SimpleDateFormat sdfUTC = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
			SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				// The raw bytes are read as yyMMddHHmmss in UTC and rewritten as local yyyy-MM-dd
				// HH:mm:ss; if parsing fails fixTime stays empty.
				fixTime = sdfLocal.format(sdfUTC.parse(new String(fixedKVPs[2].getValue(new byte[] {}))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int priority;
			switch (alarmType) {

			// 0:超速开始 1:疲劳驾驶 2:预警拖车 4:超速结束
			// 5:急加速 6:急转弯 9:发动机超转 16:终端与OBD不匹配
			case 0:

				System.out.println("-------超速报警");

				systime = System.currentTimeMillis();

				// The info entry is added before the repeat check, so every overspeed alarm is
				// logged even when its sound is suppressed. The type passed here (4) is the same
				// code stored below for suppression.
				CEXContext
						.getInfoManager(CEXContext.getCurrentCexNumber())
						.addToInfoManager(
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(R.string.overSpeed_alarm_info),
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.overSpeed_alarm),
								TimeTool.format(TimeTool.format1), 4, null,
								null);
				long lastTime = alarmpreferences2.getLong("overSpeedlasttime",
						0);
				int type = alarmpreferences2.getInt("overSpeedtype", -1);

				// Example: stored type 4 and systime − lastTime = 4000 ms is below 10000, so the
				// method returns without sound. The timestamp is only written when the sound
				// plays, so with speechTag off nothing is stored and no later alarm is suppressed.
				if (type == 4 && systime - lastTime < 1000 * 10) {
					System.out.println("-----return");
					// 设定的10秒的报警内，返回
					return;
				} else if (iPreference.getPreference("speechTag").getValue()
						.equals("on")) {

					// MediaPlayer.create returns an already prepared player, so start can follow
					// directly.
					mediaPlayer = MediaPlayer.create(CEXContext
							.getGlobalConfig().getSavedContext(),
							R.raw.overspeedalarm);
					mediaPlayer.start();
					lastTime = System.currentTimeMillis();

					edit.putInt("overSpeedtype", 4);
					edit.putLong("overSpeedlasttime", lastTime);
					// commit writes synchronously, so the next alarm read on the main thread sees
					// the new time.
					edit.commit();

				}

				break;
			// 疲劳驾驶
			case 1:

				// Fatigue alarm: info type 5, suppression keys fatiguelasttime and fatiguetype
				// with code 5.
				systime = System.currentTimeMillis();
				CEXContext
						.getInfoManager(CEXContext.getCurrentCexNumber())
						.addToInfoManager(
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.fatigueDring_alarm_info),
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.fatigueDring_alarm),
								TimeTool.format(TimeTool.format1), 5, null,
								null);
				lastTime = alarmpreferences2.getLong("fatiguelasttime", 0);
				type = alarmpreferences2.getInt("fatiguetype", -1);

				if (type == 5 && systime - lastTime < 1000 * 10) {
					// 设定的10秒的报警内，返回
					return;
				} else if (iPreference.getPreference("speechTag").getValue()
						.equals("on")) {

					mediaPlayer = MediaPlayer.create(CEXContext
							.getGlobalConfig().getSavedContext(),
							R.raw.fatiguedrivingalarm);
					mediaPlayer.start();
					lastTime = System.currentTimeMillis();

					edit.putInt("fatiguetype", 5);
					edit.putLong("fatiguelasttime", lastTime);
					edit.commit();

				}

				break;
			// 预警拖车
			case 2:
				// Towing warning carries priority 1 and, unlike the other types, is handed to the
				// alarm receiver with the ACC flag and local fix time instead of being logged and
				// voiced.
				priority = 1;

				AlarmData alarmdata = new AlarmData(
						CEXContext.getCurrentCexNumber(), priority, alarmType,
						"", ifAccstatus, fixTime);
				// 预警拖车通知
				if (mIAlarmMessageReceiver != null) {
					Log.i("tagB", "设防报警通知");
					mIAlarmMessageReceiver.OnReceiverAlarmMessage(alarmdata);
				}
				break;
			// 超速结束
			case 4:

				// Overspeed-end alarm: info type 6, suppression keys slowedDownlastTime and
				// slowedDownType with code 6.
				systime = System.currentTimeMillis();
				CEXContext
						.getInfoManager(CEXContext.getCurrentCexNumber())
						.addToInfoManager(
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.slowedDown_alarm_info),
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.slowedDown_alarm),
								TimeTool.format(TimeTool.format1), 6, null,
								null);

				lastTime = alarmpreferences2.getLong("slowedDownlastTime", 0);
				type = alarmpreferences2.getInt("slowedDownType", -1);

				if (type == 6 && systime - lastTime < 1000 * 10) {
					// 设定的10秒的报警内，返回
					return;
				} else if (iPreference.getPreference("speechTag").getValue()
						.equals("on")) {

					mediaPlayer = MediaPlayer.create(CEXContext
							.getGlobalConfig().getSavedContext(),
							R.raw.sloweddownalarm);
					mediaPlayer.start();
					type = 6;
					lastTime = System.currentTimeMillis();
					edit.putLong("slowedDownlastTime", lastTime);
					edit.putInt("slowedDownType", type);
					edit.commit();

				}

				break;

			// 急加速
			case 5:

				// Rapid acceleration: info type 7, suppression keys speedUplasttime and
				// speedUptype with code 7.
				systime = System.currentTimeMillis();

				CEXContext
						.getInfoManager(CEXContext.getCurrentCexNumber())
						.addToInfoManager(
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.speedUp_alarm_info),
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.speeduUp_alarm),
								TimeTool.format(TimeTool.format1), 7, null,
								null);
				lastTime = alarmpreferences2.getLong("speedUplasttime", 0);
				type = alarmpreferences2.getInt("speedUptype", -1);

				if (type == 7 && systime - lastTime < 1000 * 10) {
					// 设定的10秒的报警内，返回
					return;
				} else if (iPreference.getPreference("speechTag").getValue()
						.equals("on")) {

					mediaPlayer = MediaPlayer.create(CEXContext
							.getGlobalConfig().getSavedContext(),
							R.raw.speedupalarm);
					mediaPlayer.start();
					type = 7;
					lastTime = System.currentTimeMillis();
					edit.putLong("speedUplasttime", lastTime);
					edit.putInt("speedUptype", type);
					edit.commit();

				}

				break;
			// 急转弯
			case 6:

				// Sharp turn: info type 8, suppression keys quickLastTime and quickType with code
				// 8.
				systime = System.currentTimeMillis();
				CEXContext
						.getInfoManager(CEXContext.getCurrentCexNumber())
						.addToInfoManager(
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.quickTurn_alarm_info),
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.quickTurn_alarm),
								TimeTool.format(TimeTool.format1), 8, null,
								null);
				lastTime = alarmpreferences2.getLong("quickLastTime", 0);
				type = alarmpreferences2.getInt("quickType", -1);

				if (type == 8 && systime - lastTime < 1000 * 10) {
					// 设定的10秒的报警内，返回
					return;
				} else if (iPreference.getPreference("speechTag").getValue()
						.equals("on")) {

					mediaPlayer = MediaPlayer.create(CEXContext
							.getGlobalConfig().getSavedContext(),
							R.raw.quickturnalarm);
					mediaPlayer.start();
					type = 8;
					lastTime = System.currentTimeMillis();
					edit.putLong("quickLastTime", lastTime);
					edit.putInt("quickType", type);
					edit.commit();

				}

				break;
			// 发动机超转
			case 9:

				// Engine over-rev: info type 9, suppression keys Highrotationlasttime and
				// Highrotationtype with code 9.
				systime = System.currentTimeMillis();
				CEXContext
						.getInfoManager(CEXContext.getCurrentCexNumber())
						.addToInfoManager(
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.engineHighrotation_alram_info),
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.engineHighrotation_alram),
								TimeTool.format(TimeTool.format1), 9, null,
								null);
				lastTime = alarmpreferences2.getLong("Highrotationlasttime", 0);
				type = alarmpreferences2.getInt("Highrotationtype", -1);

				if (type == 9 && systime - lastTime < 1000 * 10) {
					// 设定的10秒的报警内，返回
					return;
				} else if (iPreference.getPreference("speechTag").getValue()
						.equals("on")) {

					mediaPlayer = MediaPlayer.create(CEXContext
							.getGlobalConfig().getSavedContext(),
							R.raw.engineighrotation_alram);
					mediaPlayer.start();
					type = 9;
					lastTime = System.currentTimeMillis();
					edit.putLong("Highrotationlasttime", lastTime);
					edit.putInt("Highrotationtype", type);
					edit.commit();

				}

				break;
			// 车用终端与OBD不匹配
			case 16:

				// Terminal and OBD mismatch: info type 10, suppression keys mismatchlasttime and
				// mismatchtype with code 10.
				systime = System.currentTimeMillis();
				CEXContext
						.getInfoManager(CEXContext.getCurrentCexNumber())
						.addToInfoManager(
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.mismatch_alarm_info),
								CEXContext
										.getGlobalConfig()
										.getSavedContext()
										.getString(
												R.string.mismatch_alarm),
								TimeTool.format(TimeTool.format1), 10, null,
								null);
				lastTime = alarmpreferences2.getLong("mismatchlasttime", 0);
				type = alarmpreferences2.getInt("mismatchtype", -1);

				if (type == 10 && systime - lastTime < 1000 * 10) {
					// 设定的10秒的报警内，返回
					return;
				} else if (iPreference.getPreference("speechTag").getValue()
						.equals("on")) {

					mediaPlayer = MediaPlayer.create(CEXContext
							.getGlobalConfig().getSavedContext(),
							R.raw.mismatch_alarm);
					mediaPlayer.start();
					type = 10;
					lastTime = System.currentTimeMillis();
					edit.putLong("mismatchlasttime", lastTime);
					edit.putInt("mismatchtype", type);
					edit.commit();

				}

				break;

			}

		}

	}

	/**
	 * Parses bad-driving-habit counts (command 85). Requires exactly four fixed KVPs: front time
	 * at 0, back time at 1, total pages at 2 and current page at 3, an order that differs from the
	 * idler and fuel handlers. Records are sorted by date string before delivery.
	 */
	private void OnDrivingBehaviorIndexRsp(TransferableData data) {

		int totalPagesBDH;
		int curPageBDH;
		String frontTimeBDH;
		String backTimeBDH;

			if (data.getFixedKVPs().length == 4) {

				frontTimeBDH = data.getFixedKVPs()[0].getValue("");
				backTimeBDH = data.getFixedKVPs()[1].getValue("");
				curPageBDH = data.getFixedKVPs()[3].getValue(0);
				totalPagesBDH = data.getFixedKVPs()[2].getValue(0);

				// An empty or null time range ends handling with no callback.
				if (frontTimeBDH == null || backTimeBDH == null
						|| frontTimeBDH.equals("")
						|| backTimeBDH.equals("")) {
					return;
				}
				BadDrivingHabitsDataTimes[] bdhData = new BadDrivingHabitsDataTimes[data
						.getVariableKVPs().length];

				for (int i = 0; i < data.getVariableKVPs().length; i++) {
					bdhData[i] = new BadDrivingHabitsDataTimes("", 0, 0, 0, 0,
							0, 0);
				}

				for (int i = 0; i < data.getVariableKVPs().length; i++) {
					// Every record must carry sub KVPs 1–6; one incomplete record aborts the whole
					// packet with no callback, discarding records already parsed.
					if (data.getVariableKVPs()[i].getSubKVP(1) == null
							|| data.getVariableKVPs()[i].getSubKVP(2) == null
							|| data.getVariableKVPs()[i].getSubKVP(3) == null
							|| data.getVariableKVPs()[i].getSubKVP(4) == null
							|| data.getVariableKVPs()[i].getSubKVP(5) == null
							|| data.getVariableKVPs()[i].getSubKVP(6) == null) {
						Log.i("ConnectionDirector", " 数据出错");
						return;
					}
					String bdhDate = data.getVariableKVPs()[i].getSubKVP(0)
							.getValue("");
					int accelerationTimes = data.getVariableKVPs()[i]
							.getSubKVP(1).getValue(0);
					int decelerationTimes = data.getVariableKVPs()[i]
							.getSubKVP(2).getValue(0);
					int ergentLineChangeTimes = data.getVariableKVPs()[i]
							.getSubKVP(3).getValue(0);
					int highSpeedrotationTimes = data.getVariableKVPs()[i]
							.getSubKVP(4).getValue(0);
					int dontMatchTimes = data.getVariableKVPs()[i]
							.getSubKVP(5).getValue(0);
					int overSpeedTimes = data.getVariableKVPs()[i]
							.getSubKVP(6).getValue(0);

					bdhData[i].setDate(bdhDate);
					bdhData[i].setAccelerationTimes(accelerationTimes);
					bdhData[i].setDecelerationTimes(decelerationTimes);
					bdhData[i].setDontMatchTimes(dontMatchTimes);
					bdhData[i].setErgentLineChangeTimes(ergentLineChangeTimes);
					bdhData[i].setHighSpeedrotationTimes(highSpeedrotationTimes);
					bdhData[i].setOverSpeedTimes(overSpeedTimes);

				}

				// The comparator uses String.compareTo, so ordering is lexicographic and matches
				// chronological order only for zero-padded, fixed-width dates: "9" sorts after
				// "10".
				if (bdhData.length > 0
						&& mIDrivingBehaviorOptimizationReceiver != null) {
					Comparator<BadDrivingHabitsDataTimes> comparator = new Comparator<BadDrivingHabitsDataTimes>() {
						public int compare(BadDrivingHabitsDataTimes s1,
								BadDrivingHabitsDataTimes s2) {
							return s1.getDate().compareTo(s2.getDate()); // 升序
						}
					};
					ArrayList<BadDrivingHabitsDataTimes> bdhList = new ArrayList<BadDrivingHabitsDataTimes>();

					Collections.addAll(bdhList, bdhData);

					Collections.sort(bdhList, comparator);// 对ArrayList的排序

					bdhData = bdhList
							.toArray(new BadDrivingHabitsDataTimes[] {});

					if (mIDrivingBehaviorOptimizationReceiver != null) {

						mIDrivingBehaviorOptimizationReceiver
								.OnReceivedBadDrivingHabitsTimes(bdhData,
										frontTimeBDH, backTimeBDH, curPageBDH,
										totalPagesBDH);
					}

				} else {

					// An empty array is still delivered, so the receiver learns the page and range
					// even when there is no data.
					if (mIDrivingBehaviorOptimizationReceiver != null) {

						mIDrivingBehaviorOptimizationReceiver
								.OnReceivedBadDrivingHabitsTimes(bdhData,
										frontTimeBDH, backTimeBDH, curPageBDH,
										totalPagesBDH);
					}

				}
				return;
			}
	}

	/**
	 * Parses daily idle times. Requires exactly four fixed KVPs: front time at 0, back time at 1,
	 * current page at 2 and total pages at 3. Each record needs sub KVP 0 (date) and 1 (float idle
	 * time); a missing one aborts the packet with no callback.
	 */
	private void OnIdlerTimeRsp(TransferableData data) {

		int totalPagesIdler;
		int curPageIdler;
		String frontTimeIdler;
		String backTimeIdler;
		if (data.getFixedKVPs().length == 4) {

			frontTimeIdler = data.getFixedKVPs()[0].getValue("");
			backTimeIdler = data.getFixedKVPs()[1].getValue("");
			curPageIdler = data.getFixedKVPs()[2].getValue(0);
			totalPagesIdler = data.getFixedKVPs()[3].getValue(0);
			IdlerData[] idlerData = new IdlerData[data.getVariableKVPs().length];

			for (int i = 0; i < data.getVariableKVPs().length; i++) {
				idlerData[i] = new IdlerData("", 0);
			}

			for (int i = 0; i < data.getVariableKVPs().length; i++) {
				if (data.getVariableKVPs()[i].getSubKVP(0) == null) {
					Log.i("ConnectionDirector", " 数据出错");
					return;
				}
				String idlerDate = data.getVariableKVPs()[i].getSubKVP(0)
						.getValue("");

				if (data.getVariableKVPs()[i].getSubKVP(1) == null) {
					Log.i("ConnectionDirector", " 数据出错");
					return;
				}
				float idlerTime = data.getVariableKVPs()[i].getSubKVP(1)
						.getValue(1.0f);

				idlerData[i].setDate(idlerDate);
				idlerData[i].setIdlerTime(idlerTime);

			}
			// Sorted by date string in ascending lexicographic order, as in the bad-driving
			// handler, before delivery.
			if (idlerData.length > 0
					&& mIDrivingBehaviorOptimizationReceiver != null) {
				Comparator<IdlerData> comparator = new Comparator<IdlerData>() {
					public int compare(IdlerData s1, IdlerData s2) {
						return s1.getDate().compareTo(s2.getDate()); // 升序
					}
				};
				ArrayList<IdlerData> idlerList = new ArrayList<IdlerData>();

				Collections.addAll(idlerList, idlerData);

				Collections.sort(idlerList, comparator);// 对ArrayList的排序

				idlerData = idlerList.toArray(new IdlerData[] {});
				if (mIDrivingBehaviorOptimizationReceiver != null) {

					mIDrivingBehaviorOptimizationReceiver.OnReceivedIdlerTime(
							idlerData, frontTimeIdler, backTimeIdler,
							curPageIdler, totalPagesIdler);
				}

			} else {
				if (mIDrivingBehaviorOptimizationReceiver != null) {

					mIDrivingBehaviorOptimizationReceiver.OnReceivedIdlerTime(
							idlerData, frontTimeIdler, backTimeIdler,
							curPageIdler, totalPagesIdler);
				}

			}

			return;
		}

	}

	/**
	 * Parses daily comprehensive fuel consumption with the same layout as the idler handler: front
	 * and back time, then current page at 2 and total pages at 3; each record needs a date at sub
	 * KVP 0 and a float at sub KVP 1.
	 */
	private void OnFuelComsumptionRsp(TransferableData data) {

		int totalPagesFuelConsumption;
		int curPageFuelConsumption;
		String frontTimeFuelConsumption;
		String backTimeFuelConsumption;

			if (data.getFixedKVPs().length == 4) {

				frontTimeFuelConsumption = data.getFixedKVPs()[0].getValue("");
				backTimeFuelConsumption = data.getFixedKVPs()[1].getValue("");
				curPageFuelConsumption = data.getFixedKVPs()[2].getValue(0);
				totalPagesFuelConsumption = data.getFixedKVPs()[3].getValue(0);
				ComprehensiveFuelConsumptionData[] cFuelConsumptionData = new ComprehensiveFuelConsumptionData[data
						.getVariableKVPs().length];
				for (int i = 0; i < data.getVariableKVPs().length; i++) {
					cFuelConsumptionData[i] = new ComprehensiveFuelConsumptionData();
				}

				for (int i = 0; i < data.getVariableKVPs().length; i++) {
					if (data.getVariableKVPs()[i].getSubKVP(0) == null) {
						Log.i("ConnectionDirector", " 数据出错");
						return;
					}
					String fuelConsumptionDate = data.getVariableKVPs()[i]
							.getSubKVP(0).getValue("");

					if (data.getVariableKVPs()[i].getSubKVP(1) == null) {
						Log.i("ConnectionDirector", " 数据出错");
						return;
					}
					float fuelConsumption = data.getVariableKVPs()[i]
							.getSubKVP(1).getValue(1.0f);

					cFuelConsumptionData[i].setDate(fuelConsumptionDate);
					cFuelConsumptionData[i]
							.setFuelConsumptionData(fuelConsumption);

				}

				// Results are sorted ascending by date string; an empty array skips sorting but is
				// still delivered.
				if (cFuelConsumptionData.length > 0
						&& mIDrivingBehaviorOptimizationReceiver != null) {
					Comparator<ComprehensiveFuelConsumptionData> comparator = new Comparator<ComprehensiveFuelConsumptionData>() {
						public int compare(ComprehensiveFuelConsumptionData s1,
								ComprehensiveFuelConsumptionData s2) {
							return s1.getDate().compareTo(s2.getDate()); // 升序
						}
					};
					ArrayList<ComprehensiveFuelConsumptionData> bdhList = new ArrayList<ComprehensiveFuelConsumptionData>();
					Collections.addAll(bdhList, cFuelConsumptionData);

					Collections.sort(bdhList, comparator);// 对ArrayList的排序

					cFuelConsumptionData = bdhList
							.toArray(new ComprehensiveFuelConsumptionData[] {});

					if (mIDrivingBehaviorOptimizationReceiver != null) {

						mIDrivingBehaviorOptimizationReceiver
								.OnReceivedComprehensiveFuelConsumption(
										cFuelConsumptionData,
										frontTimeFuelConsumption,
										backTimeFuelConsumption,
										curPageFuelConsumption,
										totalPagesFuelConsumption);
					}
				} else {
					if (mIDrivingBehaviorOptimizationReceiver != null) {

						mIDrivingBehaviorOptimizationReceiver
								.OnReceivedComprehensiveFuelConsumption(
										cFuelConsumptionData,
										frontTimeFuelConsumption,
										backTimeFuelConsumption,
										curPageFuelConsumption,
										totalPagesFuelConsumption);
					}
				}
				return;
			}

	}

	/**
	 * Maps four protocol keys (0xa003, 0xa002, 0xa006, 0xa005) onto preference keys and copies
	 * each value as raw bytes. The result array has the same length as the input, and any
	 * unrecognised entry leaves a null at its index, so the receiver must skip nulls.
	 */
	private void OnBasicInfoRsp(TransferableData data) {

		KeyValuePair[] variableKVPs = data.getVariableKVPs();
		KeyValuePair[] preferences = new KeyValuePair[variableKVPs.length];
		for (int i = 0; i != variableKVPs.length; ++i) {

			KeyValuePair kv = new KeyValuePair();
			boolean isValid = true;
			switch (variableKVPs[i].getKey((short) 0)) {
			case (short) 0xa003:
				kv.setKey(IPreference.KEY_VIN); // 车辆识别码（VIN）
				break;
			case (short) 0xa002:
				kv.setKey(IPreference.KEY_LICENCE_PLATE_NUM);// 车牌号
				break;
			case (short) 0xa006:// 生产日期
				kv.setKey(IPreference.KEY_MANUFACTURE_DATA);
				break;
			case (short) 0xa005:
				kv.setKey(IPreference.KEY_DEVICE_ID);// 设备ID
				break;
			default:
				isValid = false;
			}

			if (isValid) {
				kv.setValue(variableKVPs[i].getValue(new byte[] {}));
				preferences[i] = kv;
			}
		}

		if (mIPreferenceReceiver != null) {
			mIPreferenceReceiver.OnReceivedPreference(preferences);
		}
	}

	/**
	 * Variable KVPs with key 0 are fault records whose sub KVPs carry key 1 (code) and key 2
	 * (occurrence time); key 1 at the top level is the battery state byte, where the last such
	 * entry wins and 0 is the default. The collected faults are copied into a new array before
	 * delivery.
	 */
	private void OnFaultCodeRsp(TransferableData data) {

		KeyValuePair[] faultKVPs = data.getVariableKVPs();
		ArrayList<FaultCodeData> list = new ArrayList<FaultCodeData>();

		byte batteryState = 0x00;

		for (int j = 0; j < faultKVPs.length; j++) {
			switch (faultKVPs[j].getKey((short) 1)) {
			case 0:
				FaultCodeData fc = new FaultCodeData();
				// Only sub positions 0 and 1 are read per fault record.
				for (int i = 0; i < 2; i++) {
					KeyValuePair fvp = data.getVariableKVPs()[j].getSubKVP(i);

					if (fvp == null) {
						break;
					}

					switch (fvp.getKey((short) 1)) {
					case 1:
						fc.setFaultCode(fvp.getValue(""));
						break;
					case 2:
						fc.setFaultOccurTime(TimeTool
								.parseToLocal(fvp.getValue("")));

						break;
					}
				}

				list.add(fc);

				break;

			case 1:
				batteryState = faultKVPs[j].getValue((byte) 1);

			}

		}

		FaultCodeData[] faultcodedata = new FaultCodeData[list.size()];

		for (int t = 0; t < faultcodedata.length; t++) {
			faultcodedata[t] = new FaultCodeData();
			faultcodedata[t].setFaultCode(list.get(t).getFaultCode().toString());

			faultcodedata[t].setFaultOccurTime(list.get(t)
					.getFaultOccurTime().toString());

		}

		if (mIFaultCodeReceiver != null) {

			mIFaultCodeReceiver.OnReceiverFaultCode(batteryState, faultcodedata);
		}

	}

	/**
	 * Fortified only when the first fixed byte is exactly 1; 0 or any other value reports not
	 * fortified.
	 */
	private void OnSetFortifyStateRsp(TransferableData data) {

		boolean fortifyState;
		byte da = data.getFixedKVPs()[0].getValue((byte) 0);

		if (da == 0x01) {
			fortifyState = true;
		} else {
			fortifyState = false;
		}

		if (mIMaintainFortifyReceiver != null) {
			mIMaintainFortifyReceiver.OnReceiverFortifyState(fortifyState);
		}

	}

	/**
	 * Totals and current page default to 1 when the packet has fewer than two fixed KVPs. Each
	 * record has up to four sub KVPs: key 1 maintenance time (local), key 2 mileage, key 3
	 * project, key 4 remark.
	 */
	private void OnMaintenanceHistoryRsp(TransferableData data) {

		int totals = 1;
		int current = 1;
		Log.i("tagA", "收到保养历史信息");
		if (data.getFixedKVPs().length == 0 || data.getFixedKVPs().length <= 1) {

		} else {
			totals = data.getFixedKVPs()[0].getValue(1);
			current = data.getFixedKVPs()[1].getValue(1);
		}
		KeyValuePair[] carMaintainKVPs = data.getVariableKVPs();

		CarMaintainingData[] CMD = new CarMaintainingData[carMaintainKVPs.length];

		for (int i1 = 0; i1 < carMaintainKVPs.length; i1++) {
			CMD[i1] = new CarMaintainingData();

			for (int j = 0; j < 4; j++) {
				KeyValuePair kvp = data.getVariableKVPs()[i1].getSubKVP(j);
				if (kvp == null) {
					break;
				}

				switch (kvp.getKey((short) 1)) {
				case 1:

					CMD[i1].setMaintainTime(TimeTool.parseToLocal(kvp
							.getValue("")));

					break;
				case 2:
					// Mileage arrives in hundredths: 123456 becomes 1234.56 before
					// DateTools.prograinDoubleTo2 is applied.
					int mi = kvp.getValue(1);
					CMD[i1].setMaintainJourney(DateTools
							.prograinDoubleTo2(mi / 100.0d));

					break;
				case 3:
					CMD[i1].setMaintainProject(kvp.getValue(""));

					break;
				case 4:
					CMD[i1].setRemark(kvp.getValue(""));

					break;
				}
			}
		}

		if (mICarMaintainingReceiver != null) {
			mICarMaintainingReceiver.OnReceivedCarMaintaining(totals, current,
					CMD);
		}

	}

	/**
	 * Fixed KVPs 1–7 hold longitude, latitude, orientation, precision, altitude, time and speed;
	 * index 0 is not read here.
	 */
	private void OnCarLocationRsp(TransferableData data) {

		CarCoordinate cc = new CarCoordinate();

		cc.setLongitude(data.getFixedKVPs()[1].getValue(1.0d));
		cc.setLatitude(data.getFixedKVPs()[2].getValue(1.0d));
		cc.setOrientation(data.getFixedKVPs()[3].getValue(1.0f));

		cc.setPrecision(data.getFixedKVPs()[4].getValue((short) 1));

		cc.setAltitude(data.getFixedKVPs()[5].getValue(1.0f));

		cc.setTime(data.getFixedKVPs()[6].getValue(""));

		cc.setSpeed(data.getFixedKVPs()[7].getValue(1.0f));

		// A fix with latitude or longitude exactly 0.0 is dropped without calling the receiver.
		if (mIAppCarCoordinateReceiver != null && cc.getLatitude() != 0.0
				&& cc.getLongitude() != 0.0) {
			mIAppCarCoordinateReceiver.OnReceivedAppCarCoordinate(cc);
		}

	}

	/**
	 * Fixed KVP 0 is the total package count and 1 the current package; each variable KVP is one
	 * track point with up to six sub KVPs for time, longitude, latitude, direction, speed and
	 * elevation.
	 */
	private void OnHistoryTrackRsp(TransferableData data) {

		int totalPackageHistory = data.getFixedKVPs()[0].getValue(1);
		int nowPackageHistory = data.getFixedKVPs()[1].getValue(1);

		KeyValuePair[] hisTrackKVPs = data.getVariableKVPs();
		HistoryTrackData[] HTD = new HistoryTrackData[hisTrackKVPs.length];

		for (int i = 0; i < hisTrackKVPs.length; i++) {
			HTD[i] = new HistoryTrackData();

			for (int j = 0; j < 6; j++) {
				KeyValuePair kvp = data.getVariableKVPs()[i].getSubKVP(j);
				if (kvp == null) {
					break;
				}

				switch (kvp.getKey((short) 1)) {
				case 1:

					HTD[i].setTrackTime(kvp.getValue(""));

					break;
				case 2:
					HTD[i].setTrackLongitude(kvp.getValue(1.0d));

					break;
				case 3:
					HTD[i].setTrackLatitude(kvp.getValue(1.0d));

					break;
				case 4:
					HTD[i].setTrackDirection(kvp.getValue((short) 1));

					break;
				case 5:
					HTD[i].setTrackSpeed(kvp.getValue(1.0f));

					break;
				case 6:
					HTD[i].setTrackElevation(kvp.getValue((short) 1));

					break;

				}
			}

			Log.i("PKT_CMD_HISTORY_RSP",
					HTD[i].getTrackTime() + "/" + HTD[i].getTrackLongitude()
							+ "/" + HTD[i].getTrackLatitude() + "/"
							+ HTD[i].getTrackDirection() + "/"
							+ HTD[i].getTrackSpeed() + "/"
							+ HTD[i].getTrackElevation());
		}

		if (mIHistoryTrackReceiver != null) {
			mIHistoryTrackReceiver.OnReceivedHistoryTrack(totalPackageHistory,
					nowPackageHistory, HTD);
		}
	}

	@Override
	public int getProtocolState() {
		// Same native call as getConnectionState.
		return NativeGetConnectionState();
	}

	/**
	 * Request methods store the receiver before the native call, so a reply that arrives through
	 * the worker and run() already finds its target; the boolean comes straight from the native
	 * call.
	 */
	@Override
	public boolean requestServerPreference(IPreferenceReceiver preferencereceiver) {
		// 从协议层得到信息注册一下
		mIPreferenceReceiver = preferencereceiver;

		// 向协议层发送得到信息指令
		return NativeRequestDeviceInfo();
	}

	@Override
	public boolean requestServerMileageFuelDataDay(
			IMileageAndFuelMonthReceiver receiver, String monthBeginDate,
			String monthEndDate, int month) {
		// Day-by-day results (command 119) reach this month receiver unparsed through
		// OnMileageFuelDayData.
		mIMileageAndFuelMonthReceiver = receiver;
		return NativeRequestMileageFuelDataDay(monthBeginDate, monthEndDate,
				month);
	}

	@Override
	public boolean requestServerMileageFuelDataHour(
			IMileageAndFuelDayReceiver receiver, String queryDate,
			String startTimeRsp, String endTimeRsp, int pageRsp) {
		Log.i("tagC", "requestServerMileageFuelDataHour");
		// Hourly results (command 121) come back through OnMileageFuelHourData to this receiver.
		mIMileageAndFuelDayReceiver = receiver;
		return NativeRequestMileageFuelDataHour(queryDate, startTimeRsp,
				endTimeRsp, pageRsp);
	}

	@Override
	public boolean requestServerMaintainRecord(
			ICarMaintainingReceiver maintainReceiver, String startTimeCarRsp,
			String endTimeCarRsp) {
		// Shares mICarMaintainingReceiver with maintenance reminders and add-record requests; the
		// latest call decides who receives all of them.
		mICarMaintainingReceiver = maintainReceiver;
		return NativeRequestServerMaintainRecord(startTimeCarRsp, endTimeCarRsp);

	}

	@Override
	public boolean requestServerHistoryTrack(
			IHistoryTrackReceiver trackReceiver, String trackStartTime,
			String trackEndTime) {
		mIHistoryTrackReceiver = trackReceiver;
		return NativeRequestServerHistoryTrack(trackStartTime, trackEndTime);

	}

	@Override
	public boolean requestServerFaultCode(IFaultCodeReceiver
			faultCodeReceiver) {
		// Current and history fault requests share one field, so a late reply to one is delivered
		// to the receiver registered by the other if it was called in between.
		mIFaultCodeReceiver = faultCodeReceiver;
		return NativeRequestFaultCodeInfo();
	}

	@Override
	public boolean requestServerHistoryFaultCode(IFaultCodeReceiver
			faultCodeReceiver) {
		mIFaultCodeReceiver = faultCodeReceiver;
		return NativeRequestHistoryFaultCodeInfo();
	}

	@Override
	public boolean requestServerManualFortify(IMaintainFortifyReceiver
			fortifyReceive) {
		// Both fortify requests store into the same field used by command 41 replies.
		mIMaintainFortifyReceiver = fortifyReceive;
		return NativeRequestFortifyState();
	}

	@Override
	public boolean requestServerSetFortifyState(IMaintainFortifyReceiver
			fortifyReceive, boolean setFortify) {
		mIMaintainFortifyReceiver = fortifyReceive;
		return NativeRequestSetFortifyState(setFortify);
	}

	@Override
	public boolean requestServerComprehensiveFuelConsumption(
			IDrivingBehaviorOptimizationReceiver bdoReceiver,
			String comprehensiveFuelConsumptionFrontTime,
			String comprehensiveFuelConsumptionBackTime) {

		// The four driving-behaviour requests share one receiver field; each reply type calls a
		// different method on it.
		mIDrivingBehaviorOptimizationReceiver = bdoReceiver;

		return NativeRequestComprehensiveFuelConsumptionTimes(
				comprehensiveFuelConsumptionFrontTime,
				comprehensiveFuelConsumptionBackTime);
	}

	@Override
	public boolean requestServerDrivingBehaviorGrade(
			IDrivingBehaviorOptimizationReceiver bdoReceiver,
			String drivingBehaviorFrontTime,
			String drivingBehaviorBackTime) {

		mIDrivingBehaviorOptimizationReceiver = bdoReceiver;

		return NativeRequestDrivingBehaviorGrades(drivingBehaviorFrontTime,
				drivingBehaviorBackTime);
	}

	@Override
	public boolean requestServerIdlerTime(
			IDrivingBehaviorOptimizationReceiver bdoReceiver, String idlerFrontTime,
			String idlerBackTime) {

		mIDrivingBehaviorOptimizationReceiver = bdoReceiver;

		return NativeRequestIdlerTime(idlerFrontTime, idlerBackTime);
	}

	@Override
	public boolean requestServerBadDrivingHabitsTimes(
			IDrivingBehaviorOptimizationReceiver bdoReceiver, String bdhFrontTime,
			String bdhBackTime) {

		mIDrivingBehaviorOptimizationReceiver = bdoReceiver;

		return NativeRequestBadDrivingHabitsTimes(bdhFrontTime, bdhBackTime);
	}

	@Override
	public boolean requestServerCarCoordinate(
			IAppCarCoordinateReceiver carReceiver) {
		mIAppCarCoordinateReceiver = carReceiver;

		return NativeRequestCarCoordinate();
	}

	@Override
	public boolean requestServerAddMaintenanceRecord(
			ICarMaintainingReceiver maintaingdataRsp,
			CarMaintainingData cmData, String s, double d) {
		Log.i("ConnectionDirector", "进入请求上传数据给平台的实现类中");
		mICarMaintainingReceiver = maintaingdataRsp;

		return NativeRequestAddMaintenanceRecord(cmData, s, d);
	}

	@Override
	public boolean requestServerDeviceStatus(IDeviceStatusReceiver deviceReceiver) {
		// 从协议层得到信息注册一下
		mIDeviceStatusReceiver = deviceReceiver;

		// 向协议层发送得到信息指令
		return NativeRequestDeviceStatus();
	}

	@Override
	public boolean requestServerRescueConfirm(int confirmResult) {
		// No receiver is stored; the confirmation is sent and its outcome is only the returned
		// boolean.
		return NativeRequestRescueConfirm(confirmResult);
	}

	@Override
	public boolean requestServerChangePassword(IChangePassword mChangePassword,
			String userPassword, String rePassword) {

		mIChangePassword = mChangePassword;

		return NativeRequestChangePassword(userPassword, rePassword);
	}

	@Override
	public void requestCancelChangePassword(IChangePassword cancelPassord) {
		// Overwrites the change-password listener with the given one, which may be null to stop
		// further result callbacks, before cancelling.
		mIChangePassword = cancelPassord;
		NativeRequestCancelChangePassword();

	}

	@Override
	public boolean requestUserRegister(IUserRegisterListener userRegister,
			String deviceID, String ICCID) {
		mIUserRegisterListener = userRegister;
		return NativeRequestUserRegister(deviceID, ICCID);
	}

	@Override
	public void setStartType(int start) {
		NativeSetStartType(start);

	}

	@Override
	public boolean addConnectionDirectorListener(IConnectionDirectorListener sl) {
		// LinkedList.add accepts duplicates, so a listener added twice is notified twice per
		// event.
		return mIConnectionDirectorListeners.add(sl);
	}

	@Override
	public boolean removeConnectionDirectorListener(IConnectionDirectorListener sl) {
		// Removes only the first occurrence of the listener.
		return mIConnectionDirectorListeners.remove(sl);
	}

	@Override
	public void setUserName(String user) {
		NativeSetUserName(user);

	}

	@Override
	public void setPassword(String pass) {
		NativeSetPassword(pass);

	}

	@Override
	public int getConnectionState() {
		return NativeGetConnectionState();
	}

	@Override
	/** begin connecting to server, non-busy method*/
	public boolean start() {

		// Also called by the restart runnable after credentials have been set.
		return NativeStart();
	}

	@Override
	/** stop connecting to server, non-busy method*/
	public boolean stop() {

		return NativeStop();
	}

	@Override
	public boolean reLogin(int iErrNo) {
		return NativeRequestRelogin(iErrNo);
	}

	@Override
	public int getSessionID() {
		return NativeGetSessionID();
	}

	@Override
	public void setSessionID(int sid) {
		NativeSetSessionID(sid);
	}

	@Override
	public void setMainActivity(Activity a) {
		// Stored only; no code shown here reads it.
		mMainActivity = a;

	}

	public boolean triggerHeartbeat() {

		return NativeTriggerHeartbeat();

	}

	/** stop native thread from jni */
	public void exitLib() {
		// Stops the native layer's thread; the Java ReceiverWorker keeps running until
		// stopBackgroundThread is called.
		NativeExit();
	}

	/** 处理IGlobalCfgListener接口相关事件 */
	@Override
	public void OnUserChanged(String before, String after) {

		// Only logs the change; the connection is not restarted here.
		Log.i("CWCEX", "CD.OnUserChanged: [O]" + before + " [N]" + after);
	}

	@Override
	public int createConnectionDirector() {
		return NativeCreateDirector();
	}

	@Override
	public boolean deleteConnectionDirector() {
		return NativeDeleteDirector();
	}

	private ArrayList<MFSpeedFuelPairData> parseSpeedFuelPair(byte[] data) {

		ArrayList<MFSpeedFuelPairData> stDataList = new ArrayList<MFSpeedFuelPairData>();
		MFSpeedFuelPairData stData;
		short speed;
		short max;
		short mid;
		short min;
		for (int i = 0; i < data.length; i = i + 8) {
			speed = byteArrayToShort(new byte[] { data[i], data[i + 1] });
			max = byteArrayToShort(new byte[] { data[i + 2], data[i + 3] });
			mid = byteArrayToShort(new byte[] { data[i + 4], data[i + 5] });
			min = byteArrayToShort(new byte[] { data[i + 6], data[i + 7] });
			stData = new MFSpeedFuelPairData();
			stData.setSpeed(speed);
			stData.setMax(max);
			stData.setMid(mid);
			stData.setMin(min);
			stDataList.add(stData);
		}
		return stDataList;
	}

	private ArrayList<MFSpeedTimePairData> parseSpeedTimePair(byte[] data) {
		ArrayList<MFSpeedTimePairData> stDataList = new ArrayList<MFSpeedTimePairData>();
		MFSpeedTimePairData stData;
		short speed;
		short time;
		for (int i = 0; i < data.length; i = i + 4) {
			speed = byteArrayToShort(new byte[] { data[i], data[i + 1] });
			time = byteArrayToShort(new byte[] { data[i + 2], data[i + 3] });
			stData = new MFSpeedTimePairData();
			stData.setSpeed(speed);
			stData.setTime(time);
			stDataList.add(stData);
		}
		return stDataList;
	}

	private short byteArrayToShort(byte[] b) {
		short s = 0;
		if (b.length == 1) {
			s |= (short) (b[0] & 0xff);
		} else if (b.length >= 2) {
			s = (short) 0;
			short temp0 = (short) (b[0] & 0xff);

			short temp1 = (short) (b[1] & 0xff);

			s |= temp0 << 8;

			s |= temp1;
		}

		return s;
	}

	@Override
	public String getSubCenterID() {
		return NativeGetSubCenterID();
	}

	@Override
	public double getTotalMileage() {
		return NativeGetTotalMileage();
	}

	@Override
	public double getTotalFuelComsumption() {
		return NativeGetTotalFuelComsumption();
	}

	@Override
	public float getFuelCorrectionFactor() {
		// Read by the hourly mileage handler through CEXContext's global director to scale total
		// fuel.
		return NativeGetFuelCorrectionFactor();
	}

	@Override
	public float getMileageCorrectionFactor() {
		// Read the same way to scale total mileage for records after the cutoff day.
		return NativeGetMileageCorrectionFactor();
	}

	public String getSoftVersion() {
		return NativeGetSoftVersion();
	}

	public void setSoftVersion(String softVersion) {
		NativeSetSoftVersion(softVersion);
	}

	@Override
	public void setServerAddress(String ip, int port) {
		NativeSetServerAddress(ip, port);
	}

	@Override
	public String getCexNumber() {
		return cexNumber;
	}

	@Override
	public void setCexNumber(String cexNumber) {
		// Only the field changes; the module wiring, the restart runnable and the navi listener
		// set up in the constructor keep the original number.
		this.cexNumber = cexNumber;

	}

	@Override
	public void addIAlarmMessageReceiver(IAlarmMessageReceiver reveiver) {
		mIAlarmMessageReceiver = reveiver;
	}

	@Override
	public void removeIAlarmMessageReceiver(IAlarmMessageReceiver reveiver) {
		// Clears the receiver regardless of which one is passed in.
		if (mIAlarmMessageReceiver != null) {
			mIAlarmMessageReceiver = null;
		}
	}

	@Override
	public double GetNextMaintenanceMileage() {
		return NativeGetNextMaintenanceMileage();
	}

	@Override
	public String GetNextMaintenanceDate() {
		return NativeGetNextMaintenanceDate();
	}

	@Override
	public String GetCarAnnualExamDate() {
		return NativeGetCarAnnualExamDate();
	}

	@Override
	public String GetInsuranceExpireDate() {
		return NativeGetInsuranceExpireDate();
	}

	@Override
	public void addIViolationReceiver(IViolationReceiver receiver) {

		mIViolationReceiver = receiver;

	}

	@Override
	public void removerIViolationReceiver(IViolationReceiver receiver) {
		// Clears the receiver regardless of the argument, like the alarm remove method.
		if (mIViolationReceiver != null) {
			mIViolationReceiver = null;
		}
	}

	@Override
	public boolean requestServerBusinessInfo(IBusinessReceiver receiver,
			double latitude, double longitude, short around, String place,
			String find_type) {
		// Replies (command 127) are parsed by OnBusinessRsp and passed to this receiver with
		// package numbers.
		mIBusinessReceiver = receiver;
		return NativeRequestBusinessInfo(latitude, longitude, around, place,
				find_type);
	}

	@Override
	public int BusinessRecordREQ(short pagenum) {
		return NativeRequestBusinessRecord(pagenum);
	}

	@Override
	public short getLoginFailedCode() {
		return NativeGetLoginFailedCode();
	}

	@Override
	public String getServiceCenterNumber() {

		// Precedence: a non-empty custom_service_number preference for the current number wins;
		// otherwise the native number if it is non-null, non-empty and not "0"; otherwise the
		// global config. Example: preference "" and native "0" give the global-config number.
		String number = "";

		String service_number = CEXContext.getPreference(
				CEXContext.getCurrentCexNumber()).getPreference(
				"custom_service_number").getValue();
		if (service_number.equals("")) {
			// The native getter is called up to four times per lookup.
			if ((NativeGetServiceCenterNumber() != null)
					&& (NativeGetServiceCenterNumber().length() != 0)
					&& (!NativeGetServiceCenterNumber().equals("0"))) {
				number = NativeGetServiceCenterNumber();
			} else {
				number = CEXContext.getGlobalConfig().getServiceCenterNumber();
			}
		} else {
			number = service_number;
		}
		return number;
	}

	@Override
	public String getInsuranceReportNumber() {
		return NativeGetInsuranceReportNumber();
	}

	@Override
	public String getInsuranceSellingNumber() {
		return NativeGetInsuranceSellingNumber();
	}

	@Override
	public String getRescueServiceDetailURL() {
		return NativeGetRescueServiceDetailURL();
	}

	@Override
	public String getVehicleSerialNumber() {
		return NativeGetVehicleSerialNumber();
	}

	@Override
	public String getDriverName() {
		return NativeGetDriverName();
	}

	@Override
	public void getSmsMessageForNavi(Map<String, Object> naviMap) {
		// Expects keys placeName, latitude and longitude, with the coordinates as Double; unboxing
		// a missing coordinate throws NullPointerException.
		String naviPlace = (String) naviMap.get("placeName");
		double latitude = (Double) naviMap.get("latitude");
		double longitude = (Double) naviMap.get("longitude");
		// Logs the destination as info type 12 and starts the map at once; unlike receivedMethod
		// there is no coordinate range check and no repeat suppression.
		CEXContext.getInfoManager(cexNumber).addToInfoManager(
				CEXContext.getGlobalConfig().getSavedContext()
						.getString(R.string.receiv_naviInfo) + naviPlace,
				CEXContext.getGlobalConfig().getSavedContext()
						.getString(R.string.navi_info),
				TimeTool.format(TimeTool.format1), 12,
				String.valueOf(latitude), String.valueOf(longitude));
		CEXContext
				.getNaviInfo(cexNumber)
				.startMap(naviPlace, latitude, longitude,
						CEXContext.getGlobalConfig().getSavedContext());

	}

	@Override
	public void getSmsMessageForAlarm(AlarmData smsAlarm) {
		// SMS-derived alarms take the same receiver as type-2 packets from OnAlarmCMD.
		if (mIAlarmMessageReceiver != null) {
			mIAlarmMessageReceiver.OnReceiverAlarmMessage(smsAlarm);
		}
	}

	private String getCurrentActivityName(Context context) {

		if (context == null) {
			return null;
		} else {

			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

			String cs = cn.getPackageName();

			String listenerclass = cn.getClassName();

			return listenerclass;
		}
	}

	private String getCurrentPackageName(Context context) {

		if (context == null) {
			return null;
		} else {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

			String packagename = cn.getPackageName();

			return packagename;
		}
	}

	@Override
	public boolean requestNaviInfo(INaviInfoReceiver mINaviReceiver) {
		// The receiver stays registered after the request; the reply comes back through command
		// 122.
		mNaviInfoReceiver = mINaviReceiver;
		return NativeRequestLastNaviInfo();
	}

	/**
	 * Accepts a destination only when latitude is strictly between 0 and 90 and longitude strictly
	 * between 0 and 180; anything else, including 0.0 or negative values, opens NoticeLonAndLat.
	 * Valid destinations go through a ten-second repeat check keyed on place name and the
	 * coordinate strings.
	 */
	private void receivedMethod(Map<String, String> naviMap, Context context) {
		SharedPreferences receiveNaviFirst = context.getSharedPreferences(
				"receiveNaviFirst", Context.MODE_PRIVATE);
		SharedPreferences.Editor receiverEdit = receiveNaviFirst.edit();
		String naviPlaceName = naviMap.get("naviPlace");
		double navigationLatitude = Double.parseDouble(naviMap
				.get("naviLatitude"));
		double navigationLongitude = Double.parseDouble(naviMap
				.get("naviLongitude"));
		boolean isrightLatitude = navigationLatitude < 90.0
				&& navigationLatitude > 0 ? true : false;
		boolean isrightLongitude = navigationLongitude < 180.0
				&& navigationLongitude > 0 ? true : false;
		if (isrightLatitude && isrightLongitude) {
			String mlatitude = String.valueOf(navigationLatitude);
			String mlongitude = String.valueOf(navigationLongitude);
			Log.i("tagB", "------目的地信息经度：" + navigationLongitude + "------目的地信息纬度:"
					+ navigationLatitude);
			// Opens the same receiveNaviFirst file as above, so the reads see the last committed
			// destination.
			SharedPreferences receiveNaviTwo = context.getSharedPreferences(
					"receiveNaviFirst", Context.MODE_PRIVATE);
			systime = System.currentTimeMillis();
			long lastTime = receiveNaviTwo.getLong("receivelastTime", 0);
			String placeName = receiveNaviTwo.getString("placeName", "");
			String lastLatitude = receiveNaviTwo.getString("lastLatitude", "");
			String lastLongitude = receiveNaviTwo
					.getString("lastLongitude", "");
			// Exact repeat within ten seconds: show a toast and stop. A different destination
			// within ten seconds matches neither branch: 4000 ms after another place, no toast, no
			// map and no stored update.
			if (systime - lastTime < 1000 * 10 && placeName.equals(naviPlaceName)
					&& lastLatitude.equals(mlatitude)
					&& lastLongitude.equals(mlongitude)) {
				Toast.makeText(context,
						context.getResources().getString(R.string.repeatNaviInfo),
						Toast.LENGTH_LONG).show();
				return;
			} else if (systime - lastTime >= 1000 * 10) {
				String naviNag = context.getString(R.string.receiv_naviInfo)
						+ naviPlaceName;
				String naviTitle = context.getString(R.string.navi_info);
				// Each accepted destination is recorded as info type 12 with latitude and
				// longitude as strings.
				CEXContext.getInfoManager(cexNumber).addToInfoManager(naviNag,
						naviTitle, TimeTool.format(TimeTool.format1), 12, mlatitude, mlongitude);

				// Location support is initialised once, then listener and handler are unregistered
				// and registered again on every accepted destination.
				if (AgpsLocationUtil.mContext == null) {
					AgpsLocationUtil.initAgpsLocation(context);
				}

				AgpsLocationUtil.unregisterListener();

				AgpsLocationUtil.unregisterHandler();

				AgpsLocationUtil.registerListener();

				AgpsLocationUtil.registerHandler4Map();
				lastTime = System.currentTimeMillis();
				receiverEdit.putString("placeName", naviPlaceName);
				receiverEdit.putLong("receivelastTime", lastTime);
				receiverEdit.putString("lastLatitude",
						String.valueOf(navigationLatitude));
				receiverEdit.putString("lastLongitude",
						String.valueOf(navigationLongitude));
				// Committing place, time and coordinates here is what the next call's ten-second
				// check compares against.
				receiverEdit.commit();
				SharedPreferences sp = CEXContext.getGlobalConfig()
						.getSavedContext().getSharedPreferences("naviSp",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// During a ringing or active call the destination is saved to naviSp under name,
				// latitude and longtitude (that spelling), and the map is not opened.
				if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK
						|| tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
					// 通话中收到导航信息, 先保存起来
					Log.i("tagB", "打电话过程中接收到数据");
					edit.putString("name", naviPlaceName);
					edit.putString("latitude",
							String.valueOf(navigationLatitude));
					edit.putString("longtitude",
							String.valueOf(navigationLongitude));
					edit.commit();
				} else {
					CEXContext
							.getNaviInfo(CEXContext.getCurrentCexNumber())
							.startMap(naviPlaceName, navigationLatitude,
									navigationLongitude, context);
				}

			}

		} else {
			// MULTIPLE_TASK with NEW_TASK lets the notice start from the application context in a
			// new task each time.
			Intent it = new Intent();
			it.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(context, NoticeLonAndLat.class);
			context.getApplicationContext().startActivity(it);

		}
	}

	@Override
	public void OnReceivedOver(Map<String, String> naviMap) {

		// Timestamps kept by RequestNaviInfoActivity; -1 in both means no recent manual request or
		// cancel.
		long startTime = RequestNaviInfoActivity.startTime;
		long cancleTime = RequestNaviInfoActivity.cancleTime;
		
		Log.i("CEX", "startTime is " + startTime);
		// With no recent request or cancel the destination is processed right away.
		if (startTime == -1 && cancleTime == -1) {
			receivedMethod(naviMap,CEXContext.getGlobalConfig().getSavedContext());
		} else {
			long curTime = System.currentTimeMillis();
			// Both the start and the cancel time must be at least 145 s old: with the request
			// started 100 s ago the destination is logged and dropped.
			if (curTime - startTime >= 145 * 1000
					&& curTime - cancleTime >= 145 * 1000) {
				Log.i("CEX", "more than 1 min. start map!");
				receivedMethod(naviMap,CEXContext.getGlobalConfig().getSavedContext());

			} else {
				Log.i("CEX", "less 1 min.");
			}
		}

	}

	@Override
	public void addNaviInfoReceiver(INaviInfoReceiver mINaviReceiver) {
		// Replaces any receiver set by requestNaviInfo.
		mNaviInfoReceiver = mINaviReceiver;
	}

	@Override
	public void removeNaviInfoReceiver(INaviInfoReceiver mINaviReceiver) {
		// Clears the receiver regardless of the argument.
		if (mNaviInfoReceiver != null) {
			mNaviInfoReceiver = null;
		}
	}

	@Override
	public boolean requestFactorCalibrateReceiver(
			IFuelCalibrationReceiver calibrationReceiver, short ins_btype,
			double mileLast_amap, String timeLast_amap, double mileNow_amap,
			String timeNow_amap, float cons_add) {
		// Stored before the native call; OnCalibrateRsp calls it without a null check.
		mFuelCalibrationReceiver = calibrationReceiver;
		Log.i("tagD", "mile1: " + mileLast_amap + "   time1: " + timeLast_amap + "   mile2: " + mileNow_amap + "  time2: "
		 + timeNow_amap + "  fuel: " + cons_add);
		return NativeRequestFactorCalibrate(ins_btype, mileLast_amap, timeLast_amap, mileNow_amap, timeNow_amap, cons_add);
	}

	@Override
	public String getAssociatedCEXNumber() {
		return NativeGetAssociatedCEXNumber();
	}

	@Override
	public boolean findPasswordReq(
			IFindPasswordLinstener findPasswordLinstener, String plateNum,
			String phoneNum, String accountName) {
		// Stores the listener notified by OnFindPasswordRsp, then sends the plate number, phone
		// number and account name.
		this.findPasswordLinstener = findPasswordLinstener;
		return NativeRequestFindPassword(plateNum,phoneNum,accountName);
	}

	/**
	 * Polls the native layer on its own thread and hands results to the main thread through
	 * mDataDeque and postRunOnMainThread.
	 */
	private class ReceiverWorker extends Thread {
		private boolean mIsStopReceiver = false;
		private boolean mIsReceiverStarted = false;

		@Override
		public void run() {
			Log.i("CWCEX", "ConnectionDirector doInBackground");
			// Marks itself running so stopBackgroundThread can wait for the flag to clear.
			setmIsReceiverStarted(true);
			setmIsStopReceiver(false);
			Log.i("CWCEX",
					"background thread: " + Thread.currentThread().toString());
			while (!ismIsStopReceiver()) {
				boolean successflag = false;

				// 注意：每次recv都会产生一份新的对象
				TransferableData data = new TransferableData();
				int[] state = new int[2];
				// Both a packet and a state pair can be queued in one iteration; the packet goes
				// first, and run() handles them in that order.
				if (NativeReceiveData(data)) {
					Log.i("CWCEX",
							String.format(
									"NativeReceiveData cmdwd:0x%X FD:%d VD:%d",
									data.getCommandWord(),
									data.getFixedKVPs().length, data
											.getVariableKVPs().length));
					synchronized (mDataDeque) {
						mDataDeque.addLast(data);
					}
					successflag = true;
					// One post per queued item keeps the main-thread drain in step with the queue.
					postRunOnMainThread();
				}
				if (NativeReadState(state)) {
					Log.i("CWCEX", (new String("NativeReadState return: "))
							+ Arrays.toString(state));
					synchronized (mDataDeque) {
						mDataDeque.addLast(state);
					}
					successflag = true;
					postRunOnMainThread();
				}

				// Sleeps 50 ms only when neither call produced anything, so bursts are drained
				// without pauses.
				if (!successflag) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Cleared after the loop ends, which is what stopBackgroundThread polls for.
			setmIsReceiverStarted(false);
			Log.i("CWCEX", "ConnectionDirector doInBackground exit");
		}

		public boolean ismIsStopReceiver() {
			return mIsStopReceiver;
		}

		public void setmIsStopReceiver(boolean mIsStopReceiver) {
			this.mIsStopReceiver = mIsStopReceiver;
		}

		public void setmIsReceiverStarted(boolean mIsReceiverStarted) {
			this.mIsReceiverStarted = mIsReceiverStarted;
		}

		public boolean ismIsReceiverStarted() {
			return mIsReceiverStarted;
		}
	}

	/* native method Start */
	// 初始化
	private native int NativeCreateDirector();

	private native boolean NativeDeleteDirector();

	private native void NativeSetSessionID(int sid);

	private native int NativeGetSessionID();

	private native void NativeExit();

	private native void NativeSetServerAddress(String IP, int Port);

	private native void NativeSetUserName(String user);

	private native void NativeSetPassword(String pass);

	private native int NativeGetConnectionState();

	private native boolean NativeRequestRelogin(int iErrNo);

	private native boolean NativeStart();

	private native boolean NativeStop();

	private native boolean NativeTriggerHeartbeat();

	private native boolean NativeRequestDeviceInfo();

	/**
	 * Fills the passed object; a true result is treated as a complete packet and queued.
	 */
	private native boolean NativeReceiveData(TransferableData data);

	/**
	 * Writes [new state, old state] into the two-element buffer; true means a state change is
	 * available.
	 */
	private native boolean NativeReadState(int[] buffer);

	private native boolean NativeRequestMileageFuelDataDay(
			String monthBeginDate, String monthEndDate, int month);

	private native boolean NativeRequestMileageFuelDataHour(String queryDate,
			String startTimeRsp, String endTimeRsp, int pageRsp);

	private native boolean NativeRequestServerMaintainRecord(
			String startTimeCarRsp, String endTimeCarRsp);

	private native boolean NativeRequestFaultCodeInfo();

	private native boolean NativeRequestHistoryFaultCodeInfo();

	private native boolean NativeRequestFortifyState();

	private native boolean NativeRequestSetFortifyState(boolean setFortify);

	private native boolean NativeRequestDrivingBehaviorGrades(
			String drivingBehaviorFrontTime, String drivingBehaviorBackTime);

	private native boolean NativeRequestIdlerTime(String idlerFrontTime,
			String idlerBackTime);

	private native boolean NativeRequestComprehensiveFuelConsumptionTimes(
			String comprehensiveFuelConsumptionFrontTime,
			String comprehensiveFuelConsumptionBackTime);

	private native boolean NativeRequestBadDrivingHabitsTimes(
			String bdhFrontTime, String bdhBackTime);

	private native boolean NativeRequestServerHistoryTrack(
			String trackStartTime, String trackEndTime);

	private native boolean NativeRequestServerNowHistoryTrack(
			String oldTrackStartTime, String oldTrackEndTime);

	private native boolean NativeRequestCarCoordinate();

	private native boolean NativeRequestAddMaintenanceRecord(
			CarMaintainingData cmData, String s, double d);

	private native boolean NativeRequestDeviceStatus();

	private native boolean NativeRequestRescueConfirm(int confirmResult);

	public native boolean NativeRequestUserRegister(String deviceID,
			String ICCID);

	private native boolean NativeRequestChangePassword(String oldPassword,
			String newPassword);

	public native void NativeSetStartType(int typeFlag);

	private native void NativeRequestCancelChangePassword();

	private native String NativeGetSoftVersion();

	private native void NativeSetSoftVersion(String softVersion);

	// 车辆总体概览
	private native double NativeGetTotalMileage();

	private native double NativeGetTotalFuelComsumption();

	private native String NativeGetSubCenterID();

	private native double NativeGetNextMaintenanceMileage();

	private native String NativeGetNextMaintenanceDate();

	private native String NativeGetCarAnnualExamDate();

	private native String NativeGetInsuranceExpireDate();

	private native boolean NativeRequestBusinessInfo(double latitude,
			double longitude, short around, String place, String find_type);

	private native int NativeRequestBusinessRecord(short pagenum);

	private native short NativeGetLoginFailedCode();

	private native String NativeGetServiceCenterNumber();

	private native String NativeGetInsuranceReportNumber();

	private native String NativeGetInsuranceSellingNumber();

	private native String NativeGetRescueServiceDetailURL();

	private native String NativeGetVehicleSerialNumber();

	private native String NativeGetDriverName();

	private native boolean NativeRequestLastNaviInfo();

	private native boolean NativeRequestFactorCalibrate(short ins_btype,
			double mileLast_amap, String timeLast_amap, double mileNow_amap,
			String timeNow_amap, float cons_add);

	private native float NativeGetFuelCorrectionFactor();

	private native float NativeGetMileageCorrectionFactor();

	private native String NativeGetAssociatedCEXNumber();

	private native boolean NativeRequestFindPassword(String plateNum, String phoneNum,String accountName);
	/* native method End */
}
