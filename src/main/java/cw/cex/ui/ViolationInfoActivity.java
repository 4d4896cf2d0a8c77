/*
 * Displays the violation layout and nothing else; it keeps no state and handles no events.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;

import com.pelberix.cex.module.R;

public class ViolationInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.violation);

	}

}
