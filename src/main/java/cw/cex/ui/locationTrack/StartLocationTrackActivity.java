/*
 * Entry activity for the location track module. On create it shows a spinner dialog, starts
 * LocationTrackBMActivity and finishes itself at once. As an IModuleManager it also supplies an
 * icon, a localized name and its own class for listing the module. The dialog is cancelled and
 * cleared by whichever comes first: a three-second timer, or pause, stop or destroy.
 */
package cw.cex.ui.locationTrack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.ModuleManager.IModuleManager;

public class StartLocationTrackActivity extends Activity implements IModuleManager{
	
	ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historydata);
		waitingDialog();
		// 准备跳转
		// 准备跳转的Intent
		Intent intent = new Intent();
		// All three engine branches start the same activity. If no engine is selected nothing is
		// launched, yet the activity still finishes.
		if (CEXContext.getMapEngineChooser().isGoogleMapsSelected()) { // 谷歌地图
			intent.setClass(this, LocationTrackBMActivity.class);
			StartLocationTrackActivity.this.startActivity(intent);
		} else if(CEXContext.getMapEngineChooser().isMapABCSelected()){ //MapABC
			intent.setClass(this, LocationTrackBMActivity.class);
			StartLocationTrackActivity.this.startActivity(intent);
		}else if(CEXContext.getMapEngineChooser().isBaiduMapsSelected()){
			intent.setClass(this, LocationTrackBMActivity.class);
			StartLocationTrackActivity.this.startActivity(intent);
		}

		// Finishing right after startActivity leads to onPause, which cancels the dialog, so the
		// spinner usually closes well before its timer.
		finish();
	}
	
	private void waitingDialog(){
		//等待对话框
		this.mDialog = new ProgressDialog(this);
		this.mDialog .setMessage(this.getString(R.string.waiting_ing));
		this.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.mDialog.show();
		// Created on the UI thread, so the Runnable runs there after 3 * 1000 ms, which is three
		// seconds.
		Handler handler = new Handler();
        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                // The null and showing checks are needed because a lifecycle callback may already
                // have cancelled and cleared the dialog.
                if (StartLocationTrackActivity.this.mDialog != null && StartLocationTrackActivity.this.mDialog.isShowing()) {
                	StartLocationTrackActivity.this.mDialog.cancel();
                	StartLocationTrackActivity.this.mDialog = null;
                }
            }
        }, 3 * 1000);

	}

	@Override
	public int getImageId() {
		return R.drawable.ic_car_position;
	}

	@Override
	public String getModuleName(Context context) {
		return context.getResources().getString(R.string.parking_track);
	}

	@Override
	public Class<?> getClassName() {
		// Gives the module list this class so it can launch the entry activity.
		return StartLocationTrackActivity.class;
	}
	
	@Override
	protected void onStop() {
		// Same cancel-and-clear as the timer; clearing the field keeps later callbacks from
		// cancelling the dialog twice.
		if(this.mDialog!=null && this.mDialog.isShowing()){
			this.mDialog.cancel();
			this.mDialog = null;
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if(this.mDialog!=null && this.mDialog.isShowing()){
			this.mDialog.cancel();
			this.mDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(this.mDialog!=null && this.mDialog.isShowing()){
			this.mDialog.cancel();
			this.mDialog = null;
		}
		super.onPause();
	}
	

}
