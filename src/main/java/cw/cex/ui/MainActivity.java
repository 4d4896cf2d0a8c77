/*
 * Main screen of the vehicle app. It shows the current user's connection state, lock state,
 * month-to-date driving report and a grid of feature modules that open other activities. onCreate
 * starts CEXService, builds the module grids from the module XML lists, and registers this
 * activity on the current cex number's preference, connection director, driving-behaviour and
 * mileage/fuel objects. Those objects call back here, and the callbacks mostly rerun
 * getOptimization, getUserInfo or getFortifyState to redraw. Each resume refreshes the modules,
 * maintenance reminders, remote month-data sync, message badge and unfinished-navigation notice.
 * Switching user or ending the service unregisters from the old per-user objects and registers on
 * the new ones.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.data.util.DateTools;
import cw.cex.exception.CrashApplication;
import cw.cex.integrate.BadDrivingHabitsDataTimes;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IDrivingBehaviorOptimization;
import cw.cex.integrate.IDrivingBehaviorOptimizationListener;
import cw.cex.integrate.IGlobalConfigListener;
import cw.cex.integrate.ILanguageChanged;
import cw.cex.integrate.IMileageAndFuelMonth;
import cw.cex.integrate.IMileageAndFuelMonthListener;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IPreferenceListener;
import cw.cex.integrate.IServiceEndListener;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.integrate.MileageAndFuelData;
import cw.cex.logical.CEXService;
import cw.cex.logical.CreateConnectiondirector;
import cw.cex.ui.LocationUtil.AgpsLocationUtil;
import cw.cex.ui.ModuleManager.Analysis;
import cw.cex.ui.ModuleManager.ModuleFactory;
import cw.cex.ui.ModuleManager.ModuleInfo;
import cw.cex.ui.MyGesture.MyApplication;
import cw.cex.ui.custom.CustomRatingBar;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.CustomChecker;
import cw.cex.ui.util.DensityUtil;
import cw.cex.ui.util.MyGridViewAdapter;
import cw.cex.ui.util.NoticePopupwindow;
import cw.cex.ui.util.TimeTool;
import cw.cex.ui.util.UpDateTool;
import cw.cex.ui.util.UpdateChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 功能描述：主界面
 */
