/*
 * Shows the insurance claims pop-up layout without a title bar; its confirm button simply finishes
 * the activity and returns to the caller.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelberix.cex.module.R;

public class InsuranceClaimsPopActivity extends Activity {
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_pop_claims);
		btnConfirm = (Button) findViewById(R.id.driverbehavior_confirm_btn);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}

}
