/*
 * Runs a fuel calibration screen: the user enters a starting total mileage M1 with its time, an
 * ending mileage M2 with its time, and the fuel charged in between, and the screen computes fuel
 * per 100 mileage units. M1 and its time are kept in preferences under "toatalMileageM1" and
 * "m1Time", so they survive leaving the screen. They are written when the M1 field loses focus, on
 * the back button and on the back key. The calculate step reads M1 back from those preferences and
 * shows a result popup. Confirming sends the values through calibrationInfo and waits up to 25
 * seconds for onReceivedOver, which shows the original and returned correction factors and deletes
 * the stored M1 entries.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.ui.fuel.IFuelCalibrationInfo;
import cw.cex.ui.fuel.IReceivedFuelCalibrationListener;
import cw.cex.ui.util.DateTimePickDialogUtil;
import cw.cex.ui.util.DensityUtil;
import cw.cex.ui.util.TimeTool;
import cw.cex.ui.util.WaitingPop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 燃油校准界面
 */
public class FuelCalibrationActivity extends Activity implements
		OnClickListener, IReceivedFuelCalibrationListener {
	/**
	 * Receiver for the current CEX number; this activity registers itself as its listener in
	 * onCreate and must unregister in onDestroy.
	 */
	private IFuelCalibrationInfo calibrationInfo;
	Button btnCalculate, btnStep1_time, btnStep2_time;
	EditText totalMileageM1Edt, totalMileageM2Edt, fuelChargeEdt;
	/**
	 * detal holds M2 minus M1 after the popup is built; it is set to -1 when the difference is
	 * rejected as negative or under 100.
	 */
	double totalMileageM1, totalMileageM2, detal = -1;
	/**
	 * Read from the connection director just before the request is sent, so the success text can
	 * show the factor before and after calibration.
	 */
	float originalFuelFactor = -1;

	TextView tvTime1, tvTime2;

	long time1;

	String m2Time;

	String m1Time;
	float fuelCharge;

	PopupWindow pop_time;

	DateTimePickDialogUtil dateDialog;
	Handler mHandler = null;
	WaitingPop mpWaitDialog, mpNetCongestion;

	Button i_date, i_time;

	View view_time, step1_time_layout, step2_time_layout;

	public PopupWindow mPopupWindow;
	View view;
	IStatistics statistics;
	IPreference mPreference;
	/**
	 * Pattern used to fill the default step 1 time with the current moment.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	TextView fuelCalcSuccessTips, tv;
	TextView fuelTitle;
	LinearLayout linearShow, linearSucTip;
	RelativeLayout rLayout1, rLayout2;
	/**
	 * Stays true unless both a stored M1 and a stored M1 time were found, in which case the step 1
	 * time is not overwritten with now.
	 */
	boolean isNeedFill = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fuelcalibration_layout);
		this.calibrationInfo = CEXContext
				.getFuelCalibrationReceiver(CEXContext.getCurrentCexNumber());
		this.calibrationInfo.addReceivedListener(FuelCalibrationActivity.this);
		init();
		// onClick also branches on btnSetting, btnCancel and the date and time ids, which init
		// does not wire, so those clicks are expected to arrive through this dialog helper.
		dateDialog = new DateTimePickDialogUtil(this, this, this);
	}

	private void init() {
		statistics = CEXContext.getIStatistics(CEXContext
				.getCurrentCexNumber());
		mPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
		totalMileageM1Edt = (EditText) findViewById(R.id.input_TotalMileageM1);
		totalMileageM2Edt = (EditText) findViewById(R.id.input_TotalMileageM2);
		fuelChargeEdt = (EditText) findViewById(R.id.input_fuelCharge);
		btnCalculate = (Button) findViewById(R.id.btn_startCalculate);
		tvTime1 = (TextView) findViewById(R.id.tv_step1Time);
		tvTime2 = (TextView) findViewById(R.id.tv_step2Time);
		btnStep1_time = (Button) findViewById(R.id.step1_time_btn);
		btnStep2_time = (Button) findViewById(R.id.step2_time_btn);
		step1_time_layout = findViewById(R.id.step1_time_layout);
		step2_time_layout = findViewById(R.id.step2_time_layout);
		btnStep1_time.setOnClickListener(this);
		btnStep2_time.setOnClickListener(this);
		step1_time_layout.setOnClickListener(this);
		step2_time_layout.setOnClickListener(this);
		

		// Restores the saved M1 only when both the mileage and its time are non-empty; if either
		// is missing, neither is restored and step 1 shows the current time.
		if(!mPreference.getPreference("toatalMileageM1").getValue().equals("")&&!mPreference.getPreference("m1Time").getValue().equals("")){
			isNeedFill = false;
			totalMileageM1Edt.setText(mPreference.getPreference("toatalMileageM1").getValue());
			String time = mPreference.getPreference("m1Time").getValue();
			Log.i("RR","tim is "+time);
			tvTime1.setText(time.toString());
		}
		
		if(isNeedFill){
			Log.i("RR","isNeedFill");		
			tvTime1.setText(sdf.format(new Date()));
		}

		btnCalculate.setOnClickListener(this);
		mHandler = new Handler();
		// Leaving a non-empty M1 field saves the mileage and its time at once, so the calculate
		// step can read them back from preferences.
		totalMileageM1Edt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus
						&& !totalMileageM1Edt.getText().toString().equals("")) {
					KeyValuePair kvp = new KeyValuePair(
							"toatalMileageM1",
							totalMileageM1Edt.getText().toString().trim());
					// Keeps a time the user already picked; only an empty label falls back to the
					// current time run through TimeTool.parseToLocal.
					if (!tvTime1.getText().toString().equals("")) {
						m1Time = tvTime1.getText().toString();
					}
					else {
						m1Time = TimeTool.parseToLocal(TimeTool
								.format(TimeTool.format1));
					}
					Log.i("RR","m1Time is "+m1Time);
					KeyValuePair kvpTime = new KeyValuePair("m1Time", m1Time);
					mPreference.setPreference(kvp);
					mPreference.setPreference(kvpTime);
					tvTime1.setText(m1Time);
				}
			}
		});
		// Stamps the step 2 time only while it is still empty, so a time picked or stamped earlier
		// is not overwritten.
		totalMileageM2Edt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus
						&& !totalMileageM2Edt.getText().toString().equals("")
						&& tvTime2.getText().toString().equals("")) {
					tvTime2.setText(TimeTool.format(TimeTool.format1));
				}
			}
		});
		// The fuel field applies the same rule: filling it first stamps the step 2 time if none
		// exists yet.
		fuelChargeEdt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && !fuelChargeEdt.getText().toString().equals("")
						&& tvTime2.getText().toString().equals("")) {
					tvTime2.setText(TimeTool.format(TimeTool.format1));
				}
			}
		});
		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.app_name));
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		// The back button stores M1 and its time before finishing, so reopening the screen
		// restores them through the check in init.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp = totalMileageM1Edt.getText().toString();
				if (tmp != null || !"".equals(tmp)) {
					time1 = System.currentTimeMillis();

					KeyValuePair kvp = new KeyValuePair(
							"toatalMileageM1",
							FuelCalibrationActivity.this.totalMileageM1Edt
									.getText().toString().trim());
					if (!tvTime1.getText().toString().equals("")) {
						m1Time = tvTime1.getText().toString();
					}
					else {
						m1Time = TimeTool.parseToLocal(TimeTool
								.format(TimeTool.format1));
					}
					KeyValuePair kvpTime = new KeyValuePair("m1Time", m1Time);
					mPreference.setPreference(kvp);
					mPreference.setPreference(kvpTime);
				}
				FuelCalibrationActivity.this.finish();
			}
		});
		return;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_startCalculate) {
			// A lone "." would make the parseDouble and parseFloat calls below throw, so it is
			// rejected with a toast first.
			if (totalMileageM1Edt.getText().toString().trim().equals(".")
					|| totalMileageM2Edt.getText().toString().trim()
							.equals(".")
					|| fuelChargeEdt.getText().toString().trim().equals(".")) {
				Toast.makeText(
						FuelCalibrationActivity.this,
						getResources().getString(R.string.notice_Edite), 0)
						.show();
			}
			else {
				// Clearing focus fires the M1 focus listener, which writes M1 and m1Time to
				// preferences before they are read back just below; without it, a value still
				// being edited would not be used.
				if (totalMileageM1Edt.isFocused()) {
					totalMileageM1Edt.clearFocus();
				}
				if (v.getId() == R.id.btn_startCalculate) {
					// Both times are converted with TimeTool.parseToGMT before sending; the M1
					// time comes from preferences, not from tvTime1.
					m2Time = TimeTool.parseToGMT(tvTime2.getText().toString());
					m1Time = TimeTool.parseToGMT(mPreference.getPreference(
							"m1Time").getValue());

					// M1 is taken from preferences rather than the field, and an empty stored
					// value shows a tip instead of calculating.
					String totalMileageM1Tep = mPreference.getPreference(
							"toatalMileageM1").getValue();
					if (totalMileageM1Tep == null || "".equals(totalMileageM1Tep)) {
						showTips(this.getString(R.string.fuelTotalMileage1Tip));
					}
					else {
						totalMileageM1 = Double.parseDouble(totalMileageM1Tep);
						// If M2 or the fuel amount is blank, the click does nothing and shows no
						// message.
						if (!totalMileageM2Edt.getText().toString().equals("")
								&& !fuelChargeEdt.getText().toString()
										.equals("")) {
							totalMileageM2 = Double
									.parseDouble(totalMileageM2Edt.getText()
											.toString().trim());
							fuelCharge = Float.parseFloat(fuelChargeEdt
									.getText().toString().trim());
							InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(
									fuelChargeEdt.getWindowToken(), 0);
							openPopWindow();
						}
					}
				}
			}
		}
		else if (v.getId() == R.id.step1_time_btn
				|| v.getId() == R.id.step1_time_layout) {
			InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					tvTime1.getWindowToken(), 0);
			// Opens a 275 x 235 dp time picker popup that writes into tvTime1; the step 2 branch
			// below does the same for tvTime2.
			dateDialog.showTimePopupWindow(0, 0, DensityUtil
					.dp2px(FuelCalibrationActivity.this, 275), DensityUtil
					.dp2px(FuelCalibrationActivity.this, 235), tvTime1);
		}
		else if (v.getId() == R.id.step2_time_btn
				|| v.getId() == R.id.step2_time_layout) {
			InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					tvTime2.getWindowToken(), 0);
			dateDialog.showTimePopupWindow(0, 0, DensityUtil
					.dp2px(FuelCalibrationActivity.this, 275), DensityUtil
					.dp2px(FuelCalibrationActivity.this, 235), tvTime2);
		}
		else if (v.getId() == R.id.btnSetting) {
			// After the dialog applies its value, the step 1 time is saved as m1Time, but only
			// when an M1 mileage is also entered.
			dateDialog.setValue();
			if (!tvTime1.getText().toString().equals("")
					&& !totalMileageM1Edt.getText().toString().equals("")) {
				KeyValuePair kvpTime = new KeyValuePair("m1Time", tvTime1
						.getText().toString());
				mPreference.setPreference(kvpTime);
			}
		}
		else if (v.getId() == R.id.btnCancel) {
			dateDialog.dismiss();
		}
		else if (v.getId() == R.id.e_date || v.getId() == R.id.i_date) {
			dateDialog.datePickerStart().show();
		}
		else if (v.getId() == R.id.e_time || v.getId() == R.id.i_time) {
			dateDialog.timePickerStart().show();
		}

	}

	/**
	 * Builds the result popup and validates M2 minus M1. For example, M1 1000, M2 1500 and fuel 40
	 * give detal 500 and a result of 40 * 100 / 500 = 8.00. The popup is only shown when the
	 * difference is at least 100.
	 */
	private void openPopWindow() {
		view = LayoutInflater.from(this).inflate(R.layout.fuel_calc_pop, null);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		tv = (TextView) view.findViewById(R.id.fuelCalcResult);
		linearShow = (LinearLayout) view.findViewById(R.id.linearShow);
		linearSucTip = (LinearLayout) view.findViewById(R.id.linearSucTip);
		fuelCalcSuccessTips = (TextView) view
				.findViewById(R.id.fuelCalcSuccessTips);
		fuelTitle = (TextView) view.findViewById(R.id.fuelTitle);
		rLayout1 = (RelativeLayout) view.findViewById(R.id.rLayout1);
		rLayout2 = (RelativeLayout) view.findViewById(R.id.rLayout2);

		Button confirm = (Button) view.findViewById(R.id.fuelCalibrationBtn);
		Button close = (Button) view.findViewById(R.id.fuelCloseBtn);
		final Button close2 = (Button) view.findViewById(R.id.fuelCloseBtn2);
		detal = totalMileageM2 - totalMileageM1;
		// A negative difference, a zero difference and a difference under 100 each show their own
		// tip and never reach showAtLocation; only zero leaves detal unchanged.
		if (detal < 0) {
			detal = -1;
			showTips(this.getString(R.string.fuelResultTip));
		}
		else if (detal == 0) {// 提示正确里程，M1，M2不变
			showTips(this.getString(R.string.fuelResultTip4));
		}
		else if (detal < 100) {// M2与M1必须相差100公里
			detal = -1;
			showTips(this.getString(R.string.fuelResultTip2));
		}
		else {
			final double calcResult = fuelCharge * 100 / detal;
			// The displayed text is rounded to two decimals, but the unrounded calcResult is what
			// confirm checks.
			tv.setText(String.format("%.2f", calcResult));// 结果显示保留两位小数

			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
			// The second close button also finishes the activity; it is used after a successful
			// calibration, when rLayout2 is visible.
			close2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					FuelCalibrationActivity.this.finish();
				}
			});
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only results strictly between 2 and 60 are sent; 8.00 passes, while 2 or 60
					// shows a tip.
					if (calcResult <= 2 || calcResult >= 60) {
						showTips(FuelCalibrationActivity.this
								.getString(R.string.fuelResultTip3));
					}
					// 燃油校准并发送
					else {
						// Once the success panel is visible, confirm shows a tip instead of
						// sending a second request.
						if (linearSucTip != null
								&& linearSucTip.getVisibility() == View.VISIBLE) {
							showTips(FuelCalibrationActivity.this
									.getString(R.string.fuelCalibrationReturnTips));
						}
						else {
							originalFuelFactor = CEXContext
									.getConnectionDirector()
									.getFuelCorrectionFactor();
							showProgressBar();
							Log.i(
									"RR",
									"totalMileageM1 = " + totalMileageM1
											+ " m1Time = " + m1Time
											+ "  totalMileageM2 = "
											+ totalMileageM2 + "  m2Time = "
											+ m2Time + " fuelCharge = "
											+ fuelCharge);
							// The request is asynchronous; the answer arrives in onReceivedOver,
							// and showProgressBar has already armed the 25 s timeout.
							calibrationInfo.requestFuelCalibrationInfo(
									totalMileageM1, m1Time, totalMileageM2,
									m2Time, fuelCharge);
							return;
						}
					}
				}
			});
			mPopupWindow.showAtLocation(
					FuelCalibrationActivity.this.findViewById(R.id.btnBack),
					Gravity.CENTER, 0, 0);
		}

	}

	// 接收响应数据
	@Override
	public void onReceivedOver(Map<String, Float> recvOk) {
		// Closes the waiting popup and cancels the pending timeout, so the timeout warning does
		// not follow a real answer.
		if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
			mpWaitDialog.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(mTimeoutWaiter);
		}
		if (recvOk != null) {
			Float tmpFloat = recvOk.get("rtnCalibrationValue");

			// Success needs a non-null returned value other than -1. The format string receives
			// the original factor first and the returned value second.
			if (tmpFloat != null && tmpFloat != -1) {
				String formtStr = getResources().getString(
						R.string.linearSucTips);
				formtStr = String.format(formtStr, originalFuelFactor,
						tmpFloat);
				// When the popup views were never looked up, they are found in view, and the popup
				// layout is inflated if view is also null.
				if (fuelCalcSuccessTips == null) {
					if(view==null){
						view = LayoutInflater.from(this).inflate(
								R.layout.fuel_calc_pop, null);
					}
					linearShow = (LinearLayout) view
							.findViewById(R.id.linearShow);
					linearSucTip = (LinearLayout) view
							.findViewById(R.id.linearSucTip);
					fuelCalcSuccessTips = (TextView) view
							.findViewById(R.id.fuelCalcSuccessTips);
					fuelTitle = (TextView) view.findViewById(R.id.fuelTitle);
					rLayout1 = (RelativeLayout) view.findViewById(R.id.rLayout1);
					rLayout2 = (RelativeLayout) view.findViewById(R.id.rLayout2);
				}
				linearSucTip.setVisibility(View.VISIBLE);
				linearShow.setVisibility(View.GONE);
				fuelCalcSuccessTips.setText(formtStr);
				fuelTitle.setText(getString(R.string.fuel_calc_success));
				rLayout1.setVisibility(View.GONE);
				rLayout2.setVisibility(View.VISIBLE);

			}
			else {
				// A missing or -1 value is reported as a calibration error, while the popup keeps
				// its result view.
				CEXContext.getNotifyManager().showNotifyMessage(
						NotifyManager.TYPE_INFO,
						getString(R.string.calibrationError),
						NotifyManager.SHOWTIME_SHORT);
			}

		}
		// The stored M1 and its time are deleted on every response, including a null map or a
		// failure, so the next calibration starts without a saved M1.
		if(mPreference==null){
			mPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
		}
		mPreference.deletePreference("toatalMileageM1");
		mPreference.deletePreference("m1Time");
	}

	/**
	 * Posted 25000 ms after the request is sent; it fires only if onReceivedOver or onDestroy has
	 * not removed it first, and reports a warning.
	 */
	private Runnable mTimeoutWaiter = new Runnable() {
		@Override
		public void run() {
			if (mpWaitDialog != null)
				if (mpWaitDialog.isShowing())
					mpWaitDialog.cancel();
			CEXContext.getNotifyManager().showNotifyMessage(
					NotifyManager.TYPE_WARNING,
					FuelCalibrationActivity.this
							.getString(R.string.calibrationError),
					NotifyManager.SHOWTIME_SHORT);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key stores the M1 value and time, like the back button.
			String tmp = totalMileageM1Edt.getText().toString();
			if (tmp != null || !"".equals(tmp)) {
				time1 = System.currentTimeMillis();
				KeyValuePair kvp = new KeyValuePair("toatalMileageM1",
						totalMileageM1Edt.getText().toString().trim());
				if (!tvTime1.getText().toString().equals("")) {
					m1Time = tvTime1.getText().toString();
				}
				else {
					m1Time = TimeTool.parseToLocal(TimeTool
							.format(TimeTool.format1));
				}
				KeyValuePair kvpTime = new KeyValuePair("m1Time", m1Time);
				mPreference.setPreference(kvp);
				mPreference.setPreference(kvpTime);
			}
			FuelCalibrationActivity.this.finish();
		}
		// The default handling still runs after finish is requested.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes the timeout and the listener so neither calls into this activity after it is
		// destroyed.
		if (mHandler != null) {
			mHandler.removeCallbacks(mTimeoutWaiter);
		}
		calibrationInfo.removeReceivedListener(this);
		super.onDestroy();

	}

	/**
	 * Replaces any earlier waiting popup with one that has no cancel button. Removing and
	 * reposting the timeout restarts the 25 s window on each request.
	 */
	private void showProgressBar() {
		if (mpWaitDialog != null)
			mpWaitDialog.cancel();
		mpWaitDialog = new WaitingPop(FuelCalibrationActivity.this);
		mpWaitDialog.showProgressBar();
		mpWaitDialog.hiddenBtnCancel();

		mpWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
		mHandler.removeCallbacks(mTimeoutWaiter);
		mHandler.postDelayed(mTimeoutWaiter, 25000);
	}

	/**
	 * Keeps at most one tip popup showing. Its OK button also dismisses the result popup, so a tip
	 * shown from confirm closes both.
	 */
	private void showTips(String text) {
		if (mpNetCongestion != null && mpNetCongestion.isShowing()) {
			mpNetCongestion.cancel();
		}
		mpNetCongestion = new WaitingPop(FuelCalibrationActivity.this);
		mpNetCongestion.hiddenProgressBar();
		mpNetCongestion.hiddenProgressBarHorizontal();
		mpNetCongestion.setButton(getString(R.string.net_sure),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mpNetCongestion.cancel();
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				});
		mpNetCongestion.setTitle(text);
		mpNetCongestion.showAsDropDown(findViewById(R.id.btnBack));
	}

	/**
	 * Unlike the inline M1 listener in init, this one always stamps the current time and ignores
	 * any time shown in tvTime1.
	 */
	final class FocusChangeListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				String tmp = totalMileageM1Edt.getText().toString();
				if (tmp != null && !"".equals(tmp)) {
					time1 = System.currentTimeMillis();
					KeyValuePair kvp = new KeyValuePair("toatalMileageM1",
							totalMileageM1Edt.getText().toString().trim());
					m1Time = TimeTool.parseToLocal(TimeTool
							.format(TimeTool.format1));
					KeyValuePair kvpTime = new KeyValuePair("m1Time", m1Time);
					mPreference.setPreference(kvp);
					mPreference.setPreference(kvpTime);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Pause and resume are reported to the statistics object for the current CEX number.
		statistics.setOnPause(this);
		super.onPause();
	}

	@Override
	protected void onPostResume() {
		statistics.setOnResume(this);
		super.onPostResume();
	}
}
