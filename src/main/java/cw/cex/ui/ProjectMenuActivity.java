/*
 * Settings screen built from an XML preference resource, with a custom title bar whose back button
 * finishes the activity. Clicking the preference keyed "server_choice" also opens
 * ServerChoiceActivity.
 */
package cw.cex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelberix.cex.module.R;

public class ProjectMenuActivity extends PreferenceActivity {

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference.getKey().equals("server_choice")) {
			Intent i = new Intent();
			i.setClass(this, ServerChoiceActivity.class);
			startActivity(i);
		}
		// The super call runs for every click, including the one that opens the server screen, so
		// default preference handling still happens.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title has to be requested before super.onCreate sets up the window, and
		// setFeatureInt has to come after the content exists.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.projectmenu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.projectmenu));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
