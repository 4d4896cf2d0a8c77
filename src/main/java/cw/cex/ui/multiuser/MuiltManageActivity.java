/*
 * Shows the device's stored users as a list with each one's connection state and an on/off switch,
 * and lets the user log users in or out, pick the default user, change saved passwords and delete
 * users. The user list comes from the global config and each row's state is read from that user's
 * connection director; the activity registers itself as a listener on every director so state
 * changes refresh both the row and the title bar. The list model mInfoList is shared by the
 * adapter, the dialogs and the background logout task, and every change to it is followed by
 * notifyDataSetChanged to redraw. Other components can subscribe through the static listener list
 * to hear when the default user changes.
 */
package cw.cex.ui.multiuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IConnectionDirector;
import cw.cex.integrate.IConnectionDirectorListener;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.KeyValuePair;
import cw.cex.integrate.Users;
import cw.cex.logical.CreateConnectiondirector;
import cw.cex.ui.LoginAvtivity;
import cw.cex.ui.util.MD5Tool;
import cw.cex.ui.util.WaitingPop;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click, long-click and connection listener, so one instance handles
 * both UI events and director callbacks.
 */
public class MuiltManageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,

		AdapterView.OnItemLongClickListener, IConnectionDirectorListener {

	private ImageButton BtnBack;
	private Button LoginNewUserBtn;
	private Button AllOnLineBtn;
	private Button AllOffLineBtn;
	private ImageView mImgUserState;
	private TextView mTxtUserName;
	/**
	 * One entry per stored user, in the order returned by getAllDeviceUserName; row positions in
	 * the ListView index straight into this list.
	 */
	private List<MuiltUserInfo> mInfoList;
	private WaitingPop mWaitWindow;
	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * Tracks the save-password checkbox of the most recent password dialog; passwordDialog resets
	 * it to true to match the box's checked default.
	 */
	private boolean isSave;
	private CheckBox passwordCheckBox;
	private EditText edit;
	/**
	 * Static, so subscribers outlive any single activity instance and stay until removeListener is
	 * called; created lazily by addListener.
	 */
	private static ArrayList<IMuiltUserListener> mListener;
	/**
	 * Makes initAllConnectionDirector run at most once per activity instance, on the first
	 * getUsersDetailsInfo call that needs user details.
	 */
	private boolean FirstInitDirector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.pelberix.cex.module.R.layout.multiuser_manage);
		((TextView) findViewById(com.pelberix.cex.module.R.id.TextTitle)).setText(getResources().getString(com.pelberix.cex.module.R.string.title_usermanage));
		// Views must exist before titleInfoDisplay writes to mImgUserState and mTxtUserName below.
		initView();
		FirstInitDirector = true;
		// getData fills mInfoList, which the adapter's getCount reads, so it has to run before the
		// adapter is attached.
		getData();
		adapter = new MyAdapter(this);
		mListView.setAdapter(adapter);
		// Scrolls to the current user's row; getPosition falls back to row 0 when that user is not
		// in the list.
		mListView.setSelection(getPosition(CEXContext.getCurrentCexNumber()));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		titleInfoDisplay(CEXContext.getCurrentCexNumber());

		
	}

	/**
	 * Asks the global config to create the per-user files for every stored device user.
	 */
	private void initAllConnectionDirector() {
		String[] directors = CEXContext.getGlobalConfig().getAllDeviceUserName();
		IGlobalConfig gConfig = CEXContext.getGlobalConfig();
		for (int i = 0; i < directors.length; i++) {
			String userName = directors[i];
			gConfig.createAllFilesForDirector(userName);
		}
	}

	private void initView() {
		BtnBack = (ImageButton) findViewById(com.pelberix.cex.module.R.id.btnBack);
		LoginNewUserBtn = (Button) findViewById(com.pelberix.cex.module.R.id.multiuser_btn_new);
		AllOnLineBtn = (Button) findViewById(com.pelberix.cex.module.R.id.multiuser_btn_login);
		AllOffLineBtn = (Button) findViewById(com.pelberix.cex.module.R.id.multiuser_btn_cancel);
		mImgUserState = (ImageView) findViewById(com.pelberix.cex.module.R.id.multiuser_image_state);
		mTxtUserName = (TextView) findViewById(com.pelberix.cex.module.R.id.multiuser_txt_username);
		((ImageButton) findViewById(R.id.btnHome)).setVisibility(View.GONE);

		BtnBack.setOnClickListener(this);
		LoginNewUserBtn.setOnClickListener(this);
		AllOnLineBtn.setOnClickListener(this);
		AllOffLineBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(com.pelberix.cex.module.R.id.multiuser_listview);
		mWaitWindow = new WaitingPop(this);
	}

	/**
	 * Registers this activity on the director of every entry already in mInfoList, removing it
	 * first so the net effect is one remove and one add per director.
	 */
	private void initDirector() {
		for (int i = 0; i < mInfoList.size(); i++) {
			IConnectionDirector icd = CEXContext.getConnectionDirector(mInfoList.get(i).getUserName());
			icd.removeConnectionDirectorListener(this);
			icd.addConnectionDirectorListener(this);
		}
	}

	/**
	 * Rebuilds mInfoList from scratch and sets each entry's switch icon from the director state:
	 * states 1 and 7 switch it off, states 2 to 6 and 8 switch it on, and any other state leaves
	 * the icon as MuiltUserInfo sets it.
	 */
	private List<MuiltUserInfo> getData() {
		String[] AlluserName = CEXContext.getGlobalConfig().getAllDeviceUserName();
		mInfoList = new ArrayList<MuiltUserInfo>();
		for (int i = 0; i < AlluserName.length; i++) {
			MuiltUserInfo mui = getConnectionData(AlluserName[i]);
			int state = CEXContext.getConnectionDirector(AlluserName[i]).getConnectionState();
			switch (state) {

			case 1:
			case 7:
				mui.setButtonIcon(false);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				mui.setButtonIcon(true);
				break;
			default:
				break;

			}
			mInfoList.add(mui);
			// Called once per added entry, so after the loop every listed director has this
			// activity registered.
			initDirector();
		}
		return mInfoList;
	}

	/**
	 * Builds a fresh entry for one user by reading the director's state: it sets the display text
	 * from a string resource per state, and only state 2 marks the entry as connected. States 3
	 * and 4 share the same text, and any unlisted state shows the same text as state 1.
	 */
	private MuiltUserInfo getConnectionData(String username) {

		MuiltUserInfo mui = new MuiltUserInfo();
		int state = CEXContext.getConnectionDirector(username).getConnectionState();
		switch (state) {
		case 1:
			mui.setStateShow(getResources().getString(com.pelberix.cex.module.R.string.noLogin));
			break;
		case 2:
			mui.setStateShow(getString(com.pelberix.cex.module.R.string.connect_ok));
			break;
		case 3:
			mui.setStateShow(getResources().getString(com.pelberix.cex.module.R.string.connect_error));
			break;
		case 4:
			mui.setStateShow(getResources().getString(com.pelberix.cex.module.R.string.connect_error));
			break;
		case 5:
			mui.setStateShow(getResources().getString(com.pelberix.cex.module.R.string.connect_false));
			break;
		case 6:
			mui.setStateShow(getResources().getString(com.pelberix.cex.module.R.string.connect_start));
			break;
		case 7:
			mui.setStateShow(getResources().getString(com.pelberix.cex.module.R.string.connect_stop));
			break;
		case 8:
			mui.setStateShow(getString(com.pelberix.cex.module.R.string.main_already_login));
			break;
		default:
			mui.setStateShow(getResources().getString(com.pelberix.cex.module.R.string.noLogin));
			break;
		}

		if (state == 2) {
			mui.setState(true);
		} else {
			mui.setState(false);
		}

		mui.setUserName(username);
		return mui;
	}

	/**
	 * Dispatches by view id: the new-user button opens the login screen, the all-online button
	 * logs in users with saved passwords, the all-offline button stops everyone in a background
	 * task, and back closes the activity.
	 */
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == com.pelberix.cex.module.R.id.multiuser_btn_new) {
			Intent it = new Intent(MuiltManageActivity.this, LoginAvtivity.class);
			Bundle bundle = new Bundle();
			// The extra tells the login screen which activity launched it; onActivityResult
			// reloads the list when it returns.
			bundle.putString("Activity", "MuiltManageActivity");
			it.putExtras(bundle);
			startActivityForResult(it, 56);
		} else if (viewId == com.pelberix.cex.module.R.id.multiuser_btn_login) {
			final List<String> savePwdUser = CEXContext.getGlobalConfig().getSavePasswordUserList();

			// The bulk login needs stored passwords, so with no such users it only shows a notice.
			if (savePwdUser.size() > 0) {
				loginAllUserDialog(savePwdUser);
			} else {
				new AlertDialog.Builder(this).setTitle(com.pelberix.cex.module.R.string.notify)
						.setMessage(com.pelberix.cex.module.R.string.no_save_password_user)
						.setPositiveButton(getString(com.pelberix.cex.module.R.string.ok), new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).create().show();

			}

		} else if (viewId == com.pelberix.cex.module.R.id.multiuser_btn_cancel) {
			// Runs the stop loop off the UI thread while the waiting popup is shown.
			WaitWinAsyncTask waitWin = new WaitWinAsyncTask(mWaitWindow, mInfoList, adapter);
			waitWin.execute(1000);
		} else if (viewId == com.pelberix.cex.module.R.id.btnBack) {
			finish();
		}

	}

	/**
	 * After confirmation, logs in every saved-password user whose director is not in state 2 using
	 * the password stored in preferences, then turns on the row switch and sets auto-login to 1
	 * for every user in the saved list, including those already connected.
	 */
	private void loginAllUserDialog(final List<String> savePwdUser) {
		new AlertDialog.Builder(this).setTitle(com.pelberix.cex.module.R.string.notify).setMessage(com.pelberix.cex.module.R.string.onlineOrNot)
				.setPositiveButton(com.pelberix.cex.module.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < savePwdUser.size(); i++) {

							IConnectionDirector id = CEXContext.getConnectionDirector(savePwdUser.get(i));
							if (id.getConnectionState() != 2) {
								String pasword = CEXContext.getPreference(savePwdUser.get(i))
										.getPreference(IPreference.KEY_PASSWORD).getValue();
								loginOneUser(savePwdUser.get(i), pasword);
							}
							// Matches by user name because savePwdUser holds names, not list
							// positions.
							for (int j = 0; j < mInfoList.size(); j++) {

								if (mInfoList.get(j).getUserName().equals(savePwdUser.get(i))) {
									mInfoList.get(j).setButtonIcon(true);
									CEXContext.getGlobalConfig().setAuto_Login(mInfoList.get(j).getUserName(), 1);

								}
							}
						}
					}

				}).setNegativeButton(com.pelberix.cex.module.R.string.cancel, null).create().show();
	}

	/**
	 * Starts a director for the user through CreateConnectiondirector, then re-registers this
	 * activity on the director that CEXContext now returns for that name, so callbacks reach this
	 * screen.
	 */
	private void loginOneUser(String username, String pasword) {

		CreateConnectiondirector cd = new CreateConnectiondirector(MuiltManageActivity.this);
		cd.StartNewDirector(username, pasword);
		CEXContext.getConnectionDirector(username).removeConnectionDirectorListener(MuiltManageActivity.this);
		CEXContext.getConnectionDirector(username).addConnectionDirectorListener(MuiltManageActivity.this);

	}

	/**
	 * Offers two actions for the pressed row: toggle the saved password or delete the user.
	 * Returning true consumes the long click so onItemClick does not also fire.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		final int index = position;
		final String name = mInfoList.get(index).getUserName();
		String remebeStr;

		// A status flag of 1 means a password is saved, so the first action is labelled forget;
		// otherwise it is labelled remember.
		if (1 == getSavepasswordState(name)) {
			remebeStr = getResources().getString(com.pelberix.cex.module.R.string.mulituser_all_forget);
		} else {
			remebeStr = getResources().getString(com.pelberix.cex.module.R.string.mulituser_all_remeber);
		}
		String[] operates = new String[] { remebeStr,
				getResources().getString(com.pelberix.cex.module.R.string.deleteUser) };
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(com.pelberix.cex.module.R.string.mulituser_all_setu_uer)).setIcon(com.pelberix.cex.module.R.drawable.ic_launcher)
				.setItems(operates, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Re-reads the flag at click time so the action matches the stored state
						// rather than the label.
						case 0:// forget password & remeber password
							forgotPassword(name, getSavepasswordState(name));
							break;
						case 1:// delete
							deleteUser(name, index);
							break;
						default:
							break;
						}
					}
				})

				.setNegativeButton(getResources().getString(com.pelberix.cex.module.R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();

		alertDialog.show();
		return true;

	}

	/**
	 * Deletion is offered only while more than one user is listed, and the confirmed action does
	 * nothing for the current user. For other users it stops the director, unregisters this
	 * activity and deletes the director before removing the device from the config; the row is
	 * removed only when the config reports success.
	 */
	private void deleteUser(final String userName, final int index) {
		if ((mInfoList != null) && (mInfoList.size() > 1)) {
			new AlertDialog.Builder(this).setTitle(com.pelberix.cex.module.R.string.deleteUser)
					.setMessage(getResources().getString(com.pelberix.cex.module.R.string.delOrNot) + userName + "?")
					.setPositiveButton(com.pelberix.cex.module.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							final String d_user = CEXContext.getCurrentCexNumber();
							if (!userName.equals(d_user)) {
								CEXContext.getConnectionDirector(userName).stop();
								CEXContext.getConnectionDirector(userName).removeConnectionDirectorListener(
										MuiltManageActivity.this);
								CEXContext.deleteConnectionDirector(userName);
								boolean flag = CEXContext.getGlobalConfig().deleteDeviceByUserName(userName);
								if (flag) {
									// Removes by the position captured at long-click time, so the
									// list must not have changed since the dialog opened.
									mInfoList.remove(index);
								}
								adapter.notifyDataSetChanged();
							}
						}

					}).setNegativeButton(com.pelberix.cex.module.R.string.cancel, null).show();

		}

	}

	/**
	 * With state 1 it clears the saved-password flag, stops the connection, disables auto-login
	 * and turns the row switch off; with any other state it asks for a password, which may be
	 * saved and used to log in.
	 */
	private void forgotPassword(final String userName, final int state) {

		if (1 == state) {
			CEXContext.getGlobalConfig().setsavePasswordflag(userName, 0);
			CEXContext.getConnectionDirector(userName).stop();
			CEXContext.getGlobalConfig().setAuto_Login(userName, 0);
			modifyUserButtonState(userName, false);

		} else {

			passwordDialog(userName);
		}

	}

	/**
	 * Makes the tapped user the default device, refreshes the title and redraws the list, where
	 * getView highlights the row matching getCurrentCexNumber, then tells subscribers.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String curUser = mInfoList.get(position).getUserName();
		CEXContext.getGlobalConfig().setDefaultDevice(curUser);
		titleInfoDisplay(curUser);
		adapter.notifyDataSetChanged();
		notifyDefaultUserChanged(curUser);
	}

	/**
	 * Nothing is sent when no listener has ever been added.
	 */
	private void notifyDefaultUserChanged(String currentUser) {
		if (mListener != null){
			for (int i=0; i<mListener.size(); ++i){
				mListener.get(i).requestDefaultUser(currentUser);
			}
		}
			
	}

	/**
	 * Updates the title icon from the user's live connection state and shows the user name with
	 * the licence plate in brackets when a plate is stored and differs from the name; for example
	 * user 1001 with plate AB123 shows 1001(AB123), while an empty plate shows just 1001.
	 */
	private void titleInfoDisplay(String name) {

		MuiltUserInfo muilt = getConnectionData(name);

		if (muilt.isState()) {
			mImgUserState.setImageResource(com.pelberix.cex.module.R.drawable.muiltuser_connection);
		} else {
			mImgUserState.setImageResource(com.pelberix.cex.module.R.drawable.muiltuser_unconnection);
		}
		String chepai = CEXContext.getPreference(name).getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue();
		if ((chepai != null) && !chepai.equals("") && !chepai.equals(name)) {
			mTxtUserName.setText(String.format("%s(%s)", name, chepai));
		} else {
			mTxtUserName.setText(name);
		}

	}

	/**
	 * Returns the status flag of the first user in the global list with this name, or 0 when no
	 * user matches.
	 */
	private int getSavepasswordState(String name) {
		int passwordflag = 0;
		List<Users> allUsers = CEXContext.getGlobalConfig().getAllUsersList();
		for (int i = 0; i < allUsers.size(); i++) {
			if (name.equals(allUsers.get(i).getUserName())) {
				passwordflag = allUsers.get(i).getStatusFlag();
				break;
			}
		}

		return passwordflag;

	}

	/**
	 * Changes only the in-memory switch icon of the first matching entry; the caller must redraw
	 * the list for it to show.
	 */
	private void modifyUserButtonState(String username, boolean state) {

		for (int i = 0; i < mInfoList.size(); i++) {
			if (username.equals(mInfoList.get(i).getUserName())) {
				mInfoList.get(i).setButtonIcon(state);
				break;
			}

		}

	}

	private void isSave(boolean flag) {
		isSave = flag;
	}

	/**
	 * Inflates a password field and a save checkbox, checked by default. On OK a password that is
	 * empty after trimming does nothing; otherwise, if saving is on, it stores the password and
	 * sets the saved-password and auto-login flags to 1, then stops the current connection and
	 * logs in with the typed text.
	 */
	private void passwordDialog(final String username) {
		LayoutInflater inflater = getLayoutInflater();
		View layout1 = inflater.inflate(com.pelberix.cex.module.R.layout.input_password, (ViewGroup) findViewById(com.pelberix.cex.module.R.id.inputLayout));
		// The fields edit and passwordCheckBox are overwritten each time, so the OK handler reads
		// the dialog opened most recently.
		edit = (EditText) layout1.findViewById(com.pelberix.cex.module.R.id.inputPassword);
		passwordCheckBox = (CheckBox) layout1.findViewById(com.pelberix.cex.module.R.id.savepasswordCheckBox);
		passwordCheckBox.setChecked(true);
		isSave = true;

		passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSave(isChecked);

			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(com.pelberix.cex.module.R.string.input) + username + getString(com.pelberix.cex.module.R.string.password));
		builder.setView(layout1);

		builder.setPositiveButton(getString(com.pelberix.cex.module.R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String password = edit.getText().toString().trim();

				if (!password.equals("")) {

					if (isSave) {
						savePassword(username, password);
						CEXContext.getGlobalConfig().setsavePasswordflag(username, 1);
						CEXContext.getGlobalConfig().setAuto_Login(username, 1);

					}
					// Stopping first makes the login start from a stopped director even if it was
					// already running.
					CEXContext.getConnectionDirector(username).stop();

					loginOneUser(username, password);
					modifyUserButtonState(username, true);

				}

			}

		});

		builder.setNegativeButton(com.pelberix.cex.module.R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.create().show();
	}

	/**
	 * Stores the user name and the MD5 hash of the password, not the raw text, in the user's
	 * preferences.
	 */
	private void savePassword(String username, String password) {
		IPreference pref = CEXContext.getPreference(username);
		pref.setPreference(new KeyValuePair(IPreference.KEY_USER_NAME, username));
		pref.setPreference(new KeyValuePair(IPreference.KEY_PASSWORD, MD5Tool.md5(password)));
	}

	public void OnReceivedServerMessage(IConnectionDirector director, String message, int type) {
		

	}

	/**
	 * Rebuilds state data for the director's user and copies only the connected flag and display
	 * text into the existing entry, leaving its switch icon unchanged; the title is refreshed only
	 * when that user is the current one.
	 */
	public void OnConnectionStateChanged(IConnectionDirector director, int newState, int oldState) {
		
		String name = director.getCexNumber();
		for (int i = 0; i < mInfoList.size(); i++) {
			if (mInfoList.get(i).getUserName().equals(name)) {
				MuiltUserInfo mui = getConnectionData(name);
				mInfoList.get(i).setState(mui.isState());
				mInfoList.get(i).setStateShow(mui.getStateShow());

			}
		}
		if (name.equals(CEXContext.getCurrentCexNumber())) {
			titleInfoDisplay(name);
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Rebuilds the list and a new adapter on any returned result, whatever the request or result
	 * code, so users added on the login screen appear; subscribers are then told the current
	 * default user.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
		adapter = new MyAdapter(this);
		mListView.setAdapter(adapter);
		notifyDefaultUserChanged(CEXContext.getCurrentCexNumber());
		mListView.setSelection(getPosition(CEXContext.getCurrentCexNumber()));

	}

	/**
	 * Unregisters from every listed director so directors do not keep calling back into a
	 * destroyed activity.
	 */
	protected void onDestroy() {
		super.onDestroy();

		for (int i = 0; i < mInfoList.size(); i++) {
			IConnectionDirector icd = CEXContext.getConnectionDirector(mInfoList.get(i).getUserName());
			icd.removeConnectionDirectorListener(this);
		}

	}

	/**
	 * Duplicates are allowed; adding the same listener twice makes it receive each notification
	 * twice.
	 */
	public static void addListener(IMuiltUserListener listener){
		if (mListener == null)
			mListener = new ArrayList<IMuiltUserListener>();
		mListener.add(listener);
	}
	
	public static void removeListener(IMuiltUserListener listener){
		if (mListener != null)
			mListener.remove(listener);
	}

	/**
	 * When the custom config asks for user details, builds a label from the vehicle serial,
	 * licence plate and driver name; otherwise returns the user name. For example plate AB123 with
	 * no serial or driver gives AB123, driver drv gives AB123_drv, and serial V9 gives
	 * V9_AB123_drv; if the result is empty it falls back to the user name.
	 */
	public String getUsersDetailsInfo(Context context, String username) {
		String name = username;
		if (CustomConfigProcess.IsNeedUserDetails(context)) {
			if (FirstInitDirector) {
				initAllConnectionDirector();
				FirstInitDirector = false;
			}
			String license = CEXContext.getPreference(username).getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue();
			String vehicle_serial_number = getVehicleSerial(username);
			String driver_name = driverName(username);
			if (vehicle_serial_number.equals("")) {
				if (driver_name.equals("")) {
					name = license;
				} else {
					name = license + "_" + driver_name;
				}
			} else {
				name = vehicle_serial_number + "_" + license + "_" + driver_name;
			}
			if (name.equals("")) {
				name = username;
			}
		}

		return name;
	}

	/**
	 * Prefers the live serial from the director and falls back to the one stored under
	 * VEHICLE_SERIAL; a non-empty live value that differs is written back, so later calls return
	 * the last seen serial while the director reports none.
	 */
	private String getVehicleSerial(String username) {
		String vehicle_serial_number = CEXContext.getConnectionDirector(username).getVehicleSerialNumber();
		String vsn = CEXContext.getPreference(username).getPreference("VEHICLE_SERIAL").getValue();
		if (vehicle_serial_number.equals("")) {
			vehicle_serial_number = vsn;
		} else {
			if (!vehicle_serial_number.equals(vsn)) {
				KeyValuePair kvp = new KeyValuePair();
				kvp.setKey("VEHICLE_SERIAL");
				kvp.setValue(vehicle_serial_number);
				CEXContext.getPreference(username).setPreference(kvp);
			}
		}
		return vehicle_serial_number;
	}

	/**
	 * Works like getVehicleSerial for the driver name, using the DRIVER_NAME preference as both
	 * fallback and cache.
	 */
	private String driverName(String username) {
		String driver_name = CEXContext.getConnectionDirector(username).getDriverName();
		String dn = CEXContext.getPreference(username).getPreference("DRIVER_NAME").getValue();
		if (driver_name.equals("")) {
			driver_name = dn;
		} else {
			if (!driver_name.equals(dn)) {
				KeyValuePair kvp = new KeyValuePair();
				kvp.setKey("DRIVER_NAME");
				kvp.setValue(driver_name);
				CEXContext.getPreference(username).setPreference(kvp);
			}
		}
		return driver_name;
	}

	/**
	 * Returns the index of the first entry with this name, or 0 when none matches, so a missing
	 * user selects the top row.
	 */
	private int getPosition(String name) {

		int ret = 0;
		for (int i = 0; i < mInfoList.size(); i++) {
			if (name.equals(mInfoList.get(i).getUserName())) {
				ret = i;
				break;
			}
		}

		return ret;
	}

	/**
	 * Turns all users offline: onPreExecute shows the waiting popup, doInBackground stops each
	 * director, switches off its row and sets auto-login to 0, and onPostExecute closes the popup
	 * and redraws the list.
	 */
	class WaitWinAsyncTask extends AsyncTask<Integer, Integer, String> {

		/**
		 * Holds the same list object as the activity's mInfoList, so changes made here are what
		 * the adapter draws.
		 */
		public List<MuiltUserInfo> mInfoList;
		private WaitingPop mWaitWindow;
		MyAdapter madapter;

		WaitWinAsyncTask(WaitingPop WaitWindow, List<MuiltUserInfo> InfoList, MyAdapter adapter) {

			mWaitWindow = WaitWindow;
			mInfoList = InfoList;
			madapter = adapter;
		}

		protected String doInBackground(Integer... arg0) {

			for (int i = 0; i < mInfoList.size(); i++) {
				CEXContext.getConnectionDirector(mInfoList.get(i).getUserName()).stop();
				mInfoList.get(i).setButtonIcon(false);
				CEXContext.getGlobalConfig().setAuto_Login(mInfoList.get(i).getUserName(), 0);
			}
			return null;
		}

		protected void onPostExecute(String result) {
			if ((mWaitWindow != null) && (mWaitWindow.isShowing())) {
				mWaitWindow.cancel();
			}
			madapter.notifyDataSetChanged();
		}

		protected void onPreExecute() {
			mWaitWindow.showProgressBar();
			mWaitWindow.hiddenBtnCancel();

			// Anchors the popup under the back button, with a progress bar and no cancel button.
			mWaitWindow.showAsDropDown(findViewById(R.id.btnBack));
		}
	}

	/**
	 * Caches one row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder {

		private ImageView loginState;
		private TextView userName;
		private TextView info;
		private ImageView LoginButton;
	}

	/**
	 * Draws rows straight from the outer mInfoList; getItem and getItemId are not used by this
	 * screen's click handlers, which index mInfoList by position.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater m_Inflater;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			this.m_Inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mInfoList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when given, highlights the current user's row, and sets the state
		 * icon, detail label, state text and switch image from the entry. A new ItemListener is
		 * attached on every bind so the switch's action matches the state just drawn.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = m_Inflater.inflate(com.pelberix.cex.module.R.layout.multiuser_item, null);

				holder.loginState = (ImageView) convertView.findViewById(com.pelberix.cex.module.R.id.multiuser_Head);
				holder.userName = (TextView) convertView.findViewById(com.pelberix.cex.module.R.id.multiuser_username);
				holder.info = (TextView) convertView.findViewById(com.pelberix.cex.module.R.id.multiuser_state);
				holder.LoginButton = (ImageView) convertView.findViewById(com.pelberix.cex.module.R.id.multiuser_isLanded);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String str = CEXContext.getCurrentCexNumber();

			MuiltUserInfo Muilt = mInfoList.get(position);

			if (Muilt.getUserName().equals(str)) {
				convertView.setBackgroundResource(com.pelberix.cex.module.R.drawable.fortify_bg);

			} else {
				convertView.setBackgroundResource(com.pelberix.cex.module.R.drawable.btn_bg_normal);
			}

			if (Muilt.isState()) {
				holder.loginState.setImageResource(com.pelberix.cex.module.R.drawable.muiltuser_connection);
			} else {
				holder.loginState.setImageResource(com.pelberix.cex.module.R.drawable.muiltuser_unconnection);
			}

			String user_info = getUsersDetailsInfo(context, Muilt.getUserName());
			holder.userName.setText(user_info);
			holder.info.setText(Muilt.getStateShow());
			if (Muilt.isButtonIcon()) {
				holder.LoginButton.setImageResource(com.pelberix.cex.module.R.drawable.multiuser_switch_on);
			} else {
				holder.LoginButton.setImageResource(com.pelberix.cex.module.R.drawable.multiuser_switch_off);
			}

			ItemListener itemListener = new ItemListener(Muilt.isButtonIcon(), Muilt.getUserName());
			holder.LoginButton.setOnClickListener(itemListener);

			return convertView;
		}

		/**
		 * Disables auto-login, stops the director and turns the row switch off in the model; the
		 * list is redrawn later, for example when the director reports a state change.
		 */
		private void stopConnection(String name) {
			CEXContext.getGlobalConfig().setAuto_Login(name, 0);
			CEXContext.getConnectionDirector(name).stop();
			modifyUserButtonState(name, false);
		}

		/**
		 * With a saved password (flag 1) it logs in with the stored preference value and enables
		 * auto-login; otherwise it opens the password dialog.
		 */
		private void startConnection(String name) {
			int passwordflag = getSavepasswordState(name);
			if (1 == passwordflag) {
				String pasword = CEXContext.getPreference(name).getPreference(IPreference.KEY_PASSWORD).getValue();
				loginOneUser(name, pasword);
				modifyUserButtonState(name, true);
				CEXContext.getGlobalConfig().setAuto_Login(name, 1);

			} else {

				passwordDialog(name);
			}
		}
		/**
		 * Captures the switch state at bind time: an on switch stops the user's connection when
		 * clicked and an off switch starts it.
		 */
		class ItemListener implements View.OnClickListener {

			private boolean isclick;
			private String userName;

			public ItemListener(boolean isClick, String userName) {
				isclick = isClick;
				this.userName = userName;
			}

			public void onClick(View v) {

				if (isclick) {// connecting
					stopConnection(userName);
				} else {
					startConnection(userName);
				}
			}
		}

	}

}
