/*
 * Coordinates the location-track screen's three modes: a one-off request for the car's position,
 * real-time tracking, and a history-track query over a chosen start time and interval. It does
 * this for a host that implements ILocationTrackInterface and supplies the Handler, the adapters
 * and the map drawing. The host must call setIHistoryTrackInterface before most methods, and must
 * call init_pop, initDetailPopu and initViewaandButton before the popups and buttons they fill are
 * used; onResumeMethod registers this object for coordinate and mileage/fuel events, and
 * onStopMethod removes it. Requests show a WaitingPop and post a timeout runnable held in
 * dialog_runnable, which the listener callbacks remove when data arrives. Real-time tracking runs
 * a background thread that requests a coordinate every 20 seconds while isRealTimeTrack is true,
 * next to a Handler-driven progress bar that cycles over the same 20 seconds.
 */
package cw.cex.ui.locationTrack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.data.util.DateTools;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.CarCoordinate;
import cw.cex.integrate.HistoryTrackData;
import cw.cex.integrate.ICarCoordinate;
import cw.cex.integrate.ICarCoordinateListener;
import cw.cex.integrate.IMileageAndFuelDay;
import cw.cex.integrate.IMileageAndFuelDayListener;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.KeyValuePair;
import cw.cex.integrate.MileageFuelForDayData;
import cw.cex.integrate.MileageFuelForDayPicData;
import cw.cex.ui.HelpActivity;
import cw.cex.ui.util.DensityUtil;
import cw.cex.ui.util.TimeTool;
import cw.cex.ui.util.WaitingPop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements both listener interfaces so that one instance receives coordinate updates and
 * mileage/fuel loading progress and results. Its fields carry the popup views, the query bounds
 * and the driving totals between those callbacks and the button handlers.
 */
public class LocationTrackManager implements IMileageAndFuelDayListener, ICarCoordinateListener {
	/**
	 * Host callbacks and Handler. Set through setIHistoryTrackInterface and dereferenced without
	 * null checks in most methods, so it must be set before them.
	 */
	private ILocationTrackInterface mHti;
	/**
	 * Codes passed to mHti.dialogShow so the host opens the matching mode-switch confirmation.
	 */
	private final static int NOTICE_CHANGETOCAR = 8;
	private final static int NOTICE_CHANGETOHISTORY = 9;
	private final static int NOTICE_CHANGETOREATIME = 10;
	/**
	 * Initial spinner index for the query interval; because interval = index + 1, this preselects
	 * a 4-hour window, the same as DEFAULT_HOUR.
	 */
	private final static int TIMEPICKER_START = 3;
	private final static int NOTICE_CHANGGETOCARCOORDINATE = 6;
	
	/**
	 * Map keys for each row of the driving-event list that showMoreInfo builds and passes to
	 * mHti.getSimpleAdapter.
	 */
	private static final String FIRST_COLUMN = "1";
	private static final String SECOND_COLUMN = "2";
	private static final String THIRD_COLUMN = "3";
	private static final String FOURTH_COLUMN = "4";
	private static final String FIVTH_COLUMN = "5";
	private static final String SIXTH_COLUMN = "6";
	private static final String SEVENTH_COLUMN = "7";
	
	private PopupWindow pop_time;
	private PopupWindow driving_pop;
	private WaitingPop waitingPop;
	
	/**
	 * Local start and end of the last history query as "date time" strings;
	 * OnAddMileageAndFuelDayFinish needs both non-null before it requests the track data.
	 */
	private String start;
	private String end;
	/**
	 * Pending timeout or follow-up runnable posted to a Handler. Each new request replaces it, and
	 * the cleanup methods remove whatever it holds at that moment.
	 */
	private Runnable dialog_runnable;
	Runnable mProgressRunnable;
	private Button btnStop;
	private Button btnFf;
	private Button btnRew;
	private Button btnTrack;
	private Button btnGetPosition;
	/**
	 * True while real-time tracking runs. The polling thread checks it before each request, so
	 * setting it false ends the loop at its next check.
	 */
	private boolean isRealTimeTrack = false;
	Runnable realTimeTrackRun;
	private Button btnData;
	private Button btnChoose;
	/**
	 * Length of one real-time cycle in milliseconds; it is also the progress bar maximum, so the
	 * bar fills once per 20-second request.
	 */
	private int mAutoQueryInterval = 20 * 1000;
	/**
	 * Progress tick period in milliseconds; 20000 / 100 gives 200 ticks per cycle.
	 */
	private int mProgressInterval = 100;
	private int mProgressAccumulator = 0;
	private Thread th;
	/**
	 * Number of completed real-time requests. It goes to the host with each coordinate update and
	 * is reset to 0 when tracking is switched off through the dialogs.
	 */
	private int count;
	private IMileageAndFuelDay track = null;
	Button i_date;
	Button i_time;
	EditText e_date;
	EditText e_time;
	Button btnCancel;
	Button btnOk;
	private View view_time;
	/**
	 * Query start date and time as formatted by TimeTool; preset from xHourCalendar in the
	 * constructor and replaced by the start pickers.
	 */
	private String startDate = "";
	private String startTime = "";  
	Button btnQuery;
	Spinner mSpinner;
	/**
	 * Query length in hours, taken from the spinner position plus one and passed to
	 * DateTools.getNLaterTimes.
	 */
	private int interval;
	/**
	 * Set when a request timeout runnable fires; cleared when data arrives or a new query starts.
	 */
	private boolean timeout = false;
	Resources mResource = null;
	ImageButton btnHome;
	
	private final int DEFAULT_HOUR = 4;
	/**行驶详情弹出窗开始*/
	private View drivingView;
	private TextView mSlideDrawerUrgentacceleration;
	private TextView mSlideDrawerUrgentslowdown;
	private TextView mSlideDrawerJibiandao;
	private TextView mSlideDrawerJizhuansu;
	private TextView mSlideDrawerSpeeding;
	private TextView mSlideDrawerNomatch;
	private TextView mSlideDrawerTotalMailage;
	private TextView mSlideDrawerTotalFuel;
	private TextView mSlideDrawerAvgFuel;
	private TextView mSlideDrawerDevTime;
	private TextView avgSpeed;
	/**
	 * Driving totals copied from the last OnLoadedHistoryTarckData callback and shown by
	 * showMoreInfo; devTime is treated as minutes, since showMoreInfo splits it by 60.
	 */
	private int jijiasu_sum;
	private int jijiansu_sum;
	private int quickTurn_sum;
	private int gaozhuansu_sum;
	private int overSpeed_sum;
	private int noMatch_sum;
	private float totalMailage;
	private float avgFuel;
	private float totalFue;
	private float devTime;

