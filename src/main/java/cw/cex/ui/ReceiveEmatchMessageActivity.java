/*
 * Copies the "messagecount" query parameter of the launching URI into the "Message" preferences
 * under "msgCount" and then finishes without staying on screen.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pelberix.cex.module.R;

public class ReceiveEmatchMessageActivity extends Activity {
	private static String PREFERENCE_KEY = "Message";
	private String msgCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icall);
		if (this.getIntent().getData() != null) {
			msgCount = this.getIntent().getData()
					.getQueryParameter("messagecount");
			SharedPreferences preferences = getSharedPreferences(PREFERENCE_KEY,
					MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("msgCount", msgCount);
			edit.commit();
			// The activity finishes on both branches, so the layout set above is shown at most
			// briefly.
			finish();
		} else {
			finish();
		}
	}
}
