/*
 * Invisible module entry that, when created, calls the service center number from the connection
 * director and finishes at once; it also supplies the navigation module's icon, label and class.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.navi.RequestNaviInfoActivity;

public class NavigationCallActivity extends Activity implements IModuleManager {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icall);
		phone();
		finish();
	}

	public void phone() {
		String serviceNumber = CEXContext.getConnectionDirector().getServiceCenterNumber();

		try {
			// Resets both request timestamps in RequestNaviInfoActivity to -1 before calling; any
			// failure to start the call is printed and ignored.
			RequestNaviInfoActivity.cancleTime = -1l;
			RequestNaviInfoActivity.startTime = -1l;
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + serviceNumber));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getImageId() {
		return R.drawable.ic_one_btn_navi;
	}
	@Override
	public String getModuleName(Context context) {
		String s = context.getResources().getString(R.string.to_Navigation);
		return s;
	}
	@Override
	public Class<?> getClassName() {
		return NavigationCallActivity.class;
	}

}
