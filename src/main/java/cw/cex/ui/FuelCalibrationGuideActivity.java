/*
 * Shows a fixed guide page with a title and two buttons, both handled by the one onClick. The
 * activity keeps no state of its own.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelberix.cex.module.R;

/**
 * Explains the fuel calibration procedure and leads into FuelCalibrationActivity.
 */
public class FuelCalibrationGuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuelcalibrationguide_layout);
        ((TextView) findViewById(R.id.TextTitle)).setText(R.string.fuelcalibration_guide_title);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnStartFuelCalibration).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStartFuelCalibration) {
            startActivity(new Intent(this, FuelCalibrationActivity.class));
        }
        // Both buttons end the guide here, so it leaves the back stack and Back from the
        // calibration screen does not return to it.
        finish();
    }
}
