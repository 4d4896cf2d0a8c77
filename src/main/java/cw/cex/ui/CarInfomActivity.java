/*
 * Shows a one-row vehicle information list for the current device, whose value is the licence
 * plate number read from that device's preferences. A SimpleAdapter binds each row's label and
 * value, the back button closes the screen, and pause and resume are reported to the statistics
 * object.
 */
package cw.cex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarInfomActivity extends Activity {

	private ImageButton btnHome;
	/**
	 * Row labels; the list gets one row per entry here.
	 */
	private String[] infotype={"\ufffd\ufffd\ufffd\u01ba\ufffd\ufffd\ufffd:"};
	/**
	 * Row values matched to infotype by index; only index 0 is filled, so infotype must not have
	 * more entries than are set here.
	 */
	private String[] informat=new String[5];
	private IStatistics iStatistics;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.car);
		((TextView)findViewById(R.id.TextTitle)).setText(getResources().getString(R.string.title_CI));
		IPreference iPreference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
		informat[0] = iPreference.getPreference(IPreference.KEY_LICENCE_PLATE_NUM).getValue();
		btnHome = (ImageButton) findViewById(R.id.btnBack);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarInfomActivity.this.finish();
			}
		});
		// Each row is a map whose "infotype" and "informat" keys the adapter below binds to text1
		// and text2 of the car_list layout.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for(int i=0;i<infotype.length;i++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("infotype", infotype[i]);
			listItem.put("informat", informat[i]);
			listItems.add(listItem);
		}
		SimpleAdapter  simpleAdapter = new SimpleAdapter(this,listItems,R.layout.car_list,
				new String[]{"infotype","informat"},new int[]{R.id.text1,R.id.text2});
		ListView listView = (ListView) findViewById(R.id.listview01);
		listView.setAdapter(simpleAdapter);
		// Assigned last in onCreate and used by onPause and onResume.
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
	}

	protected void onPause() {
		super.onPause();
		iStatistics.setOnPause(this);
	}

	protected void onResume() {
		super.onResume();
		iStatistics.setOnResume(this);
	}

}
