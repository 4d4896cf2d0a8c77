/*
 * Screen that offers designated-driver phone services. init wires the buttons and calls setBtn,
 * which checks whether the map package in packageName is installed and new enough. Each tapped
 * panel then goes through onClick to a direct call, a location-then-call path, or a download link.
 * The number dialled starts as the service center number and is replaced per panel by string
 * resources and the isHenanDX flag. onPause and onResume use the statistics object fetched in
 * init, so init must run in onCreate first.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IStatistics;
import cw.cex.ui.LocationUtil.AgpsLocationUtil;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.navi.RequestNaviInfoActivity;

import java.util.ArrayList;

/**
 * 代驾呼叫窗口
 * 
 */
public class DrivingSecretaryActivity extends Activity implements
		OnClickListener, IModuleManager {
	/**
	 * Set only by isExistmMapABC and static, so shared across instances; both start false and are
	 * only ever set to true there.
	 */
	public static boolean Is_ExistMapABCApp, isNewVersion;
	/**
	 * Value written under is_navi_call in the "call" preferences when a call starts from the
	 * surrounding-search panel.
	 */
	public static int IS_NAVI_CALL = 1;
	ImageButton btnExplain, btnManage;
	ImageButton btnHome;
	PopupWindow mPopupExplainWindow;
	View mPopView, mview;
	LinearLayout surrounding_search, service_resevation, more_service,
			notify_navi;
	private TextView noticeText;
	/**
	 * Package name looked for among installed packages to decide whether surrounding search is
	 * enabled.
	 */
	private String packageName = "com.autonavi.minimap";
	private TextView tvMore,tvMoreInfo;
	private IStatistics iStatistics;
	/**
	 * Raw value of the isHenanDX string resource; "1" switches the more-service panel's texts and
	 * phone number.
	 */
	private String isHenan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driving_assistant);
		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.drivingSecreatary));
		this.init();
	}

	public void init() {
		// Statistics are keyed by the current card number; onPause and onResume dereference this
		// field, so it must be set here.
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		btnHome = (ImageButton) findViewById(R.id.btnBack);
		btnHome.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);
		// The multi-user management button is shown only when the multi-user configuration is on
		// for this context.
		if (CustomConfigProcess.IsMultiuser(DrivingSecretaryActivity.this)) {
			btnManage.setVisibility(View.VISIBLE);
		} else {
			btnManage.setVisibility(View.GONE);
		}
		btnManage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showMuiltUserWindow(v);
			}
		});
		// The help button (id btnHome) opens HelpActivity at the driving assistant anchor.
		btnExplain = (ImageButton) findViewById(R.id.btnHome);
		btnExplain.setVisibility(View.VISIBLE);
		btnExplain.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(DrivingSecretaryActivity.this, HelpActivity.class);
				intent.putExtra("anchor", "#driving_assistant");
				startActivity(intent);
			}
		});

		surrounding_search = (LinearLayout) findViewById(R.id.surrounding_search_layout);
		service_resevation = (LinearLayout) findViewById(R.id.service_resevation_layout);
		more_service = (LinearLayout) findViewById(R.id.more_service_layout);
		notify_navi = (LinearLayout) findViewById(R.id.notify_navi_layout);
		noticeText = (TextView) findViewById(R.id.noticeAppText);
		// Must run after the panels and noticeText are looked up, since it enables, hides and
		// labels them.
		setBtn();
		surrounding_search.setOnClickListener(this);
		service_resevation.setOnClickListener(this);
		more_service.setOnClickListener(this);
		notify_navi.setOnClickListener(this);
		tvMore=(TextView)findViewById(R.id.ds_tv_More);
		tvMoreInfo=(TextView)findViewById(R.id.ds_tv_MoreInfo);
		isHenan=getResources().getString(R.string.isHenanDX);
		// When the flag is "1", the more-service panel shows designated-driver texts instead of
		// the layout defaults.
		if (isHenan.toString().equals("1")) {
			tvMore.setText(R.string.designated_driver_service);
			tvMoreInfo.setText(R.string.designated_driver_service_info);
		}
	}

	@Override
	public void onClick(View v) {
		// Default number for every panel; the branches below replace it for some panels.
		String phoneNum = CEXContext.getConnectionDirector()
				.getServiceCenterNumber();
		int viewId = v.getId();
		// 更多认证代驾服务
		if (viewId == R.id.more_service_layout) {
			// With the flag "1", this panel dials the Number_118114 resource instead of the
			// service center number.
			if (isHenan.toString().equals("1")) {
				phoneNum = getResources()
						.getString(R.string.Number_118114);
			}
			phone(phoneNum);
		}
		// 代驾服务预约电话
		else if (viewId == R.id.service_resevation_layout) {
			String tmpNum = getResources().getString(
					R.string.service_resevation_phoneNum);
			// An empty or null resource falls back to the service center number.
			if (tmpNum != null && !"".equals(tmpNum)) {
				phoneNum = tmpNum;
			}
			phone(phoneNum);
		}
		// 周边搜索：开启定位后拨打服务中心电话
		else if (viewId == R.id.surrounding_search_layout) {
			// Dials only when the notify manager allows requests; see statusDialog.
			statusDialog(phoneNum);
		}
		// 搜索高德软件
		else if (viewId == R.id.notify_navi_layout) {
			// Opens the page from the gaode_url resource; if no app handles the URL, the exception
			// is caught and only printed.
			try {
				String url = getResources().getString(
						R.string.gaode_url);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否安装高德地图及其版本是否足够新
	 */
	private void isExistmMapABC() {
		// Scans every installed package for an exact name match; for example, a match with
		// versionCode 300 or more sets both flags, while 299 sets only Is_ExistMapABCApp.
		ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			if (packageInfoList.get(i).packageName.equals(packageName)) {
				Is_ExistMapABCApp = true;
				if (packageInfoList.get(i).versionCode >= 300) {
					isNewVersion = true;
				}
			}
		}
	}

	public void phone(String numberPhone) {
		try {
			// Both RequestNaviInfoActivity times are reset to -1 before each call.
			RequestNaviInfoActivity.cancleTime = -1l;
			RequestNaviInfoActivity.startTime = -1l;
			String mobile = numberPhone;
			Intent i = new Intent();
			// ACTION_CALL places the call directly; failures such as a refused call permission are
			// caught and printed.
			i.setAction(Intent.ACTION_CALL);
			i.setData(Uri.parse("tel:" + mobile));
			startActivity(i);                   
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMuiltUserWindow(View v) {
		Intent it = new Intent(this, MuiltManageActivity.class);
		startActivity(it);
	}

	private void setBtn() {
		// Three outcomes: not installed, installed but too old, or new enough; only the last
		// enables surrounding search and hides the notice panel.
		isExistmMapABC();
		if (!Is_ExistMapABCApp) {
			surrounding_search.setEnabled(false);
			notify_navi.setVisibility(View.VISIBLE);
			noticeText.setText(R.string.notice_to_installMapABC);
		} else {
			if (!isNewVersion) {
				surrounding_search.setEnabled(false);
				notify_navi.setVisibility(View.VISIBLE);
				noticeText.setText(R.string.notNewAutoNavi_Version);
			} else {
				surrounding_search.setEnabled(true);
				notify_navi.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void onPause() {
		super.onPause();
		// Reports this screen's pause and resume to the card's statistics.
		iStatistics.setOnPause(this);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		iStatistics.setOnResume(this);	
	}

	private void statusDialog(String phoneNum) {
		// When requests are not enabled nothing happens: no location, no call, no preference
		// writes.
		if (CEXContext.getNotifyManager().checkRequestEnable()) {
			Log.i("AAA", "打电话之前开启GPS定位功能");
			// Location tracking starts before dialling, so a position can be gathered while the
			// call runs.
			AgpsLocationUtil.initAgpsLocation(this);
			AgpsLocationUtil.registerListener();
			AgpsLocationUtil.registerHandler();

			phone(phoneNum);

			// Records in the private "call" file that the call came from this panel, and when;
			// commit writes synchronously.
			SharedPreferences callpre = getSharedPreferences("call",
					Context.MODE_PRIVATE);
			Editor ed = callpre.edit();
			ed.putInt("is_navi_call", IS_NAVI_CALL);
			ed.putLong("callTime", System.currentTimeMillis());
			ed.commit();
			/**
			 * 清除共享导航点存储的名称和坐标
			 */
			SharedPreferences preference = getSharedPreferences("naviSp",
					Context.MODE_PRIVATE);
			// Empty strings overwrite the shared navigation point's name and coordinates, so no
			// earlier point survives this call.
			Editor editor = preference.edit();
			editor.putString("name", "");
			editor.putString("latitude", "");
			editor.putString("longtitude", "");
			editor.commit();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public int getImageId() {
		return R.drawable.ic_icall;
	}

	@Override
	public String getModuleName(Context context) {
		return context.getResources().getString(R.string.drivingSecreatary);
	}

	@Override
	public Class<?> getClassName() {
		return DrivingSecretaryActivity.class;
	}
}
