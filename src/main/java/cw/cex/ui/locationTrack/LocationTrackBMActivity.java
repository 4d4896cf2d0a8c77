/*
 * Shows the current car's position on a Baidu map and supports two other modes: playback of a
 * queried history track with bad-driving markers, and live real-time tracking.
 * LocationTrackManager runs the queries, dialogs and popups, and reports back through the
 * ILocationTrackInterface callbacks implemented here. For history, historyTrackFinish converts the
 * points, draws the route, starts a worker thread and then adds the markers. The worker moves the
 * car marker one point at a time by posting to mHandler. It waits sleepNum*250 ms on its own
 * monitor, which the play, pause and stop controls adjust through isStop, sleepNum and notify.
 */
package cw.cex.ui.locationTrack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.CarCoordinate;
import cw.cex.integrate.HistoryTrackData;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.MileageFuelForDayData;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.Coordinate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each ILocationTrackInterface callback either converts incoming WGS-style coordinates with
 * Coordinate.wgtobaidu before placing them on the map, or just changes the map or playback state.
 */
public class LocationTrackBMActivity extends Activity implements
		View.OnClickListener, IMuiltUserListener, ILocationTrackInterface {

	private Dialog dialog;
	private IStatistics iStatistics;
	/**
	 * Ids passed to showDialog, both from this activity and from LocationTrackManager through
	 * dialogShow; onCreateDialog maps each one to the manager's factory for that dialog.
	 */
	private static final int DATEPICKER_START = 1;
	private static final int DATEPICKER_END = 2;
	private static final int TIMEPICKER_START = 3;
	private static final int TIMEPICKER_END = 4;
	private static final int NOTICE_TIMEMUSTBEFORE = 5;
	private static final int NOTICE_CHANGGETOCARCOORDINATE = 6;
	private static final int NOTICE_CHANGETOCAR = 8;
	private static final int NOTICE_CHANGETOHISTORY = 9;
	private static final int NOTICE_CHANGETOREATIME = 10;

	/**
	 * Map keys that getSimpleAdapter binds to five TextViews; row maps built for that adapter must
	 * use these exact string keys.
	 */
	private static final String FIRST_COLUMN = "1";
	private static final String SECOND_COLUMN = "2";
	private static final String FIVTH_COLUMN = "5";
	private static final String SIXTH_COLUMN = "6";
	private static final String SEVENTH_COLUMN = "7";

	/**
	 * Result codes checked as resultCode in onActivityResult; RESULT_BACK_BM is also passed to
	 * btnDataListener as the code the data screen is started with.
	 */
	private static final int RESULT_PLAY_BM = 14;
	private static final int RESULT_BACK_BM = 15;

	private ProgressBar realTimeTrackProg;
	private ImageView ic_realTime_track;
	private ArrayList<HistoryTrackData> historyTrackDatas;
	private List<MileageFuelForDayData> historyDatas;
	private TextView tvShow;
	private List<CarCoordinate> carLocationDataList;
	private List<CarCoordinate> locationPointList;
	/**
	 * True once playback has ended, been stopped or been cancelled; while true the worker thread
	 * skips its wait, and an unpause restarts playback from the first point instead of resuming.
	 */
	private boolean isStop = false;
	/**
	 * Passed to LocationTrackManager so that querying, locating and real-time tracking know a
	 * history track is on screen.
	 */
	private boolean isHistoryTrackShow = false;

	// 百度地图
	protected BitmapDescriptor carMarkerBitMap;// 车的ico
	protected int mapType = BaiduMap.MAP_TYPE_NORMAL;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ToggleButton togBtn, togBtnPlay;
	private Marker carMarker;
	private InfoWindow carInfoWindow;
	private InfoWindow badDrivingInfo;
	protected UiSettings mUiSettings;
	/**
	 * Last car position in Baidu coordinates, set from the saved position in initMap and from each
	 * carCoodinateChanage; historyTrackFinish recentres on it when a query returns no points.
	 */
	private LatLng mNewGeoPotint;

	/**
	 * Owns the query, popup and dialog logic; it is created before inni because inni and every
	 * later init step call into it.
	 */
	private LocationTrackManager historyManager;

	TextView tvTitle, tvMsg;
	LinearLayout mPopView;

	private ImageButton btnBack;
	private ImageButton btnManage;
	private TableRow tableRowControl;

	private Handler mHandler;
	private Runnable map_runnable;
	Runnable updateRunnable;
	/**
	 * Baidu-coordinate points of the loaded history track, parallel by index to historyTrackDatas,
	 * so the playback runnable reads the time and speed for point i from historyTrackDatas at the
	 * same i.
	 */
	private List<LatLng> pointArrMapMode;
	/**
	 * Rebuilt from the whole of locationPointList on every real-time update, so its last two
	 * entries are always the newest segment.
	 */
	private List<LatLng> carArrMapMode;
	private Thread thread;
	/**
	 * sleepNum is the current per-point wait in units of 250 ms, and sleepTag holds the chosen
	 * speed while sleepNum is set to the pause value. showSleep is the speed figure shown on
	 * screen. Starting from 6, 6 and 3, the wait is 1500 ms per point.
	 */
	private int sleepNum, sleepTag, showSleep;
	boolean isNewPos = false;
	PolylineOptions historyLine;

	// 不良行为icon
	private BitmapDescriptor slowdown = BitmapDescriptorFactory.fromResource(R.drawable.blue);
	private BitmapDescriptor speedUp = BitmapDescriptorFactory.fromResource(R.drawable.red);
	private BitmapDescriptor quickTurn = BitmapDescriptorFactory.fromResource(R.drawable.green);
	private BitmapDescriptor engineighrotation = BitmapDescriptorFactory.fromResource(R.drawable.cambridge_blue);
	private BitmapDescriptor mismatch = BitmapDescriptorFactory.fromResource(R.drawable.purple);
	private BitmapDescriptor overSpeed = BitmapDescriptorFactory.fromResource(R.drawable.yellow);
	
	/**
	 * Pairs each bad-driving marker with its event time, so the marker click listener can find the
	 * time for a clicked marker.
	 */
	private List<BadDrivingMarker> markerList = new ArrayList<BadDrivingMarker>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the init steps matters: inni creates mPopView, which showCarIcon (called
		// from initMap) writes to, and it also sets up tvShow, which initTog writes to.
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.historytrack_bm);
		// Registers for multi-user callbacks; onStop and onDestroy unregister it.
		MuiltManageActivity.addListener(this);

		historyManager = new LocationTrackManager(this);
		historyManager.setIHistoryTrackInterface(this);
		inni();
		initMap();
		initTog();
		historyManager.initDetailPopu(this);
	}

	/**
	 * Creates the data lists, wires the shared views and buttons through LocationTrackManager,
	 * shows the user-management button only in multi-user mode, and prepares the end-of-playback
	 * runnable and the popup layout.
	 */
	private void inni() {
		historyTrackDatas = new ArrayList<HistoryTrackData>();
		historyDatas = new ArrayList<MileageFuelForDayData>();
		carLocationDataList = new ArrayList<CarCoordinate>();
		locationPointList = new ArrayList<CarCoordinate>();
		historyManager.init_pop(this, this);

		realTimeTrackProg = (ProgressBar) this.findViewById(R.id.realTrackProg);
		realTimeTrackProg.setVisibility(View.INVISIBLE);
		ic_realTime_track = (ImageView) this.findViewById(R.id.ic_realTime_track);
		tvShow = (TextView) this.findViewById(R.id.tvShow);
		tvShow.setShadowLayer(3F, 3F, 3F, 0xff888888);

		historyManager.initViewaandButton(this, this);
		historyManager.initBtnHome(this, R.id.historytrack_baidu_linear);
		// 设置标题栏文本
		TextView title_text = (TextView) findViewById(R.id.TextTitle);
		title_text.setText(getResources().getString(R.string.parking_track));
		btnBack = (ImageButton) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());

		// 多用户
		btnManage = (ImageButton) this.findViewById(R.id.btn_manage_muiltuser);
		if (CustomConfigProcess.IsMultiuser(this)) {
			btnManage.setVisibility(View.VISIBLE);
		} else {
			btnManage.setVisibility(View.GONE);
		}
		btnManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMuiltUserWindow();
			}
		});

		// 历史轨迹播完运行方法
		mHandler = new Handler();
		// Posted by the worker thread after it handles the last track point. It shows the summary
		// only once per playback: a stop has already set isStop and shown it, so this pass skips
		// it.
		updateRunnable = new Runnable() {
			public void run() {
				if (isStop != true) {
					isStop = true;
					historyManager.showMoreInfo(historyDatas,LocationTrackBMActivity.this);
				}
				// Checking the play toggle switches it to the play icon and sets sleepNum to the
				// pause value, so a later tap restarts playback from the beginning because isStop
				// is true.
				togBtnPlay.setChecked(true);
			}
		};

		initPopview();
	}

	/**
	 * Sets the initial playback speed and syncs the map-type toggle with mapType. Checked means
	 * satellite, and the button then shows the icon for switching back to the normal map.
	 */
	private void initTog() {
		sleepNum = 6;
		sleepTag = sleepNum;
		showSleep = 3;
		tvShow.setText(new StringBuilder(String.valueOf(showSleep)).append(getString(R.string.X)));
		togBtn = (ToggleButton) this.findViewById(R.id.togBtn);
		if (mapType != BaiduMap.MAP_TYPE_NORMAL) {
			togBtn.setChecked(true);
			togBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_mode));
		} else {
			togBtn.setChecked(false);
			togBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.satellite_mode));
		}
		// toggle选择
		togBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener only fires after onCreate has finished, so mBaiduMap from initMap
				// is always set by then.
				if (!isChecked) {
					mapType = BaiduMap.MAP_TYPE_NORMAL;
					mBaiduMap.setMapType(mapType);
					togBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.satellite_mode));
				} else {
					mapType = BaiduMap.MAP_TYPE_SATELLITE;
					mBaiduMap.setMapType(mapType);
					togBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_mode));
				}
			}
		});
	}

	/**
	 * Sets up map gestures and centres the map on the last saved position, or on the built-in
	 * default when none is saved. It places the car marker there and installs the map and marker
	 * click listeners.
	 */
	private void initMap() {
		mMapView = (MapView) this.findViewById(R.id.MapView02);
		mBaiduMap = mMapView.getMap();
		mMapView.setEnabled(true);
		mMapView.setClickable(true);
		mMapView.showZoomControls(true);
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(true);
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setZoomGesturesEnabled(true);

		// The icon is chosen once, here; isNewPos is still false at this point, so the stopped-car
		// icon is used.
		carMarkerBitMap = BitmapDescriptorFactory.fromResource(isNewPos ? R.drawable.map_mark : R.drawable.map_mark_stop);
		CEXContext.getCarCoordinate(CEXContext.getCurrentCexNumber()).getCarCoordinate();
		// 默认位置，没有保存的位置时使用
		int[] longLat = { 22555850, 113941117 };

		// The saved value is two ints in microdegrees, latitude first, as written by
		// setLastSavedLatLong in carCoodinateChanage; a zero in either one means nothing has been
		// saved.
		int[] lastPoint = historyManager.getLastSavedLatLong();
		Log.i("yjj", new StringBuilder(String.valueOf(lastPoint[0]))
				.append("   ").append(lastPoint[1]).toString());
		String title = getString(R.string.location_ok);
		String content = getString(R.string.morenweizhi);
		// When a saved position exists, the popup title and text are blanked; the location-ok and
		// default-position strings are shown only for the built-in default.
		if (lastPoint[0] != 0 && lastPoint[1] != 0) {
			longLat[0] = lastPoint[0];
			longLat[1] = lastPoint[1];
			title = "";
			content = "";
		}
		// The int form of Coordinate.wgtobaidu takes the saved microdegrees, latitude first, and
		// returns {lng, lat}, so LatLng is built from point[1], point[0].
		double[] point = Coordinate.wgtobaidu(longLat[0], longLat[1]);
		mNewGeoPotint = new LatLng(point[1], point[0]);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mNewGeoPotint);
		mBaiduMap.animateMapStatus(u);
		showCarIcon(mNewGeoPotint, title, content);

		// 地图点击事件
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			// 地图单击事件回调函数
			@Override
			public void onMapClick(LatLng point) {
				// Tapping empty map closes whichever info window is open, car or bad-driving.
				mBaiduMap.hideInfoWindow();
			}
		});

		// 标记点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The car marker is compared by reference with the current carMarker. Any other
				// marker is looked up in markerList and, if its title is one of the six
				// bad-driving names, its stored time is shown. Returning true consumes the click
				// either way.
				if (marker == carMarker) {
					mBaiduMap.showInfoWindow(carInfoWindow);
				} else {
					
					if (markerList != null && markerList.size() > 0) {
						for (int j = 0; j < markerList.size(); j++) {
							Marker ma = markerList.get(j).getMarker();
							if (marker == ma && ma.getTitle().equals(getString(R.string.slowdDown))) {
								showBadDrivingInfo(marker.getTitle(), markerList.get(j).getTime(), marker.getPosition());

							}
							if (marker == ma && ma.getTitle().equals(getString(R.string.speedUp))) {
								showBadDrivingInfo(marker.getTitle(), markerList.get(j).getTime(),marker.getPosition());
							}
							if (marker == ma && ma.getTitle().equals(getString(R.string.quickTurn))) {
								showBadDrivingInfo(marker.getTitle(),markerList.get(j).getTime(), marker.getPosition());
							}
							if (marker == ma && ma.getTitle().equals(getString(R.string.engineighrotation))) {
								showBadDrivingInfo(marker.getTitle(),markerList.get(j).getTime(), marker.getPosition());
							}
							if (marker == ma && ma.getTitle().equals(getString(R.string.mismatch))) {
								showBadDrivingInfo(marker.getTitle(), markerList.get(j).getTime(), marker.getPosition());
							}
							if (marker == ma && ma.getTitle().equals(getString(R.string.overSpeed))) {
								showBadDrivingInfo(marker.getTitle(), markerList.get(j).getTime(), marker.getPosition());
							}
						}
					}
				}
				return true;
			}
		});
	}

	/**
	 * Inflates the single popup view shared by the car info window and the bad-driving info
	 * window, so both write into the same tvTitle and tvMsg.
	 */
	private void initPopview() {
		mPopView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.history_detail_pop, null);
		tvTitle = (TextView) mPopView.findViewById(R.id.tvTitle);
		tvMsg = (TextView) mPopView.findViewById(R.id.tvMsg);

	}

	/**
	 * 显示车位置图标，点击显示
	 * 
	 * @param point
	 *            位置信息
	 * @param title
	 *            弹出标题
	 * @param content
	 *            弹出信息
	 */
	private void showCarIcon(LatLng point, String title, String content) {
		// At most one car marker exists at a time: the old one is removed before a new one is
		// added at the new point.
		if (carMarker != null) {
			carMarker.remove();
			carMarker = null;
		}
		carMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
				.position(point).icon(carMarkerBitMap));

		tvTitle.setText(title);
		tvMsg.setText(content);

		// The info window is rebuilt at the new point with a -60 pixel y offset, which keeps it
		// above the car icon; bad-driving windows use -5.
		if (carInfoWindow != null) {
			mBaiduMap.hideInfoWindow();
			carInfoWindow = null;
		}
		carInfoWindow = new InfoWindow(mPopView, point, -60);
		mBaiduMap.showInfoWindow(carInfoWindow);
	}

	/**
	 * Opens the multi-user management screen; changes made there come back through the
	 * IMuiltUserListener methods such as requestDefaultUser.
	 */
	public void showMuiltUserWindow() {
		Intent it = new Intent(this, MuiltManageActivity.class);
		startActivity(it);
	}

	@Override
	public void getHistoryTrackPoint(List<MileageFuelForDayData> historyTrackData) {
		// An empty or null result leaves the previous history lists as they were.
		if (historyTrackData == null || historyTrackData.size() == 0) {
			return;
		}
		// pointArrMapMode gets a new list while historyTrackDatas is cleared in place, so the two
		// stay the same length and line up by index.
		pointArrMapMode = new ArrayList<LatLng>();
		historyTrackDatas.clear();
		for (int i = 0; i < historyTrackData.size(); i++) {
			HistoryTrackData data = new HistoryTrackData();
			data.setTrackTime(historyTrackData.get(i).getTime());
			data.setTrackLatitude(historyTrackData.get(i).getLatitude());
			data.setTrackLongitude(historyTrackData.get(i).getLongitude());
			// A reported speed of 0 falls back to the GPS speed. For example speed 0 and GPS speed
			// 42 store 42, while speed 35 stores 35 whatever the GPS value.
			if (historyTrackData.get(i).getSpeed() == 0) {
				data.setTrackSpeed(historyTrackData.get(i).getGpsSpeed());
			} else {
				data.setTrackSpeed(historyTrackData.get(i).getSpeed());
			}
			data.setTrackDirection(historyTrackData.get(i).getDirection());
			data.setTrackElevation(historyTrackData.get(i).getAltitude());
			historyTrackDatas.add(data);
			// wgtobaidu is called with longitude first and returns longitude at index 0, so LatLng
			// takes point[1] as latitude.
			double[] point = Coordinate.wgtobaidu(historyTrackData.get(i).getLongitude(), historyTrackData.get(i).getLatitude());
			pointArrMapMode.add(new LatLng(point[1], point[0]));
		}

	}

	/**
	 * Supplies the spinner adapter of preset time ranges from the track_choose_times array for the
	 * manager's query popup.
	 */
	@Override
	public ArrayAdapter<String> getTimeAdapter() {
		String[] items = this.getResources().getStringArray(
				R.array.track_choose_times);
		return new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
	}

	/**
	 * Builds the list adapter for the manager's mileage and fuel rows; each HashMap in the list is
	 * one row keyed by the column constants.
	 */
	@Override
	public SimpleAdapter getSimpleAdapter(List<HashMap<String, Object>> list) {
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.mileagefuel_list, new String[] { FIRST_COLUMN,
						SECOND_COLUMN,  FIVTH_COLUMN,SIXTH_COLUMN,SEVENTH_COLUMN }, new int[] {
						R.id.FirstText_m, R.id.SecondText_m,
						R.id.FifthText_m,R.id.SixthText_m, R.id.SeventhText_m  });
		return adapter;
	}

	/**
	 * 点击不良行为标记时显示不良行为信息
	 * 
	 * @param title
	 *            不良行为名称
	 * @param time
	 *            发生时间
	 * @param point
	 *            位置信息
	 */
	private void showBadDrivingInfo(String title, String time, LatLng point) {
		// Closes any earlier bad-driving window before reusing the shared popup view; its text is
		// replaced right after.
		if (badDrivingInfo != null) {
			mBaiduMap.hideInfoWindow();
			badDrivingInfo = null;
			tvMsg.setText("");
		}
		
		tvTitle.setText(title);
		tvMsg.setText(time);
		
		// The -5 pixel offset sits the window just above the small event icon, unlike the car
		// window's -60.
		badDrivingInfo = new InfoWindow(mPopView, point, -5);
		mBaiduMap.showInfoWindow(badDrivingInfo);
	}

	/**
	 * 显示不良行为
	 * 
	 * @param tracklist
	 *            轨迹信息，包括不良行为
	 */
	@Override
	public void showBadBehavior(List<MileageFuelForDayData> tracklist) {
		
		// Only the list is cleared here, not the markers on the map. Callers draw the track first,
		// because drawLine clears all overlays and would otherwise remove the markers this method
		// adds.
		markerList.clear();
		for (int i = 0; i < tracklist.size(); i++) {
			double[] point = Coordinate.wgtobaidu(tracklist.get(i).getLongitude(), tracklist.get(i).getLatitude());
			LatLng newPoint = new LatLng(point[1], point[0]);

			String time = tracklist.get(i).getTime();
			// dboFlag values 1 to 6 each choose an icon and title; any other value adds no marker
			// for that point.
			if (tracklist.get(i).getDboFlag() == 1) {
				Marker marker1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(newPoint).icon(slowdown).title(getString(R.string.slowdDown)));
				BadDrivingMarker badMarker = new BadDrivingMarker();
				badMarker.setMarker(marker1);
				badMarker.setTime(time);
				markerList.add(badMarker);
			} else if (tracklist.get(i).getDboFlag() == 2) {
				Marker marker2 = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(newPoint).icon(speedUp).title(getString(R.string.speedUp)));
				BadDrivingMarker badMarker2 = new BadDrivingMarker();
				badMarker2.setMarker(marker2);
				badMarker2.setTime(time);
				markerList.add(badMarker2);
			} else if (tracklist.get(i).getDboFlag() == 3) {
				Marker marker3 = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(newPoint).icon(quickTurn).title(getString(R.string.quickTurn)));
				BadDrivingMarker badMarker3 = new BadDrivingMarker();
				badMarker3.setMarker(marker3);
				badMarker3.setTime(time);
				markerList.add(badMarker3);
			} else if (tracklist.get(i).getDboFlag() == 4) {
				Marker marker4 = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(newPoint).icon(engineighrotation).title(getString(R.string.engineighrotation)));
				BadDrivingMarker badMarker4 = new BadDrivingMarker();
				badMarker4.setMarker(marker4);
				badMarker4.setTime(time);
				markerList.add(badMarker4);
			} else if (tracklist.get(i).getDboFlag() == 5) {
				Marker marker5 = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(newPoint).icon(mismatch).title(getString(R.string.mismatch)));
				BadDrivingMarker badMarker5 = new BadDrivingMarker();
				badMarker5.setMarker(marker5);
				badMarker5.setTime(time);
				markerList.add(badMarker5);
			} else if (tracklist.get(i).getDboFlag() == 6) {
				Marker marker6 = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(newPoint).icon(overSpeed).title(getString(R.string.overSpeed)));
				BadDrivingMarker badMarker6 = new BadDrivingMarker();
				badMarker6.setMarker(marker6);
				badMarker6.setTime(time);
				markerList.add(badMarker6);
			}
		}
	}

	/**
	 * Draws the whole route and then starts a worker thread that steps through pointArrMapMode.
	 * Any earlier playback thread is interrupted and replaced first.
	 */
	@Override
	public void showHistoryTrack() {
		// A fresh Handler drops callbacks queued by an earlier playback, and the earlier thread is
		// woken to end, so only the newest playback runs.
		if (mHandler != null) {
			mHandler = null;
		}
		mHandler = new Handler();
		drawLine(pointArrMapMode);
		if (thread != null) {
			thread.interrupt();
		}
		thread = new Thread() {
			public void run() {
				// The point list is read when the thread runs; an empty track posts nothing,
				// including the end-of-playback runnable.
				if (pointArrMapMode == null || pointArrMapMode.size() == 0) {
					return;
				}
				Log.i("lxh", "sleepNum:" + sleepNum);
				// Once showHistoryTrack starts a newer thread, thread no longer equals this, and
				// the old loop exits at its next check.
				for (int i = 0; i < pointArrMapMode.size() && thread == this; i++) {
					final int index = i;
					// Removing the pending runnable before posting the next one means that, if the
					// main thread lags, only the newest point is drawn and stale points are
					// skipped.
					if (mHandler != null && map_runnable != null) {
						mHandler.removeCallbacks(map_runnable);
					}
					map_runnable = new Runnable() {
						public void run() {
							// Runs on the main thread and reads historyTrackDatas at the captured
							// index, which relies on it being parallel to pointArrMapMode.
							String time = historyTrackDatas.get(index).getTrackTime();
							String direction = Float.toString(historyTrackDatas.get(index).getTrackDirection());
							String speed = Integer.toString((int) historyTrackDatas.get(index).getTrackSpeed());
							String content =  getString(R.string.history_speed) + speed  + getString(R.string.history_direction) + direction + getString(R.string.history_limit) ;
							showCarIcon(pointArrMapMode.get(index), time,content);
							mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pointArrMapMode.get(index)));
						}
					};
					if (mHandler != null && map_runnable != null) {
						mHandler.post(map_runnable);
					}

					// The worker thread waits on its own Thread object as a monitor; togBtnPlay
					// and btnStop call notify on the same object to wake it early, so pause,
					// resume and stop all depend on sharing this lock. A thread that is no longer
					// the current one waits on itself and ends at the next point.
					synchronized (this) {
						try {
							// sleepNum is read when the wait begins, so a speed change takes
							// effect from the next point unless a notify cuts the wait short. When
							// paused, 99999*250 gives a wait of 24,999,750 ms, which lasts until a
							// notify. When isStop is true there is no wait, so a stop runs the
							// remaining points straight through to the last one.
							if (isStop == false) {
								wait(sleepNum * 250);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// After the last point and its wait, the end-of-playback runnable is re-posted
					// so that it runs exactly once for this pass.
					if (i == pointArrMapMode.size() - 1) {
						try {
							if(mHandler != null && updateRunnable != null){
								mHandler.removeCallbacks(updateRunnable);
								mHandler.post(updateRunnable);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Copies each real-time coordinate into carLocationDataList and rebuilds carArrMapMode in
	 * Baidu coordinates from the full list each time it is called.
	 */
	@Override
	public void getCarCoordinateList(List<CarCoordinate> carCoordinateList) {
		carArrMapMode = new ArrayList<LatLng>();
		carLocationDataList.clear();
		for (int i = 0; i < carCoordinateList.size(); i++) {
			CarCoordinate carCoordinate = new CarCoordinate();
			carCoordinate.setAltitude(carCoordinateList.get(i).getAltitude());
			carCoordinate.setLatitude(carCoordinateList.get(i).getLatitude());
			carCoordinate.setLongitude(carCoordinateList.get(i).getLongitude());
			carCoordinate.setSpeed(carCoordinateList.get(i).getSpeed());
			carCoordinate.setOrientation(carCoordinateList.get(i).getOrientation());
			carCoordinate.setTime(carCoordinateList.get(i).getTime());
			carCoordinate.setPrecision(carCoordinateList.get(i).getPrecision());
			carLocationDataList.add(carCoordinate);
			double[] point = Coordinate.wgtobaidu(carCoordinateList.get(i).getLongitude(), carCoordinateList.get(i).getLatitude());
			carArrMapMode.add(new LatLng(point[1], point[0]));
		}
	}

	@Override
	public void showRealTimeCar(int point) {

	}

	@Override
	public void carCoodinateChanage(final CarCoordinate coordinate, final String content, final int count, final boolean isRealTimeTrack, final String strTimeString) {
		// All map work is posted to mHandler, so it runs on the thread that owns that handler, and
		// in posting order.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMapView == null) {
					return;
				}
				// Fix times use the yyMMddHHmmss pattern in UTC. A fix less than 600,000 ms (10
				// minutes) old sets isNewPos, so a fix 5 minutes old gives 300,000 and true. If
				// parsing fails, isNewPos keeps its old value.
				SimpleDateFormat sdfUTC = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
				sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date d;
				try {
					d = sdfUTC.parse(coordinate.getTime());
					isNewPos = ((new Date().getTime() - d.getTime()) < 10 * 60 * 1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Saves the position as microdegrees, latitude first; for example 22.5 becomes
				// 22500000. initMap reads it back on the next start.
				historyManager.setLastSavedLatLong((int) (coordinate.getLatitude() * 1E6), (int) (coordinate.getLongitude() * 1E6));
				double[] point = Coordinate.wgtobaidu(coordinate.getLongitude(), coordinate.getLatitude());
				mNewGeoPotint = new LatLng(point[1], point[0]);
				if (mNewGeoPotint != null) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mNewGeoPotint));
				}
				// In real-time mode each fix is added to locationPointList. The first fix (count
				// 1) only places the car. Later fixes also draw a red segment from the previous
				// point to the new one, so the route grows one segment at a time.
				if (isRealTimeTrack) {
					CarCoordinate carData = new CarCoordinate();
					carData.setLatitude(coordinate.getLatitude());
					carData.setLongitude(coordinate.getLongitude());
					carData.setAltitude(coordinate.getAltitude());
					carData.setOrientation(coordinate.getOrientation());
					carData.setPrecision(coordinate.getPrecision());
					carData.setTime(strTimeString);
					carData.setSpeed(coordinate.getSpeed());
					if (carData != null) {
						locationPointList.add(carData);
					}
					if (locationPointList != null && locationPointList.size() > 0) {

						if (count == 1) {
							getCarCoordinateList(locationPointList);
							showCarIcon(carArrMapMode.get(carArrMapMode.size() - 1),strTimeString,content);
						}
						if (count > 1) {
							getCarCoordinateList(locationPointList);
							 mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng((LatLng) carArrMapMode.get(carArrMapMode.size() - 1)));
							if (carArrMapMode.size() > 1) {
								LatLng[] gp = new LatLng[] { carArrMapMode.get(carArrMapMode.size() - 2),carArrMapMode.get(carArrMapMode.size() - 1) };
								showCarIcon(gp[1],strTimeString,content);
								drawRealLine(gp);
							}
						}
					}

				} else {
					// Outside real-time mode, the marker simply moves to the new fix and the map
					// recentres on it.
					showCarIcon(mNewGeoPotint, strTimeString, content);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mNewGeoPotint));
				}
			}
		});
	}

	/**
	 * 历史轨迹查询完成，显示轨迹和不良行为
	 */

	@Override
	public void historyTrackFinish(ArrayList<MileageFuelForDayData> datas,
			List<MileageFuelForDayData> list, float[] sum, int[] driverData,
			boolean timeout, Button btnData) {
		// A timed-out query changes nothing on screen.
		if (timeout) {
			return;
		} else {
			// Shows the playback controls and puts the play toggle in the playing state before
			// starting playback; isStop is cleared so the worker waits between points.
			if (datas.size() != 0) {
				isStop = false;
				tableRowControl = (TableRow) this.findViewById(R.id.tableRowControl);
				tableRowControl.setVisibility(View.VISIBLE);
				initTogBtnPlay();
				togBtnPlay.setChecked(false);
				isHistoryTrackShow = true;

				btnData.setVisibility(View.VISIBLE);
				findViewById(R.id.track_data_icon).setVisibility(View.VISIBLE);
				// Conversion has to come before the recentre below, which reads
				// pointArrMapMode.get(0).
				getHistoryTrackPoint(datas);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pointArrMapMode.get(0)));
				showHistoryTrack();

				// Called after showHistoryTrack because its drawLine clears the map. The list is
				// also kept in historyDatas, so a restart can redraw the markers and the summary
				// can be shown.
				showBadBehavior(list);
				historyDatas = list;

			} else {
				// The no-data message is shown only when the secondary list is empty as well.
				if (list == null || list.size() == 0) {
					CEXContext.getNotifyManager().showNotifyMessage(
							NotifyManager.TYPE_INFO,
							getString(R.string.no_historyData),
							NotifyManager.SHOWTIME_SHORT);

				}
				if (mNewGeoPotint != null) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mNewGeoPotint));
					historyTrackDatas.clear();
				}

			}
		}
	}

	/**
	 * 取消实时跟踪弹出窗口
	 */
	@Override
	public void cancelReatime_track(PopupWindow pop_time) {
		// Setting isStop also ends any wait in history playback, since the worker checks it before
		// each wait.
		isStop = true;
		realTimeTrackProg.setVisibility(View.INVISIBLE);
		ic_realTime_track.setImageResource(R.drawable.switch_off);
		if (pop_time != null && pop_time.isShowing()) {
			pop_time.dismiss();
		}
		// Clearing the list means a later real-time session starts a new route instead of joining
		// onto the old one.
		locationPointList.clear();
	}

	/**
	 * 关闭历史轨迹
	 */
	@Override
	public void cancle_HistoryTrack(PopupWindow driving_pop, Button btnData) {
		// Checking togBtnPlay while isStop is true pauses the worker, and a later unpause restarts
		// from the start; the controls are then hidden.
		isStop = true;
		togBtnPlay.setChecked(true);

		tableRowControl.setVisibility(View.GONE);
		isHistoryTrackShow = false;
		btnData.setVisibility(View.INVISIBLE);
		findViewById(R.id.track_data_icon).setVisibility(View.INVISIBLE);
		if (driving_pop != null && driving_pop.isShowing()) {
			driving_pop.dismiss();
		}
	}

	@Override
	public void dialogShow(int id) {
		// Lets LocationTrackManager open dialogs through the activity's managed-dialog mechanism,
		// which ends in onCreateDialog.
		showDialog(id);
	}

	@Override
	public void clearOverlay() {
		// Removes every overlay, including the car marker and bad-driving markers, but markerList
		// keeps its entries.
		mBaiduMap.clear();
	}

	@Override
	public Handler gethandle() {
		// Returns the handler current at call time; showHistoryTrack replaces it, and onDestroy
		// and the back key set it to null.
		return mHandler;
	}

	@Override
	public void requestUserLogin(String userName) {

	}

	@Override
	public void requestUserRememberPassword(String userName,
			boolean isRememberPassword) {

	}

	@Override
	public void requestDefaultUser(String userName) {
		// Switching the default user marks playback as stopped, so any running history worker
		// stops waiting between points.
		CEXContext.getCarCoordinate(userName).getCarCoordinate();
		isStop = true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Most buttons are handed to LocationTrackManager with the current handler and
		// isHistoryTrackShow, so the manager can act differently when a history track is on
		// screen.
		if (id == R.id.btnGetPosition) {
			// 回到当前定位
			historyManager.btnGetLocation(this, this, mHandler,isHistoryTrackShow,tableRowControl);
		} else if (id == R.id.btnBack) {
			this.finish();
		} else if (id == R.id.btnHome) {
			// btnHome 不做处理
		} else if (id == R.id.e_date || id == R.id.i_date) {
			showDialog(DATEPICKER_START);
		} else if (id == R.id.e_time || id == R.id.i_time) {
			showDialog(TIMEPICKER_START);
		} else if (id == R.id.btnQuery) {
			historyManager.queryHistory(this, mHandler, this,isHistoryTrackShow,historyTrackDatas);
		} else if (id == R.id.btnCancel) {
			historyManager.btnPop_timeCancle();
		} else if (id == R.id.btnChoose) {
			historyManager.btnChoose(LocationTrackBMActivity.this, togBtnPlay,this,isHistoryTrackShow);
		} else if (id == R.id.btnData) {
			historyManager.btnDataListener(LocationTrackBMActivity.this,
					this, togBtnPlay, RESULT_BACK_BM, historyTrackDatas);
		} else if (id == R.id.btnStop) {
			// 停止
			isStop = true;
			// Pausing first sets sleepNum to the pause value; the notify then wakes the worker,
			// which, with isStop true, runs to the last point without waiting and posts the end
			// runnable. That runnable sees isStop and does not repeat the summary shown here.
			togBtnPlay.setChecked(true);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pointArrMapMode.get(pointArrMapMode.size() - 1)));
			synchronized (thread) {
				thread.notify();
			}
			historyManager.showMoreInfo(historyDatas,this);
		} else if (id == R.id.btnRew) {
			// 减速
			if (sleepTag < 10) {
				// Slower playback: sleepTag stays between 2 and 10 in steps of 2. For example 6
				// goes to 8, the wait goes from 1500 to 2000 ms, and the shown speed goes from 3
				// to 2.
				sleepNum += 2;
				sleepTag += 2;
				showSleep--;
				tvShow.setText(new StringBuilder(String.valueOf(showSleep))
						.append(getString(R.string.X)));
			}
		} else if (id == R.id.btnFf) {
			// 加速
			if (sleepTag > 2) {
				// Faster playback: 6 goes to 4, the wait goes from 1500 to 1000 ms, and the shown
				// speed goes from 3 to 4. The limit of 2 gives 500 ms and a shown speed of 5.
				sleepNum -= 2;
				sleepTag -= 2;
				showSleep++;
				tvShow.setText(new StringBuilder(String.valueOf(showSleep))
						.append(getString(R.string.X)));
			}
		} else if (id == R.id.btnRealtime_track) {
			// 实时跟踪
			historyManager.btnrealtimetrack(this, ic_realTime_track,realTimeTrackProg,isHistoryTrackShow);
			// Clears the history route and markers from the map once the manager has switched
			// real-time tracking.
			mBaiduMap.clear();
		}
	}

	@Override
	protected void onPause() {
		// Pause and resume are forwarded to the manager and to the statistics object fetched in
		// inni for the current car.
		historyManager.onPauseMethod();
		iStatistics.setOnPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		historyManager.onStopMethod();
		MuiltManageActivity.removeListener(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Setting isStop means a worker still in its loop no longer waits; it runs out its
		// remaining points, which are posted to a handler that is then dropped.
		isStop = true;
		// The manager is given the last playback runnable so it can cancel it during teardown.
		historyManager.onDistoryMethod(map_runnable, null);
		if (mHandler!= null && updateRunnable != null) {
			mHandler.removeCallbacks(updateRunnable);
			
		}
		
		mHandler = null;
		MuiltManageActivity.removeListener(this);
		if (togBtn != null) {
			togBtn.setChecked(false);
		}
		if (locationPointList != null) {
			locationPointList.clear();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		historyManager.onResumeMethod();
		iStatistics.setOnResume(this);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode. RESULT_PLAY_BM forces isStop so that unpausing
		// replays from the first point; this only happens if the toggle was paused, because an
		// unchanged state does not fire the listener.
		switch (resultCode) {
		case RESULT_PLAY_BM:
			isStop = true;
			tableRowControl.setVisibility(View.VISIBLE);
			togBtnPlay.setChecked(false);
			isHistoryTrackShow = true;
			break;
		case RESULT_BACK_BM:
			// RESULT_BACK_BM resumes playback only if it was still in progress and not already
			// stopped.
			if (!isStop) {
				togBtnPlay.setChecked(false);
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog is built by LocationTrackManager, and some are given this activity as the
		// callback target, or the handler and real-time views they need to update.
		switch (id) {
		case DATEPICKER_START:
			dialog = historyManager.dataPickerStart(this);
			break;
		case DATEPICKER_END:
			dialog = historyManager.datePickerEnd(this);
			break;
		case TIMEPICKER_START:
			dialog = historyManager.timePickerStart(this);
			break;
		case TIMEPICKER_END:
			dialog = historyManager.timePickerEnd(this);
			break;
		case NOTICE_TIMEMUSTBEFORE:
			dialog = historyManager.noticeTimeMustBefore(this);
			break;
		case NOTICE_CHANGGETOCARCOORDINATE:
			dialog = historyManager.notice_trackToCarCoodinate(this, this);
			break;
		case NOTICE_CHANGETOCAR:
			dialog = historyManager.realTimeToCarCoodinate(this, this, mHandler);
			break;
		case NOTICE_CHANGETOHISTORY:
			dialog = historyManager.changeToHistoryTrack(this, this);
			break;
		case NOTICE_CHANGETOREATIME:
			dialog = historyManager.changeToRealtime(this,realTimeTrackProg,ic_realTime_track);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Called on every successful history query; it installs a fresh listener, where checked means
	 * paused and unchecked means playing.
	 */
	private void initTogBtnPlay() {
		togBtnPlay = (ToggleButton) this.findViewById(R.id.togBtnPlay);
		togBtnPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_pause_selector));
		// toggle选择
		togBtnPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 显示播放按钮
					togBtnPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_play_selector));
					// 99999 is the pause value; times 250 it makes the worker wait for hours until
					// a notify.
					sleepNum = 99999;
				} else {
					// 显示暂停按钮，并播放动画
					togBtnPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_pause_selector));
					// After a stop or the end of playback, unpausing redraws the route and starts
					// a new pass, then adds markers again after the drawLine clear.
					if (isStop) {
						sleepNum = sleepTag;
						isStop = false;
						showHistoryTrack();
						showBadBehavior(historyDatas);
					} else {
						// A mid-playback resume restores the chosen speed and wakes the worker
						// waiting on its own thread monitor.
						sleepNum = sleepTag;
						if (thread != null) {
							synchronized (thread) {
								thread.notify();
							}
						}

					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the pending playback runnable through the manager and drops the handler
		// before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			historyManager.onKeyBackMethod(map_runnable, null);
			if(mHandler != null && updateRunnable != null){
				mHandler.removeCallbacks(updateRunnable);
				mHandler = null;
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 画线
	private void drawLine(List<LatLng> linePoints) {
		// Clearing the map first removes the earlier route, the car marker and any markers, so
		// only the new route is left.
		mBaiduMap.clear();
		if (historyLine != null) {
			historyLine = null;
		}
		historyLine = new PolylineOptions()
				.color(getResources().getColor(R.color.grass_green))
				.width(4);
		historyLine.points(linePoints);
		mBaiduMap.addOverlay(historyLine);
	}

	/**
	 * Adds one red segment without clearing, so real-time segments build up into a route on the
	 * map.
	 */
	private void drawRealLine(LatLng[] point) {
		List<LatLng> linePoints = new ArrayList<LatLng>();
		for (int i = 0; i < point.length; i++) {
			linePoints.add(point[i]);
		}
		PolylineOptions polygonOption = new PolylineOptions()
				.points(linePoints)
				.color(getResources().getColor(R.color.red)).width(6);
		mBaiduMap.addOverlay(polygonOption);
	}
	
	/**
	 * Holder for a bad-driving marker and its event time, filled by showBadBehavior and read by
	 * the marker click listener.
	 */
	class BadDrivingMarker{
		Marker marker;
		String time;
		
		public Marker getMarker() {
			return marker;
		}
		public void setMarker(Marker marker) {
			this.marker = marker;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
	}
	
	///////////////////////////////////////////测试///////////////////////////
	List<LatLng> postionResult = new ArrayList<LatLng>();
	/**
	 * Counts the location callbacks in Test; it is separate from the count parameter of
	 * carCoodinateChanage.
	 */
	int count = 0;

	/**
	 * Feeds ten fixed points into the same real-time drawing path, one per location callback,
	 * using the Baidu location client.
	 */
	private void Test() {

		LocationClient mLocClient = new LocationClient(getApplicationContext()); // 声明LocationClient类

		// Each pair is latitude, then longitude, matching the LatLng constructor used below.
		double[][] point = {
				{ 22.556394, 113.940848 },
				{ 22.556370, 113.940845 },
				{ 22.556494, 113.940859 },
				{ 22.556380, 113.940855 },
				{ 22.556380, 113.940748 },				
				{ 22.556360, 113.940835 },
				{ 22.556830, 113.940768 },
				{ 22.556339, 113.940845 },
				{ 22.556360, 113.940788 },
				{ 22.556379, 113.940859 }, };
		for (int i = 0; i < point.length; i++) {
			postionResult.add(new LatLng(point[i][0], point[i][1]));
		}

		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation arg0) {

			}

			// 定位结果回调，其中参数 BD Location 为定位结果封装类
			@Override
			public void onReceiveLocation(BDLocation arg0) {
				System.out.println("----------\ufffd\u0676\u0236\ufffd\u03bb");
				count++;
				System.out.println("--------------count:" + count);
				// Each callback takes the head of postionResult and removes it at the end, so
				// after ten callbacks nothing more is drawn.
				if (postionResult.size() != 0) {
					System.out.println("------------postionResult:"
							+ postionResult.size());
					CarCoordinate carData = new CarCoordinate();
					carData.setLatitude(postionResult.get(0).latitude);
					carData.setLongitude(postionResult.get(0).longitude);
					carData.setAltitude(100);
					carData.setOrientation(15);
					carData.setPrecision((short) 1);
					carData.setTime("20141013202020");
					carData.setSpeed(45);
					if (carData != null) {
						locationPointList.add(carData);
					}
					if (locationPointList != null
							&& locationPointList.size() > 0) {

						if (count == 1) {
							getCarCoordinateList(locationPointList);
							showCarIcon(carArrMapMode.get(carArrMapMode.size() - 1), "\ufffd\ufffd\u03bb", "sss");
						}
						if (count > 1) {
							getCarCoordinateList(locationPointList);

							if (carArrMapMode.size() > 1) {
								LatLng[] gp = new LatLng[] {carArrMapMode.get(carArrMapMode.size() - 2),carArrMapMode.get(carArrMapMode.size() - 1) };
								showCarIcon(gp[1], "sssssss", "sss");
								drawRealLine(gp);
								mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(gp[1]));
							}
						}
					}

					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(postionResult.get(0)));
					postionResult.remove(0);
				}
			}
		});

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 2000 ms scan span asks the client for a location callback about every two seconds,
		// with results in bd09ll coordinates.
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

}
