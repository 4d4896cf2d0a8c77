/*
 * Shows the untitled gps_alert layout as a simple notice whose gpsBtn_1 button does nothing but
 * close the activity.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.pelberix.cex.module.R;

public class GpsAlertActivity extends Activity{
	private Button cancelBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gps_alert);

		cancelBtn = (Button) findViewById(R.id.gpsBtn_1);
		cancelBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
	}
	
}
