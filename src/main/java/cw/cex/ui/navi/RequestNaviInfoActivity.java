/*
 * Requests navigation destination data for the current device number, then either opens the map or
 * offers a retry. On creation, isOnLineReceived first looks in the "naviSp" preferences for a
 * destination that was already stored; if one is there, it opens the map after 3 s. Otherwise
 * checkNetwork polls connectivity and then calls requestNavi, which arms a 45 s timer. The
 * OnReceivedOver callback cancels that timer and hands the data to receivedMethod, which checks
 * it, throttles it and opens or stores the destination. Every delayed step runs through the one
 * Handler mhandle, which cancel and destroy clear and set to null.
 */
package cw.cex.ui.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.ui.LocationUtil.AgpsLocationUtil;
import cw.cex.ui.NoticeLonAndLat;
import cw.cex.ui.util.TimeTool;

import java.util.Map;

@SuppressWarnings("deprecation")
public class RequestNaviInfoActivity extends Activity implements
		IReceivedNaviInfoListener {

	/**
	 * Wall-clock milliseconds, with -1 until first set: startTime is set when a request is
	 * accepted, and cancleTime when the user cancels.
	 */
	public static long startTime = (long) -1;
	public static long cancleTime = (long) -1;

	/**
	 * Set by the 45 s timer. Once it is true, OnReceivedOver ignores arriving data and
	 * mCancelRunnable does nothing.
	 */
	boolean isTimeout = false;
	/**
	 * Written only by isNetworkConnected. The polling chain in checkNetwork reads it after each
	 * check.
	 */
	boolean isConnected = false;

	Button btnsureRequest;
	Button cancleBtn;
	Button cancleRequest;
	private TextView tv;
	/**
	 * Created in init on the UI thread, so every posted runnable may touch views. Cancel buttons
	 * and onDestroy set it to null.
	 */
	Handler mhandle;
	View layout1;
	View layout2;
	ProgressBar mProgressBar;

	String cexNumber;

	private IRequestNaviInfo requestNaviInfo;
	private Runnable mRunnable;
	private Runnable mStatusRunnable;
	private Runnable mCancelRunnable;

	private long systime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.request_navi_layout);

		// Resets the stored cancel tag to 0 each time the activity is created.
		SharedPreferences share = getSharedPreferences("isCancle", 0);

		share.edit().putInt("cancel_tag", 0).commit();

		this.init();
		// init may post work, but only with a delay of 500 ms or more, so the listener registered
		// below is in place before any request is sent.
		requestNaviInfo = CEXContext.getNaviInfo(CEXContext
				.getCurrentCexNumber());

		requestNaviInfo.addReceivedListener(this);
	}

	private void init() {
		cexNumber = CEXContext.getCurrentCexNumber();
		tv = (TextView) findViewById(R.id.request_Text);
		mhandle = new Handler();

		cancleBtn = (Button) findViewById(R.id.requset_navi_cancelBtn);
		layout1 = findViewById(R.id.reqNavilayout1);
		layout2 = findViewById(R.id.reqNavilayout2);
		layout2.setVisibility(View.GONE);
		cancleRequest = (Button) findViewById(R.id.btnNaviCancle);
		btnsureRequest = (Button) findViewById(R.id.requset_navi_sure);
		mProgressBar = (ProgressBar) findViewById(R.id.requset_navi_progressBar);

		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes every pending callback at once (timer, status checks, error timer), but
				// only once mRunnable exists, meaning after an accepted request or a stored
				// destination.
				if (mRunnable != null && mhandle != null) {
					mhandle.removeCallbacksAndMessages(null);
					mhandle = null;
				}
				finish();
				// 单位:毫秒
				cancleTime = System.currentTimeMillis();

			}
		});

		// 检查是否以在线方式收到导航信息
		this.isOnLineReceived();

	}

	/**
	 * Runs up to three checks, at 0.5 s, 1.5 s and 2.5 s, and moves on to requestNavi as soon as
	 * one finds a network. If none does, the third check calls requestNavi anyway.
	 */
	private void checkNetwork() {
		// 每隔一秒检查一次网络状态，最多三次
		mStatusRunnable = new Runnable() {
			@Override
			public void run() {
				Log.i("", "checkOne");
				RequestNaviInfoActivity.this.isNetworkConnected();
				Log.i("", "-----isConnected:" + isConnected);
				if (!isConnected) {
					// Each stage reassigns mStatusRunnable, so onDestroy removes whichever stage
					// is still pending.
					if (mStatusRunnable != null) {
						mhandle.removeCallbacks(mStatusRunnable);

					}

					mStatusRunnable = new Runnable() {
						@Override
						public void run() {
							Log.i("", "checkTwo");
							RequestNaviInfoActivity.this.isNetworkConnected();
							Log.i("", "-----isConnected:" + isConnected);
							if (!isConnected) {
								if (mStatusRunnable != null) {
									mhandle.removeCallbacks(mStatusRunnable);

								}

								mStatusRunnable = new Runnable() {
									@Override
									public void run() {
										Log.i("", "checkThree");
										RequestNaviInfoActivity.this
												.isNetworkConnected();
										Log.i("", "-----isConnected:"
												+ isConnected);
										// Last stage: the request is sent whatever the network
										// state.
										requestNavi();

									}
								};
								mhandle.postDelayed(mStatusRunnable, 1000);
							} else {
								requestNavi();
							}

						}
					};
					mhandle.postDelayed(mStatusRunnable, 1000);
				} else {
					requestNavi();
				}
			}
		};
		// 半秒后开始检查
		mhandle.postDelayed(mStatusRunnable, 500);

	}

	/**
	 * A true return means the request went out, and the timer waits 45 s for OnReceivedOver to
	 * cancel it. A false return schedules the data-error panel after the same 45 s.
	 */
	private void requestNavi() {
		isTimeout = false;

		if (CEXContext.getNaviInfo(cexNumber).requestNaviInfo()) {
			// 请求成功
			mRunnable = new Runnable() {
				public void run() {
					isTimeout = true;
					mhandle.removeCallbacks(mRunnable);
					tv.setText(R.string.requestNavi_outTime);

					timeOut();
				}
			};

			// Marks when the accepted request started.
			startTime = System.currentTimeMillis();
			mhandle.postDelayed(mRunnable, 45000);

		} else {

			mCancelRunnable = new Runnable() {
				@Override
				public void run() {
					if (!isTimeout) {
						mhandle.removeCallbacks(mCancelRunnable);
						tv.setText(R.string.requestNavi_request_data_error);
						timeOut();
					}
				}
			};
			mhandle.postDelayed(mCancelRunnable, 45000);
		}
	}

	/**
	 * Swaps the progress layout for the retry layout. Retry restores the progress view and
	 * restarts the whole network check. Cancel clears the handler and closes the activity.
	 */
	private void timeOut() {

		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		btnsureRequest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				tv.setText(R.string.requestNaviInfo);
				checkNetwork();

			}

		});

		cancleRequest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRunnable != null && mhandle != null) {
					mhandle.removeCallbacksAndMessages(null);
					mhandle = null;
				}
				finish();
				cancleTime = System.currentTimeMillis();
			}

		});

	}

	/**
	 * A destination is treated as stored only when name, latitude and longitude are all non-empty.
	 * The key "longtitude" must match the one written in receivedMethod.
	 */
	private void isOnLineReceived() {
		final SharedPreferences preference = getSharedPreferences("naviSp",
				Context.MODE_PRIVATE);
		final String placeName = preference.getString("name", "");
		final String navigationLatitude = preference.getString("latitude", "");
		final String navigationLongitude = preference.getString("longtitude",
				"");

		if (!placeName.equals("") && !navigationLatitude.equals("")
				&& !navigationLongitude.equals("")) {

			tv.setText(R.string.recevieSuccess);
			cancleBtn.setText(R.string.ok);
			cancleBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mProgressBar.setVisibility(View.GONE);

			// After 3 s, opens the map with the stored destination and then blanks all three keys,
			// so the next opening sends a fresh request instead.
			mRunnable = new Runnable() {

				@Override
				public void run() {
					double latitude = Double.parseDouble(navigationLatitude);
					double longitude = Double.parseDouble(navigationLongitude);

					CEXContext
							.getNaviInfo(cexNumber)
							.startMap(placeName, latitude, longitude,
									RequestNaviInfoActivity.this);
					SharedPreferences.Editor editor = preference.edit();
					editor.putString("name", "");
					editor.putString("latitude", "");
					editor.putString("longtitude", "");

					editor.commit();
				}
			};

			mhandle.postDelayed(mRunnable, 3000);
		} else {
			checkNetwork();
		}

	}

	@Override
	protected void onDestroy() {

		// Each runnable is removed only if the handler still exists. A cancel button may already
		// have cleared it and set it to null.
		if (mRunnable != null && mhandle != null) {
			mhandle.removeCallbacks(mRunnable);
		}
		if (mStatusRunnable != null && mhandle != null) {
			mhandle.removeCallbacks(mStatusRunnable);
		}
		if (mCancelRunnable != null && mhandle != null) {
			mhandle.removeCallbacks(mCancelRunnable);
		}
		mhandle = null;

		// Unregisters this activity as a listener, balancing addReceivedListener in onCreate.
		requestNaviInfo.removeReceivedListener(this);
		super.onDestroy();
	}

	@Override
	public void OnReceivedOver(Map<String, String> naviMap) {
		// Stops the 45 s timer first, so it cannot mark a timeout or show the retry panel after
		// the data has arrived.
		if (mhandle != null && mRunnable != null) {
			mhandle.removeCallbacks(mRunnable);
		}
		// 未超过45’表示在线收到信息
		if (!isTimeout) {

			tv.setText(R.string.recevieSuccess);
			cancleBtn.setText(R.string.ok);
			cancleBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mProgressBar.setVisibility(View.GONE);
			// The activity is finished before the data is handled. receivedMethod still uses it as
			// the Context.
			finish();
			receivedMethod(naviMap, RequestNaviInfoActivity.this);
		}
	}

	@SuppressWarnings({ "deprecation" })
	private void receivedMethod(Map<String, String> naviMap, Context context) {

		// A null or empty map gives no destination, so a data-error notice is shown instead.
		if (naviMap != null && naviMap.size() != 0) {

			SharedPreferences receiveNaviFirst = context
					.getSharedPreferences("receiveNaviFirst",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor receiverEdit = receiveNaviFirst.edit();

			String naviPlaceName = naviMap.get("naviPlace");
			double navigationLatitude = Double.parseDouble(naviMap
					.get("naviLatitude"));
			double navigationLongitude = Double.parseDouble(naviMap
					.get("naviLongitude"));
			boolean isrightLatitude = false;
			boolean isrightLongitude = false;

			// Only strictly positive ranges pass: latitude in (0, 90) and longitude in (0, 180).
			// For example, 39.9, 116.4 is accepted, while 0 or any negative value goes to
			// NoticeLonAndLat.
			if ((navigationLatitude < 90 && navigationLatitude > 0) == true)
				isrightLatitude = true;
			else
				isrightLatitude = false;
			if ((navigationLongitude < 180 && navigationLongitude > 0) == true)
				isrightLongitude = true;
			else
				isrightLongitude = false;

			if (isrightLatitude == true && isrightLongitude == true) {

				String mlatitude = String.valueOf(navigationLatitude);
				String mlongitude = String.valueOf(navigationLongitude);

				Log.i("", "------\u013f\ufffd\u0135\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\u0223\ufffd"
						+ navigationLongitude
						+ "------\u013f\ufffd\u0135\ufffd\ufffd\ufffd\u03e2\u03b3\ufffd\ufffd:"
						+ navigationLatitude);

				SharedPreferences receiveNaviTwo = context
						.getSharedPreferences("receiveNaviFirst",
								Context.MODE_PRIVATE);

				systime = System.currentTimeMillis();

				// The stored time defaults to 0, so the first receipt always passes. A repeat
				// within 10000 ms is dropped completely. For example, a receipt at last+6000 is
				// ignored because 6000 < 10000.
				long lastTime = receiveNaviTwo.getLong("receivelastTime", 0);

				if (systime - lastTime >= 10000) {

					// Records the receipt in the device's info list with the place name, the
					// formatted current time and the coordinates.
					CEXContext
							.getInfoManager(cexNumber)
							.addToInfoManager(
									context.getString(R.string.receiv_naviInfo)
											+ naviPlaceName,
									context.getString(R.string.navi_info),
									TimeTool.format(TimeTool.format1), 12,
									mlatitude, mlongitude);

					// Initialises the location helper once if needed, then unregisters and
					// re-registers its listener and map handler for this receipt.
					if (AgpsLocationUtil.mContext == null)
						AgpsLocationUtil.initAgpsLocation(context);
					AgpsLocationUtil.unregisterListener();
					AgpsLocationUtil.unregisterHandler();
					AgpsLocationUtil.registerListener();
					AgpsLocationUtil.registerHandler4Map();

					// Saves the time, place and coordinates so the next receipt can be compared
					// against the 10 s window.
					lastTime = System.currentTimeMillis();
					receiverEdit.putString("placeName", naviPlaceName);
					receiverEdit.putLong("receivelastTime", lastTime);
					receiverEdit.putString("lastLatitude",
							String.valueOf(navigationLatitude));
					receiverEdit.putString("lastLongitude",
							String.valueOf(navigationLongitude));
					receiverEdit.commit();

					SharedPreferences sp = CEXContext.getGlobalConfig()
							.getSavedContext().getSharedPreferences("naviSp",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// During an active or ringing call the map is not opened. The destination goes
					// into "naviSp" under the keys isOnLineReceived reads, so the next opening of
					// this activity launches it.
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					// 当前是通话(呼入/呼出)中
					if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK
							|| tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
						Log.i("", "");
						edit.putString("name", naviPlaceName);
						edit.putString("latitude",
								String.valueOf(navigationLatitude));
						edit.putString("longtitude",
								String.valueOf(navigationLongitude));

						edit.commit();
					} else {
						// No call is in progress, so the map opens at once with the checked
						// coordinates.
						finish();
						CEXContext.getNaviInfo(
								CEXContext.getCurrentCexNumber()).startMap(
								naviPlaceName, navigationLatitude,
								navigationLongitude, context);
					}

				}
			} else {
				// The activity has already finished, so the notice is started from the application
				// context. A new-task flag is needed when starting an activity from a non-activity
				// context.
				Intent it = new Intent();
				it.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				it.setClass(context, NoticeLonAndLat.class);
				context.getApplicationContext().startActivity(it);
			}
		} else {
			CEXContext.getNotifyManager().showNotifyMessage(
					NotifyManager.TYPE_INFO,
					getString(R.string.requestNavi_receive_data_error),
					NotifyManager.SHOWTIME_NORMAL);
		}

	}

	@SuppressWarnings("deprecation")
	private boolean isNetworkConnected() {
		// Uses the saved global context rather than this activity, so the check does not depend on
		// the activity being alive.
		ConnectivityManager connMgr = (ConnectivityManager) CEXContext
				.getGlobalConfig().getSavedContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] networkInfoArr = connMgr.getAllNetworkInfo();

		// Sets isConnected to true and logs the network type for each connected network found,
		// then returns the shared field.
		for (int i = 0; i < networkInfoArr.length; i++) {

			if (networkInfoArr[i].isConnected()) {

				isConnected = true;

				Log.i("NetworkChangedReceiver",
						"The network connection: "
								+ networkInfoArr[i].getTypeName()
								+ " is connected.");
			}
		}

		return isConnected;

	}

}
