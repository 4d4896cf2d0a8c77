/*
 * Shows the car maintenance screen: the next due mileage and date in a header, and a list of
 * maintenance records for the past year, fetched through an ICarMaintaining object for the current
 * CEX number. onCreate binds that object and registers as its listener. Each onResume refills the
 * header from the connection director, asks the platform for records and shows a progress dialog.
 * The list is rebuilt from obj.selectAllMaintainRecord() when loading finishes, when the dialog is
 * cancelled or times out, or when the add-record screen returns. The class also describes itself
 * as a module through getImageId, getModuleName and getClassName.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.CarMaintainingData;
import cw.cex.integrate.ICarMaintaining;
import cw.cex.integrate.ICarMaintainingListener;
import cw.cex.integrate.IStatistics;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.CustomDialog;
import cw.cex.ui.util.TimeTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance handles every button registered in init through onClick, receives maintenance
 * loading callbacks, and hears default-user changes from the multi-user screen.
 */
public class MaintainRecordActivity extends Activity implements
		ICarMaintainingListener, OnClickListener, IMuiltUserListener,IModuleManager {
	/**
	 * Maintenance source for the active user; requestDefaultUser swaps it, so the listener
	 * registration must move along with it.
	 */
	private ICarMaintaining obj;
	private TextView nextMaintainMileage;
	private TextView nextMaintainTime;
	private ImageButton btnHome, btnManage;
	private Button addMatianBtn;
	/**
	 * Item names loaded in init; getProjectInfo reads only indices 0 to 5 from this array.
	 */
	private String[] maintainceItems;
	private RelativeLayout mRemind;
	private Button mNoticeButton;
	private ProgressDialog mProgressDialog;
	private IStatistics iStatistics;
	/**
	 * Request code for AddMaintainRecord; onActivityResult matches on it and ignores the result
	 * code.
	 */
	private final static int RESULT_CODE = 1001;
	/**
	 * Records behind the current adapter; item clicks index into it by position, so it must stay
	 * in step with the rows shown.
	 */
	private List<CarMaintainingData> list;
	private ListView listview;
	private ImageButton maintainExplain;// 说明
	/**
	 * These keys link each row map to its view ids in ShowNewListView.
	 */
	private static final String MAINTAIN_TIME = "maintain_time_key";// 保养时间
	private static final String MIANTAIN_PROJECT = "maintain_project";
	private static final String MAINTAIN_MILEAGE = "maintain_mileage";

	private Button faultcodeTextView;//故障检测
	private Button searchTextView;//周边搜索

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature cannot be applied.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintainrecord);
		iStatistics = CEXContext.getIStatistics(CEXContext
				.getCurrentCexNumber());
		btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);
		if (CustomConfigProcess.IsMultiuser(this))
			btnManage.setVisibility(View.VISIBLE);
		else
			btnManage.setVisibility(View.GONE);
		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.main_maintaince));

		obj = CEXContext
				.getMaintaining(CEXContext.getCurrentCexNumber());
		// Registered here and removed in onDestroy.
		obj.addICarMaintainingListener(this);
		init();
		// The view with id btnHome becomes the info button that opens help at the maintainrecord
		// anchor; the btnHome field holds the btnBack view instead.
		maintainExplain = (ImageButton) findViewById(R.id.btnHome);
		maintainExplain.setVisibility(View.VISIBLE);
		maintainExplain.setImageResource(R.drawable.ic_title_btn_info);
		maintainExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MaintainRecordActivity.this,
						HelpActivity.class);
				intent.putExtra("anchor", "#maintainrecord");
				startActivity(intent);
			}
		});
		btnManage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMuiltUserWindow();
			}
		});

		// Static registration, undone in onDestroy so the multi-user screen does not keep calling
		// a destroyed activity.
		MuiltManageActivity.addListener(this);
	}

	/**
	 * Runs on every onResume, so the header and the platform request repeat whenever the screen
	 * comes back to the front.
	 */
	private void initData() {
		nextMaintainMileage = (TextView) findViewById(R.id.nextmaintainpath);
		nextMaintainTime = (TextView) findViewById(R.id.nextmaintaintime);
		// Raw next mileage scaled by the correction factor and truncated, e.g. factor 1.05 times
		// 10000 gives 10500.
		int m = ((int) ((CEXContext
				.getConnectionDirector()
				.getMileageCorrectionFactor()) * CEXContext
				.getConnectionDirector().GetNextMaintenanceMileage()));
		// The zero check uses the raw value, not m; zero shows the label alone.
		if (0.0 == CEXContext.getConnectionDirector()
				.GetNextMaintenanceMileage())
			nextMaintainMileage.setText(getString(R.string.maintianJourney));
		else
			nextMaintainMileage.setText(getString(R.string.maintianJourney)
					+ " " + m + getString(R.string.maintain_danwei));
		// A null or empty date leaves only the label; otherwise the value is converted with
		// TimeTool.parseToLocalDate.
		if (null == CEXContext.getConnectionDirector()
				.GetNextMaintenanceDate()
				|| CEXContext.getConnectionDirector()
						.GetNextMaintenanceDate().equals(""))
			nextMaintainTime.setText(getString(R.string.maintianTime));
		else
			nextMaintainTime.setText(getString(R.string.maintianTime)
					+ " "
					+ TimeTool.parseToLocalDate(CEXContext
							.getConnectionDirector()
							.GetNextMaintenanceDate()));

		updateHistoryData();
	}

	private void init() {
		maintainceItems = getResources().getStringArray(R.array.maintaince_items);
		btnHome = (ImageButton) findViewById(R.id.btnBack);
		addMatianBtn = (Button) findViewById(R.id.addrecord);
		mRemind = (RelativeLayout) findViewById(R.id.maintainRemind);
		mNoticeButton = (Button) findViewById(R.id.maintainNoticeBTN);
		mNoticeButton.setOnClickListener(this);
		addMatianBtn.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		faultcodeTextView = (Button)findViewById(R.id.FaultTextView);
		searchTextView = (Button)findViewById(R.id.SearchTextView);
		faultcodeTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
	}

	/**
	 * Builds a window from the same day and time one year back up to now. Time.month is 0-based,
	 * hence the +1 (index 2 becomes month 3). Both ends go through TimeTool.parseToGMT before the
	 * request.
	 */
	private void updateHistoryData() {
		Time time = new Time();
		time.setToNow();
		String FromDate = TimeTool.dateFormat(time.year - 1, time.month + 1,
				time.monthDay);
		String ToDate = TimeTool.dateFormat(time.year, time.month + 1,
				time.monthDay);
		String ti = TimeTool.timeFormat(time.hour, time.minute, time.second);
		String fromTime = FromDate + " " + ti;
		String ToTime = ToDate + " " + ti;
		// Request the maintenance records of the past year
		obj.updatePlatformMaintainRecord(TimeTool.parseToGMT(fromTime),
				TimeTool.parseToGMT(ToTime));

		// Progress comes later through OnLoadingPlatformMaintainRecard, which moves this dialog's
		// bar.
		showProgressDialog(0);
	}

	private void showProgressDialog(int msg) {
		// Any dialog still showing is dismissed first so only one stays on screen.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle(R.string.progress_shows);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
		// Cancelling stops the wait and shows the records stored locally.
		mProgressDialog.setButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						ShowNewListView(obj.selectAllMaintainRecord());
					}
				});
		mProgressDialog.show();
		// Timeout
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					ShowNewListView(obj.selectAllMaintainRecord());
				}
			}
		}, 20 * 1000);
	}

	/**
	 * Replaces list, then builds one map per record. Mileage is rounded with no decimals, e.g.
	 * 12345.6 becomes "12346". The project string goes through getProjectInfo.
	 */
	private void ShowNewListView(List<CarMaintainingData> listData) {
		list = listData;
		List<HashMap<String, Object>> new_list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < listData.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(MAINTAIN_TIME, list.get(i).getMaintainTime());
			map.put(MAINTAIN_MILEAGE,
					String.format("%.0f", list.get(i).getMaintainJourney()));
			map.put(MIANTAIN_PROJECT,
					getProjectInfo(list.get(i).getMaintainProject()));
			new_list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, new_list,
				R.layout.maintainrecord_main_list, new String[] {
						MAINTAIN_TIME, MAINTAIN_MILEAGE, MIANTAIN_PROJECT },
				new int[] { R.id.maintain01, R.id.maintain02, R.id.maintain03 });
		// The click listener is set again on each rebuild; it reads the field list at click time.
		listview = (ListView) findViewById(R.id.maintainlistview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list != null && list.size() != 0)
					ShowDetailsDialog(position);
			}
		});
	}

	/**
	 * Cuts the text to the span from the first '|' to the last one, splits on '|', and joins the
	 * names of indices 0 to 5 with spaces. Out-of-range numbers are skipped, and non-numeric parts
	 * are logged and skipped. Example: "x|0|3|" becomes "|0|3|", which splits into "", "0" and
	 * "3", giving item 0 and item 3 separated by a space.
	 */
	private String getProjectInfo(String projectInfo)
			throws NumberFormatException {
		// Item indices separated by '|'

		int start = projectInfo.indexOf("|");
		int end = projectInfo.lastIndexOf("|");
		String con[];
		// Trimming needs at least one '|' after the first character; otherwise the whole string is
		// split.
		if (start >= 0 && end > 0) {
			projectInfo = projectInfo.substring(start, end + 1);
		}

		con = projectInfo.split("\\|");
		String result = "";

		for (int i = 0; i < con.length; i++) {
			try {
				if(con[i]==null||con[i].equals(""))
					continue;
				if (result.equals("")
						&& Integer.parseInt(con[i]) >= 0
						&& Integer.parseInt(con[i]) < 6)
					result = maintainceItems[Integer.parseInt(con[i])];
				else if (Integer.parseInt(con[i]) >= 0
						&& Integer.parseInt(con[i]) < 6)
					result += " "
							+ maintainceItems[Integer.parseInt(con[i])];
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Fills four fields from the record at index: time, project names, mileage truncated to a
	 * whole number, and remark. It relies on list matching the clicked row.
	 */
	private void ShowDetailsDialog(int index) {
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.maintainrecord_detail, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.mDetails);
		TextView tv1 = (TextView) ll.findViewById(R.id.t1);
		TextView tv2 = (TextView) ll.findViewById(R.id.t2);
		TextView tv3 = (TextView) ll.findViewById(R.id.t3);
		TextView tv4 = (TextView) ll.findViewById(R.id.t4);
		tv1.setText(list.get(index).getMaintainTime());
		tv2.setText(getProjectInfo(list.get(index).getMaintainProject()));
		tv3.setText(((int) list.get(index).getMaintainJourney()) + "");
		tv4.setText(list.get(index).getRemark());

		new CustomDialog(this);

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.maintaindetails));
		builder.setContentView(view);
		builder.setPositiveButton(getString(R.string.logouts),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Dismissing the dialog stops it outliving the activity's window, and both listeners are
	 * removed so no callbacks reach a finished screen.
	 */
	protected void onDestroy() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		obj.removeICarMaintainingListener(this);
		MuiltManageActivity.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Paired with setOnResume in onResume for statistics tracking.
	 */
	protected void onPause() {
		super.onPause();
		iStatistics.setOnPause(this);
	}

	protected void onResume() {
		super.onResume();
		initData();
		iStatistics.setOnResume(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addrecord) {
			Intent intent = new Intent(this, AddMaintainRecord.class);
			startActivityForResult(intent, RESULT_CODE);
		} else if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.maintainNoticeBTN) {
			// Hides the reminder banner only for this activity instance; nothing is saved.
			mRemind.setVisibility(View.GONE);
		} else if (id == R.id.FaultTextView) {
			Intent ft = new Intent();
			ft.setClass(this, FaultScanningActivity.class);
			startActivity(ft);
		} else if (id == R.id.SearchTextView) {
			Intent st = new Intent();
			st.setClass(this, MaintainNetworkActivity.class);
			startActivity(st);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds from local storage so a record added on that screen shows up without a platform
		// reload.
		if (RESULT_CODE == requestCode) {
			// set listview adapter
			ShowNewListView(obj.selectAllMaintainRecord());
		}
	}

	/**
	 * Asks for confirmation, then dials numberPhone with ACTION_CALL, which Android allows only
	 * with the call-phone permission.
	 */
	protected void dialog(final String numberPhone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Alert));
		builder.setMessage(getString(R.string.mature));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + numberPhone));
						startActivity(intent);
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Moves the progress bar and dismisses the dialog once the value reaches 100 or more.
	 */
	@Override
	public void OnLoadingPlatformMaintainRecard(
			ICarMaintaining maintainRecardObject,
			int loadMaintainRecardProgressValue) {
		if (mProgressDialog != null)
			mProgressDialog.setProgress(loadMaintainRecardProgressValue);
		if (loadMaintainRecardProgressValue >= 100 && mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * The delivered list is ignored; the full stored set is read instead.
	 */
	@Override
	public void OnLoadPlatformMaintainRecardFinish(
			ICarMaintaining maintainRecardObject,
			List<CarMaintainingData> loadMaintainRecardData) {
		ShowNewListView(obj.selectAllMaintainRecord());
	}

	@Override
	public void OnChangesData(CarMaintainingData dataObject) {
	}

	@Override
	public void requestUserLogin(String userName) {
	}

	@Override
	public void requestUserRememberPassword(String userName,
			boolean isRemember) {
	}

	/**
	 * Moves the listener to the maintaining object for userName and rebinds views through init.
	 * The header and records are refreshed on the next onResume, not here.
	 */
	@Override
	public void requestDefaultUser(String userName) {
		obj.removeICarMaintainingListener(this);
		obj = CEXContext.getMaintaining(userName);
		obj.addICarMaintainingListener(this);
		init();
	}

	public void showMuiltUserWindow() {
		Intent it = new Intent(this, MuiltManageActivity.class);
		this.startActivity(it);
	}

	/**
	 * Applied only when result is 0. The date keeps its first ten characters when it is longer
	 * than nine. The mileage is shown as given, without the correction factor that initData
	 * applies.
	 */
	@Override
	public void OnMaintainceResult(int result, String nextTime,
			int nextMileage) {
		if (result == 0) {
			if (nextTime.length() > 9) {
				String s = nextTime.substring(0, 10);
				nextMaintainTime.setText(getString(R.string.maintianTime)
						+ " " + s.substring(0, 10));
			}
			nextMaintainMileage.setText(getString(R.string.maintianJourney)
					+ " " + nextMileage + getString(R.string.maintain_danwei));
		}
	}
	/**
	 * Module descriptor: icon, localized name and activity class used to open this screen.
	 */
	@Override
	public int getImageId() {
		return R.drawable.ic_car_maintenance;
	}

	@Override
	public String getModuleName(Context context) {
		return context.getResources().getString(R.string.main_maintaince);
	}

	@Override
	public Class<?> getClassName() {
		return MaintainRecordActivity.class;
	}
}
