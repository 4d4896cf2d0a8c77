/*
 * Runs a staged fault scan for the selected device and shows the result as a seven-row list.
 * onCreate, refresh and a user switch call init to reset the screen and then updataNewInformation
 * to request fresh data and arm a timeout. The OnIFaultCodeUpdate callback sorts the returned
 * codes into per-row groups with parseCode, then sendMessage_run feeds myHandler one message every
 * 500 ms so that displayData reveals one more row at each step. The state array, the marray groups
 * and refresh_Flag are shared by these paths; refresh_Flag stays true while a scan runs and blocks
 * refresh and history until the scan completes or a timeout clears it.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.FaultCodeData;
import cw.cex.integrate.IFaultCode;
import cw.cex.integrate.IFaultCodeListener;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.DensityUtil;
import cw.cex.ui.util.WaitingPop;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaultScanningActivity extends Activity implements
		IFaultCodeListener, OnClickListener, IMuiltUserListener {
	/**
	 * Fault-code source for the current device; requestDefaultUser replaces it and moves the
	 * listener to the new source.
	 */
	private IFaultCode obj;

	/**
	 * Row labels from the scanItems array; displayData reads index i for row i, so the array needs
	 * at least as many entries as the rows being filled.
	 */
	private String[] stringIds = null;
	private String[] mFaultCodeList;

	private ArrayList<HashMap<String, Object>> mdata;
	/**
	 * Fault codes grouped by row, built by parseCode: index k holds the codes that set state[k].
	 * Rebuilt on every update.
	 */
	private ArrayList<ArrayList<FaultCodeData>> marray;
	/**
	 * Per-row flags, 1 when that row has a fault. Index 6 is the battery row and indices 0 to 5
	 * are the code groups; the completion check in step 7 scans all eight entries.
	 */
	private byte[] state = new byte[8];

	/**
	 * Set when the 15 s timeout fires, so that a late OnIFaultCodeUpdate is ignored; init clears
	 * it.
	 */
	private boolean overtime_flag = false;
	/**
	 * True while a scan is in progress, and it starts true for the scan begun in onCreate. The
	 * refresh and history buttons only act when it is false.
	 */
	private boolean refresh_Flag = true;
	
	private Handler mdelayHandler;
	Handler mHandler ;
	/**
	 * Step code that sendMessage_run sends next; it counts 1 to 8 and goes back to 1 after 8.
	 */
	private int number = 1;

	
	private Button refreshBtn;
	private Button historyBtn;

	/**
	 * Message codes for myHandler: 1 to 7 reveal that many rows, 7 also finishes the scan, and 8
	 * does nothing.
	 */
	private static final int START_CHECK_1 = 1;
	private static final int START_CHECK_2 = 2;
	private static final int START_CHECK_3 = 3;
	private static final int START_CHECK_4 = 4;
	private static final int START_CHECK_5 = 5;
	private static final int START_CHECK_6 = 6;
	private static final int START_CHECK_7 = 7;
	private static final int START_CHECK_8 = 8;

	/**
	 * Posted 500 ms after updatePlatformFaultCodeData returns false. It shows the congestion
	 * notice and the failed state and unlocks refresh, but leaves overtime_flag unset.
	 */
	Runnable overtime = new Runnable() {
		public void run() {
			netCongestion(getString(R.string.net_congestion));
			falseUpdateInfo();
			refresh_Flag = false;
		}
	};

	/**
	 * Posted 15 s after an accepted request. It acts only if the progress bar is still visible,
	 * meaning the reveal has not reached step 7, and then blocks later updates through
	 * overtime_flag.
	 */
	Runnable delay_runable = new Runnable() {
		public void run() {
			if (mProgressBar != null && mProgressBar.isShown()) {
				netCongestion(getString(R.string.net_overtime));
				falseUpdateInfo();
				refresh_Flag = false;
				overtime_flag = true;
			}
		}
	};

	/**
	 * Runs the staged reveal on the UI thread. It holds the activity through a WeakReference so
	 * queued messages do not keep it reachable, and a message is dropped once the activity is
	 * gone.
	 */
	static class myHandler extends Handler {
		WeakReference<FaultScanningActivity> mActivity;

		myHandler(FaultScanningActivity activity) {
			mActivity = new WeakReference<FaultScanningActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FaultScanningActivity activity = mActivity.get();
			if(activity != null){
				ListView listview = activity.getMlist();
				switch (msg.what) {
				case START_CHECK_1:
					// Step 1 locks the list so rows cannot be tapped while the reveal runs.
					listview = (ListView) activity.findViewById(R.id.testList);
					listview.setClickable(false);
					listview.setFocusable(false);
					listview.setEnabled(false);
					activity.displayData(1);
					break;
				case START_CHECK_2:
					activity.displayData(2);
					break;
				case START_CHECK_3:
					activity.displayData(3);
					break;
				case START_CHECK_4:
					activity.displayData(4);
					break;
				case START_CHECK_5:
					activity.displayData(5);
					break;
				case START_CHECK_6:
					activity.displayData(6);
					break;
				case START_CHECK_7:
					activity.displayData(7);
					listview.setFocusable(true);
					listview.setClickable(true);
					listview.setEnabled(true);
					activity.getmProgressBar().setVisibility(View.GONE);
					ImageView iv = (ImageView) activity.findViewById(R.id.faultcodePro);
					iv.setVisibility(View.VISIBLE);
					// A single 1 anywhere in state selects the error result; for example, a low
					// battery alone (state[6] = 1) still shows fault_scan_yes.
					boolean b = true;
					for (int i = 0; i < activity.getState().length; i++) {
						if (1 == activity.getState()[i]) {
							b = false;
						}
					}
					if (b) {
						activity.getmTextView().setText(R.string.fault_scan_no);
						iv.setImageResource(R.drawable.fault_code_progressbar_ok);
					}else {
						activity.getmTextView().setText(R.string.fault_scan_yes);
						iv.setImageResource(R.drawable.fault_code_progressbar_error);
					}
					// Marks the scan as finished and cancels the 15 s timeout so that it cannot
					// overwrite the result.
					activity.setRefresh_Flag(false);
					if (activity.getMdelayHandler() != null) {
						activity.getMdelayHandler().removeCallbacks(activity.getDelay_runable());
					}
					break;
				case START_CHECK_8:
					break;
				}
			}
		}
	}

	public Runnable getDelay_runable() {
		return delay_runable;
	}

	public void setDelay_runable(Runnable delay_runable) {
		this.delay_runable = delay_runable;
	}

	public Handler getMdelayHandler() {
		return mdelayHandler;
	}

	public boolean isRefresh_Flag() {
		return refresh_Flag;
	}

	public void setRefresh_Flag(boolean refresh_Flag) {
		this.refresh_Flag = refresh_Flag;
	}
	
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private WaitingPop mpNetCongestion;
	private PopupWindow mPopupWindow;
	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}

	public TextView getmTextView() {
		return mTextView;
	}

	/**
	 * Sends the current step, then reposts itself every 500 ms until step 8. Because the first
	 * post is 500 ms after the update, steps 1 to 8 arrive at 0.5, 1.0 and so on up to 4.0 s.
	 * number is then reset for the next scan.
	 */
	Runnable sendMessage_run = new Runnable() {
		public void run() {
			Message m = new Message();
			m.what = number;
			mHandler.sendMessage(m);
			if(number == 8){
				mHandler.removeCallbacks(sendMessage_run);
				number = 1;
			}else {
				mHandler.postDelayed(sendMessage_run, 500);
				number++;
			}
		}
	};
	private PopupWindow mPop;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faultcode_detestion);
		stringIds = getResources().getStringArray(R.array.scanItems);
		// The listener is registered before updataNewInformation makes the request, so the result
		// callback reaches this activity.
		obj = CEXContext.getFaultCode(CEXContext.getCurrentCexNumber());
		obj.addIFaultCodeListener(this);
		init();
		updataNewInformation();
		refreshBtn = (Button) findViewById(R.id.faultcodeREF);
		refreshBtn.setOnClickListener(this);
		historyBtn = (Button) findViewById(R.id.faultcodeHIS);
		historyBtn.setOnClickListener(this);
		MuiltManageActivity.addListener(this);
	}

	/**
	 * Resets the screen to the scanning state: the progress bar is shown, the result icon is
	 * hidden, and the list is disabled and filled with seven blank rows. It also creates a new
	 * myHandler, which sendMessage_run and the reveal steps then use.
	 */
	private void init() {
		overtime_flag = false;
		mProgressBar = (ProgressBar) findViewById(R.id.faultcodeQuery);
		mTextView = (TextView) findViewById(R.id.detesting);
		mProgressBar.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.faultcodePro))
				.setVisibility(View.GONE);
		mTextView.setText(R.string.fault_scan_ing);
		mlist = (ListView) findViewById(R.id.testList);
		mlist.setClickable(false);
		mlist.setEnabled(false);
		displayData(0);
		Button ret = (Button) findViewById(R.id.ButtonExit);
		ret.setOnClickListener(this);
		mHandler = new myHandler(this);
	}

	/**
	 * Asks the source for fresh data and arms one timer on a new Handler: the 15 s delay_runable
	 * if the request was accepted, or the 500 ms overtime runnable if it was not.
	 */
	private void updataNewInformation() {
		boolean flag = false;
		flag = obj.updatePlatformFaultCodeData();
		if (flag) {
			if (mdelayHandler != null) {
				mdelayHandler.removeCallbacks(delay_runable);
			}
			mdelayHandler = new Handler();
			mdelayHandler.postDelayed(delay_runable, 15 * 1000);
		} else {
			if (mdelayHandler != null) {
				mdelayHandler.removeCallbacks(overtime);
			}
			mdelayHandler = new Handler();
			mdelayHandler.postDelayed(overtime, 500);
		}
	}

	/**
	 * Failure view: the progress bar and result icon are hidden and the failure text is shown.
	 */
	private void falseUpdateInfo() {
		mProgressBar.setVisibility(View.GONE);
		mTextView.setText(R.string.fault_scan_false);
		((ImageView) findViewById(R.id.faultcodePro)).setVisibility(View.INVISIBLE);
	}

	private ListView mlist;

	public ListView getMlist() {
		return mlist;
	}

	public byte[] getState() {
		return state;
	}

	/**
	 * Builds the seven-row list: rows 0 to num-1 show their label and a warning or safe icon taken
	 * from state, and the remaining rows are blank. For example, num = 3 gives three filled rows
	 * and four blank ones. The adapter and the click listener are replaced on every call.
	 */
	@SuppressWarnings("rawtypes")
	private void displayData(int num) {
		mdata = new ArrayList<HashMap<String, Object>>();
		int i;
		for (i = 0; i < num; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item1", stringIds[i]);
			if (1 == state[i]) {
				map.put("pic1", R.drawable.fault_code_warning);
				map.put("state1", R.drawable.fault_code_right_unpress);
			} else {
				map.put("pic1", R.drawable.fault_cade_safe);
				map.put("state1", R.drawable.main_btn_bg_normal);
			}
			mdata.add(map);
		}
		for (i = 0; i < 7 - num; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item1", "");
			map.put("pic1", R.drawable.main_btn_bg_normal);
			map.put("state1", R.drawable.main_btn_bg_normal);
			mdata.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, mdata,
				R.layout.faultcode_detestion_list, new String[] { "pic1",
						"item1", "state1" }, new int[] { R.id.faultcodeSafe,
						R.id.detestion_1, R.id.detestion_2 });
		mlist.setAdapter(adapter);

		mlist.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only faulted rows react. Row 6 (battery) shows a dialog, while rows 0 to 5 close
				// any open popup and open a new one listing that row's codes from marray.
				if (1 == state[arg2]) {
					if (6 == arg2) {
						AlertDialog.Builder dig = new AlertDialog.Builder(
								FaultScanningActivity.this);
						dig.setTitle(FaultScanningActivity.this
								.getString(R.string.battery_state));
						dig.setMessage(FaultScanningActivity.this
								.getString(R.string.battery_lower));
						dig.setPositiveButton(
								FaultScanningActivity.this
										.getString(R.string.logouts),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
						dig.create().show();
					} else {
						if (marray.get(arg2) != null) {
							if(mPop!= null && mPop.isShowing()){
								mPop.dismiss();
							}
							disPlay(marray.get(arg2));
						} else {
							return;
						}
					}
				} else {
					return;
				}

			}
		});

	}

	/**
	 * Shows a centred popup listing each code with its time and details. Details come from
	 * obj.getFaultCodeDetails and fall back to fault_nofind_information when that returns null. A
	 * touch outside the popup or the close button dismisses it.
	 */
	private void disPlay(ArrayList<FaultCodeData> data) {
		mView = LayoutInflater.from(this).inflate(
				R.layout.faultcode_popupwindow, null);


		ListView lv = (ListView) mView.findViewById(R.id.fault_code_popID);
		@SuppressWarnings("rawtypes")
		List<HashMap<String, Object>> lt = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("fCode", data.get(i).getFaultCode());
			map.put("fTime", data.get(i).getFaultOccurTime());
			String info = obj.getFaultCodeDetails(data.get(i).getFaultCode());
			if(info == null){
				info = getString(R.string.fault_nofind_information);
			}
			map.put("fDetails",info);
			lt.add(map);
		}
		@SuppressWarnings({ "deprecation", "rawtypes" })
		SimpleAdapter adapter = new SimpleAdapter(this, lt,
				R.layout.faultcode_popupwindow_list, new String[] { "fCode",
						"fTime", "fDetails" }, new int[] { R.id.faultTV02,
						R.id.faultTV04, R.id.faultTV06 });
		lv.setAdapter(adapter);
		
		mPop = new PopupWindow(mView, DensityUtil.dp2px(this, 300),DensityUtil.dp2px(this, 260));
		mPop.update();
		mPop.setTouchable(true);
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		mPop.showAtLocation(findViewById(R.id.faultcode_linear), Gravity.CENTER, 0, 0);
		mPop.setTouchInterceptor(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPop.dismiss();  
					return true;
				}
				return false;
			}
		});
		
		Button button  = (Button) mView.findViewById(R.id.faultcodeGuanbi);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPop != null && mPop.isShowing()){
					mPop.dismiss();
				}
			}
		});
		
	}

	/**
	 * Resets state and marray and sets the battery row from batteryState. It then sorts each code
	 * by the first substring test that matches: P01 or P02 go to row 0, P03 to 1, P04 to 2, P05 to
	 * 3, P06 to 4, and P07 or P08 to 5. For example, "P0301" sets state[1] and is added to
	 * marray[1]. Codes that match no test are dropped, and a code that matches two tests goes to
	 * the earlier row.
	 */
	private void parseCode(List<FaultCodeData> faultCodeData, byte batteryState) {
		marray = new ArrayList<ArrayList<FaultCodeData>>();
		int i;
		for (i = 0; i < state.length; i++) {
			marray.add(i, new ArrayList<FaultCodeData>());
		}
		for (int j = 0; j < state.length; j++) {
			state[j] = 0;
		}
		if (1 == batteryState) {
			state[6] = 1;
		}
		for (i = 0; i < faultCodeData.size(); i++) {
			String code = faultCodeData.get(i).getFaultCode();
			if (code.contains("P01") || code.contains("P02")) {
				state[0] = 1;
				marray.get(0).add(faultCodeData.get(i));
				continue;
			} else if (code.contains("P03")) {
				state[1] = 1;
				marray.get(1).add(faultCodeData.get(i));
				continue;
			} else if (code.contains("P04")) {
				state[2] = 1;
				marray.get(2).add(faultCodeData.get(i));
				continue;
			} else if (code.contains("P05")) {
				state[3] = 1;
				marray.get(3).add(faultCodeData.get(i));
				continue;
			} else if (code.contains("P06")) {
				state[4] = 1;
				marray.get(4).add(faultCodeData.get(i));
				continue;
			} else if (code.contains("P07") || code.contains("P08")) {
				state[5] = 1;
				marray.get(5).add(faultCodeData.get(i));
				continue;
			}
		}
	}

	@Override
	public void OnLoadingFaultCodeData(IFaultCode obj, int faultCodeCount) {
	}

	@Override
	public void OnLoadedFaultCodeData(IFaultCode obj,
			List<FaultCodeData> faultCodeData) {
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public void OnIFaultCodeUpdate(IFaultCode obj,
			List<FaultCodeData> faultCodeData, byte batteryState) {
		// Updates are ignored once the 15 s timeout has fired. Otherwise the groups are rebuilt
		// and the staged reveal starts 500 ms later.
		if (overtime_flag) {
			return;
		} else {
			mFaultCodeList = new String[faultCodeData.size()];
			for (int i = 0; i < faultCodeData.size(); i++) {
				mFaultCodeList[i] = faultCodeData.get(i).getFaultCode();
			}
			parseCode(faultCodeData, batteryState);
			mHandler.postDelayed(sendMessage_run, 500);
		}
	}

	/**
	 * Refresh restarts the scan and history opens the history screen, but only when no scan is
	 * running. Every branch except ButtonExit first dismisses the code popup.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.faultcodeREF) {
			if(mPop != null && mPop.isShowing()){
				mPop.dismiss();
			}
			if(!refresh_Flag){
				refresh_Flag = true;
				init();
				updataNewInformation();
			}
		} else if (id == R.id.faultcodeHIS) {
			if(mPop != null && mPop.isShowing()){
				mPop.dismiss();
			}
			if(!refresh_Flag){
				Intent intent = new Intent();
				intent.setClass(FaultScanningActivity.this, HistoryFaultCodeActivity.class);
				startActivity(intent);
			}
		} else if (id == R.id.btnBack) {
			if(mPop != null && mPop.isShowing()){
				mPop.dismiss();
			}
			finish();
		} else if (id == R.id.ButtonExit) {
			finish();
		} else {
			if(mPop != null && mPop.isShowing()){
				mPop.dismiss();
			}
		}
	}
	/**
	 * Back finishes the activity, and the key is still passed on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces any visible notice with a new one that shows the given text and a single confirm
	 * button that closes it, anchored below faultcode_linear.
	 */
	private void netCongestion(String text) {
		if (mpNetCongestion != null && mpNetCongestion.isShowing()) {
			mpNetCongestion.cancel();
		}
		mpNetCongestion = new WaitingPop(this);
		mpNetCongestion.hiddenProgressBar();
		mpNetCongestion.hiddenProgressBarHorizontal();
		mpNetCongestion.setButton(getString(R.string.net_sure),
				new OnClickListener() {
					public void onClick(View v) {
						mpNetCongestion.cancel();
					}
				});
		mpNetCongestion.setTitle(text);

		mpNetCongestion.showAsDropDown(findViewById(R.id.faultcode_linear));
	}

	/**
	 * Closes the popups and clears every pending runnable and message on both handlers, so no
	 * timer or reveal step touches views after destruction. It then unregisters both listeners.
	 */
	@Override
	protected void onDestroy() {
		if (mpNetCongestion != null && mpNetCongestion.isShowing()) {
			mpNetCongestion.cancel();
		}
		if(mPop!= null && mPop.isShowing()){
			mPop.dismiss();
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

		if (mdelayHandler != null) {
			mdelayHandler.removeCallbacksAndMessages(null);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}

		obj.removeIFaultCodeListener(this);
		// unreg the multiuser listener
		MuiltManageActivity.removeListener(this);
		super.onDestroy();
	}

	public void showMuiltUserWindow() {
		Intent it = new Intent(this, MuiltManageActivity.class);
		startActivity(it);
	}

	@Override
	public void requestUserLogin(String userName) {

	}

	@Override
	public void requestUserRememberPassword(String userName,
			boolean isRemember) {
	}

	/**
	 * Switches to another user's fault source: the listener moves from the old source to the new
	 * one, and a new scan starts.
	 */
	@Override
	public void requestDefaultUser(String userName) {
		obj.removeIFaultCodeListener(this);
		obj = CEXContext.getFaultCode(userName);
		obj.addIFaultCodeListener(this);
		init();
		updataNewInformation();
	}

}