public class MainActivity extends Activity implements IConnectionDirectorListener, 
        IGlobalConfigListener,IPreferenceListener,UpdateChecker.IUpdateCheckerListener,
        CustomChecker.ICustomCheckerListener,
        IMileageAndFuelMonthListener,IDrivingBehaviorOptimizationListener,
        IMuiltUserListener,IServiceEndListener,ILanguageChanged{
	
	/**
	 * These four fields hold the per-user objects this activity listens to. requestDefaultUser and
	 * serviceEnd unregister from them before reloading them for the current cex number, so
	 * callbacks never stay attached to a previous user's objects.
	 */
	private IPreference mIPreference;
	private IConnectionDirector mIConnectionDirector;
	private IDrivingBehaviorOptimization mDrivingBehaviorOptimization;
	private IMileageAndFuelMonth mMileageAndFuelMonth;
	
	/**
	 * Preference key read by getSessionID; the parsed number is what the connect icon passes to
	 * reLogin.
	 */
	private static String MAIN_SESSIONID = "main_sessionID";
	/**
	 * Passed to DateTools.isAfter in onResume with the stored LastRemoteData stamp and the current
	 * time; only when that call returns true is the remote month data synced again.
	 */
	private final int REMOTETIME = 120;
	/**
	 * Stays negative until getOptimization stores the month's grade; any negative grade is drawn
	 * as zero stars with the no_points text.
	 */
	private int mGrade = -3;
	/**
	 * Month totals cached by getOptimization; -1 means they have not been computed yet.
	 */
	float mTripMileage = -1;
	float mTripFuel = -1;
	int mTHour = -1;
	int mTMin = -1;
	float mA_hour = -1;
	
	/**
	 * Parallel arrays filled by getAllModule. Index i of items_name and imafeInfo describes
	 * moduleList entry i, and itemListener relies on that shared order when it maps a grid
	 * position back to a module.
	 */
	String[] items_name = null;
	int[] imafeInfo = null;
	/**
	 * Both grids show the same items: myContent1 inside the sliding drawer with a screen-based
	 * column count, and myScrollContent as a single row inside hsView while the drawer is closed.
	 */
	private GridView myContent1, myScrollContent;
	private MyGridViewAdapter adapter;
	private SlidingDrawer drawer1;
	private ImageView myImage1;
	private HorizontalScrollView hsView;
	
	public PopupWindow mPopupWindow, mPopupWindowGrade;
	private Button addcar, btnDriverFormula;
	private IStatistics iStatistics;
	private SharedPreferences mpreferences;
	private String msgCount;
	/**
	 * Time of the last accepted tap on the grade button or the rating bar. Both handlers share it,
	 * so taps less than 1000 ms apart open MainPopGradeActivity only once.
	 */
	private long unixTime = 0;
	private CustomRatingBar mRatingBars;
	private ImageView ConnectImage, MaintainFortifySate;
	private TextView ConnectText;
	private Dialog updateDialog;
	private ImageButton mBtnBack;
	ImageButton btnManage;
	private SharedPreferences mLoginPreferences;
	/**
	 * Current user's preference object, set in initInfo; onResume reads and writes the
	 * LastRemoteData stamp through it.
	 */
	private IPreference mDBO_FuelPerTime;
	/**
	 * Set by the NotTipBox checkbox and persisted as is_tip ("1" or "0") by saveCalibrationFlag.
	 */
	private boolean tipFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("CWCEX","Activity thread: "+Thread.currentThread().toString());
		// requestWindowFeature must run before setContentView; Android rejects it once content has
		// been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.odb_main);
		CrashApplication.changedLanguage(this);
		CEXService.addListener(this);
		SettingsActivity.addListener(this);
		// The service is started on every create; startService on an already running service only
		// delivers a new start request.
		Intent intents = new Intent(this, CEXService.class);
		startService(intents);
		mHandler = new Handler();
	    MyApplication.getInstance().addActivity(this);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		// The title is custom_brand_name for the current cex number, falling back to app_name when
		// that is empty; on the test server "-T" is appended. languageChanaged repeats the same
		// logic.
		String brandName = CEXContext
		        .getPreference(CEXContext.getCurrentCexNumber())
		        .getPreference("custom_brand_name")
		        .getValue();
		Log.i("lxh","--------CEXContext.getCurrentCexNumber():"+CEXContext.getCurrentCexNumber());
		if ( brandName.equals("") ) {
		    brandName = getString( R.string.app_name );
		}  
	    if ( CEXContext.getGlobalConfig().isTestServer() ) {
			title.setText( brandName+"-T");
	    } else {
	    	title.setText( brandName );
	    }
		
	    CEXContext.getGlobalConfig().Initialize(this);
	    btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);     
	    // The multi-user button is shown only in the multi-user configuration; its click opens
	    // MuiltManageActivity.
	    if(CustomConfigProcess.IsMultiuser(this))
	    {
	    	btnManage.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	btnManage.setVisibility(View.GONE);
	    }
	    addLayout();
		CEXContext.getGlobalConfig().addIGlobalConfigListener(this);
		userChangedInit();
		init();
		checkCustomInfo();
		initInfo();
		initCalibration();
		mIPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
		mIConnectionDirector = CEXContext.getConnectionDirector();
		mDrivingBehaviorOptimization = CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber());
		mMileageAndFuelMonth = CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber());
		// Registration pairs with the removals in onDestroy, requestDefaultUser and serviceEnd.
		mIPreference.addPreferenceListener(this);
		mIConnectionDirector.setMainActivity(this);
		mIConnectionDirector.addConnectionDirectorListener(this);
		mDrivingBehaviorOptimization.addDrivingBehaviorOptimizationListener(this);
		mMileageAndFuelMonth.addMileageAndFuelMonthListener(this);
		btnManage.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showMuiltUserWindow();
			}
		});
		MuiltManageActivity.addListener(this);
		btnDriverFormula = (Button) findViewById(R.id.driverFormula);
		btnDriverFormula.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				long tmpTime = calendar.getTimeInMillis();
				// Debounce: a tap at t is accepted, a tap at t+600 ms is ignored, and a tap at
				// t+1200 ms is accepted and becomes the new reference.
				if ((tmpTime - unixTime) > 1000) {
					Intent it = new Intent();
					it.setClass(MainActivity.this, MainPopGradeActivity.class);
					startActivity(it);
					unixTime = tmpTime;
				}
			}
		});
	}
	
	private String telphone_NUM;
	private boolean isTElPHONE_LOGIN;
	/**
	 * Builds the module grids and drawer sizes, the logout popup, the title-bar buttons and the
	 * rating-bar click, then loads the phone-login values that getUserInfo and
	 * OnConnectionStateChanged use to choose the displayed name.
	 */
	private void init() {
		ConnectImage = (ImageView) findViewById(R.id.ic_connect_image);
		ConnectImage.setOnClickListener(listener);
		addcar = (Button) findViewById(R.id.carchoose);	

		
		// Must run before the sizing below, which reads items_name.length.
		getAllModule();// 获取要显示的模块

		myContent1 = (GridView) findViewById(R.id.myContent1);
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// 根据屏幕的大小确定GridView应该显示的列数
		int dpwidth = DensityUtil.px2dp(this, width);
		int NumColumns = 0;
		// The column count is the screen width in dp divided by 70, truncated; a 360 dp wide
		// screen gives 5 columns.
		NumColumns = (int) (dpwidth / 70);
		myContent1.setNumColumns(NumColumns);
		myScrollContent = (GridView) findViewById(R.id.myscrollContent);
		ViewGroup.LayoutParams lp = myScrollContent.getLayoutParams();
		// The scroll row is items × (screen width ÷ columns) dp wide, so each cell matches a
		// drawer column. With 8 items on 360 dp and 5 columns this gives 576 dp and 8 columns in
		// one row.
		lp.width = DensityUtil.dp2px(this, items_name.length * dpwidth
				/ NumColumns);
		lp.height = DensityUtil.dp2px(this, 65);
		myScrollContent.setLayoutParams(lp);
		myScrollContent.setNumColumns(items_name.length);
		drawer1 = (SlidingDrawer) findViewById(R.id.drawer1);
		ViewGroup.LayoutParams lay = drawer1.getLayoutParams();
		lay.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		// Drawer height is rows × 75 dp plus 50 dp. With 8 items over 5 columns, ceil(1.6) = 2
		// rows, giving 200 dp.
		int height = (int) ((Math.ceil(items_name.length / ((double) NumColumns))) * 75)+50;
		lay.height = DensityUtil.dp2px(this, height);
		drawer1.setLayoutParams(lay);
		
		myImage1 = (ImageView) findViewById(R.id.myImage1);
		hsView = (HorizontalScrollView) findViewById(R.id.hsView);
		
		// One adapter instance backs both grids, so they list identical items; onResume replaces
		// it on both at once.
		adapter = new MyGridViewAdapter(this, items_name,
				imafeInfo);
		myContent1.setAdapter(adapter);
		myScrollContent.setAdapter(adapter);
		
		// While the drawer is open the scroll row is hidden and the indicator shows the close
		// image; closing reverses both.
		drawer1.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				myImage1.setImageResource(R.drawable.ic_btns_drawer_indicator_close);
				hsView.setVisibility(View.GONE);
			}
		});
		drawer1.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				myImage1.setImageResource(R.drawable.ic_btns_drawer_indicator_open);
				hsView.setVisibility(View.VISIBLE);
			}
		});

		myContent1.setOnItemClickListener(itemListener);
		myScrollContent.setOnItemClickListener(itemListener);

		
		
		// The logout popup menu. Both of its buttons go to the shared listener, which branches on
		// the view id.
		mLogoutMenuView = LayoutInflater.from(this).inflate(R.layout.logout_pop_menu, null);
		((Button) mLogoutMenuView.findViewById(R.id.btnChangeUser)).setOnClickListener(listener);
		((Button) mLogoutMenuView.findViewById(R.id.btnLogout)).setOnClickListener(listener);

		mPWLogout = new PopupWindow(mLogoutMenuView);
		// A background drawable together with setFocusable lets the popup take key input and close
		// on an outside tap.
		mPWLogout.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_bg));
		mPWLogout.setFocusable(true);
		mPWLogout.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPWLogout.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置标题栏按钮
		mBtnBack = (ImageButton) findViewById(R.id.btnBack);
		mBtnBack.setVisibility(View.VISIBLE);
		// The back button in the title bar opens the logout menu instead of leaving.
		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPWLogout.showAsDropDown(findViewById(R.id.btnBack), 5, 5);
			}
		});
		mBtnInfo = (ImageButton)findViewById(R.id.btnHome);		
		mBtnInfo.setImageResource(R.drawable.ic_title_btn_info);
		mBtnInfo.setVisibility(View.VISIBLE);
		mBtnInfo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent = new Intent(MainActivity.this, HelpActivity.class);
				// The anchor extra tells HelpActivity which section to open.
				intent.putExtra("anchor", "#mainActivity");
				startActivity(intent);
			}
		});
		mRatingBars = (CustomRatingBar) findViewById(R.id.indicator_ratingbars);
		mRatingBars.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				long tmpTime = calendar.getTimeInMillis();
				if ((tmpTime - unixTime) > 1000) {
					Intent it = new Intent();
					it.setClass(MainActivity.this, MainPopGradeActivity.class);
					startActivity(it);
					unixTime = tmpTime;
				}
			}
		});
		// The same values are reloaded in onResume, so a phone-login change made on another screen
		// shows after returning.
		telphone_NUM = CEXContext.getGlobalConfig().getTelphoneNumber(
		        CEXContext.getCurrentCexNumber());
		mLoginPreferences = this.getSharedPreferences(
		        "LoginPreference",
		        Context.MODE_PRIVATE);
		isTElPHONE_LOGIN = mLoginPreferences.getBoolean("ISTELPHONE_LOGIN", false);
   
	}

	/**
	 * Sizes relativeLayout1 by screen height in dp. 320 dp or less gives 120 dp, above 480 dp
	 * gives 270 dp, and anything in between gives 240 dp. For example, a 640 dp tall screen gets
	 * 270 dp.
	 */
	private void addLayout() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout1);
		
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		height = DensityUtil.px2dp(this, height);
		if (320 >= height) {
			height = DensityUtil.dp2px(this, 120);
		} else if (height > 480) {
			height = DensityUtil.dp2px(this, 270);
		} else {
			height = DensityUtil.dp2px(this, 240);
		}
		
		ViewGroup.LayoutParams lp = rl.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.FILL_PARENT;
		lp.height = height;
		rl.setLayoutParams(lp);
	}
	
	private Handler mHandler;
	private Runnable mRunAutoCheckUpdate;
	@Override
	protected void onStart() {
		super.onStart();
		// The update check is delayed 2500 ms after each start; onDestroy removes
		// mRunAutoCheckUpdate from the handler so it cannot fire after destruction.
		mRunAutoCheckUpdate = new Runnable() {
			@Override
			public void run() {
				autoCheckUpdate();
			}
		};
		mHandler.postDelayed(mRunAutoCheckUpdate, 2500);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the setOnResume call in onResume.
		iStatistics.setOnPause(this);
	}
	
	/**
	 * Runs an UpdateChecker when more than two days (172,800,000 ms) have passed since
	 * update_checked_day and the auto_check_update setting, default false, is on. The result comes
	 * back through onUpdateCheckResult.
	 */
	private void autoCheckUpdate() {

		KeyValuePair kvp = CEXContext.getPreference(
		        CEXContext.getCurrentCexNumber()).getPreference("update_checked_day");
		Long checkedTime = (long) 0;
		Long lastCheckTime = (long) 0;
		Long currTime = System.currentTimeMillis();
		
		// An empty or non-numeric stored value leaves checkedTime at 0, which always passes the
		// two-day test.
		try {
			checkedTime = Long.parseLong(kvp.getValue());
		} catch (NumberFormatException e) {
			//如果是第一次启动程序，忽略
		}
		if (currTime - checkedTime > (1000 * 60) * 60 * 24 * 2
				&& (currTime - lastCheckTime) > 8 * 1000) {
			// 距上次检查超过两天，且开启了自动检查时才检查更新
			boolean autoCheckUpdate = PreferenceManager.getDefaultSharedPreferences(this).
			    getBoolean("auto_check_update", false);
			if ( autoCheckUpdate ) {
			    Long checkBeginTime = Long.valueOf(System.currentTimeMillis());
			    UpdateChecker checker = new UpdateChecker();
			    checker.addUpdateCheckerListener(this);
			    checker.execute(new URL[] {});
			}
		}
	}
	/**
	 * Month grade and fuel per 100 km from the latest getOptimization run, kept in static fields
	 * class-wide.
	 */
	public static int DB_GRADE =0;
	public static float MONTH_FUEL = 0.0f;
	
	/**
	 * Computes month-to-date statistics for the current cex number. It reads the grade and the
	 * mileage, fuel and driving minutes from the first of the month to today, caches them in
	 * fields, updates the rating bar and grade text, and rebuilds the five-row report list.
	 */
	private void getOptimization(boolean isUpdataGrade) {
		IDrivingBehaviorOptimization dbo = CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber());
		IMileageAndFuelMonth mam = CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber());

		TextView DriverGrade = (TextView) findViewById(R.id.driverGrade);
		new Date();

		Calendar cl = Calendar.getInstance();
		Date date = (Date) cl.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());

		// backTime is today in yyyy-MM-dd form; splitting it on "-" and keeping year and month
		// gives frontTime, the 01 of the same month.
		String backTime = sdf.format(date);
		String[] ft = backTime.split("-");
		String frontTime = String.format(Locale.getDefault(), "%s-%s-01",ft[0],ft[1]);
		mGrade = dbo.getDrivingBehaviorGrade(frontTime, backTime);
		DB_GRADE = mGrade;
		
		if (mGrade < 0) {
			mRatingBars.setGrade(0.0f);
			DriverGrade.setText(getString(R.string.no_points));
		} else {
			mRatingBars.setGrade(mGrade);
			// English locales show the bare number; other locales append the pingfendanwei unit
			// string.
			if( (Locale.getDefault().getLanguage()).contains("en") ) {
				DriverGrade.setText(Integer.toString(mGrade));
			} else {
				DriverGrade.setText(Integer.toString(mGrade) + getString(R.string.pingfendanwei));
			}
		}
		
		mTripMileage = (float) mam.getCountMileage(frontTime, backTime);
		mTripFuel = (float) mam.getCountFuel(frontTime, backTime);
		// countTime is in minutes. For 135 minutes, tHour is 2, tMin is 15 and a_hour is 2.25.
		int countTime = mam.getCountTime(frontTime, backTime);//以分为单位
		mTHour = countTime / 60;
		mTMin = countTime % 60;
		mA_hour =(float) (countTime / 60.0);  //多少小时
		
		float tripMileage = mTripMileage;
		float tripFuel = mTripFuel;
		int tHour = mTHour;
		int tMin = mTMin;
		float a_hour = mA_hour;
		int a_speed = 0;
		// Average speed is left at 0 when no time was driven, avoiding a division by zero.
		// Otherwise it is rounded mileage per hour: 90 km over 2.25 h gives 40 km/h.
		if ( 0.0f != a_hour) {
			a_speed = Math.round(tripMileage / a_hour);
		}
		
		// Fuel per 100 km is fuel ÷ mileage × 100, or 0 for zero mileage. 7.2 L over 90 km gives
		// 8.00.
		if (0.0f == tripMileage) {
			MONTH_FUEL = DateTools.prograinFloatTo2(0.0f);
		} else {
			MONTH_FUEL = DateTools
					.prograinFloatTo2(100.0f * tripFuel / tripMileage);
		}
    	    
		
		// 获取本月的驾驶报告
		// 使用SIMPLE绑定数据和视图
		ListView lv = (ListView) findViewById(R.id.mainlistView);
		// Disabled so the report rows act as a read-only display and take no clicks.
		lv.setEnabled(false);
		List<Map<String, Object>> lit = new ArrayList<Map<String, Object>>();

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("MainKey",String.format("%s\t", getString(R.string.total_mileage)));
		map1.put("MainValue", String.format("%.2f km", tripMileage));
		lit.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("MainKey", String.format("%s\t", getString(R.string.total_comsumption_of_fuel)) );
		map2.put("MainValue", String.format("%.2f L", tripFuel));
		lit.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("MainKey", String.format("%s\t", getString(R.string.curr_month_fuel_comsumption)));
		map3.put("MainValue", String.format("%.2f %s", 0.0f == tripMileage ? 0.0 : 100.0 * tripFuel / tripMileage, getString(R.string.fuel_unit)));
		lit.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("MainKey", String.format("%s\t", getString(R.string.total_driver_time)) );
		map4.put("MainValue", String.format("%d %s  %d %s",
				tHour,getString(R.string.unit_hours), tMin, getString(R.string.unit_points)));
		lit.add(map4);
		
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("MainKey", String.format("%s\t", getString(R.string.main_aver_speed)));
		map5.put("MainValue", String.format("%d %s", a_speed, "km/h"));
		lit.add(map5);

		// The MainKey and MainValue entries of each map are bound to mainTV01 and mainTV02 in
		// main_listview_layout.
		SimpleAdapter adapter = new SimpleAdapter(this, lit,
				R.layout.main_listview_layout, new String[] { "MainKey",
						"MainValue" }, new int[] { R.id.mainTV01,
						R.id.mainTV02 });

		lv.setAdapter(adapter);
		
	}
	
	/**
	 * Sets the car button to car_licence plus the plate for the current cex number, or choose_car
	 * when no plate is stored. A plate equal to the default device user name is shown blank unless
	 * this is a phone login with a stored number other than "0".
	 */
	private void getUserInfo() {
		
		String str = CEXContext.getPreference(CEXContext.getCurrentCexNumber())
		        .getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue();
		if (!str.equals("")) {
			String username = CEXContext.getGlobalConfig().getDefaultDeviceUserName();
			if(username.equals(str)){
				if (!isTElPHONE_LOGIN||telphone_NUM == null){
					str = "";
				}else{
					if (telphone_NUM.equals("0") ) {
						str = "";
					} else {
						str = CEXContext
						        .getPreference(CEXContext.getCurrentCexNumber())
								.getPreference(IPreference.KEY_LICENCE_PLATE_NUM)
								.getValue();
					}
				}
			}
			addcar = (Button) findViewById(R.id.carchoose);
			addcar.setText(new String(getString(R.string.car_licence) + " " + str));
		} else {
			addcar = (Button) findViewById(R.id.carchoose);
			addcar.setText(new String(getString(R.string.car_licence) + " "+ getString(R.string.choose_car)));
		}
	}
	
	/**
	 * Shows the locked or unlocked car icon from the platform fortification state of the current
	 * cex number; called on create, resume, user change and every connection-state change.
	 */
	private void getFortifyState()
	{
		MaintainFortifySate = (ImageView) findViewById(R.id.state_1);
		boolean state = CEXContext.getManualFortify(
		        CEXContext.getCurrentCexNumber()).getPaltformFortificationState();
		if (state)
		{
			MaintainFortifySate.setBackgroundResource(R.drawable.ic_car_locked);
		}
		else
		{
			MaintainFortifySate.setBackgroundResource(R.drawable.ic_car_unlocked);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 triggers a refresh of the month statistics.
		if (1 == requestCode) {
			getOptimization(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (updateDialog != null) {
			if (updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
		}

		if (mPWLogout != null) {
			mPWLogout.dismiss();
		}

		CEXService.removeListener(this);
		SettingsActivity.removeListener(this);
		mHandler.removeCallbacks(mRunAutoCheckUpdate);
		CEXContext.getGlobalConfig().removeIGlobalConfigListener(this);
		CEXContext.getPreference(CEXContext.getCurrentCexNumber()).removePreferenceListener(this);
		CEXContext.getConnectionDirector(CEXContext.getCurrentCexNumber()).setMainActivity(null);
		CEXContext.getConnectionDirector(CEXContext.getCurrentCexNumber()).removeConnectionDirectorListener(this);
		CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber()).removeDrivingBehaviorOptimizationListener(this);
		CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber()).removeMileageAndFuelMonthListener(this);
		MuiltManageActivity.removeListener(this);
		/**
		 * 取消关于GPS位置监听程序
		 */
		AgpsLocationUtil.unregisterListener();
		//消除预警通知
		CEXContext.getNotifyManager().dismissNotifyMessage(MainActivity.this);
		if(noticeNavi!=null){
			noticeNavi.dissMissWindow();
		}
		super.onDestroy();
	}
	/**
	 * Quit confirmation: OK dismisses and finishes the activity, Cancel only dismisses.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.quit_comfirm));
		builder.setTitle(getString(R.string.notify));
		builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				MainActivity.this.finish();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes directly. Other keys are passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void OnReceivedServerMessage(IConnectionDirector director,
			String message, int type) {
	}
	@Override
	public void OnConnectionStateChanged(IConnectionDirector director,
			int newState, int oldState) {
		ConnectImage = (ImageView) findViewById(R.id.ic_connect_image);
		ConnectText = (TextView) findViewById(R.id.ic_connect_text);
		String useName;
		// The displayed name is the default device user, except under phone login with a stored
		// phone number other than "0", where the phone number is shown.
		if(!isTElPHONE_LOGIN){
			useName = CEXContext.getGlobalConfig().getDefaultDeviceUserName();
		}else{
			if (telphone_NUM != null&&!telphone_NUM.equals("0") ) {
				useName = telphone_NUM;
			} else {
				useName = CEXContext.getGlobalConfig().getDefaultDeviceUserName();
			}
		}
		// Only state 2 gets the ok icon; every other state gets the error icon and a text chosen
		// below.
		if (newState == 2) {
			ConnectImage.setBackgroundResource(R.drawable.ic_connect_ok);
			ConnectText.setText("("+useName+")"+getString(R.string.connect_ok));
		} else {
			ConnectImage.setBackgroundResource(R.drawable.ic_connect_error);
			// When there is no default device user name, the connect_start text is shown whatever
			// the state.
			if( null == CEXContext.getGlobalConfig().getDefaultDeviceUserName() ) {
				ConnectText.setText("("+useName+")"+getString(R.string.connect_start));
			}
			else {
				if( 3 == newState || 4 == newState ) {
					ConnectText.setText("("+useName+")"+getString(R.string.connect_error));
				}
				else if( 8 == newState ) {
					ConnectText.setText("("+useName+")"+getString(R.string.main_already_login));
				}
				else if( 6 == newState ) {
					ConnectText.setText("("+useName+")"+getString(R.string.connect_start));
				}
				else if( 7 == newState ) {
					ConnectText.setText("("+useName+")"+getString(R.string.connect_stop ));
				}
				else if(  1 == newState ) {
					ConnectText.setText("("+useName+")"+getString(R.string.connect_no_login ));
				}
				else if( 5 == newState ) {
					ConnectText.setText("("+useName+")"+getString(R.string.connect_false));
				}else {
				    // 显示登录失败码
					String tmp = "(%s)%s0x%02X";
					ConnectText.setText(String.format(tmp, useName,
							getString(R.string.start_longin_failed),
							CEXContext.getConnectionDirector().getLoginFailedCode() ));
						
				}
			}
		}
		getFortifyState();
	}
	
	/**
	 * Used both by the multi-user button and by the change-user entry of the logout menu in the
	 * multi-user configuration.
	 */
	public void showMuiltUserWindow()
	{
		Intent it = new Intent(this, MuiltManageActivity.class);
		startActivity(it);
	}
	/**
	 * Shared click handler for the connect icon and the logout-menu buttons, branching on the view
	 * id.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ic_connect_image) {
				// 如果断开了就尝试重新连接
				if (CEXContext.getConnectionDirector().getConnectionState() == 8
						|| CEXContext.getConnectionDirector().getConnectionState() == 5
						|| CEXContext.getConnectionDirector().getConnectionState() == 4) {
					CEXContext.getConnectionDirector().reLogin(getSessionID());
				}
			} else if (id == R.id.btnLogout) {
				new AlertDialog.Builder(MainActivity.this).setTitle(R.string.quit_comfirm)
				.setPositiveButton(MainActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() 
				{
			                @Override
					public void onClick(DialogInterface dialog,
							int which) 
					{
						dialog.dismiss();
			                // Logout order: stop all connections, stop CEXService and the
			                // companion service, finish, then System.exit(0) ends the whole
			                // process.
			                CreateConnectiondirector cc = new CreateConnectiondirector(MainActivity.this);
				        cc.stopAllConnection(CEXContext.getGlobalConfig());
				        
						Intent i = new Intent();
						i.setClass(MainActivity.this, CEXService.class);
						stopService(i);
						stopEmatchService();
						MainActivity.this.finish();
						System.exit(0);
					}
		        	}).setNegativeButton(MainActivity.this.getString(R.string.cancel),new DialogInterface.OnClickListener() 
		        	{
					@Override 
					public void onClick(DialogInterface dialog,int which) 
					{
						dialog.dismiss();
					}
		        	}).show();
			} else if (id == R.id.btnChangeUser) {// 切换用户
				if( !CustomConfigProcess.IsMultiuser(MainActivity.this) )	//如果不是多用户版本，就跳到登录页面重新登录
				{
					// In single-user mode auto login is switched off and the director stopped
					// before LoginAvtivity opens, so the login screen does not reconnect
					// automatically.
					CEXContext.getGlobalConfig().setAuto_Login(CEXContext.getCurrentCexNumber(), 0);
					CEXContext.getConnectionDirector().stop();
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, LoginAvtivity.class);
					MainActivity.this.startActivity(intent);
					MainActivity.this.finish();
				}
				else
				{
					showMuiltUserWindow();
				}
			}
		}
	};
	
	/**
	 * Maps a grid tap to its module through moduleList.get(position), then starts the class that
	 * ModuleFactory returns for the module name. Two entries are gated on installed companion
	 * packages.
	 */
	private OnItemClickListener itemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    ModuleFactory mf = ModuleFactory.getModuleFactoryInstance();
			Intent	itent = new Intent();
			
			String noticeNoEmatch = getResources().getString(R.string.notice_NoEcoupon);
			String noticeNewVersionEmatch = getResources().getString(R.string.notice_newVersion_Ematch); 
			// position indexes moduleList directly; this is valid because both grid adapters are
			// built from arrays in the same order as moduleList.
			String intentName = moduleList.get(position).getName();
			// Ematch and navigation entries are gated on installed companion apps. A navigation
			// item that passes the checks is started by the generic start below.
			if (intentName.equals("cw.cex.ui.ECouponActivity")&&!isExistEMatch()){
				noticeDownloadEmatch(noticeNoEmatch);//提醒用户先下载ematch
			} else if (!isExistAmap()&&intentName.equals("cw.cex.ui.NavigationCallActivity")){
				//如果当前没有安装Amap或者版本号不够
				noticeNoAmap();
			} else {
				if (intentName.equals("cw.cex.ui.NavigationCallActivity")){
					// When the notify manager reports that requests are not enabled, the tap is
					// dropped without any message.
					if (!CEXContext.getNotifyManager().checkRequestEnable()) {
						return;
					}
				}
				// An installed companion package whose versionCode is below 30 leads to the update
				// prompt instead of the module.
				if(!isNeastVersion()&&intentName.equals("cw.cex.ui.ECouponActivity")){
					noticeDownloadEmatch(noticeNewVersionEmatch);//提醒用户更新当前的ematch版本
				}else{
					itent.setClass(MainActivity.this, mf.getModuleClass(intentName));
					startActivity(itent);
				}	
			}
		}
	};
	
	@Override
	protected void onResume() {
		CrashApplication.changedLanguage(this);
		getFortifyState();
		getAllModule();// 获取要显示的模块
		requestMaintain();
		
		super.onResume();
		iStatistics.setOnResume(this);
		getOptimization(true);
		String lastTime = mDBO_FuelPerTime.getPreference("LastRemoteData").getValue("");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());   
		String nowTime = df.format(new Date());
		// When there is no LastRemoteData stamp, the current time is stored and nothing is synced.
		// The rest of this method then runs only on later resumes, when a stamp exists.
		if (lastTime==null||lastTime.equals("")) {
			mDBO_FuelPerTime.setPreference(new KeyValuePair("LastRemoteData", nowTime));
		}else{
			// On a sync the stamp is rewritten first, then both month data sets are requested from
			// the remote side.
			if(DateTools.isAfter(lastTime, nowTime , REMOTETIME)){
				mDBO_FuelPerTime.setPreference(new KeyValuePair("LastRemoteData", nowTime));
				syncRemoteDBO_Data();
				syncRemoteFuelMileage_Data();
			}
			
			// 如果是恢复到这个界面，则获取Messag页面记录的变量值判断是否要在gridview上面显示提示
			mpreferences = getSharedPreferences("Message", Context.MODE_PRIVATE);
			msgCount = mpreferences.getString("msgCount", "");
			Log.i("YAQI","resume before.");
			adapter = new MyGridViewAdapter(this, items_name,imafeInfo);//将原节点刷新
			if (!(msgCount.equals(""))&&!(msgCount.equals("0"))) {
				System.out.println("msgCount:"+msgCount);
				Log.i("YAQI","mainActivity onresume: "+msgCount);
				adapter.getContainItems().put(getResources().getString(R.string.ecoupon), msgCount);
			}
			myContent1.setAdapter(adapter);
			myScrollContent.setAdapter(adapter);
			//提醒有未完成的导航
			if (noticeNavi != null) {
				noticeNavi.dissMissWindow();
			}
			noticeNavi = null;
			noticeunFinishedNavi();
			telphone_NUM = CEXContext.getGlobalConfig().getTelphoneNumber(
			        CEXContext.getCurrentCexNumber());
			mLoginPreferences = this.getSharedPreferences(
			        "LoginPreference",
			        Context.MODE_PRIVATE);
			isTElPHONE_LOGIN = mLoginPreferences.getBoolean("ISTELPHONE_LOGIN", false);
			Log.i("lxh","------MainActivity telphon_NUM:"+telphone_NUM);
			Log.i("lxh","MainActivity isTElPHONE_LOGIN:"+isTElPHONE_LOGIN);
		}
		
	}

