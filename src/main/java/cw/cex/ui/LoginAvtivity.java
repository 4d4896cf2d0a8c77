/*
 * Runs the login screen. It shows optional reminder and carrier-restriction dialogs, fills the
 * username from stored preferences, and on the login button hashes the password and starts a
 * connection director for the typed name. The activity registers itself as that director's
 * listener. OnConnectionStateChanged then either stores the account, password hash, save-password
 * choice and session ID and opens the next screen, or shows an error popup and stops and deletes
 * the director. A 25-second Handler timeout covers attempts that get no answer, and loginFlag
 * stops a second attempt from starting while one is pending.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.data.GetDeviceID;
import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.logical.CreateConnectiondirector;
import cw.cex.ui.MyGesture.MyApplication;
import cw.cex.ui.util.MD5Tool;
import cw.cex.ui.util.SIMCardInfo;
import cw.cex.ui.util.WaitingPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the director listener for login results, and as the username field's TextWatcher so that
 * editing the name clears the password.
 */
public class LoginAvtivity extends Activity implements
		IConnectionDirectorListener, TextWatcher {
	/**
	 * Name of the SharedPreferences file that holds the reminder flag under the FLOW key; getFlag
	 * reads it and saveFlag writes it.
	 */
	private static String FLOWFLAG = "flowflag";//判断是否提示的标志
	private static String FLOW = "flow";
	/**
	 * Name of the SharedPreferences file for the save-password choice under SAVE_PASSWORD_FLAG; a
	 * missing value reads as true.
	 */
	private static String SAVEPASSWORD = "savepassword";//判断是否保密密码的标志
	private static String SAVE_PASSWORD_FLAG = "save_password_flag";
	/**
	 * Key under which saveSessionID stores the session ID in the account's own preferences.
	 */
	private static String LOGIN_SESSIONID = "main_sessionID";
	/**
	 * Static, so it is shared across instances; saveUserInformation sets it to true when the typed
	 * name differs from the director's associated number.
	 */
	public static boolean isTELPHONE_LOGIN = false;
	
	private EditText mLoginUser;
	private EditText mLoginPassword;
	private Button mLoginOK;
	private Button mLoginRegister;
	private Button mLoginCall;
	private WaitingPop mpNetCongestion; // 网络拥塞的框
	private WaitingPop mpWaitDialog; // 等待框
	private Dialog mflowdialog;
	private CheckBox mcheckbox;
	private boolean mflowRemindFlag = true;
	private boolean savePasswordFlag;
	private SharedPreferences mLoginPreferences;
	private SharedPreferences.Editor edit;
	/**
	 * True from the moment a login starts until a result, the timeout or Back clears it; the login
	 * button ignores clicks while it is set.
	 */
	private boolean loginFlag = false;
	private TextView userIDTextVIew;
	private Handler mHandler = new Handler();
	/**
	 * Set on each login attempt and used afterwards to look up the same director in callbacks, the
	 * timeout and onDestroy; it is "" until the first attempt.
	 */
	private String m_username = "";
	private IStatistics iStatistics;
	/**
	 * Mirrors savePasswordFlag as 1 or 0 when the account is registered with the global config.
	 */
	private int AUTOLOGIN_FlAG = 1;

	/**
	 * Posted 25 s after a login starts; if no state callback has removed it by then, it ends the
	 * wait, shows the failure popup and stops the director.
	 */
	private Runnable mTimeoutWaiter = new Runnable() {
		@Override
		public void run() {
			if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
				loginFlag = false;
				mpWaitDialog.cancel();
			}
			netCongestion(getString(R.string.login_fails));
			CEXContext.getConnectionDirector(m_username).stop();
		}
	};

	private View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every button first repeats the carrier check; a true result closes the activity,
			// whichever button was pressed.
			if (loginAgencyCheck()) {
				finish();
			} else {
				int clickedId = v.getId();
				if (clickedId == R.id.loginREGISTER) {
					Intent register = new Intent();
					register.setClass(LoginAvtivity.this, RegisterActivity.class);
					startActivityForResult(register, 20);
				} else if (clickedId == R.id.find_password) {
					startActivity(new Intent(LoginAvtivity.this, FindPasswordActivity.class));
				} else if (clickedId == R.id.loginCALL) {
					try {
						// The service number comes from the current device's preferences first; if
						// that is "", the global service-center number is used; if that is also
						// empty, the user sees a notice and no call is placed.
						String phoneNumber = CEXContext
								.getPreference(CEXContext.getCurrentCexNumber())
								.getPreference("custom_service_number")
								.getValue();

						if (phoneNumber.equals(""))
							phoneNumber = CEXContext.getGlobalConfig()
									.getServiceCenterNumber();
						if (phoneNumber == null || phoneNumber.length() == 0) {
							CEXContext
									.getNotifyManager()
									.showNotifyMessage(
											NotifyManager.TYPE_INFO,
											getString(R.string.dont_provide_service),
											NotifyManager.SHOWTIME_SHORT);
							return;
						}
						Intent intent = new Intent();
						// Places the call directly instead of opening the dialer, so the app needs
						// the call-phone permission; any exception is only printed.
						intent.setAction("android.intent.action.CALL");
						intent.setData(Uri.parse("tel:" + phoneNumber));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				else if (clickedId == R.id.loginOK) {
					View take = getCurrentFocus();
					if (take != null) {
						InputMethodManager imm = ((InputMethodManager) LoginAvtivity.this
								.getSystemService(
										LoginAvtivity.INPUT_METHOD_SERVICE));
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// Typing this fixed text as the password opens ProjectMenuActivity instead of
					// logging in, and no director is created.
					String projectCode = "*(0607)#";
					if (mLoginPassword.getText().toString().trim()
							.equals(projectCode)) {
						Intent i = new Intent();
						i.setClass(LoginAvtivity.this,ProjectMenuActivity.class);
						startActivity(i);
					} 
					else {
						if (mLoginUser.getText().toString().trim().equals("")
								|| mLoginPassword.getText().toString().trim()
										.equals("")
								|| loginFlag) { // 未输入用户名或密码，或正在登录
							return;
						}
						// The flag is set before the wait popup and director start, so a quick
						// second tap returns early at the check above.
						loginFlag = true;
						loginDialog();

						m_username = mLoginUser.getText().toString().trim();
						String password = mLoginPassword.getText().toString()
								.trim();

						// The listener is attached before the director starts, so the first state
						// change cannot be missed. Only the MD5 of the trimmed password is passed
						// on.
						CEXContext.getConnectionDirector(m_username)
								.addConnectionDirectorListener(
										LoginAvtivity.this);
						CreateConnectiondirector cd = new CreateConnectiondirector(
								LoginAvtivity.this);
						cd.StartNewDirector(m_username, MD5Tool.md5(password));

					}

				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		if (CEXContext.getGlobalConfig().isTestServer()) {
			title.setText(getString(R.string.denglu_T));
		} else {
			title.setText(getString(R.string.denglu));
		}

		ImageButton btn = (ImageButton) findViewById(R.id.btnHome);
		btn.setVisibility(View.INVISIBLE);
		cxtInit();

		// The reminder dialog appears on every start until its checkbox has been clicked once (the
		// stored flag defaults to true).
		mflowRemindFlag = getFlag();

		if (mflowRemindFlag) {
			flowDialog();
		}

		// Views and listeners are set up only when loginAgencyCheck returns false; otherwise init
		// never runs and the fields it assigns stay null.
		if (!loginAgencyCheck()) {
			init();
			MyApplication.getInstance().addActivity(LoginAvtivity.this);
			ImageButton backBtn = (ImageButton) findViewById(R.id.btnBack);
			backBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The "Activity" extra decides where Back goes: "MuiltManageActivity" only
					// closes this screen, while any other value or no extra exits the whole app
					// through MyApplication.
					Bundle bundle = getIntent().getExtras();
					String strAct = null;
					if (bundle != null) {
						strAct = bundle.getString("Activity");
					}
					if (strAct != null && strAct.equals("MuiltManageActivity")) {
						intentToManageUser();
					} else {

						MyApplication.getInstance().exit();

					}

				}

			});
			userIDTextVIew = (TextView) findViewById(R.id.userID);
			String text = this.getResources().getString(R.string.chengexinghao1);
			if (!TextUtils.isEmpty(text)) {
				userIDTextVIew.setText(text + "\ufffd\ufffd");
			}
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		iStatistics.setOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView title = (TextView) findViewById(R.id.TextTitle);
		if (CEXContext.getGlobalConfig().isTestServer()) {
			title.setText(R.string.denglu_T);
		} else {
			title.setText(R.string.denglu);
		}
		iStatistics.setOnResume(this);
	}
	
	

	AlertDialog alert;

	/**
	 * Returns true only when the login_agency_check resource is null or "", or when
	 * operating_agency_code is null; callers then finish the activity. With "1", the SIM provider
	 * code is looked up in the comma-separated operating_agency_code list. If it is not listed and
	 * the device is not exempt, a non-cancelable alert is shown whose button finishes the
	 * activity. The method still returns false in that case, so the alert, not the return value,
	 * ends the screen.
	 */
	private boolean loginAgencyCheck() {
		String checked = getString(R.string.login_agency_check);
		boolean result = true;
		if (checked != null && !"".equals(checked)) {
			if ("1".equals(checked)) {
				// 检测运营商代码
				SIMCardInfo siminfo = new SIMCardInfo(this);
				String code = siminfo.getProviderCode();
				String tmpCode = getString(R.string.operating_agency_code);
				if (tmpCode == null) {
					return result;
				}
				String[] codeArr = tmpCode.split(",");
				List<String> list = Arrays.asList(codeArr);
				if (list == null) {
					return result;
				}
				if (!list.contains(code)) {
					// 判断设备是否在限制范围内
					if (this.NotLimitID()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setTitle(getResources().getString(
								R.string.notify));
						builder.setMessage(
								getResources().getString(
										R.string.login_agency_check_tips))
								.setCancelable(false)
								.setPositiveButton(
										getResources().getString(
												R.string.quickSure),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												alert.dismiss();
												LoginAvtivity.this.finish();
											}
										});

						alert = builder.create();
						alert.setCancelable(false);
						alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Consumes the search key so it cannot dismiss the alert; other
								// keys fall through.
								if (keyCode == KeyEvent.KEYCODE_SEARCH) {
									return true;
								}
								return false;
							}
						});
						alert.show();
					}
				}
			}
			result = false;
		}
		return result;
	}

	/**
	 * Returns false only when this device's UUID string appears in cancel_limit_id_list, which
	 * lets listed devices skip the carrier alert.
	 */
	private boolean NotLimitID() {
		boolean ret = true;
		List<String> limtList = new ArrayList<String>();

		String[] list = this.getResources().getStringArray(
				R.array.cancel_limit_id_list);
		for (int i = 0; i < list.length; i++) {
			limtList.add(list[i]);
		}
		GetDeviceID device = new GetDeviceID(this);
		UUID id = device.getDeviceUuid();
		if (limtList.contains(id.toString())) {
			ret = false;
		}
		return ret;
	}

	// 获取标志位
	private boolean getFlag() {
		SharedPreferences preference = getSharedPreferences(FLOWFLAG,
				Context.MODE_PRIVATE);
		return preference.getBoolean(FLOW, true);
	}

	// 提醒对话框
	private void flowDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.flow_remind_layout,
				(ViewGroup) findViewById(R.id.FlowRemind));
		String brandName = getString(R.string.app_name);
		String custom_name_replay = this.getString(R.string.flow_remind);
		custom_name_replay = String.format(custom_name_replay, brandName);
		mflowdialog = new AlertDialog.Builder(this)
				.setTitle(R.string.notify)
				.setMessage(custom_name_replay)
				.setView(layout1)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.main_exit),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create();
		mflowdialog.show();
		mcheckbox = (CheckBox) layout1.findViewById(R.id.checkBox1);
		// Each click stores false, whatever the checkbox state, so unticking it does not bring the
		// reminder back.
		mcheckbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mflowRemindFlag = false;
				saveFlag();
			}
		});

	}

	// 存储标志位
	private void saveFlag() {
		SharedPreferences perference = getSharedPreferences(FLOWFLAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = perference.edit();
		editor.putBoolean(FLOW, mflowRemindFlag);
		editor.commit();
	}

	/**
	 * Must run before any login can succeed, because it binds the fields, creates the editor used
	 * by saveUserInformation and sets iStatistics for onPause and onResume.
	 */
	public void init() {

		TextView tv = (TextView) findViewById(R.id.chengexinghao);
		// The brand label falls back to app_name when the stored custom brand name is "".
		String userID =CEXContext.getPreference(CEXContext.getCurrentCexNumber())
				.getPreference("custom_brand_name").getValue();
		if(userID.equals("")){
			userID = getResources().getString(R.string.app_name);
		}
		tv.setText(userID + getString(R.string.register_number));
	
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
        String username = CEXContext
				.getPreference(CEXContext.getCurrentCexNumber())
				.getPreference(IPreference.KEY_USER_NAME).getValue();

		mLoginUser = (EditText) findViewById(R.id.LOGINID);
		mLoginPassword = (EditText) findViewById(R.id.LOGINPASSWORD);
		mLoginOK = (Button) findViewById(R.id.loginOK);
		mLoginRegister = (Button) findViewById(R.id.loginREGISTER);
		mLoginCall = (Button) findViewById(R.id.loginCALL);

		// Prefilled before the text watcher is attached, so the stored name does not trigger the
		// password clearing.
		mLoginUser.setText(username);
		mLoginOK.setOnClickListener(loginListener);
		mLoginRegister.setOnClickListener(loginListener);
		mLoginCall.setOnClickListener(loginListener);
		findViewById(R.id.find_password).setOnClickListener(loginListener);
		savePasswordFlag = getSavePasswordState();

		// Resource flags change the layout: isHenanDX "1" hides the register button and divider,
		// and is_btn_callServicecenter_show "0" hides the call button and the same divider.
		String isHenan = this.getResources().getString(R.string.isHenanDX);
		if (isHenan != null) {
			if (isHenan.toString().equals("1")) {
				mLoginRegister.setVisibility(View.GONE);
				View mdLine = findViewById(R.id.md_line_id);
				mdLine.setVisibility(View.GONE);
			}
		}
		String isShow_call = getResources().getString(R.string.is_btn_callServicecenter_show);
		if (isShow_call != null) {
			if (isShow_call.equals("0")) {
				mLoginCall.setVisibility(View.GONE);
				View mdLine = findViewById(R.id.md_line_id);
				mdLine.setVisibility(View.GONE);
			}
		}
		//文本监听
		mLoginUser.addTextChangedListener(this);

		// Resets ISTELPHONE_LOGIN to false on each setup and keeps the editor in the field `edit`
		// for later writes.
		mLoginPreferences = getSharedPreferences("LoginPreference", Context.MODE_PRIVATE); 
		edit = mLoginPreferences.edit();
		edit.putBoolean("ISTELPHONE_LOGIN", false);
		edit.commit();

	}

	/**
	 * Replaces any earlier wait popup with a new one that has no cancel button, and restarts the
	 * timeout so only one is pending.
	 */
	private void loginDialog() {
		if (mpWaitDialog != null) {
			mpWaitDialog.cancel();
		}

		mpWaitDialog = new WaitingPop(LoginAvtivity.this);
		mpWaitDialog.showProgressBar();
		mpWaitDialog.hiddenBtnCancel();
		mpWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
		mHandler.removeCallbacks(mTimeoutWaiter);
		mHandler.postDelayed(mTimeoutWaiter, 25000);
	}

	/**
	 * Chooses the key the account is stored under. If the director reports an associated number
	 * that is non-empty and different from the typed name, that number becomes the key and the
	 * typed text is kept as the telephone number; otherwise the typed name is the key and the
	 * telephone is "0". Example: typed "A" with associated "B" gives key "B" and telephone "A".
	 */
	private void saveUserInformation() {
		String userName = mLoginUser.getText().toString().trim();
		String password = mLoginPassword.getText().toString().trim();
		String cexnumber = CEXContext.getConnectionDirector(userName).getAssociatedCEXNumber();
		String telphone_number;
		if (cexnumber != null && !cexnumber.equals("") && !cexnumber.equals(userName)) {
			isTELPHONE_LOGIN = true;
			userName = cexnumber;
			telphone_number = mLoginUser.getText().toString().trim();
		} else {
			telphone_number = "0";
			userName = mLoginUser.getText().toString().trim();
		}
			edit.putBoolean("ISTELPHONE_LOGIN", isTELPHONE_LOGIN);
			edit.commit();
			
			// Stores only the MD5 of the trimmed password, the same hash that was sent to the
			// director.
			password = MD5Tool.md5(mLoginPassword.getText().toString().trim());
			int password_status = 1;

		// Both flags and the exit state follow savePasswordFlag: true gives 1/1 and keeps the
		// password on exit; false gives 0/0 and sets the exit state to true.
		if (savePasswordFlag) {
			password_status = 1;
			AUTOLOGIN_FlAG = 1;
			// 退出时不清除密码
			CEXContext.getGlobalConfig().setExitState(false);
		} else {
			password_status = 0;
			AUTOLOGIN_FlAG = 0;
			CEXContext.getGlobalConfig().setExitState(true);
		}

		 // The files, preferences and default device are written only when addDeviceUserName
		 // returns true; otherwise nothing beyond LoginPreference is saved.
		 if (CEXContext
		 .getGlobalConfig()
		 .addDeviceUserName(userName,
		 password_status, AUTOLOGIN_FlAG, telphone_number)) {
		
		 CEXContext.getGlobalConfig().createAllFilesForDirector(userName);
		
		 IPreference pref =
		 CEXContext.getPreference(userName);
		 // The stored user name is the text as typed, even when the preferences key is the
		 // associated number.
		 pref.setPreference(new KeyValuePair(
		 IPreference.KEY_USER_NAME, mLoginUser
		 .getText().toString().trim()));
		
		 pref.setPreference(new KeyValuePair(
		 IPreference.KEY_PASSWORD, password
		 .toString()));
		 if (telphone_number != null && !telphone_number.equals("0")) {
					pref.setPreference(new KeyValuePair(
							IPreference.KEY_TELPHONE_NUMBER, telphone_number));
		 }
		
		 CEXContext.getGlobalConfig().setDefaultDevice(userName);
		 }
	}

	/**
	 * Stores the director's session ID as a decimal string in the preferences of m_username, which
	 * is the typed name, not the resolved key used by saveUserInformation.
	 */
	private void saveSessionID() {
		KeyValuePair kvp = new KeyValuePair();
		kvp.setKey(LOGIN_SESSIONID);
		String sID = Integer.valueOf(CEXContext.getConnectionDirector(m_username).getSessionID()).toString();
		Log.i("login", "saveSessionID");
		kvp.setValue(sID);
		CEXContext.getPreference(m_username).setPreference(kvp);
	}

	@Override
	public void OnConnectionStateChanged(IConnectionDirector director,
			int newState, int oldState) {
		// State 2 is the only branch that saves data and leaves the screen. The listener is
		// removed first so no later callback from this director re-enters here. The saving order
		// needs init's editor and the stored save-password flag.
		if (newState == 2) {
			CEXContext.getConnectionDirector(m_username)
					.removeConnectionDirectorListener(LoginAvtivity.this);
			saveUserInformation();
			setSavePasswordState(savePasswordFlag);
			saveSessionID();
			if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
				loginFlag = false;
				mpWaitDialog.cancel();
			}
			if (mTimeoutWaiter != null) {
				mHandler.removeCallbacks(mTimeoutWaiter);
			}

			Bundle bundle = getIntent().getExtras();

			String strAct = null;
			if (bundle != null) {
				strAct = bundle.getString("Activity");

			}
			if (strAct != null && strAct.equals("MuiltManageActivity")) {
				intentToManageUser();
			} else {
				intentToMain();

			}

		}


		// States 4, 8, 3, 5 and 9 each show a message, clear the wait, stop and delete the
		// director, and differ only in the text. Any other value except 2 is ignored.
		if (4 == newState) {

			netCongestion(getString(R.string.connect_error));
			// The timeout is removed only while the wait popup is showing; if it was already gone,
			// the pending timeout can still fire.
			if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
				loginFlag = false;
				mpWaitDialog.cancel();
				mHandler.removeCallbacks(mTimeoutWaiter);
			}
			CEXContext.getConnectionDirector(m_username).stop();
			CEXContext.deleteConnectionDirector(m_username);

		} else if (8 == newState) {
			if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
				loginFlag = false;
				mpWaitDialog.cancel();
				mHandler.removeCallbacks(mTimeoutWaiter);
			}
			netCongestion(getString(R.string.main_already_login));
			CEXContext.getConnectionDirector(m_username).stop();
			CEXContext.deleteConnectionDirector(m_username);

		} else if (3 == newState
				|| 5 == newState) {
			netCongestion(getString(R.string.login_fails));
			if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
				loginFlag = false;
				mpWaitDialog.cancel();
				mHandler.removeCallbacks(mTimeoutWaiter);
			}
			CEXContext.getConnectionDirector(m_username).stop();
			CEXContext.deleteConnectionDirector(m_username);
		} else if (9 == newState) {

			String autoLoginfailed = getString(R.string.start_longin_failed);
			short code = CEXContext.getConnectionDirector(m_username)
					.getLoginFailedCode();
			// Appends the director's failure code as at least two uppercase hex digits, for
			// example code 26 gives the message text followed by "0x1A".
			String msg = String.format("%s0x%02X", autoLoginfailed, code);
			netCongestion(msg);
			if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
				loginFlag = false;
				mpWaitDialog.cancel();
				mHandler.removeCallbacks(mTimeoutWaiter);
			}
			CEXContext.getConnectionDirector(m_username).stop();
			CEXContext.deleteConnectionDirector(m_username);
		}
	}

	@Override
	public void OnReceivedServerMessage(IConnectionDirector director,
			String message, int type) {

	}

	@Override
	protected void onDestroy() {
		// Removes the listener and cancels both popups. Setting mHandler to null afterwards means
		// a later loginDialog call would fail, so this is the last use of the handler.
		CEXContext.getConnectionDirector(m_username)
				.removeConnectionDirectorListener(LoginAvtivity.this);
		if (mpWaitDialog != null) {
			mpWaitDialog.cancel();
		}
		if (mpNetCongestion != null) {
			mpNetCongestion.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(mTimeoutWaiter);
			mHandler = null;
		}

		super.onDestroy();
	}

	private void intentToMain() {
		Intent intent = new Intent();
		intent.setClass(LoginAvtivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void intentToManageUser() {

		this.finish();

	}

	/**
	 * While the carrier alert is showing, any key finishes the activity first.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (alert != null && alert.isShowing()) {
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Back or search during a pending login aborts it: the wait is cleared and the
			// director stopped and deleted. The key is then always consumed and navigates like the
			// back button.
			if (mpWaitDialog != null && mpWaitDialog.isShowing()) {
				loginFlag = false;
				mpWaitDialog.cancel();
				CEXContext.getConnectionDirector(m_username).stop();
				CEXContext.deleteConnectionDirector(m_username);
			}

			Bundle bundle = getIntent().getExtras();

			String strAct = null;
			if (bundle != null) {
				strAct = bundle.getString("Activity");

			}
			if (strAct != null && strAct.equals("MuiltManageActivity")) {
				LoginAvtivity.this.intentToManageUser();
			} else {
				MyApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("--------onActivityResult");
		// Request code 20 comes from the register button. A non-empty REGISTERNAME fills the
		// username, and through the text watcher that also clears the password.
		if (20 == requestCode && null != data){
			String username = data.getStringExtra("REGISTERNAME");
			if (!username.equals("")){
				mLoginUser.setText(username);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a message popup with a single confirm button under the back button, first cancelling
	 * any message popup already showing.
	 */
	private void netCongestion(String text) {

		if (mpNetCongestion != null && mpNetCongestion.isShowing()) {
			mpNetCongestion.cancel();
		}

		mpNetCongestion = new WaitingPop(LoginAvtivity.this);
		mpNetCongestion.hiddenProgressBar();
		mpNetCongestion.hiddenProgressBarHorizontal();
		mpNetCongestion.setButton(getString(R.string.net_sure),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mpNetCongestion.cancel();

					}
				});
		mpNetCongestion.setTitle(text);
		mpNetCongestion.showAsDropDown(findViewById(R.id.btnBack));

	}

	private boolean getSavePasswordState() {
		SharedPreferences preference = getSharedPreferences(SAVEPASSWORD,
				Context.MODE_PRIVATE);
		return preference.getBoolean(SAVE_PASSWORD_FLAG, true);
	}

	private void setSavePasswordState(boolean state) {
		SharedPreferences preference = getSharedPreferences(SAVEPASSWORD,
				Context.MODE_PRIVATE);// 是否保存密码的偏好设置
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(SAVE_PASSWORD_FLAG, state);
		editor.commit();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any change to the username field, including the one from registration, empties the
		// password so it is not kept for a different account.
		mLoginPassword.setText(""); 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { 
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { 
	}
	
	
	private void cxtInit()
	{
		String pstr = this.getApplication().getPackageName(); 
		pstr.equals("com.pelberix.cex.cxt");
	}

}
