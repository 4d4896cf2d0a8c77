/*
 * Lets a user request password recovery by plate number and phone number, then reports the answer.
 * onCreate starts the connection director with start type 1, and onDestroy stops it and sets the
 * type back to 0. Clicking the button shows a waiting popup, sends findPasswordReq with this
 * activity as the listener and arms a 25 s timeout. Either onReceivedResult or the timeout then
 * ends the wait and shows a notice.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IFindPasswordLinstener;
import cw.cex.ui.util.WaitingPop;

public class FindPasswordActivity extends Activity implements IFindPasswordLinstener{
	ImageButton btnHome;

	private EditText plate_number ;
	private EditText phone_number ;
	private Button btn_findPwd ;
	private Handler mHandler;
	private WaitingPop mWaitDialog;
	private WaitingPop mNoticeDialog;
	
	/**
	 * Result codes handled by onReceivedResult; any other code ends the wait without showing a
	 * notice.
	 */
	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_UNKNOW_ERROR = 1;
	private static final int RESULT_NUM_NO_EXIST = 2;
	private static final int RESULT_NO_PLATENUM = 3;
	private static final int RESULT_NO_PHONE_NUM = 4;
	private static final int RESULT_NO_SERVICE = 7;
	
	
	
	/**
	 * Fires 25 s after a request if no result has arrived; it closes the waiting popup and shows
	 * the timeout notice.
	 */
	private Runnable  mTimeoutWaiter = new Runnable() {
		
		@Override
		public void run() {
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.cancel();
			}
			netCongestion(getString(R.string.request_timeout));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_pwd_layout);
		CEXContext.getConnectionDirector().setStartType(1);
		CEXContext.getConnectionDirector().start();
		init();
	}
	
	private void init(){
		((TextView) findViewById(R.id.TextTitle)).setText(getResources().getString(R.string.find_pwd));
		((ImageButton) findViewById(R.id.btnHome)).setVisibility(View.INVISIBLE);
		btnHome = (ImageButton) findViewById(R.id.btnBack);
		btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		plate_number = (EditText) findViewById(R.id.plate_edt);
		phone_number = (EditText) findViewById(R.id.phone_num_edt);
		btn_findPwd = (Button) findViewById(R.id.find_password);
		btn_findPwd.setOnClickListener(findPasswordListener);
		mHandler = new Handler();
	}
	
	/**
	 * Sends the plate and phone text as entered. The waiting popup and timeout are set up before
	 * the request so that they are in place when onReceivedResult cancels them.
	 */
	private OnClickListener findPasswordListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String phoneNumber = phone_number.getText().toString();
			String plateNumber = plate_number.getText().toString();
			requestDialog();
			CEXContext.getConnectionDirector().findPasswordReq(FindPasswordActivity.this, plateNumber, phoneNumber, "");
		}
	};

	/**
	 * Replaces any previous waiting popup with one that shows only a progress bar. It also
	 * restarts the 25 s timeout, so repeated clicks leave a single pending timer.
	 */
	private void requestDialog() {

		if (mWaitDialog != null) {
			mWaitDialog.cancel();
		}
		mWaitDialog = new WaitingPop(this);
		mWaitDialog.showProgressBar();
		mWaitDialog.hiddenBtnCancel();

		mWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
		mHandler.removeCallbacks(mTimeoutWaiter);
		mHandler.postDelayed(mTimeoutWaiter, 25000);
	}
	
	/**
	 * Replaces any visible notice with one that shows the given text and a confirm button that
	 * closes it.
	 */
	private void netCongestion(String text) {
		if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
			mNoticeDialog.cancel();
		}
		mNoticeDialog = new WaitingPop(this);
		mNoticeDialog.hiddenProgressBar();
		mNoticeDialog.hiddenProgressBarHorizontal();
		mNoticeDialog.setButton(getString(R.string.net_sure),
				new OnClickListener() {
					public void onClick(View v) {
						mNoticeDialog.cancel();
					}
				});
		mNoticeDialog.setTitle(text);

		mNoticeDialog.showAsDropDown(findViewById(R.id.btnBack));
	}
	
	/**
	 * Cancels the wait and the timeout, then stops the connection director and restores start type
	 * 0, undoing what onCreate set up.
	 */
	@Override
	protected void onDestroy() {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.cancel();
			mWaitDialog = null;
		}
		if (mHandler != null && mTimeoutWaiter != null) {
			mHandler.removeCallbacks(mTimeoutWaiter);
		}
		CEXContext.getConnectionDirector().stop();
		CEXContext.getConnectionDirector().setStartType(0);
		super.onDestroy();
	}

	@Override
	public void onReceivedResult(int result, String rightPhone) {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.cancel();
		}
		mHandler.removeCallbacks(mTimeoutWaiter);
		
		Log.i("findpwd", "-------findPassword resultCode:" + result );
		switch (result) {
		case RESULT_SUCCESS:
			netCongestion(getResources().getString(R.string.find_success));
			break;
		case RESULT_UNKNOW_ERROR:
			netCongestion(getResources().getString(R.string.unknow_error));
			break;
		case RESULT_NUM_NO_EXIST:
			netCongestion(getResources().getString(R.string.find_no_number));
			break;
		case RESULT_NO_PLATENUM:
			netCongestion(getResources().getString(R.string.find_no_plate));
			break;
		case RESULT_NO_PHONE_NUM:
			if (rightPhone != null && !rightPhone.equals("")) {
				netCongestion(getResources().getString(R.string.find_no_phoneNum)+rightPhone);
			}
			break;
		case RESULT_NO_SERVICE:
			netCongestion(getResources().getString(R.string.find_no_service));
			break;
		}
		
	}
	
}
