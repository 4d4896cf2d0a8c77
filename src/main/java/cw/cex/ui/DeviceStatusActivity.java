/*
 * Shows the current device's status on screen and keeps it refreshed with timed tasks on a Handler
 * bound to the main looper. onResume posts a query after one second. A reply through
 * OnReceivedDeviceStatus, a refused request, or a 30-second timeout then sets a result. The OK,
 * error and no-reply results start a progress bar that fills in 100 ms steps over 10 seconds and
 * then posts the next query, so the cycle repeats on its own. A separate checkbox-driven runnable
 * sends extra queries every 5 seconds, and onPause and onDestroy cancel every pending task. The
 * class also supplies the module's icon, name and class, and re-targets its status listener when
 * the default user changes.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IDeviceStatus;
import cw.cex.integrate.IDeviceStatusListener;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Registers itself as a device-status listener and as a static multi-user listener in onCreate,
 * and removes both in onDestroy, so each instance must reach onDestroy to be released.
 */
public class DeviceStatusActivity extends Activity implements 
			IDeviceStatusListener, IMuiltUserListener, IModuleManager {

	private ImageButton btnExplain;
	private ImageButton btnManage;
	
	private IDeviceStatus mDeviceStatus;
	private IStatistics iStatistics;
	
	/**
	 * Result codes passed to setQueryResult; only QUERY_RES_QUERYING leaves the progress cycle
	 * stopped.
	 */
	private final int QUERY_RES_OK = 0;
	private final int QUERY_RES_ERROR = 1;
	private final int QUERY_RES_NO_RSP = 2;
	private final int QUERY_RES_QUERYING = 3;
	/**
	 * Action codes for setQueryAction; the values overlap the result codes, so the two sets must
	 * not be mixed.
	 */
	private final int QUERY_ACT_QUERY = 0;
	private final int QUERY_ACT_AUTO_QUERY = 1;
	
	// auto querying device status interval, 5 seconds
	private static final int AUTO_QUERY_INTERVAL = 5000;
	
	private Handler mHandler;
	/**
	 * Checkbox-driven chain that re-posts itself every AUTO_QUERY_INTERVAL until removed.
	 */
	private Runnable mRunnable = null;
	// 延迟上报设备状态超时错误处理
	private Runnable mQueryErrorWorker = null;
	/**
	 * Sends one query and arms the timeout; posted by setQueryAction(QUERY_ACT_QUERY).
	 */
	private Runnable mQueryWorker = null;
	private Runnable mProgressWorker = null;
	/**
	 * Length of one progress cycle in ms and also the bar's maximum, so 10000 / 100 gives 100
	 * ticks before the next query.
	 */
	private int mAutoQueryInterval = 10000;
	private int mProgressInterval = 100;
	private int mProgressAccumulator = 0;
	private ProgressBar mAutoQueryProcessBar = null;
	/**
	 * A tick re-posts itself only while this is true, so clearing it stops the bar at the current
	 * tick.
	 */
	private boolean mIsInProcess = false;
	/**
	 * While true, incoming status is dropped so no result can restart the cycle during pause.
	 */
	private boolean mIsPaused = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_status);
		
		btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);
		// The manage button is shown only in multi-user configurations.
		if (CustomConfigProcess.IsMultiuser(this)) {
			btnManage.setVisibility(View.VISIBLE);
		} else {
		    btnManage.setVisibility(View.GONE);
		}
		
		((TextView) findViewById(R.id.TextTitle)).setText(getResources().getString(R.string.title_DS));
		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		// query device status
		findViewById(R.id.btn_query_dev_status).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Looks up the device by the current number on each click; the toast reports only
				// whether the request went out, not whether a reply came.
				if (CEXContext.getDeviceStatus(CEXContext.getCurrentCexNumber()).updateDeviceStatus()) {
					Toast.makeText(DeviceStatusActivity.this, R.string.ds_query_sent, Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(DeviceStatusActivity.this, R.string.ds_query_error,
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// auto updateing device status
		((CheckBox) findViewById(R.id.chkbox_auto_query)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Removing first keeps repeated toggles from stacking two parallel chains.
					mHandler.removeCallbacks(mRunnable);
					mHandler.postDelayed(mRunnable, AUTO_QUERY_INTERVAL);
					
					Toast.makeText(DeviceStatusActivity.this, R.string.auto_query_dev_started, 
							Toast.LENGTH_SHORT).show();
				} else {
					mHandler.removeCallbacks(mRunnable);
					
					Toast.makeText(DeviceStatusActivity.this, R.string.auto_query_dev_stopped,
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		btnExplain = (ImageButton) findViewById(R.id.btnHome);
		btnExplain.setVisibility(View.VISIBLE);
		btnExplain.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(DeviceStatusActivity.this, HelpActivity.class);
				intent.putExtra("anchor", "");
				startActivity(intent);
			}
		});
		
		mAutoQueryProcessBar = (ProgressBar) findViewById(R.id.progressAutoQuery);
		// The bar's max matches the cycle length, so bar progress and mProgressAccumulator stay
		// equal.
		mAutoQueryProcessBar.setMax(mAutoQueryInterval);
		
		// The main looper makes every runnable below run on the UI thread, where they may touch
		// views.
		mHandler = new Handler(getMainLooper());
		mRunnable = new Runnable() {
			
			public void run() {
				// query device status and reset timer after finished
				CEXContext.getDeviceStatus(CEXContext.getCurrentCexNumber()).updateDeviceStatus();
				// Re-posting from inside run keeps the chain alive until removeCallbacks is
				// called.
				mHandler.postDelayed(mRunnable, AUTO_QUERY_INTERVAL);
			}
		};
		mQueryErrorWorker = new Runnable() {
			
			public void run() {
				// if time out is elapsed, set result to: QUERY_RES_ERROR
				setQueryResult(QUERY_RES_ERROR);
			}
		};
		mQueryWorker = new Runnable() {
			
			public void run() {
				// The timeout is armed only when the request was accepted; a refused request
				// reports an error at once.
				if (CEXContext.getDeviceStatus(CEXContext.getCurrentCexNumber()).updateDeviceStatus()) {
					// 在30秒的窗口期内没有收到设备状态信息，则认为该次设备状态更新失败
					mHandler.removeCallbacks(mQueryErrorWorker);
					// Removing the earlier timeout keeps at most one pending, so the 30 seconds
					// always count from the latest request.
					mHandler.postDelayed(mQueryErrorWorker, 30*1000);
				}
				else {
					setQueryResult(QUERY_RES_ERROR);
				}
			}
		};
		mProgressWorker = new Runnable() {
			
			public void run() {
				// Each tick adds 100 ms; after 100 ticks the total reaches 10000, the check fails
				// and the else branch schedules the next query.
				mProgressAccumulator += mProgressInterval;
				mAutoQueryProcessBar.incrementProgressBy(mProgressInterval);
				if (mProgressAccumulator < mAutoQueryInterval) {
					if (mIsInProcess) {
						mHandler.postDelayed(mProgressWorker, mProgressInterval);;
					}
				} 
				else {
					// Resets for the next cycle before the query runs, and the query's result
					// starts a fresh bar.
					mIsInProcess = false;
					mProgressAccumulator = 0;
					setQueryAction(QUERY_ACT_QUERY, 1000);
				}
			}
		};
		
		// Kept so the same object can be unregistered later, even after requestDefaultUser swaps
		// it.
		mDeviceStatus = CEXContext.getDeviceStatus(
				CEXContext.getCurrentCexNumber());
		mDeviceStatus.addIDeviceStatusListener(this);
		iStatistics = CEXContext.getIStatistics(
				CEXContext.getCurrentCexNumber());
		
		btnManage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showMuiltUserWindow();
			}
		});
		
		MuiltManageActivity.addListener(this);
	}
	
	public void showMuiltUserWindow() {
	    Intent it = new Intent(this, MuiltManageActivity.class);
	    startActivity(it);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		iStatistics.setOnPause(this);
		
		// stop auto query device status
		mIsPaused = true;
		// Clearing this stops a tick that is already running from re-posting, in addition to the
		// removals below.
		mIsInProcess = false;
		mHandler.removeCallbacks(mProgressWorker);
		mHandler.removeCallbacks(mQueryErrorWorker);
		mHandler.removeCallbacks(mQueryWorker);
		// onResume restarts only the query cycle; the checkbox chain is posted again only when its
		// check state changes.
		mHandler.removeCallbacks(mRunnable);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		iStatistics.setOnResume(this);
		mIsPaused = false;
			
		// Shows the querying state at once, before the query posted below runs a second later.
		setQueryResult(QUERY_RES_QUERYING);
		setQueryAction(QUERY_ACT_QUERY, 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Listeners are removed before the handler is cleared, so later callbacks do not reach
		// this instance.
		mDeviceStatus.removeIDeviceStatusListener(this);
		MuiltManageActivity.removeListener(this);
		
		// stop auto query device status
		mIsInProcess = false;
		mHandler.removeCallbacks(mProgressWorker);
		mHandler.removeCallbacks(mQueryErrorWorker);
		mHandler.removeCallbacks(mQueryWorker);
		mHandler.removeCallbacks(mRunnable);
		
		mHandler = null;
		mRunnable = null;
		
		super.onDestroy();
		
	}
	
	/**
	 * QUERY_ACT_QUERY schedules one query and shows the querying state; QUERY_ACT_AUTO_QUERY
	 * restarts the 10-second progress bar from zero; other values do nothing.
	 */
	private void setQueryAction(int action, int delay) {
		switch (action) {
		case QUERY_ACT_QUERY:{
			// Removing before posting keeps a single query pending when several paths schedule
			// one.
			mHandler.removeCallbacks(mQueryWorker);
			mHandler.postDelayed(mQueryWorker, delay);
			
			setQueryResult(QUERY_RES_QUERYING);
		}
		break;
		case QUERY_ACT_AUTO_QUERY:{
			// Set before the first tick is posted so that tick re-posts itself.
			mIsInProcess = true;
			mAutoQueryProcessBar.setProgress(0);
			mProgressAccumulator = 0;
			mHandler.removeCallbacks(mProgressWorker);
			mHandler.postDelayed(mProgressWorker, delay);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Updates the query label and spinner for the given result; the final results also restart the
	 * progress cycle that leads to the next query.
	 */
	private void setQueryResult(int result) {
		switch (result) {
		case QUERY_RES_OK: {
			// hide progress bar, set ok on TextView, and start auto query action
			findViewById(R.id.progressBarQuery).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tvQueryAction)).setText(
					R.string.ds_query_ok);
			// A second call gives the same end state as one, since each call removes the pending
			// tick and resets the bar to zero.
			setQueryAction(QUERY_ACT_AUTO_QUERY, 1000);
			setQueryAction(QUERY_ACT_AUTO_QUERY, 1000);
		}
		break;
		case QUERY_RES_ERROR: {
			// hide progress bar, set error on TextView, and start auto query action
			findViewById(R.id.progressBarQuery).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tvQueryAction)).setText(
					R.string.ds_query_error);
			setQueryAction(QUERY_ACT_AUTO_QUERY, 1000);
		}
		break;
		case QUERY_RES_NO_RSP: {
			// hide progress bar, set info on TextView, and start auto query action
			findViewById(R.id.progressBarQuery).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tvQueryAction)).setText(
					R.string.ds_query_no_rsp);
			setQueryAction(QUERY_ACT_AUTO_QUERY, 1000);
		}
		break;
		case QUERY_RES_QUERYING: {
			// update querying action and show progress bar
			findViewById(R.id.progressBarQuery).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tvQueryAction)).setText(
					R.string.ds_query_device_status);
			// The status area becomes visible on the first query and is never hidden here.
			findViewById(R.id.ds_query_status).setVisibility(View.VISIBLE);
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Parses the key-value pairs into local flags and strings, reports a result that restarts the
	 * cycle, then fills the views.
	 */
	public void OnReceivedDeviceStatus(IDeviceStatus obj,
			KeyValuePair[] kvps) {
		int satelliteNum = 0;
		int signalStrength = 0;
		boolean fixStatus = false;
		boolean fortifyStatus = false;
		boolean acceSensorOK = false;
		boolean busConnStatus = false;
		boolean devConnStatus = false;
		// Empty defaults leave a field blank when its key is missing from the reply.
		String devSoftVer = new String("");
		String updateTime = new String("");
		String moduleVersion = new String("");
		String startupTime = new String("");
		
		// These flags let a zero reading show as 0 while a missing key shows as blank.
		boolean haveSatNum = false;
		boolean haveSigStr = false;
		boolean cachedStatus = false;
		boolean sleepStatus = false;
		
		// Returning before the timeout is removed keeps paused data from touching views or timers.
		if (mIsPaused) {
			return;
		}
		
		// a response arrived, cancel the pending timeout
		mHandler.removeCallbacks(mQueryErrorWorker);
		
		if (null != kvps) {
			for (int i = 0; i < kvps.length; ++i) {
				switch (kvps[i].getKey((short) 0)) {
				case 1: {
					// number of satellites
					satelliteNum = kvps[i].getValue((byte) 0);
					haveSatNum = true;
				}
				break;
				case 2: {
					// signal strength
					signalStrength = kvps[i].getValue((byte) 0);
					haveSigStr = true;
				}
				break;
				case 3:{
					// device status bit field
					byte status = kvps[i].getValue((byte) 0);
					// Bits are tested from high to low and the two lowest are ignored; for example
					// 0xA8 sets fix, acceleration sensor OK and device connected, and clears the
					// rest.
					if((status & 0x80) == 0x80) {
						fixStatus = true;
					} else {
						fixStatus = false;
					}
					
					if ((status & 0x40) == 0x40) {
						fortifyStatus = true;
					} else {
						fortifyStatus = false;
					}
					
					if ((status & 0x20) == 0x20) {
						acceSensorOK = true;
					} else {
						acceSensorOK = false;
					}
					
					if ((status & 0x10) == 0x10) {
						busConnStatus = true;
					} else {
						busConnStatus = false;
					}
					
					if ((status & 0x08) == 0x08) {
						devConnStatus = true;
					} else {
						devConnStatus = false;
					}
					
					if ((status & 0x04) == 0x04) {
						sleepStatus = true;
					} else {
						sleepStatus = false;
					}
				}
				break;
				case 4:
					// device software version
					devSoftVer = kvps[i].getValue();
					break;
				case 5: {
					// device startup time in seconds
					int startSec = kvps[i].getValue(0);
					int second = 0;
					int minute = 0;
					int hour = 0;
					second = startSec % 60;
					startSec /= 60;
					minute = startSec % 60;
					startSec /= 60;
					hour = startSec;
					startupTime = String.format(Locale.getDefault(),
					        "%02d:%02d:%02d", hour, minute, second);
				}
				break;
				case 6:
					// module version
					moduleVersion = kvps[i].getValue();
					break;
				case 7: {
					// update time
				    SimpleDateFormat sdfUTC = new SimpleDateFormat(
				            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				    // Both formatters share the pattern, but only the first gets UTC, so the
				    // second formats in the device's default zone.
				    SimpleDateFormat sdfLocal = new SimpleDateFormat(
				            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				    
					String str = kvps[i].getValue();
					
					// 19 is the length of the pattern, so only full date-time strings are parsed;
					// on failure updateTime stays empty.
					if (null != str && 19 == str.length()) {
					    // convert UTC to local time
						sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
						
						try {
                            updateTime = sdfLocal.format(sdfUTC.parse(str));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
					}
				}
				break;
				case 8:
					// cached status flag
					if (1 == kvps[i].getValue((byte) 0)) {
						cachedStatus = true;
					}
					break;
				default:
					break;
				}
			}
			
			// Cached data counts as no reply, yet the fields below are still filled from it.
			if (cachedStatus) {
				// 过滤掉从，网络上下载来的信息中获取的设备状态
				setQueryResult(QUERY_RES_NO_RSP);
			} else {
				// received device status response, hide query-progress-bar and 
				// update query result
				setQueryResult(QUERY_RES_OK);
			}
			
			// get preference value of device ID
			((TextView) findViewById(R.id.ds_tv_dev_id)).setText(CEXContext.getPreference(
					CEXContext.getCurrentCexNumber()).getPreference(
							IPreference.KEY_DEVICE_ID).getValue());
			
			((TextView) findViewById(R.id.ds_tv_dev_soft_ver)).setText(devSoftVer);
			
			((TextView) findViewById(R.id.ds_tv_update_time)).setText(updateTime);
			
			((TextView) findViewById(R.id.ds_tv_module_version)).setText(moduleVersion);
			
			((TextView) findViewById(R.id.ds_tv_dev_startup_time)).setText(startupTime);
			
			if(fortifyStatus){
				((TextView) findViewById(R.id.ds_tv_fortify_status))
					.setText(R.string.fortify_set);
			} else {
				((TextView) findViewById(R.id.ds_tv_fortify_status))
					.setText(R.string.fortify_cancel);
			}
			
			// Sleep takes priority over the connected bit when choosing the connection text.
			if (sleepStatus) {
				((TextView) findViewById(R.id.ds_tv_dev_conn_status))
					.setText(R.string.ds_dev_sleep);
			} else if (devConnStatus){
				((TextView) findViewById(R.id.ds_tv_dev_conn_status))
					.setText(R.string.ds_dev_connected);
			} else {
				((TextView) findViewById(R.id.ds_tv_dev_conn_status))
					.setText(R.string.ds_dev_disconnected);
			}
			
			// The fields that depend on the link are filled only while the device is connected and
			// are blanked otherwise.
			if (devConnStatus){
				((TextView) findViewById(R.id.ds_tv_satellite_num)).setText(
						haveSatNum ? ((Integer) satelliteNum).toString() : "");
				
				((TextView) findViewById(R.id.ds_tv_signal_strength)).setText(
						haveSigStr ? ((Integer) signalStrength).toString() : "");
				
				if(fixStatus){
					((TextView) findViewById(R.id.ds_tv_fix_status))
						.setText(R.string.valide);
				} else {
					((TextView) findViewById(R.id.ds_tv_fix_status))
						.setText(R.string.invalide);
				}
				
				if(acceSensorOK){
					((TextView) findViewById(R.id.ds_tv_acce_sen_status)).
						setText(R.string.acce_sensor_ok);
				} else {
					((TextView) findViewById(R.id.ds_tv_acce_sen_status)).
						setText(R.string.acce_sensor_error);
				}
				
				if(busConnStatus){
					((TextView) findViewById(R.id.ds_tv_bus_conn_status))
						.setText(R.string.connected);
				} else {
					((TextView) findViewById(R.id.ds_tv_bus_conn_status))
						.setText(R.string.disconnected);
				}
			}else{
				((TextView) findViewById(R.id.ds_tv_satellite_num)).setText("");
				((TextView) findViewById(R.id.ds_tv_signal_strength)).setText("");
				((TextView) findViewById(R.id.ds_tv_fix_status)).setText("");
				((TextView) findViewById(R.id.ds_tv_acce_sen_status)).setText("");
				((TextView) findViewById(R.id.ds_tv_bus_conn_status)).setText("");
			}
			
		} else {
			// received null kvps array, report ok and set auto query action
			setQueryResult(QUERY_RES_OK);
		}
	}
	
	/**
	 * Empty: this screen takes no action on login requests.
	 */
	public void requestUserLogin(String userName) {
		
	}
	
	public void requestUserRememberPassword(String userName, boolean isRemember) {
		
	}
	
	/**
	 * Only status events follow the new device; the query runnables still look up the device by
	 * the current number on each run.
	 */
	public void requestDefaultUser(String userName) {
		mDeviceStatus.removeIDeviceStatusListener(this);
		mDeviceStatus = CEXContext.getDeviceStatus(userName);
		mDeviceStatus.addIDeviceStatusListener(this);
	}
	
	/**
	 * Icon resource shown for this module in the module list.
	 */
	public int getImageId() {
	    return R.drawable.ic_device_status;
	}

    @Override
    public String getModuleName(Context context) {
        // Resolved through the given context, so the name follows that context's resources.
        return context.getResources().getString(R.string.device_status);
    }

    @Override
    public Class<?> getClassName() {
        return DeviceStatusActivity.class;
    }

}