	/**
	 * nowCalendar seeds the end pickers; xHourCalendar seeds the start pickers and the preset
	 * start fields.
	 */
	private Calendar nowCalendar = null;
	private Calendar xHourCalendar = null;
	private IPreference iPreference = null;
	/**
	 * 行驶详情弹出窗结束
	 */
	public LocationTrackManager(Context context) {
		// Defaults the window to DEFAULT_HOUR hours before the spinner reports a selection.
		interval = DEFAULT_HOUR;
		// A NullPointerException from the context lookups is only printed; fields assigned after
		// the failing call stay null or keep their initial values.
		try {
			track = CEXContext.getMileageAndFuelDay(CEXContext.getCurrentCexNumber());	
			mResource = context.getResources();
			iPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
			
			nowCalendar = Calendar.getInstance();
			xHourCalendar = TimeTool.xHourAgo(-DEFAULT_HOUR);
			// Calendar.MONTH is zero-based, hence the +1 before formatting.
			startDate = TimeTool.dateFormat(xHourCalendar.get(Calendar.YEAR), xHourCalendar.get(Calendar.MONTH) + 1, xHourCalendar.get(Calendar.DAY_OF_MONTH));
			// Seconds are set to 0 so the preset start falls on a whole minute.
			startTime = TimeTool.timeFormat(xHourCalendar.get(Calendar.HOUR_OF_DAY), xHourCalendar.get(Calendar.MINUTE), 0);
		} catch (NullPointerException eNull) {
			eNull.printStackTrace();
		}
	}

