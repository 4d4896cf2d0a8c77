/*
 * Screen that shows whether the current device's vehicle is armed and lets the user toggle that
 * state through the IManualFortify object taken from CEXContext. onCreate registers this activity
 * as a fortify listener and a multi-user listener, and initview then draws the plate and the
 * platform state. Pressing the toggle button sends the opposite state and shows a waiting popup.
 * OnFortificationFinsh then either dismisses that popup and draws the new state, or a 25-second
 * timer replaces it with a failure notice. mSetFFFlag and myState hold the last known state shared
 * by these paths, and onDestroy removes both listeners.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IManualFortify;
import cw.cex.integrate.IManualFortifyListener;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.MyGesture.MyApplication;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.WaitingPop;

public class ManualFortifyActivity extends Activity implements
		IManualFortifyListener, IMuiltUserListener, IModuleManager, OnClickListener {

	/**
	 * UI state codes passed to setFF and kept in mSetFFFlag: CANCELFF (0) means disarmed and
	 * STARTUPFF (1) means armed.
	 */
	private static final int CANCELFF = 0;
	private static final int STARTUPFF = 1;

	private ImageButton btnHome;
	private ImageButton btnExplain;
	private ImageView mCar_locked_iv;
	private ImageButton btnManage;

	private IManualFortify mManualFortify;
	private IStatistics iStatistics;

	private Button mSetFF_btn;
	private TextView mSetFF_State_tv;
	private TextView mLicense_tv;

	/**
	 * Stays -1 until getManualFortifyState runs from onCreate; onClick treats any value other than
	 * 0 as armed and sends a disarm request.
	 */
	private int mSetFFFlag = -1;
	/**
	 * Last known armed state; the wait timeout reads it to choose which failure message to show.
	 */
	private boolean myState = false;
	public PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.indfor);

		MyApplication.getInstance().addActivity(this);
		
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.title_IF));
		btnManage = (ImageButton)findViewById(R.id.btn_manage_muiltuser);
		if(CustomConfigProcess.IsMultiuser(this))
		{
			btnManage.setVisibility(View.VISIBLE);
		}
		else
		{
			btnManage.setVisibility(View.GONE);
		}
		
		mManualFortify = CEXContext.getManualFortify(CEXContext.getCurrentCexNumber());
		// This registration is undone in onDestroy and moved to another object in
		// requestDefaultUser, so callbacks follow the device this screen shows.
		mManualFortify.addManualFortifyListener(this);

		initview();
		
		btnHome = (ImageButton) findViewById(R.id.btnBack);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ManualFortifyActivity.this.finish();
			}
		});

		btnExplain = (ImageButton) findViewById(R.id.btnHome);
		btnExplain.setVisibility(View.VISIBLE);
		btnExplain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(ManualFortifyActivity.this, HelpActivity.class);
				it.putExtra("anchor", "#car_fortity");
				startActivity(it);
			}
		});
		
		btnManage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				showMuiltUserWindow();	
			}
		});
		
		MuiltManageActivity.addListener(this);
	}

	private void initview() {
		String carLicence = CEXContext.getPreference(CEXContext.getCurrentCexNumber())
				.getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue();
		
		boolean isTElPHONE_LOGIN = this.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).
				getBoolean("ISTELPHONE_LOGIN", false);
		String phoneNum = CEXContext.getGlobalConfig().getTelphoneNumber(CEXContext.getCurrentCexNumber());
		
		mLicense_tv = (TextView) findViewById(R.id.carId_tv);
		// An empty plate shows the unbound text. Otherwise, when the plate equals the default
		// device user name, it is shown only for a telephone login whose phone number is neither
		// null nor "0". For example, a login that is not by telephone, with the plate equal to the
		// user name, leaves the label blank.
		if (carLicence.equals("")) {
			mLicense_tv
					.setText(R.string.unbound_vehicles);
		} else {
			String username = CEXContext.getGlobalConfig().getDefaultDeviceUserName();
		   
			if(username.equals(carLicence))
			{
				if(isTElPHONE_LOGIN && (phoneNum !=null && !phoneNum.equals("0")))
				{
					carLicence = CEXContext.getPreference(CEXContext.getCurrentCexNumber())
						.getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue();
				}else{
					carLicence = "";
				}
			}
			
			mLicense_tv.setText(carLicence);
		}
		
		mCar_locked_iv = (ImageView) findViewById(R.id.car_locked_id);
		mSetFF_State_tv = (TextView) findViewById(R.id.car_state_tv);
		mSetFF_btn = (Button) findViewById(R.id.setFF_btn);
		getManualFortifyState();
	
		mSetFF_btn.setOnClickListener(this);
	}

	/**
	 * Applies a state code to the lock image, button text and status label, with the button
	 * offering the opposite action; for example STARTUPFF shows the locked car and the cancel
	 * text. Other codes change nothing.
	 */
	private void setFF(int data) {
		switch (data) {
		case CANCELFF:
			mCar_locked_iv.setImageResource(R.drawable.car_unlocked_big);
			mSetFF_btn.setText(R.string.startupFF);
			mSetFF_State_tv
					.setText(R.string.undefended_vehicles);
			mSetFF_State_tv
					.setBackgroundResource(R.drawable.unfortify_bg);
			break;
		case STARTUPFF:
			mCar_locked_iv.setImageResource(R.drawable.car_locked_big);
			mSetFF_btn.setText(R.string.cancelFF);
			mSetFF_State_tv
					.setText(R.string.vehicles_already_fortify);
			mSetFF_State_tv
					.setBackgroundResource(R.drawable.fortify_bg);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnFortificationStateChange(IManualFortify imf, boolean isSetFF) {
	}

	@Override
	public void OnFortificationWaiting(IManualFortify mf) {
	}

	@Override
	public boolean OnFortificationFinsh(IManualFortify mf,
			boolean isSetFF) {
		if(mpWaitDialog != null && mpWaitDialog.isShowing())
			mpWaitDialog.cancel();
		myState= isSetFF;
		if (myState)
		{
			mSetFFFlag = STARTUPFF;
			setFF(mSetFFFlag);
		} else {
			mSetFFFlag = CANCELFF;
			setFF(mSetFFFlag);
		}
		 
		return true;
		}

	/**
	 * The initial state comes from the platform value rather than from a callback.
	 */
	private void getManualFortifyState() {
		myState = mManualFortify.getPaltformFortificationState();
		
		if(myState)
		{
			setFF(STARTUPFF);
			mSetFFFlag = STARTUPFF;
		}else
		{
			setFF(CANCELFF);
			mSetFFFlag = CANCELFF;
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
		iStatistics.setOnResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any popups still open and drops both listeners so that no callback reaches the
		// finished activity.
		if(mpWaitDialog !=null && mpWaitDialog.isShowing())
			mpWaitDialog.cancel();
		if(mpNetCongestion !=null && mpNetCongestion.isShowing())
			mpNetCongestion.cancel();
		mManualFortify.removeManualFortifyListener(this);
		MuiltManageActivity.removeListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	private WaitingPop mpWaitDialog;
	/**显示等待信息*/
	private void showProgressDialog()
	{
		if(mpWaitDialog != null)
			mpWaitDialog.cancel();
		
		mpWaitDialog = new WaitingPop(this);
	
		mpWaitDialog.showProgressBar();
		mpWaitDialog.hiddenBtnCancel();
	
		mpWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
		// The timer captures this popup. If a later request replaces mpWaitDialog, the older timer
		// finds a different instance and does nothing.
		final WaitingPop pop = mpWaitDialog;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run() {
				if(mpWaitDialog == pop && mpWaitDialog.isShowing())
				{
					mpWaitDialog.cancel();
					// myState still holds the state from before the request. True means a disarm
					// attempt timed out, which also flashes the congestion popup; false means
					// arming failed.
					if(myState)
					{
						CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO, getString(R.string.remove_fortify_fail), NotifyManager.SHOWTIME_SHORT);
						netCongestion(getString(R.string.remove_fortify_fail));
					}
					else
						CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO, getString(R.string.start_fortify_fail), NotifyManager.SHOWTIME_SHORT);
				}
					
			}
			
		}, 25000);
	}

		private WaitingPop mpNetCongestion;
		/**显示网络拥堵提示信息*/
		private void netCongestion(String name)
		{
			// Shows a title-only popup under the back button and closes it after 1.5 seconds; an
			// earlier one still showing is cancelled first.
			if(mpNetCongestion != null && mpNetCongestion.isShowing())
				mpNetCongestion.cancel();
			
			mpNetCongestion = new WaitingPop(this);
			mpNetCongestion.hiddenProgressBar();
			mpNetCongestion.hiddenProgressBarHorizontal();
			mpNetCongestion.hiddenBtnCancel();
			mpNetCongestion.setTitle(name);
			mpNetCongestion.showAsDropDown(findViewById(R.id.btnBack));
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(mpNetCongestion != null && mpNetCongestion.isShowing())
					{
						mpNetCongestion.cancel();
					}	
				}
			}, 1500);
		}

		public void showMuiltUserWindow()
		{
			Intent it = new Intent(this, MuiltManageActivity.class);
			startActivity(it);
		}
		
		@Override
		public void requestUserLogin(String number) 
		{
		}
		
		@Override
		public void requestUserRememberPassword(String number,boolean isRemember) 
		{
		}
		
		@Override
		public void requestDefaultUser(String number) 
		{
			// Moves the listener from the old device's fortify object to the one for number, then
			// redraws the plate and the state.
			mManualFortify.removeManualFortifyListener(this);
			mManualFortify = CEXContext.getManualFortify(number);
			mManualFortify.addManualFortifyListener(this);
			initview();
		}
		
		/**
		 * IModuleManager entries that give this screen's icon, label and class to the module list.
		 */
		@Override
		public int getImageId() {
			return R.drawable.ic_fortify;
		}
		@Override
		public String getModuleName(Context context) {
			String s = context.getResources().getString(R.string.Manualfortify);
			return s;
		}
		@Override
		public Class<?> getClassName() {
			return ManualFortifyActivity.class;
		}
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.setFF_btn)
			{
				boolean flagtrue;
				boolean flagfalse;
				// Code 0 (disarmed) requests arming and any other code requests disarming. The
				// wait popup appears only when the notify manager allows requests and
				// setFortificationState returned true, so a rejected call shows nothing.
				if (mSetFFFlag == 0)
				{
					boolean flagtrue1 = mManualFortify.setFortificationState(true);
					flagtrue=flagtrue1;

					if (CEXContext.getNotifyManager().checkRequestEnable() && flagtrue == true) {
						showProgressDialog();
					}
				} else {
					boolean flagfalse1 = mManualFortify.setFortificationState(false);
					flagfalse=flagfalse1;
				
					if (CEXContext.getNotifyManager().checkRequestEnable() && flagfalse) {
						showProgressDialog();
					}
					
				}
			}
		}
}
