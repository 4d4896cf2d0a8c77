/*
 * Lets the user change the password of the account for the current CEX number. A Save tap first
 * validates the input locally, and each failed check shows a message popup through netCongestion.
 * Input that passes makes a server request through the connection director, using MD5 hashes of
 * the old and new passwords. The result arrives asynchronously in OnChangePasswordResponse. A
 * 15-second timer cancels the request and reports failure if the wait popup is still showing. The
 * activity registers with MuiltManageActivity's listeners in onCreate and unregisters in
 * onDestroy.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IChangePassword;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.logical.CreateConnectiondirector;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.MD5Tool;
import cw.cex.ui.util.WaitingPop;

public class ChangePasswordActivity extends Activity implements IChangePassword,IMuiltUserListener{
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private Button saveBtn;
	private Button cancelBtn;
	private WaitingPop mpNetCongestion;
	private WaitingPop mpWaitDialog;
	/**
	 * oldString holds the MD5 hash of the typed old password, while newString and confirmString
	 * hold raw text; newString is read again in the response callback to hash the value it stores.
	 */
	private String oldString;
	private String newString;
	private String confirmString;
	private String currentPassword;
	private Dialog mdialog;
	private IStatistics iStatistics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);
		TextView tvTitle = (TextView) findViewById(R.id.TextTitle);
		tvTitle.setText(getResources().getString(R.string.title_Change_Password));
		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnHome.setVisibility(View.INVISIBLE);
		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);
		saveBtn = (Button) findViewById(R.id.savePasswordBtn);
		cancelBtn = (Button) findViewById(R.id.cancelPasswordBtn);
		saveBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Fetched once here for the current number; onPause and onResume forward each lifecycle
		// change to this object.
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		// Paired with removeListener in onDestroy.
		MuiltManageActivity.addListener(ChangePasswordActivity.this);
	}
	
	public void showMuiltUserWindow() {
		Intent it = new Intent(ChangePasswordActivity.this,MuiltManageActivity.class);
		startActivity(it);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		iStatistics.setOnPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		iStatistics.setOnResume(this);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			// Taps on these input fields reach this listener but do nothing.
			if (id == R.id.oldPassword || id == R.id.confirmPassword) {
				// nothing to do for the input fields
			} else if (id == R.id.savePasswordBtn) {
				// The stored password is a hash, so the typed old password is hashed before
				// comparing.
				currentPassword = CEXContext.getPreference(CEXContext.getCurrentCexNumber()).getPreference(IPreference.KEY_PASSWORD).getValue();
				oldString = MD5Tool.md5(oldPassword.getText()
						.toString());
				newString = newPassword.getText().toString();
				confirmString = confirmPassword.getText().toString();
				// Checks run in order and only the first failure is shown. For example, new and
				// confirm both "ab1" with a correct old password pass the match and empty checks,
				// then stop at length 3 < 6.
				if (!oldString.equals(currentPassword)) {
					netCongestion(getString(R.string.old_password_error));
				} else if (!confirmString.equals(newString)) {
					netCongestion(getString(R.string.enter_password_fail));
				}  else if (newString.equals("")) {
					netCongestion(getString(R.string.password_not_null));
				}  else if (newString.length() < 6) {
					netCongestion(getString(R.string.password_less_6));
				} else if(!passwordCheck(newString)){
					netCongestion(getString(R.string.new_password_error));
				} else if (confirmString.equals(newString)
						&& oldString.equals(currentPassword) && !newString.equals("") && passwordCheck(newString)) {
					showProgressDialog();
					// A false return closes the wait popup and shows failure at once; on true the
					// outcome comes later through OnChangePasswordResponse.
					boolean isChange = CEXContext.getConnectionDirector()
							.requestServerChangePassword(ChangePasswordActivity.this,oldString,
									MD5Tool.md5(newString));
					if (!isChange) {
						if(mpWaitDialog !=null && mpWaitDialog.isShowing()){
							mpWaitDialog.cancel();
						}
						netCongestion(getString(R.string.change_password_fail));
					}
				} 
			} else if (id == R.id.cancelPasswordBtn) {
				finish();
			}
		}
	};
	
	
	/**
	 * Returns true only when every character is an ASCII digit or letter. For example, "abc_12"
	 * fails at '_'. An empty string returns true because the loop never runs; the caller rejects
	 * empty input earlier.
	 */
	private boolean passwordCheck(String password)  
	{  
	    boolean flag = false;  
	    char data[] = password.toCharArray(); //把字符串转为字符数组  
	    boolean check = true;  
	    for( char c : data )  
	    {  
	        if( (c < '0' || c > '9') && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z'))  
	        {  
	        	check = false;
	            break;  
	        }
	    }
	    if(check == true){
	    	 flag = true;
	    }
	    return flag;  
	}    
	
	protected void onDestroy() {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.dismiss();
		}
		// Closes the wait popup if it is still showing before the listener is removed.
		if(mpWaitDialog !=null && mpWaitDialog.isShowing()){
			mpWaitDialog.cancel();
		}
		MuiltManageActivity.removeListener(ChangePasswordActivity.this);
		super.onDestroy();
	}

	/**
	 * Shows a wait popup with no cancel button, anchored at the back button, and starts a 15000 ms
	 * timeout.
	 */
	private void showProgressDialog() {
		mpWaitDialog = new WaitingPop(this);
		mpWaitDialog.showProgressBar();
		mpWaitDialog.hiddenBtnCancel();
		mpWaitDialog.showAsDropDown(findViewById(R.id.btnBack));
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The response callback cancels this popup, so it still showing after 15 s means
				// no reply came. The request is then cancelled and failure reported; otherwise the
				// runnable does nothing.
				if(mpWaitDialog !=null && mpWaitDialog.isShowing()){
					mpWaitDialog.cancel();
					CEXContext.getConnectionDirector()
					.requestCancelChangePassword(ChangePasswordActivity.this);
					netCongestion(getString(R.string.change_password_fail));
				}
			}
		}, 15000);
	}

	// 异步调用change password 服务的回调函数
	public void OnChangePasswordResponse(int state) {
		// State 0 means success, 1 means the server rejected the old password, and any other value
		// is a general failure.
		if (state == 0) {
			KeyValuePair kvp = new KeyValuePair();
			kvp.setKey(IPreference.KEY_PASSWORD);
			kvp.setValue(MD5Tool.md5(newString));
			CEXContext.getPreference(CEXContext.getCurrentCexNumber()).setPreference(kvp);
			if(mpWaitDialog !=null && mpWaitDialog.isShowing()){
				mpWaitDialog.cancel();
			}
			netCongestion(getString(R.string.change_password_sucess));
			// Replaces the plain close button that netCongestion set with one that restarts the
			// connection director under the new password hash, saves that hash, and closes the
			// screen.
			mpNetCongestion.setButton(getString(R.string.net_sure), new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CEXContext.getConnectionDirector().stop();
					CreateConnectiondirector cd = new CreateConnectiondirector(ChangePasswordActivity.this);
					cd.StartNewDirector(CEXContext.getCurrentCexNumber(),MD5Tool.md5(newString.trim()));
					
					// 将对应的帐户里面的密码信息更新掉
					IPreference pref = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
					pref.setPreference(new KeyValuePair(IPreference.KEY_PASSWORD,MD5Tool.md5(newString.toString().trim())));
					finish();
				}
			});
			
		} else if (state == 1) { // 旧帐户密码输入错误
			if(mpWaitDialog !=null && mpWaitDialog.isShowing()){
				mpWaitDialog.cancel();
			}
			netCongestion(getString(R.string.changePwdFial_oldPwderr));
			// Clears all three fields so the user must retype everything.
			oldPassword.getText().clear();
			newPassword.getText().clear();
			confirmPassword.getText().clear();
		} else {
			if(mpWaitDialog !=null && mpWaitDialog.isShowing()){
				mpWaitDialog.cancel();
			}
			netCongestion(getString(R.string.change_password_fail));
			oldPassword.getText().clear();
			newPassword.getText().clear();
			confirmPassword.getText().clear();
		}
	}

	/**
	 * Builds a new message popup on every call, with both progress bars hidden and an OK button
	 * that closes it. It is used for every message, not only network ones.
	 */
	private void netCongestion(String text) {
		mpNetCongestion = new WaitingPop(this);
		mpNetCongestion.hiddenProgressBar();
		mpNetCongestion.hiddenProgressBarHorizontal();
		mpNetCongestion.setButton(getString(R.string.net_sure), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mpNetCongestion.cancel();
			}
		});
		mpNetCongestion.setTitle(text);
		mpNetCongestion.showAsDropDown(findViewById(R.id.btnBack));
	}
	
	/**
	 * The multi-user callbacks are empty, so this screen ignores those events.
	 */
	@Override
	public void requestUserLogin(String userName) {
		
	}
	
	@Override
	public void requestUserRememberPassword(String userName,boolean isRemember) {
		
	}
	
	@Override
	public void requestDefaultUser(String userName) {
		
	}
}