	/**
	 * Builds the two real-time runnables but does not start them; getRealtimeTrack posts
	 * mProgressRunnable and runs realTimeTrackRun on a new thread.
	 */
	public void showRealTimeTrack(final ProgressBar realTimeTrackProg) {
		realTimeTrackRun = new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on a background thread: it requests a fresh coordinate, then sleeps 20
					// seconds. An interrupt during the sleep throws InterruptedException, and the
					// catch below then ends run.
					while (isRealTimeTrack) {
						ICarCoordinate iCar = CEXContext.getCarCoordinate(CEXContext.getCurrentCexNumber());
						iCar.getCarCoordinate();
						System.out.println("\ufffd\ufffd\ufffd\ufffd\u02b5\u02b1\ufffd\ucf23\u03bb\ufffd\ufffd");
						Thread.sleep(20 * 1000);
						// count is incremented here on the polling thread and read on the UI
						// thread in OnCarCoordinateChanged.
						count++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Advances the bar by 100 ms per tick and re-posts itself. When the accumulator reaches
		// 20000 it resets to 0; for example, after tick 200 the bar shows full, and the next tick
		// shows 100.
		mProgressRunnable = new Runnable() {
			@Override
			public void run() {

				mProgressAccumulator += mProgressInterval;
				realTimeTrackProg.setProgress(mProgressAccumulator);
				// Both branches re-post, so the loop keeps going until removeCallbacks is called
				// with this runnable.
				if (mProgressAccumulator < mAutoQueryInterval) {
					mHti.gethandle().postDelayed(mProgressRunnable, mProgressInterval);
				} else {
					mProgressAccumulator = 0;
					mHti.gethandle().postDelayed(mProgressRunnable, mProgressInterval);
				}
			}
		};
	}

	/**
	 * @Title: showTimePopupWindow
	 * @Description: 显示开始时间和查询间隔的选择窗口
	 */
	public void showTimePopupWindow(int x, int y, int width, int height, final Activity a) {
		// Needs init_pop to have inflated view_time and found e_date and e_time; a new PopupWindow
		// is built on each call.
		pop_time = new PopupWindow(view_time);
		pop_time.setBackgroundDrawable(mResource.getDrawable(R.drawable.btn_bg_normal));
		// The background drawable together with focus lets the popup take input and close when the
		// user touches outside it.
		pop_time.setFocusable(true);
		pop_time.setWidth(width);
		pop_time.setHeight(height);
		// The btnBack view only supplies the window token; Gravity.CENTER with offsets x and y
		// positions the popup relative to the screen centre.
		pop_time.showAtLocation(a.findViewById(R.id.btnBack), Gravity.CENTER, x, y);
		// Refreshes the fields from startDate and startTime so the popup shows the last picked or
		// preset values.
		e_date.setText(startDate);
		e_time.setText(startTime);
	}

	/**
	 * @Title: showMoreInfo
	 * @Description: 历史轨迹查询完成后的详细信息弹出及数据
	 */
	public void showMoreInfo(final List<MileageFuelForDayData> list, final Activity a) {
		// Fills the totals from the fields set by the last OnLoadedHistoryTarckData; before any
		// load they show 0. Requires initDetailPopu to have run.
		mSlideDrawerUrgentacceleration.setText(new StringBuilder(String
				.valueOf(jijiasu_sum)).toString());
		mSlideDrawerUrgentslowdown.setText(new StringBuilder(String
				.valueOf(jijiansu_sum)).toString());
		mSlideDrawerJibiandao.setText(new StringBuilder(String
				.valueOf(quickTurn_sum)).toString());
		mSlideDrawerJizhuansu.setText(new StringBuilder(String
				.valueOf(gaozhuansu_sum)).toString());
		mSlideDrawerSpeeding.setText(new StringBuilder(String
				.valueOf(overSpeed_sum)).toString());
		mSlideDrawerNomatch.setText(new StringBuilder(String
				.valueOf(noMatch_sum)).toString());
		mSlideDrawerTotalMailage.setText(String.format(" %.2f", totalMailage));
		mSlideDrawerTotalFuel.setText(String.format(" %.2f", totalFue));
		mSlideDrawerAvgFuel.setText(String.format(" %.2f", avgFuel));
		// Splits devTime minutes into hours and minutes, e.g. 135.7 is cast to 135, giving 2 hours
		// and 15 minutes.
		int hour = (int) devTime / 60;
		int minute = (int) devTime % 60;
		mSlideDrawerDevTime.setText(String.format("%d %s  %d %s", hour,
					mResource.getString(R.string.unit_hours), minute,
					mResource.getString(R.string.unit_points)));
		// Average speed is mileage per minute times 60, e.g. 30 over 45 minutes rounds to 40. Zero
		// drive time shows "0" and avoids the division.
		if (devTime != 0) {
			int speed = Math.round(totalMailage * 60 / devTime);
			avgSpeed.setText(new StringBuilder(String.valueOf(speed)).toString());
		} else {
			avgSpeed.setText("0");
		}
		List<HashMap<String, Object>> lt = new ArrayList<HashMap<String, Object>>();
		// Event names are indexed by flag minus 1, so flags 1 to 6 map to the first six entries.
		String[] arrays = mResource.getStringArray(R.array.ba_hav_driver);
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			byte type = list.get(i).getDboFlag();
			// Collection stops at the first entry whose flag is 0 or above 6, so only the leading
			// run of flagged events is listed.
			if (type != 0 && type <= 6) {
				temp.put(FIRST_COLUMN, list.get(i).getTime().subSequence(10, list.get(i).getTime().length()));
				temp.put(SECOND_COLUMN, arrays[(type - 1)]);
				temp.put(THIRD_COLUMN, new StringBuilder(String
						.valueOf(list.get(i).getLongitude())).toString());
				temp.put(FOURTH_COLUMN, new StringBuilder(String
						.valueOf(list.get(i).getLatitude())).toString());
				temp.put(FIVTH_COLUMN, new StringBuilder(String
						.valueOf(list.get(i).getGpsSpeed())).toString());
				temp.put(SEVENTH_COLUMN, new StringBuilder(String
						.valueOf(list.get(i).getDirection())).toString());
				temp.put(SIXTH_COLUMN, new StringBuilder(String
						.valueOf(list.get(i).getAltitude())).toString());									
				lt.add(temp);
			} else {
				break;
			}
		}
		SimpleAdapter adapter = mHti.getSimpleAdapter(lt);
		ListView lviews = (ListView) drivingView.findViewById(R.id.listViews);
		lviews.setAdapter(adapter);
		// An open details popup is dismissed before the new one replaces the reference, so only
		// one is on screen.
		if (null != driving_pop) {
			driving_pop.dismiss();
		}
		driving_pop = new PopupWindow(drivingView);
		driving_pop.setBackgroundDrawable(mResource.getDrawable(R.drawable.big_btn_bg_pressed));
		driving_pop.setFocusable(true);		
		// FILL_PARENT in both directions makes the popup cover the window, dropped down from the
		// btnBack anchor.
		driving_pop.setWidth(LayoutParams.FILL_PARENT);
		driving_pop.setHeight(LayoutParams.FILL_PARENT);
		driving_pop.showAsDropDown(a.findViewById(R.id.btnBack), 0, 0);
		// Rebinds the btnOk field to this popup's button on each call; its handler closes the
		// popup and clears the reference.
		btnOk = (Button) drivingView.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != driving_pop) {
					driving_pop.dismiss();
					driving_pop = null;
				}
			}
		});
	}	

	/**
	 * Turns the title-bar home button into an info button that opens HelpActivity with the
	 * "#locationTrack" anchor extra.
	 */
	public void initBtnHome(final Activity a, int layoutId) {
		btnHome = (ImageButton) a.findViewById(R.id.btnHome);
		btnHome.setVisibility(View.VISIBLE);
		btnHome.setImageResource(R.drawable.ic_title_btn_info);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(a, HelpActivity.class);
				intent.putExtra("anchor", "#locationTrack");
				a.startActivity(intent);
			}
		});
	}

	/**
	 * @Title: init_pop
	 * @Description: 提示开始时间、结束时间和查询间隔的初始窗口
	 */
	public void init_pop(final Activity a, OnClickListener clickLis) {
		// Inflates the query popup and routes every clickable in it to the caller's listener.
		view_time = LayoutInflater.from(a).inflate(R.layout.track_time_choose, null);
		i_date = (Button) view_time.findViewById(R.id.i_date);
		i_time = (Button) view_time.findViewById(R.id.i_time);
		e_date = (EditText) view_time.findViewById(R.id.e_date);
		e_time = (EditText) view_time.findViewById(R.id.e_time);
		btnQuery = (Button) view_time.findViewById(R.id.btnQuery);
		btnCancel = (Button) view_time.findViewById(R.id.btnCancel);
		mSpinner = (Spinner) view_time.findViewById(R.id.jiange);
		i_date.setOnClickListener(clickLis);
		i_time.setOnClickListener(clickLis);
		e_date.setOnClickListener(clickLis);
		e_time.setOnClickListener(clickLis);
		btnQuery.setOnClickListener(clickLis);
		btnCancel.setOnClickListener(clickLis);
		// Spinner entries come from the host adapter; position N selects an N+1 hour window.
		ArrayAdapter<String> adapter = mHti.getTimeAdapter();
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		// Preselects index 3; once the listener reports it, interval becomes 4.
		mSpinner.setSelection(TIMEPICKER_START, true);
		mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Maps position to hours, e.g. position 0 gives 1 hour and position 3 gives 4
				// hours.
				interval = arg2 + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Returns {lat, long} as integers, in the form setLastSavedLatLong stores them.
	 */
	public int[] getLastSavedLatLong() {
		int[] ret = new int[2];

		String latStr = CEXContext.getPreference(CEXContext.getCurrentCexNumber()).getPreference("cl_last_saved_lat").getValue();
		String longStr = CEXContext.getPreference(CEXContext.getCurrentCexNumber()).getPreference("cl_last_saved_long").getValue();

		// A missing or non-numeric value stops parsing at that point and leaves the remaining
		// entries 0. For example, a bad longitude still returns the parsed latitude, with 0 for
		// longitude.
		try {
			ret[0] = Integer.parseInt(latStr);
			ret[1] = Integer.parseInt(longStr);
		} catch (Exception ex) {
		}
		return ret;
	}

	/**
	 * Persists both coordinates as decimal strings under the keys that getLastSavedLatLong reads
	 * back.
	 */
	public void setLastSavedLatLong(int latE6, int longE6) {
		KeyValuePair kvpLat = new KeyValuePair("cl_last_saved_lat", Integer.valueOf(latE6).toString());
		KeyValuePair kvpLong = new KeyValuePair("cl_last_saved_long", Integer.valueOf(longE6).toString());

		CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(kvpLat);
		CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(kvpLong);
	}

	@Override
	public void OnCarCoordinateChanged(CarCoordinate obj) {
		// A position has arrived, so the waiting popup and its pending close or timeout runnable
		// are cleared first.
		if (waitingPop != null && waitingPop.isShowing()) {
			mHti.gethandle().removeCallbacks(dialog_runnable);
			waitingPop.cancel();
		}
		// Speed and orientation are truncated to whole numbers for the message.
		int speed = (int) obj.getSpeed();
		int orientation = (int) obj.getOrientation();
		String str = new String(mResource.getString(R.string.history_speed) + speed + mResource.getString(R.string.history_direction)
				+ orientation + mResource.getString(R.string.history_limit));

		// obj.getTime() is parsed as a UTC yyMMddHHmmss stamp and reformatted in the device's
		// zone; e.g. a value ending in 061500 becomes 14:15:00 on a device at UTC+8.
		SimpleDateFormat sdfUTC = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
		SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
		// If parsing fails, the time handed to the host stays empty.
		String strTimeString = new String();
		Date d;
		try {
			d = sdfUTC.parse(obj.getTime());
			strTimeString = sdfLocal.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Gives the host the raw coordinate, the speed and direction text, the request count and
		// whether real-time mode is on.
		mHti.carCoodinateChanage(obj, str, count, isRealTimeTrack, strTimeString);
	}

	@Override
	public void OnCarCoordinateLoadingDataState(ICarCoordinate obj, int progress) {

	}

	@Override
	public void OnCarCoordinateLoadingDataFinish(ICarCoordinate obj) {

	}

	@Override
	public void OnLoadingMileageAndFuelDay(IMileageAndFuelDay iMileageAndFuelDay, int progressValue) {
		if (waitingPop != null && waitingPop.isShowing()) {
			waitingPop.setProgress(progressValue);
		}
		// The pending timeout is removed before dialog_runnable is replaced, because after
		// replacement the old runnable can no longer be removed by reference.
		if (dialog_runnable != null && waitingPop != null && mHti.gethandle() != null) {
			mHti.gethandle().removeCallbacks(dialog_runnable);
		}
		try {
			dialog_runnable = new Runnable() {
				@Override
				public void run() {
					if (waitingPop != null && waitingPop.isShowing()) {
						waitingPop.cancel();
					}
					// Marks the request as timed out; OnAddMileageAndFuelDayFinish and
					// OnLoadedHistoryTarckData clear it.
					timeout = true;
					CEXContext.getNotifyManager().showNotifyMessage(
							NotifyManager.TYPE_INFO,
							mResource.getString(R.string.historytrack_request_overtime),
							NotifyManager.SHOWTIME_SHORT);	
					if (mHti.gethandle() != null && dialog_runnable != null) {
						mHti.gethandle().removeCallbacks(dialog_runnable);
					}
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dialog_runnable != null && null != mHti.gethandle()) {
			// 重新启动超时计时器
			mHti.gethandle().postDelayed(dialog_runnable, 30000);
		}
	}

	@Override
	public void OnLoadMileageAndFuelDayFinish(MileageFuelForDayPicData picData,
			ArrayList<MileageFuelForDayData> datas) {

	}

	@Override
	public void OnAddMileageAndFuelDayFinish() {
		// Runs once the daily mileage/fuel data has been stored, and then requests the track
		// between the local start and end strings from the last query.
		timeout = false;
		try {
			// start and end stay null until queryHistory has run, so a finish event before any
			// query does nothing.
			if (start != null && end != null) {
				track.getHistoryTrackData(start, end);
				// Shows 100%, closes the waiting popup and drops the pending timeout.
				if (waitingPop != null && waitingPop.isShowing() && dialog_runnable != null) {
					waitingPop.setProgress(100);
					waitingPop.cancel();					
					mHti.gethandle().removeCallbacks(dialog_runnable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnRecevierOpData(List<MileageFuelForDayData> list, float[] sum, int[] driverData) {

	}

	@Override
	public void OnLoadedHistoryTarckData(ArrayList<MileageFuelForDayData> datas,
			List<MileageFuelForDayData> list, float[] sum, int[] driverData) {
		// Without a host Handler the results are neither passed on nor stored.
		timeout = false;
		if (!timeout && mHti.gethandle() != null){
			if (dialog_runnable != null) {
				mHti.gethandle().removeCallbacks(dialog_runnable);
			}
			mHti.historyTrackFinish(datas, list, sum, driverData, timeout, btnData);
			// Needs at least six counts in driverData and four values in sum. Index 0 goes to the
			// slowdown count and index 1 to the acceleration count, in that order.
			jijiansu_sum = driverData[0];
			jijiasu_sum = driverData[1];
			quickTurn_sum = driverData[2];
			gaozhuansu_sum = driverData[3];
			noMatch_sum = driverData[4];
			overSpeed_sum = driverData[5];
			totalFue = sum[0];
			totalMailage = sum[1];
			avgFuel = sum[2];
			devTime = sum[3];
		}
	}

	/**
	 * Must be called before init_pop, the listener callbacks and any dialog action, since all of
	 * them dereference mHti.
	 */
	public void setIHistoryTrackInterface(ILocationTrackInterface hti) {
		this.mHti = hti;
	}

	public Dialog notice_trackToCarCoodinate(final Context context,
			final Activity a) {
		// Confirms leaving history mode for a position request. On OK the host clears the history
		// track and the details popup, then carCoodinateWaitpop starts the request.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(mResource.getString(R.string.notify))
				.setMessage(mResource.getString(R.string.changetocarcoordinate))
				.setPositiveButton(mResource.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mHti.cancle_HistoryTrack(driving_pop, btnData);
						carCoodinateWaitpop(context, a);
					}
				}).setNegativeButton(mResource.getString(R.string.cancel), null).show();
		return dialog;
	}

	public Dialog realTimeToCarCoodinate(final Context context,
			final Activity a, final Handler handle) {
		// Confirms leaving real-time mode for a position request; OK stops tracking before
		// requesting.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(mResource.getString(R.string.notify))
				.setMessage(mResource.getString(R.string.changetocarcoordinate))
				.setPositiveButton(mResource.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is cleared before the interrupt, so the polling loop also ends
						// if the interrupt arrives outside the sleep.
						isRealTimeTrack = false;
						count = 0;
						mProgressRunnable = null;
						realTimeTrackRun = null;
						if (th != null) {
							th.interrupt();
						}
						th = null;
						mHti.cancelReatime_track(pop_time);
						carCoodinateWaitpop(context, a);
					}
				}).setNegativeButton(mResource.getString(R.string.cancel), null).show();
		return dialog;
	}

	/**
	 * Shows a waiting popup and issues the position request 600 ms later. If the request is
	 * accepted, the popup closes after another 29 seconds unless OnCarCoordinateChanged or Cancel
	 * closes it first.
	 */
	private void carCoodinateWaitpop(final Context context, final Activity a) {
		// Cancels any earlier waiting popup before the field is replaced, so the previous popup
		// does not stay open without a reference.
		if (waitingPop != null && waitingPop.isShowing()) {
			waitingPop.cancel();
		}
		waitingPop = new WaitingPop(context);
		waitingPop.showProgressBar();
		waitingPop.setTitle(mResource.getString(R.string.wait));
		waitingPop.setButton(mResource.getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog_runnable != null && waitingPop != null) {
					waitingPop.cancel();
					mHti.gethandle().removeCallbacks(dialog_runnable);
				}
			}
		});
		if (waitingPop != null) {
			waitingPop.showAsDropDown(a.findViewById(R.id.btnBack));
		}
		if (waitingPop != null && waitingPop.isShowing()) {
			dialog_runnable = new Runnable() {
				@Override
				public void run() {	
					// 请求车辆位置成功后，29秒后关闭等待窗口
					if (CEXContext.getNotifyManager().checkRequestEnable() && CEXContext.getCarCoordinate(CEXContext.getCurrentCexNumber()).getCarCoordinate()) {
						// Swaps dialog_runnable for the closing runnable, so
						// OnCarCoordinateChanged and the Cancel button remove the pending close.
						mHti.gethandle().removeCallbacks(dialog_runnable);
						dialog_runnable = new Runnable() {
							@Override
							public void run() {
								waitingPop.cancel();
								mHti.gethandle().removeCallbacks(dialog_runnable);
							}
						};
						mHti.gethandle().postDelayed(dialog_runnable, 29000);
					}
				}
			};
			if (dialog_runnable != null) {
				mHti.gethandle().postDelayed(dialog_runnable, 600);
			}
		}
	}

	/**
	 * @Title: noticeTimeMustBefore
	 * @Description: 提示时间需要在当前时间之前
	 */
	public Dialog noticeTimeMustBefore(Context context) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(mResource.getString(R.string.notify))
				.setMessage(mResource.getString(R.string.timemustbefore))
				.setPositiveButton(mResource.getString(R.string.ok), null).show();
		return dialog;
	}

	/**
	 * The start-date picker is seeded from xHourCalendar, not from the current startDate, so it
	 * reopens at the preset day; monthOfYear is zero-based, hence the +1.
	 */
	public Dialog dataPickerStart(Context context) {
		Dialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						startDate = TimeTool.dateFormat(year, monthOfYear + 1, dayOfMonth);
						e_date.setText(startDate);
					}
				}, xHourCalendar.get(Calendar.YEAR), xHourCalendar.get(Calendar.MONTH), xHourCalendar.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	public Dialog timePickerStart(Context context) {
		// 24-hour picker; startTime is written with seconds fixed at 0.
		Dialog dialog = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						startTime = TimeTool.timeFormat(hourOfDay, minute, 0);
						e_time.setText(startTime);
					}
				}, xHourCalendar.get(Calendar.HOUR_OF_DAY), xHourCalendar.get(Calendar.MINUTE), true);
		return dialog;
	}

	public Dialog datePickerEnd(Context context) {
		// The end pickers are seeded with the construction time, and their handlers change no
		// state; queryHistory computes the query end from start plus interval.
		Dialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
					}
				}, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	public Dialog timePickerEnd(Context context) {
		Dialog dialog = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
					}
				}, nowCalendar.get(Calendar.HOUR_OF_DAY), nowCalendar.get(Calendar.MINUTE), true);
		return dialog;
	}

	public Dialog changeToHistoryTrack(final Context context, final Activity a) {
		// On OK, stops real-time tracking the same way as realTimeToCarCoodinate, clears the map
		// overlay and opens the query popup at 275 dp square.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(mResource.getString(R.string.notify))
				.setMessage(mResource.getString(R.string.changeToHistory))
				.setPositiveButton(mResource.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isRealTimeTrack = false;
						count = 0;
						mProgressRunnable = null;
						realTimeTrackRun = null;
						if (th != null) {
							th.interrupt();
						}
						th = null;
						mHti.cancelReatime_track(pop_time);							
						mHti.clearOverlay();
						showTimePopupWindow(0, 0, DensityUtil.dp2px(context, 275), DensityUtil.dp2px(context, 275), a);
					}
				}).setNegativeButton(mResource.getString(R.string.cancel), null).show();
		return dialog;
	}

	public Dialog changeToRealtime(final Context context, final ProgressBar realTimeTrackProg, final ImageView ic_realTime_track) {
		// On OK, clears the history track and starts real-time tracking; getRealtimeTrack sets
		// isRealTimeTrack once the first request is accepted.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(mResource.getString(R.string.notify))
				.setMessage(mResource.getString(R.string.changeToRealTime))
				.setPositiveButton(mResource.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mHti.cancle_HistoryTrack(driving_pop, btnData);
						ic_realTime_track.setImageResource(R.drawable.switch_on);
						getRealtimeTrack(realTimeTrackProg, ic_realTime_track);
					}
				}).setNegativeButton(mResource.getString(R.string.cancel), null).show();
		return dialog;
	}

	/**
	 * @Title: 点击查询之后的事件
	 * */
	public void queryHistory(final Context context, final Handler handle, final Activity a, boolean isHistoryTrackShow, ArrayList<HistoryTrackData> historyTrackDatas) {
		if (isHistoryTrackShow) {
			mHti.cancle_HistoryTrack(driving_pop, btnData);
		}
		timeout = false;
		// pop_time must already exist, so the query popup must have been shown before a query
		// runs.
		pop_time.dismiss();
		// Clears the stored daily mileage/fuel data before the new request.
		track.deleteMileageFuelForDay();
		// start joins date and time with a single space; end comes from DateTools.getNLaterTimes
		// using the same start and interval.
		start = new StringBuilder(String.valueOf(startDate)).append(" ").append(startTime).toString();
		end = DateTools.getNLaterTimes(startDate, startTime, interval);
		// The comparison, the saved preferences and the request use the GMT forms, while start and
		// end stay local for OnAddMileageAndFuelDayFinish.
		String startUTC = TimeTool.parseToGMT(start);
		String endUTC = TimeTool.parseToGMT(end);
		// A start that is not before its end sends no request; the host is asked for dialog 3
		// instead.
		if (TimeTool.isBefore(startUTC, endUTC)) {
			KeyValuePair keyValuePair = new KeyValuePair("start", startUTC);
			KeyValuePair keyValuePair2 = new KeyValuePair("end", endUTC);
			// Saves both bounds under "start" and "end" in the device preferences before
			// requesting.
			iPreference.addPreference(keyValuePair);
			iPreference.addPreference(keyValuePair2);
			// The waiting popup and its 30-second timeout appear only when requests are enabled
			// and the request is accepted.
			if (CEXContext.getNotifyManager().checkRequestEnable() && track.getMileageAndFuelDay(startUTC, endUTC)) {
				waitingPop = new WaitingPop(context);
				waitingPop.setMax(100);
				waitingPop.setProgress(0);
				waitingPop.setTitle(mResource.getString(R.string.wait));
				waitingPop.setButton(mResource.getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (waitingPop != null && dialog_runnable != null) {
							waitingPop.cancel();
							handle.removeCallbacks(dialog_runnable);
						}
					}
				});
				if (waitingPop != null) {
					waitingPop.showAsDropDown(a.findViewById(R.id.btnBack));
				}
				if (waitingPop != null && waitingPop.isShowing()) {				
					dialog_runnable = new Runnable() {
						@Override
						public void run() {
							waitingPop.cancel();
							timeout = true;
							CEXContext.getNotifyManager().showNotifyMessage(
									NotifyManager.TYPE_INFO,
									mResource.getString(R.string.historytrack_request_overtime),
									NotifyManager.SHOWTIME_SHORT);	
							handle.removeCallbacks(dialog_runnable);
						}
					};
					// This timeout is posted on the caller's handle; later progress callbacks
					// remove dialog_runnable and post it again on mHti.gethandle().
					handle.postDelayed(dialog_runnable, 30000);
				}
			}
		} else {
			mHti.dialogShow(3);
		}
	}

	/*
	 * @Title: 点击获取当地位置之后的事件
	 */
	public void btnGetLocation(final Context context, final Activity a, Handler handle, boolean isHistoryTrackShow, TableRow tableRowControl) {
		// Position button: in history or real-time mode the host is asked for confirmation dialog
		// 6 or 8. Otherwise the map overlay, the playback row and the query popup are cleared, and
		// the request starts directly.
		if (isHistoryTrackShow) {
			mHti.dialogShow(NOTICE_CHANGGETOCARCOORDINATE);
		} else if (isRealTimeTrack) {
			mHti.dialogShow(NOTICE_CHANGETOCAR);
		} else {
			mHti.clearOverlay();
			if (tableRowControl != null) {
				tableRowControl.setVisibility(View.GONE);
			}
			if (pop_time != null && pop_time.isShowing()) {
				pop_time.dismiss();
			}
			// With requests disabled, no waiting popup is shown and no request is made.
			if (CEXContext.getNotifyManager().checkRequestEnable()) {
				carCoodinateWaitpop(context, a);
			}
		}
	}

	/*
	 * @Title: 点击选择之后的时间事件
	 */
	public void btnChoose(final Context context,
			final ToggleButton togBtnPlay, Activity a,
			boolean isHistoryTrackShow) {
		// Checks the play toggle while a history track is showing.
		if (isHistoryTrackShow) {
			togBtnPlay.setChecked(true);
		}
		if (isRealTimeTrack) {
			mHti.dialogShow(NOTICE_CHANGETOHISTORY);
		} else {
			// Toggles the query popup: a second press closes it and drops the reference, so the
			// next press builds a new one.
			if (pop_time != null && pop_time.isShowing()) {
				pop_time.dismiss();
				pop_time = null;
			} else {
				showTimePopupWindow(0, 0, DensityUtil.dp2px(context, 275), DensityUtil.dp2px(context, 275), a);
			}
		}
	}

	/*
	 * @Title: 点击状态之后的时间事件
	 */
	public void btnrealtimetrack(final Context context, ImageView ic_realTime_track,
			ProgressBar realTimeTrackProg, boolean isHistoryTrackShow) {
		// Status switch: in history mode it asks the host for dialog 10; otherwise it turns
		// real-time tracking on or off.
		if (isHistoryTrackShow) {
			mHti.dialogShow(NOTICE_CHANGETOREATIME);
		} else {
			if (!isRealTimeTrack) {
				// The flag is set before getRealtimeTrack, which clears it again if requests are
				// disabled.
				isRealTimeTrack = true;
				ic_realTime_track.setImageResource(R.drawable.switch_on);
				try {
					getRealtimeTrack(realTimeTrackProg, ic_realTime_track);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isRealTimeTrack = false;
				ic_realTime_track.setImageResource(R.drawable.switch_off);
				realTimeTrackProg.setVisibility(View.INVISIBLE);
				// The interrupt wakes the thread from its 20-second sleep, so it exits at once
				// instead of after the sleep.
				if (th != null) {
					th.interrupt();
					th = null;
				}
				// Removing mProgressRunnable stops its self-reposting tick loop; the bar is
				// already hidden above.
				mHti.gethandle().removeCallbacks(mProgressRunnable);
			}
		}
	}

	/*
	 * @Title: 点击详细之后的时间事件
	 */
	public void btnDataListener(final Context context, final Activity a, final ToggleButton togBtnPlay, int result, ArrayList<HistoryTrackData> historyTrackDatas) {
		// Opens HistoryTrackListActivity with the track points as a parcelable list under "data".
		// result is the request code, so the reply comes back to the activity's onActivityResult.
		if (pop_time != null && pop_time.isShowing()) {
			pop_time.dismiss();
		}
		togBtnPlay.setChecked(true);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putParcelableArrayList("data", historyTrackDatas);
		intent.putExtras(b);
		intent.setClass(context, HistoryTrackListActivity.class);
		a.startActivityForResult(intent, result);
	}

	/**
	 * @Title: getRealtimeTrack
	 * @Description:实时跟踪显示进度条
	 */
	public void getRealtimeTrack(final ProgressBar realTimeTrackProg, ImageView ic_realTime_track) {
		// Tracking starts only if requests are enabled and the first position request is accepted.
		// It then builds the runnables, sizes the bar to one 20-second cycle, and starts the tick
		// loop and the polling thread.
		if (CEXContext.getNotifyManager().checkRequestEnable()) {
			if (CEXContext.getCarCoordinate(CEXContext.getCurrentCexNumber()).getCarCoordinate()) {
				showRealTimeTrack(realTimeTrackProg);
				isRealTimeTrack = true;
				realTimeTrackProg.setVisibility(View.VISIBLE);
				realTimeTrackProg.setMax(mAutoQueryInterval);
				mHti.gethandle().postDelayed(mProgressRunnable, mProgressInterval);
				try {
					if (th != null) {
						th.start();
					} else {
						th = new Thread(realTimeTrackRun);
						th.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// With requests disabled, tracking state is reset as in the mode-switch dialogs, and
			// the host cancels the real-time display.
			isRealTimeTrack = false;
			count = 0;
			mProgressRunnable = null;
			realTimeTrackRun = null;
			th = null;
			mHti.cancelReatime_track(pop_time);
		}
	}

	/**
	 * @Title: onDistoryMethod
	 * @Description: 程序退出时界面主动释放的资源清除
	 */
	public void onDistoryMethod(final Runnable map_runnable, final Runnable realTiemMap_runnable) {
		// Teardown: removes the pending Handler runnables, both this class's and the caller's,
		// interrupts the polling thread, closes the popups and unregisters the coordinate
		// listener. The mileage/fuel listener is removed in onStopMethod.
		Handler handle = mHti.gethandle();
		if (handle != null) {
			if (dialog_runnable != null) {
				handle.removeCallbacks(dialog_runnable);
			}
			if (map_runnable != null) {
				handle.removeCallbacks(map_runnable);
			}
			if (mProgressRunnable != null) {
				handle.removeCallbacks(mProgressRunnable);
			}
			if (realTiemMap_runnable != null) {
				handle.removeCallbacks(realTiemMap_runnable);
			}
		}
		if (realTimeTrackRun != null) {
			realTimeTrackRun = null;
		}
		if (th != null) {
			th.interrupt();
			th = null;
		}
		if (waitingPop != null && waitingPop.isShowing()) {
			waitingPop.cancel();
		}	
		if (driving_pop != null && driving_pop.isShowing()) {
			driving_pop.dismiss();
			driving_pop = null;
		}
		CEXContext.getCarCoordinate(CEXContext.getCurrentCexNumber()).removeCarCoordinateListener(this);
	}

	/**
	 * @Title: onPauseMethod
	 * @Description:Home键消失时的工作
	 */
	public void onPauseMethod() {	
		// Closes just the details popup on pause; tracking and pending requests keep running.
		if (null != driving_pop && driving_pop.isShowing()) {
			driving_pop.dismiss();
			driving_pop = null;
		}
	}

	/**
	 * @Title: onStopMethod
	 * @Description: 移除主要的回调函数
	 */
	public void onStopMethod() {
		// Pairs with onResumeMethod by unregistering both listeners. It then closes the popups and
		// removes the pending timeout so it cannot fire while stopped.
		CEXContext.getCarCoordinate(CEXContext.getCurrentCexNumber()).removeCarCoordinateListener(this);
		track.removeMileageAndFuelDayListener(this);
		if (null != driving_pop && driving_pop.isShowing()) {
			driving_pop.dismiss();
			driving_pop = null;
		}
		if (waitingPop != null && waitingPop.isShowing()) {
			waitingPop.cancel();
		}
		Handler handle = mHti.gethandle();
		if (handle != null && dialog_runnable != null) {
			handle.removeCallbacks(dialog_runnable);
		}
	}

	/**
	 * @Title: onResumeMethod
	 * @Description: 监听器的添加
	 */
	public void onResumeMethod() {
		// Registers both listeners, so callbacks reach this object from resume until stop or
		// destroy.
		track.addMileageAndFuelDayListener(this);
		CEXContext.getCarCoordinate(CEXContext.getCurrentCexNumber()).addCarCoordinateListener(this);
	}

	/**
	 * @Title: onKeyBackMethod
	 * @Description: 点击后退键时释放各种资源
	 */
	public void onKeyBackMethod(Runnable map_runnable, Runnable realTiemMap_runnable) {
		// Same cleanup as onDistoryMethod, except the coordinate listener stays registered.
		Handler handle = mHti.gethandle();
		if (realTimeTrackRun != null) {
			realTimeTrackRun = null;
		}
		if (th != null) {
			th.interrupt();
			th = null;
		}
		if (waitingPop != null && waitingPop.isShowing()) {
			waitingPop.cancel();
		}
		if (driving_pop != null && driving_pop.isShowing()) {
			driving_pop.dismiss();
			driving_pop = null;
		}
		if (handle != null) {
			if (dialog_runnable != null) {
				handle.removeCallbacks(dialog_runnable);
			}
			if (map_runnable != null) {
				handle.removeCallbacks(map_runnable);
			}
			if (mProgressRunnable != null) {
				handle.removeCallbacks(mProgressRunnable);
			}
			if (realTiemMap_runnable != null) {
				handle.removeCallbacks(realTiemMap_runnable);
			}
		}
	}

	/**
	 * @Title: btnPop_timeCancle
	 * @Description: 取消关闭条件选择的窗口
	 */
	public void btnPop_timeCancle() {
		// Requires pop_time to have been created by showTimePopupWindow.
		pop_time.dismiss();
	}

	/**
	 * @Title: initDetailPopu
	 * @Description: 显示详细信息的弹出窗口
	 */
	public void initDetailPopu(Activity a) {
		// Must run before showMoreInfo, which fills these views and shows drivingView.
		drivingView = LayoutInflater.from(a).inflate(R.layout.map_particular_content, null);
		mSlideDrawerUrgentacceleration = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_jijiasu_id);
		mSlideDrawerUrgentslowdown = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_jijiansu_id);
		mSlideDrawerJibiandao = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_jibiandaos_id);
		mSlideDrawerJizhuansu = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_gaozhuansu_id);
		mSlideDrawerSpeeding = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_chaosu_id);
		mSlideDrawerNomatch = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_pipeishu_id);
		mSlideDrawerTotalMailage = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_totalMeal_id);
		mSlideDrawerTotalFuel = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_fuel_id);
		mSlideDrawerAvgFuel = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_age_fuel_id);
		mSlideDrawerDevTime = (TextView) drivingView.findViewById(R.id.historytrack_detail_content_drivtime_id);
		avgSpeed = (TextView) drivingView.findViewById(R.id.historytrack_detail_avgSpeed);	
	}
	/**
	 * @Title: initViewaandButton
	 * @Description: 初始化控件
	 */
	public void initViewaandButton(Activity a, OnClickListener cl) {
		// Binds the control buttons to the caller's listener; the details button and its icon
		// start invisible.
		btnChoose = (Button) a.findViewById(R.id.btnChoose);
		btnData = (Button) a.findViewById(R.id.btnData);
		btnTrack = (Button) a.findViewById(R.id.btnRealtime_track);	
		btnGetPosition = (Button) a.findViewById(R.id.btnGetPosition);
		btnStop = (Button) a.findViewById(R.id.btnStop);
		btnRew = (Button) a.findViewById(R.id.btnRew);
		btnFf = (Button) a.findViewById(R.id.btnFf);
		btnData.setVisibility(View.INVISIBLE);
		a.findViewById(R.id.track_data_icon).setVisibility(View.INVISIBLE);
		btnChoose.setOnClickListener(cl);
		btnData.setOnClickListener(cl);
		btnGetPosition.setOnClickListener(cl);
		btnFf.setOnClickListener(cl);
		btnStop.setOnClickListener(cl);
		btnRew.setOnClickListener(cl);
		btnTrack.setOnClickListener(cl);
	}
	
	private void showCarPopu(String time, float direction, int speed, LinearLayout mPopView) {
		// Fills the popup layout with the time as title and a speed and direction line built from
		// the string resources.
		TextView tvTitle = (TextView) mPopView.findViewById(R.id.tvTitle);
		TextView tvMsg = (TextView) mPopView.findViewById(R.id.tvMsg);
		String msg = new StringBuilder(mResource.getString(R.string.history_speed)).append(speed).append(mResource.getString(R.string.history_direction)).append(direction).append(mResource.getString(R.string.history_limit)).toString();
		tvTitle.setText(time);
		tvMsg.setText(msg);
	}
	
	/**
	 * Renders a popup layout off-screen into a bitmap, then paints the car icon centred on p with
	 * the popup drawn above it.
	 */
	public void drawRealtimePopu(Context context, String time, float direction, int speed, Canvas canvas, int currentIndex, Point p, Bitmap bmp) {
		Paint paint = new Paint();
		// A new popup view is inflated on each draw call.
		LinearLayout mPopView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.history_detail_pop, null);
    	if (mPopView != null) {
    		showCarPopu(time, direction, speed, mPopView);
    		mPopView.setDrawingCacheEnabled(true);
    		// UNSPECIFIED specs let the layout take its natural size; layout() then applies that
    		// size, so the drawing cache has real dimensions.
    		mPopView.measure(
    				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
    				View.MeasureSpec.makeMeasureSpec(0,	View.MeasureSpec.UNSPECIFIED));
    		mPopView.layout(0, 0, mPopView.getMeasuredWidth(), mPopView.getMeasuredHeight());
    		mPopView.buildDrawingCache();
    		Bitmap mBitmap = mPopView.getDrawingCache();
    		// The icon is centred on the point, e.g. a 40x40 icon at (200, 300) is drawn from
    		// (180, 280).
    		canvas.drawBitmap(bmp, (float) (p.x - bmp.getWidth() / 2), (float) (p.y - bmp.getHeight() / 2), paint);
    		// The popup is centred horizontally with its bottom at the icon's top edge: y = p.y -
    		// popupHeight - iconHeight / 2, e.g. a 60 px popup over a 40 px icon at y 300 starts
    		// at 220.
    		canvas.drawBitmap(mBitmap, (float) (p.x - mBitmap.getWidth() / 2), (float) (p.y - mBitmap.getHeight() - bmp.getHeight() / 2), paint);
    		// Turning the cache off releases the cached bitmap, so this must come after both
    		// drawBitmap calls, because mBitmap is that cache.
    		mPopView.setDrawingCacheEnabled(false); // 关闭cache
    	}
	}
}
