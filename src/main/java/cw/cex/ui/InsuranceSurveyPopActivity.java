/*
 * Shows a title-less pop-up for starting an insurance survey. The single-car and two-car rows both
 * open InsurancePhotographActivity with an isSingleCar flag, and the history row opens
 * InsurancePhotoListActivity. Every row and the confirm button finish this activity, so the pop-up
 * closes once a choice is made.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelberix.cex.module.R;

public class InsuranceSurveyPopActivity extends Activity implements OnClickListener {
	
	private Button btnConfirm;
	private RelativeLayout relativeSingle;
	private RelativeLayout relativeDouble;
	private RelativeLayout relativeHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_pop_survey);
		
		btnConfirm = (Button) this.findViewById(R.id.driverbehavior_confirm_btn);
		// 设置函数监听
		btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
		
		relativeSingle = (RelativeLayout) findViewById(R.id.relative_insurance_single);
		relativeDouble = (RelativeLayout) findViewById(R.id.relative_insurance_double);
		relativeHistory = (RelativeLayout) findViewById(R.id.relative_insurance_history);
		
		relativeSingle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(InsuranceSurveyPopActivity.this, InsurancePhotographActivity.class);
				Bundle bundle = new Bundle();
				// True marks the single-car case; the two-car row sends false under the same key.
				bundle.putBoolean("isSingleCar", true);
				it.putExtras(bundle);
				startActivity(it);
				// Finishing after the start keeps the pop-up off the back stack, so Back from the
				// next screen skips it.
				finish();
			}
		});
		
		relativeDouble.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(InsuranceSurveyPopActivity.this, InsurancePhotographActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSingleCar", false);
				it.putExtras(bundle);
				startActivity(it);
				finish();
			}
		});
		
		relativeHistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(InsuranceSurveyPopActivity.this, InsurancePhotoListActivity.class);
				startActivity(it);
				finish();
			}
		});

	}

	/**
	 * Closes the pop-up for the btnBack id; onCreate gives the other views their own listeners, so
	 * their clicks don't come here.
	 */
	@Override
	public void onClick(View v) {
		
		int id = v.getId();

		if (id == R.id.btnBack) {
			finish();
		}

	}
}