@Override
    public void OnUserChanged(String oldUserName, String newUserName) {
	    addcar.setText(new String(getString(R.string.car_licence) +" " +
	            CEXContext.getPreference(CEXContext.getCurrentCexNumber())
	            .getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue() ) );
	    getFortifyState();
	    getOptimization(true);
	}
    
	/**
	 * Package name matched against installed packages by isExistEMatch and isNeastVersion, and
	 * targeted by stopEmatchService.
	 */
	private String ematchPackageName = "com.netwise.ematch.cex";
	List<ModuleInfo> moduleList;
	/**
	 * 判断是否安装了ematch
	 * @return
	 */
	
	private boolean isExistEMatch() {
		boolean isExist = false;
		ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) this.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			if (packageInfoList.get(i).packageName.equals(ematchPackageName)){
				isExist = true;
			} 
		}
		return isExist;
	}
	/**
	 * 停止eamtch后台服务
	 */
	private void stopEmatchService(){
		if (isExistEMatch()){
			String cexNumber = CEXContext.getCurrentCexNumber();
			Uri uri = Uri.parse("androidEmatch://startService?sourceApplication="+CEXContext.getSourceApplication()+"&cexnumber="+cexNumber);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage(ematchPackageName);
			stopService(intent);
		}
	}
	/**
	 * 提醒下载ematch
	 */
	private NoticePopupwindow noticePop;
	/**
	 * Shows a notice below the back button with the given text, cancelling any notice still
	 * showing first. Cancel opens ECouponActivity only when the text is the new-version notice; OK
	 * opens the download URL resource and leaves the notice open.
	 */
	private void noticeDownloadEmatch(final String notice){
		if(noticePop!=null&&noticePop.isShowing()){
			noticePop.cancelWindow();
		}
		noticePop = new NoticePopupwindow(MainActivity.this);
		noticePop.setTitle(getResources().getString(R.string.notify));
		noticePop.setMessage(notice);
		noticePop.btnCancleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果是需要更新当前安装的ematch，则直接进入更新界面
				if (notice.equals(getResources().getString(R.string.notice_newVersion_Ematch))){
					Intent intent = new Intent();
	        		intent.setClass(MainActivity.this,ECouponActivity.class);
	        		startActivity(intent);
	        		noticePop.cancelWindow();
	        		noticePop= null;
				}else{
					noticePop.cancelWindow();
					noticePop= null;
				}
				
			}
		});
		noticePop.btnOKOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(getResources().getString(R.string.Ematch_DownLoadURL));      
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(intent);  
			}
		});
		noticePop.showAsDropDown(findViewById(R.id.btnBack));
	}
    /**
	 * 保存是否不再提示校准
	 */
	private void saveCalibrationFlag(){
        KeyValuePair kvp = new KeyValuePair();
        kvp.setKey("is_tip");
        kvp.setValue(tipFlag ? "1" : "0");
        CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(kvp);
	}

    @Override
    public void OnPreferenceChanged(IPreference obj, String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            if ( keys[i].equals(IPreference.KEY_LICENCE_PLATE_NUM) ) {
                addcar.setText(new String(
                        getString(R.string.car_licence)+" "+
                        CEXContext.getPreference(CEXContext.getCurrentCexNumber())
                        .getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue() ) );
            }
        }
    }
    @Override
    public void OnPreferenceAdded(IPreference obj, String[] keys) {}
    @Override
    public void OnPreferenceDeleted(IPreference obj, String[] keys) {}
    //---更新------
    @Override
    public void onUpdateCheckResult(boolean needUpdate, UpdateChecker.AppVersionInfo verInfo) {
        if ( null == verInfo ) {
			return;
		}
        if ( CEXContext.getCurrentCexNumber().equals("")
                || CEXContext.getCurrentCexNumber().equals("_default_") ) {
			return;
		}
        final String str = verInfo.mVersionURL;
        if ( needUpdate ) {
			try {
				String path = CEXContext.getGlobalConfig().getNewestVerDescFilePath();
				String message;
				File file = new File(path);
				if ( file.exists() ) {
					InputStream in = new FileInputStream(file);
					HashMap<String, String> map = UpDateTool.parse(in);
					// The lookup key is language_country, for example en_US; when the file has no
					// entry for it, the key named by the default_language string is used.
					String key = Locale.getDefault().getLanguage() + "_"
							+ Locale.getDefault().getCountry();
					if ( map.containsKey(key) ) {
						message = map.get(key);
					} else {
						message = map.get(getString(R.string.default_language));
					}
				} else {
					message = getString(R.string.update_remind);
				}

				updateDialog = new AlertDialog.Builder(this)
						.setTitle(new String(getString(R.string.update) + verInfo.mVersionName))
						.setMessage(message)//更新内容
						.setPositiveButton(getString(R.string.download_now),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										if ( str != null ) {
											Uri url = Uri.parse(str);
											Intent intent = new Intent(Intent.ACTION_VIEW, url);
											// The download URL is opened through the saved context
											// from the global config rather than this activity;
											// NEW_TASK is the flag Android requires when a
											// non-Activity context starts an activity.
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											CEXContext.getGlobalConfig().getSavedContext()
													.startActivity(intent);
										} else { 
											// A version info without a URL only shows a
											// download-failed toast.
											Toast.makeText(MainActivity.this,MainActivity.this.getString(R.string.download_failed),Toast.LENGTH_SHORT).show();
										}
									}
								})
						.setNeutralButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
							@Override 
							public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
						}).create();

				updateDialog.show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Returns the stored session id as an int, or 0 when the value is missing or not a number.
     */
    private int getSessionID() {
        String mSID = CEXContext.getPreference(CEXContext
                .getCurrentCexNumber()).getPreference(MAIN_SESSIONID).getValue();
        int sID = 0;
        try{
            sID = Integer.parseInt(mSID);
        }catch(Exception e){
        }
        return sID;
    }
    /**
     * Starts a CustomChecker when more than 20 hours (72,000,000 ms) have passed since
     * custom_check_day. It runs only when the director has a non-empty sub-center id and
     * custom_file_exists is still empty. An unparsable stored time counts as 0, so the check
     * becomes due.
     */
    private void checkCustomInfo() {
        KeyValuePair kvp = CEXContext.getPreference(
                CEXContext.getCurrentCexNumber()).getPreference("custom_check_day");
        Long lastCheckTime = (long)0;
        
        Long currTime = System.currentTimeMillis();
        try{
            lastCheckTime = Long.parseLong( kvp.getValue() );
        }catch(Exception e){
            
        }
        if ( currTime - lastCheckTime > (1000*60)*60*20  ) {
            String subcentetID = CEXContext.getConnectionDirector().getSubCenterID();
            if ( subcentetID==null || subcentetID.length() == 0 ) {
    			return;
    		}
            if ( !CEXContext.getPreference(
                    CEXContext.getCurrentCexNumber()).getPreference("custom_file_exists").getValue().equals("") ) 
            {
            	return;
            }
            CustomChecker cuschecker = new CustomChecker();
            cuschecker.addCustomCheckerListener(this);
            cuschecker.execute(new URL[]{});
            
        }
    }
    
    @Override
    public void customCheckResult(boolean needUpdate, CustomChecker.CustomInfo cusInfo) {
    }

    @Override
    public void OnMileageAndFuelMonthChange() {
        // Mileage or fuel changes recompute the whole month report.
        getOptimization(true);
    }
    @Override
    public void OnComprehensiveFuelConsumptionChange() {}
    @Override
    public void OnDrivingBehaviorGradeChange(float grade) {}
    @Override
    public void OnIdlerTimeChange() {}
    @Override
    public void OnBadDrivingHabitsTimeChange() {}
    @Override
    public void OnBadDrivingHabitsTimesChange() {
        // Bad-habit count changes also recompute the report; the other driving-behaviour callbacks
        // here are ignored.
        getOptimization(true);
    }

    private String aMapPackageName = "com.autonavi.minimap";
    /**
	 * 提醒安装Amap
	 */
	private void noticeNoAmap(){
		if(noticePop!=null&&noticePop.isShowing()){
			noticePop.cancelWindow();
		}
		noticePop = new NoticePopupwindow(MainActivity.this);
		noticePop.setTitle(getResources().getString(R.string.notify));
		noticePop.setMessage(getResources().getString(R.string.main_notice_amap));
		noticePop.btnCancleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				noticePop.cancelWindow();
				noticePop= null;
				
			}
		});
		noticePop.btnOKOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(getResources().getString(R.string.gaode_url));      
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(intent);  
			}
		});
		noticePop.showAsDropDown(findViewById(R.id.btnBack));
	}
    /**
	 * 判断已安装的ematch版本是否足够新，未安装时视为是
	 */
	private boolean isNeastVersion(){
		boolean result = true;
		boolean isExist = false;
		int code = 0;
		ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) this.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			if (packageInfoList.get(i).packageName.equals(ematchPackageName)){
				isExist = true;
				code = packageInfoList.get(i).versionCode;
				break;
			} 
		}
		if (isExist){
			if (code<30){
				return result = false;
			}else{
				return result = true;
			}
		}else{
			return result;
		}
	}
	@Override
    public void OnMileageAndFuelMonthPer(int per) {
    }
    @Override
    public void OnDrivingBehaviorOptimizationLoadingDataState(int state) {
    }
    @Override
    public void OnDrivingBehaviorOptimizationLoadingDataFinish() {
    }
    @Override
    public void requestUserLogin(String userName) {
    }
    @Override
    public void requestUserRememberPassword(String userName, boolean isRemember) {
    }
    /**
     * 目前用来监听多用户切换时触发的事件，
     * 并重新向各模块的监听事件进行注册。
     * 控制多用户行车记录数据同步。
     */
    @Override
    public void requestDefaultUser(final String userName) {

        mIPreference.removePreferenceListener(this);
        mIConnectionDirector.setMainActivity(null);
        mIConnectionDirector.removeConnectionDirectorListener(this);
        mDrivingBehaviorOptimization.removeDrivingBehaviorOptimizationListener(this);
        mMileageAndFuelMonth.removeMileageAndFuelMonthListener(this);
        
        userChangedInit();
        initInfo();
        mIPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
        mIConnectionDirector = CEXContext.getConnectionDirector();
        mDrivingBehaviorOptimization = CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber());
        mMileageAndFuelMonth = CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber());
        
        mIPreference.addPreferenceListener(this);
        mIConnectionDirector.setMainActivity(this);
        mIConnectionDirector.addConnectionDirectorListener(this);
        mDrivingBehaviorOptimization.addDrivingBehaviorOptimizationListener(this);
        mMileageAndFuelMonth.addMileageAndFuelMonthListener(this);
  
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests bad-driving-habit counts for the current month up to today. If the local list has
     * fewer entries than DateTools.getDays reports for the range, the request starts at
     * getAfterDate(frontTime, size − 1), or at frontTime when the list is empty. With 4 stored
     * entries it starts at getAfterDate(frontTime, 3). When the counts match, only today is
     * requested.
     */
    private void syncRemoteDBO_Data(){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM",Locale.getDefault());
        Date now = new Date();
        String str = sf.format(now);                
        String frontTime=str+"-01";
        Calendar time = Calendar.getInstance();
        time.setTime(now);
        int curYear = time.get(Calendar.YEAR);
        int curMonth = time.get(Calendar.MONTH);
        int curDay = time.get(Calendar.DAY_OF_MONTH);
        String backTime = null;
        // On the first day of the month the range is that single day. Otherwise today is formatted
        // with MONTH + 1, since Calendar months start at 0.
        if ( curDay == 1 ) {
            backTime = frontTime;
        } else {
            backTime = String.format(Locale.getDefault(),"%1$4d-%2$02d-%3$02d",curYear,curMonth+1,curDay);
        }
        IDrivingBehaviorOptimization dbo = CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber());
        ArrayList<BadDrivingHabitsDataTimes> bdhtmp = dbo.getBadDrivingHabitsTimesList(
            frontTime, backTime);
        
        int cntdays = DateTools.getDays(frontTime, backTime);
        // A null list from the data layer skips the sync entirely.
        if (bdhtmp != null && bdhtmp.size() < cntdays) {
            String tmpftime = frontTime;
            if(bdhtmp.size() != 0 ) {
                tmpftime = DateTools.getAfterDate(frontTime, bdhtmp.size() - 1);
            }
            dbo.updateBadDrivingHabitsTimes(tmpftime, backTime );
        } else if ( bdhtmp != null && bdhtmp.size() == cntdays ) {
            dbo.updateBadDrivingHabitsTimes(backTime, backTime );
        }
    }
    /**
     * Same range and catch-up rule as syncRemoteDBO_Data, applied to the month's mileage and fuel
     * data via requestServerMileageAndFuelMonth.
     */
    private void syncRemoteFuelMileage_Data(){
        IMileageAndFuelMonth mMFDao = CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM",Locale.getDefault());
        Date now = new Date();
        String str = sf.format(now);                
        String frontTime=str+"-01";
        Calendar time = Calendar.getInstance();
        time.setTime(now);
        int curYear = time.get(Calendar.YEAR);
        int curMonth = time.get(Calendar.MONTH);
        int curDay = time.get(Calendar.DAY_OF_MONTH);
        String backTime = null;
        if ( curDay == 1 ) {
            backTime = frontTime;
        } else {
            backTime = String.format(Locale.getDefault(),"%1$4d-%2$02d-%3$02d",curYear,curMonth+1,curDay);
        }
        ArrayList<MileageAndFuelData> mMFDataList = mMFDao.getMileageAndFuelMonth(
                frontTime, backTime );
        int cntdays = DateTools.getDays(frontTime, backTime);
        if (mMFDataList != null && mMFDataList.size() < cntdays) {
            String tmpftime = frontTime;
            if(mMFDataList.size() != 0 ) {
                tmpftime = DateTools.getAfterDate(frontTime, mMFDataList.size() - 1);
            }
            mMFDao.requestServerMileageAndFuelMonth(tmpftime, backTime);
        } else if(mMFDataList!=null&&mMFDataList.size()==cntdays) {
            mMFDao.requestServerMileageAndFuelMonth(backTime, backTime);
        }
    }
    /**
     * 管理多用户的注册与反注册
     */
	private void userChangedInit() {
	    // Rebinds statistics to the current user, redraws the connection state from the director's
	    // current state, and sets this activity as the director's main activity.
	    iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		OnConnectionStateChanged(CEXContext.getConnectionDirector(),CEXContext.getConnectionDirector().getConnectionState(), 0);
		CEXContext.getConnectionDirector().setMainActivity(this);
	}
	
	/**
	 * Refreshes the lock icon and plate button, and writes speechTag "on" when that preference is
	 * still empty. It also binds mDBO_FuelPerTime and the statistics error handler to the current
	 * cex number.
	 */
	private void initInfo()
	{
		   getFortifyState();
		   getUserInfo();
		   IPreference iPreference=CEXContext.getPreference(CEXContext.getCurrentCexNumber());
	       KeyValuePair speechKeyValuePar=iPreference.getPreference("speechTag");
	       String mspeechTag=speechKeyValuePar.getValue();
	       if(mspeechTag.equals(""))
	       {
	          iPreference=CEXContext.getPreference(CEXContext.getCurrentCexNumber());
	          String speech_Tag= "on";
	          
	          iPreference.setPreference(new KeyValuePair("speechTag", speech_Tag));
	       }
	       mDBO_FuelPerTime = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
	       CEXContext.getIStatistics(CEXContext.getCurrentCexNumber()).setOnError(this);

	}
	/**
	 *初始化组件信息， 
	 */
	private void getAllModule(){
		 ModuleFactory mf = ModuleFactory.getModuleFactoryInstance();
		 Analysis as = new Analysis();
		 moduleList = new ArrayList<ModuleInfo>();
		 List<ModuleInfo> customlist;
		 customlist = as.getCustomModuleXml(this);
		 moduleList = combinelist(customlist,as.getModuleXml(this),mf);
		 imafeInfo = new int[moduleList.size()];
		 items_name = new String[moduleList.size()];
		 for (int i=0;i<moduleList.size();i++){
			 imafeInfo[i] = mf.getImgID(moduleList.get(i).getName());
			 items_name[i] = mf.getModuleName(this,moduleList.get(i).getName());
			 if (items_name[i].equals(getString(R.string.ecoupon))){
				 if (isExistEMatch()){
					 imafeInfo[i] = R.drawable.ic_coupon;
				 }else {
					 imafeInfo[i] = R.drawable.ic_coupon_gray;
				 }
			 }
		 }
	}
	/**
	 * 合并两个模块变量
	 * @param less_list 自定义模块
	 * @param more_list 基本模块
	 * @param mf 模块工厂
	 * @return
	 */
	private List<ModuleInfo> combinelist(List<ModuleInfo> less_list,
			List<ModuleInfo> more_list,ModuleFactory mf) {
		List<ModuleInfo> result = new ArrayList<ModuleInfo>();
		List<ModuleInfo> delet_list = new ArrayList<ModuleInfo>();
		for (int i=0;i<less_list.size();i++){
			if (1 == less_list.get(i).getId()){
				// contains relies on ModuleInfo.equals, while the drop test below compares names.
				if (!more_list.contains(less_list.get(i))){
					more_list.add(less_list.get(i));
				}
			}else{
				delet_list.add(less_list.get(i));
			}
		}
		less_list.clear();
		for (int k=0;k<more_list.size();k++){
			if(0 == more_list.get(k).getId()){
				continue;
			}
			//增加关于文件中对应图片空值等判断
			if(0 == mf.getImgID(more_list.get(k).getName())){
				continue;
			}
			if(mf.getModuleName(this, more_list.get(k).getName()).equals("")){
				continue;
			}
			boolean flag = true;
			for (int j=0;j<delet_list.size();j++){
				if (more_list.get(k).getName().equals(delet_list.get(j).getName())){
					flag = false;
				}
			}
			if (flag){
				result.add(more_list.get(k));
			}
		}
		return result;
	}
	@Override
	public void serviceEnd() {
		CEXService.removeListener(this);
		mIPreference.removePreferenceListener(this);
		mIConnectionDirector.setMainActivity(null);
		mIConnectionDirector.removeConnectionDirectorListener(this);
		mDrivingBehaviorOptimization.removeDrivingBehaviorOptimizationListener(this);
		mMileageAndFuelMonth.removeMileageAndFuelMonthListener(this);
		
		userChangedInit();
		initInfo();
		
		mIPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
		mIConnectionDirector = CEXContext.getConnectionDirector();
		mDrivingBehaviorOptimization = CEXContext.getDrivingBehaviorOptimization(CEXContext.getCurrentCexNumber());
		mMileageAndFuelMonth = CEXContext.getMileageAndFuelMonth(CEXContext.getCurrentCexNumber());
		
		mIPreference.addPreferenceListener(this);
		mIConnectionDirector.setMainActivity(this);
		mIConnectionDirector.addConnectionDirectorListener(this);
		mDrivingBehaviorOptimization.addDrivingBehaviorOptimizationListener(this);
		mMileageAndFuelMonth.addMileageAndFuelMonthListener(this);
	}
	
	/**
	 * Tracks whether the talk bubble is shown; each tap on xiaoT flips it and the bubble's
	 * visibility together.
	 */
	boolean isHide = true;
	private LinearLayout CalibrationLayout;

	private CheckBox hideCheckBox,tipCheckBox;
	/**
	 * Checking or unchecking hideBox saves the current tipFlag and hides the calibration frame.
	 * NotTipBox only updates tipFlag, which is persisted later by saveCalibrationFlag.
	 */
	OnCheckedChangeListener checkChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            Log.i("yjj","id="+id);
            if ( id == R.id.hideBox ) {
            	saveCalibrationFlag();
                hideFrame();
            } else if ( id == R.id.NotTipBox ) {
                tipFlag = isChecked;
            }
        }
    };
	private RelativeLayout TalkLayout;
	private ImageView xiaoT;
	/**
	 * A custom_calibration string of "0" hides the calibration frame for good. Otherwise the
	 * frame's controls are wired and it is hidden only when is_tip was stored as "1".
	 */
	private void initCalibration(){
		CalibrationLayout = (LinearLayout) findViewById(R.id.calibrationFrame);
		if(getString(R.string.custom_calibration).equals("0")){
			CalibrationLayout.setVisibility(View.GONE);
		}else{
			TextView Calibration = (TextView) findViewById(R.id.EnterCalibration);
			TextView talkText = (TextView) findViewById(R.id.talk01);	
			
			hideCheckBox = (CheckBox) findViewById(R.id.hideBox);
			tipCheckBox = (CheckBox) findViewById(R.id.NotTipBox);
			TalkLayout  = (RelativeLayout) findViewById(R.id.TalkLinearLayout);
			xiaoT = (ImageView) findViewById(R.id.xiaoT);
			
			
			hideCheckBox.setOnCheckedChangeListener(checkChangeListener);
			tipCheckBox.setOnCheckedChangeListener(checkChangeListener);
			
			Calibration.setOnClickListener(calibrationListener);
			talkText.setOnClickListener(calibrationListener);
			xiaoT.setOnClickListener(calibrationListener);
			
			if(getCalibrationFlag()){
				CalibrationLayout.setVisibility(View.GONE);
			}else{
				CalibrationLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * True only when is_tip is exactly "1"; a missing value reads as "" and keeps the frame
	 * visible.
	 */
	private boolean getCalibrationFlag(){
		return CEXContext.getPreference(CEXContext.getCurrentCexNumber())
		.getPreference("is_tip").getValue("").equals("1");
	}
	OnClickListener calibrationListener = new OnClickListener() {	
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.xiaoT) {
				if(isHide){
					isHide = false;
					TalkLayout.setVisibility(View.INVISIBLE);			
				}else{
					isHide = true;
					TalkLayout.setVisibility(View.VISIBLE);					
				}
			} else if (id == R.id.EnterCalibration || id == R.id.talk01) {
				saveCalibrationFlag();
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, FuelCalibrationGuideActivity.class);
				startActivity(intent);
			}
		}
	};
	private void hideFrame(){
		CalibrationLayout.setVisibility(View.GONE);
	}

	private PopupWindow mPWLogout;
	private View mLogoutMenuView;
	private ImageButton mBtnInfo;
    /**
     * Static, so one notice instance is shared class-wide; onResume and onDestroy dismiss it.
     */
    public static NoticeUnfinishedNavi noticeNavi = null;
    private boolean noticeMaintainFlag;

    /**
	 * 检查导航
	 */
	private void noticeunFinishedNavi(){
		SharedPreferences naviPreferences = getSharedPreferences("navi_startPreferences", Context.MODE_PRIVATE);
		// A missing navi_time defaults to now, giving a difference near 0, so the 30-minute
		// (1,800,000 ms) test passes and only the other conditions decide.
		long navitime = naviPreferences.getLong("navi_time",System.currentTimeMillis());
		long nowTime = System.currentTimeMillis();
		boolean ishalf ;
		if (nowTime-navitime<(60*30*1000)){
			//如果没有到半小时
			ishalf = true;
		}else{
			ishalf = false;
		}
        String longitude = naviPreferences.getString("navi_start_longitude", "");
        String latitude = naviPreferences.getString("navi_start_latitude", "");
        
		//检查当前gps是否打开
		LocationManager locManager= (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		boolean gpsOpen = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.i("lxh","gpsOpen:"+gpsOpen);
		
		//检查当前amap应用是否打开
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		String AmapPackageName = "com.autonavi.minimap";
		for (RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(AmapPackageName) || info.baseActivity.getPackageName().equals(AmapPackageName)) {
				isAppRunning = true;
				break;
			}
		}
		Log.i("lxh","isAppRunning:"+isAppRunning);
		if (ishalf&&gpsOpen&&isAppRunning){
			//如果没有过半小时，且gps打开，且amap应用打开，还有当前还有保存的经纬度，则弹出提示窗口
			if (!latitude.equals("")&&!longitude.equals("")){
				Log.i("lxh","showWindow");
				if (noticeNavi==null){
					noticeNavi = new NoticeUnfinishedNavi(this);
				}
				noticeNavi.show();
			}
		}
	}

	@Override
	public void languageChanaged() {
	    TextView title = (TextView) findViewById(R.id.TextTitle);
        String brandName = CEXContext.getPreference(CEXContext.getCurrentCexNumber())
                                      .getPreference("custom_brand_name").getValue();
        if (brandName.equals("")) {
            brandName = getString(R.string.app_name);
        }
        if (CEXContext.getGlobalConfig().isTestServer()) {
            title.setText(brandName + "-T");
        } else {
            title.setText(brandName);
        }
        btnDriverFormula = (Button) findViewById(R.id.driverFormula);
        btnDriverFormula.setText(getString(R.string.driver_DBO));
        TextView tv1 = (TextView)findViewById(R.id.textView22);
        tv1.setText(getString(R.string.rating_grade));
        TextView tv2 = (TextView)findViewById(R.id.textView2);
        tv2.setText(getString(R.string.curr_month_rating));
		getOptimization(true);
		getUserInfo();  
		OnConnectionStateChanged(CEXContext.getConnectionDirector(),
		        CEXContext.getConnectionDirector().getConnectionState(), 0);
		
	}
	/**
	 * 判断是否安装了 amap 并且版本号不小于300
	 * @return
	 */
	private boolean isExistAmap() {
		boolean isExsist = false;
		ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) MainActivity.this.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			if (packageInfoList.get(i).packageName.equals(aMapPackageName)){
				if(packageInfoList.get(i).versionCode>=300){
					isExsist = true;
				}
			}
		}
		return isExsist;
	}
	/**
	 * Maintenance popup without a cancel button. OK closes it and sets noticeFlag in
	 * maintainRecordPre to false, which stops requestMaintain from posting it again.
	 */
	private void noticeMaintains() {
	    if (noticePop != null && noticePop.isShowing()) {
	    	noticePop.cancelWindow();
		}
		noticePop = new NoticePopupwindow(this);
		noticePop.setTitle(getResources().getString(R.string.notify));
		noticePop.setMessage(getResources().getString(R.string.maintaince_remind_info));
		noticePop.hideCancle();
		noticePop.btnOKOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	noticePop.cancelWindow();
		    	getSharedPreferences("maintainRecordPre", Context.MODE_PRIVATE).edit().putBoolean("noticeFlag", false).commit();
		    }
		});
		noticePop.showAsDropDown(findViewById(R.id.btnBack));
	}
	/**
	 * Posts the maintenance popup 800 ms later when noticeFlag is still true and the next
	 * maintenance is close by mileage or by date.
	 */
	private void requestMaintain() {
		noticeMaintainFlag = getSharedPreferences("maintainRecordPre", Context.MODE_PRIVATE).getBoolean("noticeFlag", true);
		// nextMileage is the correction factor times the next maintenance mileage. With factor
		// 1.0, next 20000 and total 19650, m is 350, which lies in (0, 500], so the popup is
		// posted.
		double nextMileage = CEXContext.getConnectionDirector().getMileageCorrectionFactor() * CEXContext.getConnectionDirector().GetNextMaintenanceMileage();
		double mileage = CEXContext.getConnectionDirector().getTotalMileage();
		
		if ((nextMileage > 0) && (mileage > 0)) {
			double m = (double) (nextMileage - mileage);
			if (m > 0 && m <= 500 && noticeMaintainFlag) {
	
			    mHandler.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	noticeMaintains();
			        }
			    }, 800);
			}
			
		}
		
		// The next maintenance date is given a midnight time so it can be compared with the
		// current time formatted by TimeTool.format1.
		String nextTime = CEXContext.getConnectionDirector().GetNextMaintenanceDate()+" 00:00:00";
		
		if (null == nextTime || "".equals(nextTime) ) {
			return;
		}
		
		try {
			int day = TimeTool.daysBetween(TimeTool.dateLongFormatString(System.currentTimeMillis(),TimeTool.format1), nextTime);
			System.out.println("--------day:"+day);
			// A due date 1 to 15 days ahead posts the popup. If the mileage rule also posted one,
			// noticeMaintains cancels the first popup while it is showing, so only one remains.
			if (day > 0 && day<=15 && noticeMaintainFlag) {

			    mHandler.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	noticeMaintains();
			        }
			    }, 800);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
