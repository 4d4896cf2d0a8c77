/*
 * Lists the history track points passed in under the Intent extra "data" and returns the user's
 * choice to the starting activity as a result code. onCreate reads the list and shows either an
 * adapter-backed list or a bold gray no-data message. It then wires the back button and, only when
 * points exist, a play button. Each button picks a result code from the active map engine and
 * finishes. The statistics object is told about each pause and resume.
 */
package cw.cex.ui.locationTrack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.HistoryTrackData;
import cw.cex.integrate.IStatistics;

import java.util.ArrayList;

public class HistoryTrackListActivity extends Activity {

	// 选择结果
	private final static int RESULT_PLAY = 10;
	/**
	 * Play/back pairs, one per map engine, handed back through setResult so the caller learns both
	 * the button pressed and the engine in use.
	 */
	private final static int RESULT_BACK = 11;
	private final static int RESULT_PLAY_MABC = 12; //MapABC的播放
	private final static int RESULT_BACK_MABC = 13;//MapABC的返回
	private final static int RESULT_PLAY_BM = 14; //BaiduMaps播放
	private final static int RESULT_BACK_BM = 15;//BaiduMaps返回
	
	

	private ListView listView;

	private ImageButton btnBack, btnHome;

	private HistoryAdapter adapter;

	private IStatistics iStatistics;
	
	/**
	 * Null when the launching Intent had no "data" extra; both showDate and the play-button check
	 * allow for that.
	 */
	private ArrayList<HistoryTrackData> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置title
		setContentView(R.layout.historydata);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.his_data));
		
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		// Returns null if the key is absent, which showDate turns into the no-data message.
		data = getIntent().getParcelableArrayListExtra("data");
		showDate(data);
		// Fetched in onCreate, which always runs before onPause and onResume use it.
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		
		// The play button is wired only for a non-empty list; with no points it keeps its layout
		// defaults and gets no listener here.
		if(data != null && data.size() > 0){
			btnHome = (ImageButton) findViewById(R.id.btnHome);
			btnHome.setImageDrawable(getResources().getDrawable(R.drawable.play_play_selector));
			btnHome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Engines are checked in the order Google, MapABC, Baidu, and the first match
					// wins; if none is selected the tap does nothing and the screen stays open.
					if(CEXContext.getMapEngineChooser().isGoogleMapsSelected()){
						setResult(RESULT_PLAY);
						HistoryTrackListActivity.this.finish();
					}else if(CEXContext.getMapEngineChooser().isMapABCSelected()){
						setResult(RESULT_PLAY_MABC);
						HistoryTrackListActivity.this.finish();
					}else if(CEXContext.getMapEngineChooser().isBaiduMapsSelected()){
						setResult(RESULT_PLAY_BM);
						HistoryTrackListActivity.this.finish();
					}
				}
			});
		}
		
		
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same engine order as play; with no engine selected, back leaves the activity
				// open.
				if(CEXContext.getMapEngineChooser().isGoogleMapsSelected()){
					setResult(RESULT_BACK);
					HistoryTrackListActivity.this.finish();
				}else if(CEXContext.getMapEngineChooser().isMapABCSelected()){
					setResult(RESULT_BACK_MABC);
					HistoryTrackListActivity.this.finish();
				}else if(CEXContext.getMapEngineChooser().isBaiduMapsSelected()){
					setResult(RESULT_BACK_BM);
					HistoryTrackListActivity.this.finish();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		iStatistics.setOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		iStatistics.setOnResume(this); 
	}

	/**
	 * Chooses between the list and the no-data text; the two branches are exclusive, so only one
	 * is ever built.
	 */
	private void showDate(ArrayList<HistoryTrackData> historyTrackData) {

		if (historyTrackData != null && historyTrackData.size() > 0) {
			listView = (ListView) this.findViewById(R.id.historyListView);
			adapter = new HistoryAdapter(this, historyTrackData);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			
			// Empty path: the list view is hidden and a centered text view is appended to the
			// container instead.
			LinearLayout linearLayout = (LinearLayout) HistoryTrackListActivity.this.findViewById(R.id.historyListViewLinearLayout);
			linearLayout.setGravity(Gravity.CENTER);
			ListView listView = (ListView) HistoryTrackListActivity.this.findViewById(R.id.historyListView);
			listView.setVisibility(View.GONE);
			
			TextView textView = new TextView(HistoryTrackListActivity.this);
			SpannableString sp = new SpannableString(getString(R.string.nodata));
			// The bold span runs from 0 to the string's full length. A second getString of the
			// same resource gives that end, so the whole message is bold.
			sp.setSpan(new StyleSpan(Typeface.BOLD), 0 , getString(R.string.nodata).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textView.setText(sp);
			
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setTextColor(Color.GRAY);
			
			linearLayout.addView(textView);
			
		}

	}

	/**
	 * Adapter over the activity's point list; it keeps the passed list itself and turns null into
	 * an empty list, so getCount never sees null.
	 */
	class HistoryAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<HistoryTrackData> datas;

		public HistoryAdapter(Context context,
				ArrayList<HistoryTrackData> historyTrackData) {
			if (historyTrackData != null) {
				this.datas = historyTrackData;
			} else {
				this.datas = new ArrayList<HistoryTrackData>();
			}

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its four text views are cached in a ViewHolder tag.
			// Recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.historyitem, null);
				holder = new ViewHolder();
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvSpeed = (TextView) convertView.findViewById(R.id.tvSpeed);
				holder.tvDirection = (TextView) convertView.findViewById(R.id.tvDirection);
				holder.tvElevation = (TextView) convertView.findViewById(R.id.tvElevation);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HistoryTrackData data = datas.get(position);
			// Each value is turned into text with StringBuilder. Speed is cast to int first, so
			// 45.9 shows as "45".
			holder.tvTime.setText(new StringBuilder().append(data.getTrackTime()).toString());
			holder.tvSpeed.setText(new StringBuilder().append((int)data.getTrackSpeed()).toString());
			holder.tvDirection.setText(new StringBuilder().append(data.getTrackDirection()).toString());
			holder.tvElevation.setText(new StringBuilder().append(data.getTrackElevation()).toString());

			return convertView;
		}

		/**
		 * Per-row cache of the four text views, stored in the row's tag.
		 */
		class ViewHolder {
			TextView tvTime, tvSpeed, tvElevation, tvDirection;
		}
	}
	

}
