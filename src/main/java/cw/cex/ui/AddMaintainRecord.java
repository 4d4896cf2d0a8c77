/*
 * Records a car maintenance entry: the user toggles items in a grid of six icons, picks a date,
 * edits the mileage and adds a remark, then saves. Saving checks the mileage and date, turns the
 * selected grid positions into a project string, fills the CarMaintainingData built in init and
 * hands it to addMaintainRecord. When the request goes out, a spinner waits up to 15 seconds for
 * OnMaintainceResult, which arrives through the listener registered in onCreate and removed in
 * onDestroy. Selection is tracked twice, in mposition here and in the adapter's flag vector, and
 * the grid click listener keeps both in step.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.data.NotifyManager;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.CarMaintainingData;
import cw.cex.integrate.ICarMaintaining;
import cw.cex.integrate.ICarMaintainingListener;
import cw.cex.integrate.IStatistics;
import cw.cex.ui.util.ParseSmsContent;
import cw.cex.ui.util.TimeTool;
import cw.cex.ui.util.WaitingPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AddMaintainRecord extends Activity implements ICarMaintainingListener , View.OnClickListener
{
	/**
	 * Labels from the maintaince_items array; its length sizes mposition and the adapter's flags,
	 * while filling loops over IDs_unpress, so the array needs at least six entries.
	 */
	String[] item1_string = null ;
	/**
	 * Unpressed icons indexed by grid position, in the same order as IDs_press so one position
	 * maps to both icons.
	 */
	int[] IDs_unpress ={	R.drawable.add_oil_unpress,
			R.drawable.add_oil_lvxin_unpress,
			R.drawable.add_air_unpress,
			R.drawable.add_air_condition_unpress,
			R.drawable.add_tire_unpress,
			R.drawable.add_general_unpress	};
	int[] IDs_press = {	R.drawable.add_oil_press,
			R.drawable.add_oil_lvxin_press,
			R.drawable.add_air_press,
			R.drawable.add_air_condition_press,
			R.drawable.add_tire_press,
			R.drawable.add_general_press	};

	private ICarMaintaining obj;
	private IStatistics iStatistics;
	private GridView mgrid;
	private Button saveBtn;
	private Button closeBtn;
	private CarMaintainingData cmd;
	/**
	 * Selected positions as strings, added and removed alongside mposition; saving builds its
	 * string from mposition instead.
	 */
	private List<String> OnClickProject;
	/**
	 * One entry per grid position: -1 means unselected, 1 means selected.
	 */
	private int[] mposition;
	private Dialog mdialog;
	private TextView mTimeText;
	private EditText mMileageEdit;
	private EditText mRemarkEdit;
	private Time currentTime;
	private WaitingPop  mpNetCongestion;
	private WaitingPop  mpWaitDialog;
	private static final int DATEPICKER_END = 2;
	private static final int NEXTDATEOPICK_END = 4;
	/**
	 * Private preference file; OnMaintainceResult sets its noticeFlag to true whenever a server
	 * answer arrives.
	 */
	private SharedPreferences maintainRecordPre;  
	private Myadapter myAdapter1 ;
	private List<Map<String, Object>> listItems1 ;
	/**
	 * Result of addMaintainRecord; only a true result with requests enabled leads to the waiting
	 * dialog.
	 */
	private boolean  isScuess;
	private ProgressDialog pd;
	Handler handler;
	// Gives up waiting for the server answer and re-enables saving
	Runnable timeoutRunnable = new Runnable() {
		public void run() {
			if(pd != null && pd.isShowing()){
				pd.cancel();
				saveBtn.setClickable(true);
				Toast.makeText(AddMaintainRecord.this, getString(R.string.geiservicedatafailer), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_maintain_record2);
		// Registering as listener is what delivers OnMaintainceResult to this screen; onDestroy
		// unregisters it.
		obj = CEXContext.getMaintaining(CEXContext.getCurrentCexNumber());
		obj.addICarMaintainingListener(this);
		// Must run before saving is possible, since it creates cmd and looks up the text fields
		// the save handler reads.
		init();
		handler = new Handler();
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		saveBtn = (Button) findViewById(R.id.BtnSave01);
		saveBtn.setClickable(true);
		saveBtn.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Stays 0 when the mileage field is empty.
				double mileage =0;
				// A lone dot gets its own message; any other text containing a dot is refused
				// below, so only whole numbers reach Double.valueOf, e.g. "12345" becomes 12345.0.
				if(mMileageEdit.getText().toString().trim().equals(".")){
					Toast.makeText(AddMaintainRecord.this,
							AddMaintainRecord.this.getResources().getString(R.string.notice_Edite),
							0).show();
				}
				else{
					if(mMileageEdit != null && !mMileageEdit.getText().toString().equals("")){
						if(ParseSmsContent.containsAny(mMileageEdit.getText().toString(), ".")){
							Toast.makeText(AddMaintainRecord.this, getString(R.string.putInteger), Toast.LENGTH_SHORT).show();
							return ;
						}
						mileage=Double.valueOf(mMileageEdit.getText().toString().trim());
					}
					// The picked date text is joined with the time of day captured when the screen
					// opened, then compared with the current time, so a date later than now is
					// refused with a notice.
					String nowTime = TimeTool.dateLongFormatString(System.currentTimeMillis(),TimeTool.format1);
					String ti = TimeTool.timeFormat(currentTime.hour,currentTime.minute,currentTime.second);
					ti = mTimeText.getText().toString() +" "+ ti;
					if(TimeTool.isAfter(ti, nowTime ) ) {

						CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO, getString(R.string.notice_maintainTime), NotifyManager.SHOWTIME_SHORT);
					}
					else{
						// Empty when nothing in the grid is selected.
						String p_ject = checkProject();
						if(p_ject.equals(""))
						{

							CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO, getString(R.string.nullAlert), NotifyManager.SHOWTIME_SHORT);
							saveBtn.setClickable(true);
						}
						else
						{
							// Overwrites the date-only time set in init with the full date and
							// time string.
							cmd.setMaintainTime(ti);
							cmd.setMaintainProject(p_ject.trim());
							cmd.setMaintainJourney(mileage);
							cmd.setRemark(mRemarkEdit.getText().toString().trim());
							updateData(cmd);
						}
					}

				}


			}
		});
		maintainRecordPre = getSharedPreferences("maintainRecordPre", Activity.MODE_PRIVATE);
	
	}

	/**
	 * Joins the indexes of selected positions with pipes, adding a leading and trailing pipe:
	 * positions 0 and 3 selected give "|0|3|", none selected gives "".
	 */
	private String checkProject()
	{
		String p_ject="";
		for(int i=0;i<mposition.length;i++)
		{
			if(-1!=mposition[i])
			{
				if(p_ject.equals(""))
				{
					p_ject = "|" + i;
				}
				else
				{
					p_ject = p_ject+"|"+i;
				}
			}
		}
		if(p_ject.length()>0)
		{
			p_ject = p_ject+"|";
		}
		return p_ject;
	}


	/**
	 * Sends the record, then shows the waiting dialog only if requests are enabled and the call
	 * returned true; if requests are disabled the save button is made clickable again, and a false
	 * result with requests enabled changes nothing on screen.
	 */
	private void updateData(final CarMaintainingData cmd) {
		 isScuess = obj.addMaintainRecord(cmd,null, 0);
		if (CEXContext.getNotifyManager().checkRequestEnable()) {
			if (isScuess){
				 showWaiting();
			}
		}else{
			saveBtn.setClickable(true);
		}
	}
	
	
	/**
	 * Builds one map per icon with keys "image" and "data", marks every position unselected, and
	 * creates the adapter in multi-select mode with one flag per label.
	 */
	private void displayMiantainProject() {

		listItems1 = new ArrayList<Map<String, Object>>();
		item1_string = getResources().getStringArray(R.array.maintaince_items);
		mposition = new int[item1_string.length];

		for(int j=0;j<IDs_unpress.length;j++)
		{
			Map<String,Object> listItem = new HashMap<String,Object>();
			listItem.put("image", IDs_unpress[j]);
			listItem.put("data", item1_string[j]);
			listItems1.add(listItem);
			mposition[j]=-1;
		}
		mgrid  = (GridView) findViewById(R.id.grid02);
		myAdapter1 = new Myadapter(this,listItems1,item1_string.length,true);
		mgrid.setAdapter(myAdapter1);
	}

	/**
	 * Each call makes a new spinner that a touch outside cannot close; removing the runnable
	 * before posting it leaves a single timeout pending, fired after 15000 ms.
	 */
	private void showWaiting(){

		pd = new ProgressDialog(this);
		pd.setTitle(getString(R.string.fortify_waiting));
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		if( timeoutRunnable != null){
			handler.removeCallbacks(timeoutRunnable);
			handler.postDelayed(timeoutRunnable, 1000*15);
		}
	}

	/**
	 * Time.month is zero-based, hence the +1 for display; the date is captured once and also seeds
	 * the date picker.
	 */
	private void init() {
		currentTime = new Time();
		currentTime.setToNow();
		String date = TimeTool.dateFormat(currentTime.year,
				currentTime.month + 1, currentTime.monthDay);
		cmd = new CarMaintainingData();
		cmd.setMaintainTime(date);
		// Current total mileage is rounded before storing, e.g. 1234.6 becomes 1235 and then
		// 1235.0; the mileage field shows the same rounded value.
		cmd.setMaintainJourney(Double.valueOf(String.valueOf(Math.round((CEXContext.getConnectionDirector().getTotalMileage())))));
		mTimeText = (TextView)findViewById(R.id.timeChoose);
		mTimeText.setText(date);
		mMileageEdit = (EditText)findViewById(R.id.MileageChoose);
		mRemarkEdit = (EditText)findViewById(R.id.remarkChoose);
		mMileageEdit.setText(String.valueOf(Math.round((CEXContext.getConnectionDirector().getTotalMileage()))));
		closeBtn = (Button) findViewById(R.id.BtnClose01);
		closeBtn.setOnClickListener(this);
		LinearLayout time_layout= (LinearLayout)findViewById(R.id.timeChooselayout);
		time_layout.setOnClickListener(this);
	
		OnClickProject = new ArrayList<String>();
		displayMiantainProject();
		mgrid = (GridView) findViewById(R.id.grid02);
		mgrid.setOnItemClickListener(onItemselect);
	}

	/**
	 * Flips the selection at the tapped position in mposition and OnClickProject, then flips the
	 * matching icon in the adapter; the bound check limits icon updates to positions that have an
	 * icon.
	 */
	private AdapterView.OnItemClickListener onItemselect = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String data = String.valueOf(position);
			if (mposition[position] == -1) {
				mposition[position] = 1;
				OnClickProject.add(data);
			} else {
				mposition[position] = -1;
				OnClickProject.remove(data);
			}
			if(position<IDs_unpress.length)
			{
				myAdapter1.changeState(position);
			}
		}
	};	
	
	
	
	
	/**
	 * Loading progress, loaded record lists and data changes from the maintenance object are
	 * ignored by this screen.
	 */
	@Override
	public void OnLoadingPlatformMaintainRecard(
			ICarMaintaining maintainRecardObject,
			int loadMaintainRecardProgressValue) {

	}

	@Override
	public void OnLoadPlatformMaintainRecardFinish(
			ICarMaintaining maintainRecardObject,
			List<CarMaintainingData> loadMaintainRecardData) {

	}

	@Override
	public void OnChangesData(CarMaintainingData dataObject) {

	}

	/**
	 * Pause and resume are reported to the statistics object for the current device.
	 */
	protected void onPause() {
		super.onPause();
		iStatistics.setOnPause(this);
	}

	protected void onResume() {
		super.onResume();
		iStatistics.setOnResume(this);
	}

	/**
	 * The close button ends the screen; tapping the date row opens the date picker through
	 * showDialog.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.BtnClose01) {
			finish();
		} else if (id == R.id.timeChooselayout) {
			showDialog(DATEPICKER_END);
		} 
	}
	
	/**
	 * Both pickers start at the date captured in init; DatePickerDialog takes a zero-based month,
	 * and the chosen month gets +1 before being written to the date text.
	 */
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATEPICKER_END:
			mdialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							TextView tv = (TextView) findViewById(R.id.timeChoose);
							tv.setText(TimeTool.dateFormat(
									year, monthOfYear + 1, 
									dayOfMonth));
						}
					}, currentTime.year, currentTime.month,
					currentTime.monthDay);
			break;
		case NEXTDATEOPICK_END:
			mdialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							
						}
					}, currentTime.year, currentTime.month,
					currentTime.monthDay);
			break;

		}

		return mdialog;

	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

	}

	/**
	 * Removing the pending timeout keeps it from running after the screen is gone, and
	 * unregistering stops further results reaching this activity.
	 */
	@Override
	protected void onDestroy() {
		if (this.mdialog != null && this.mdialog.isShowing())
			mdialog.dismiss();
		
		if (mpWaitDialog != null && mpWaitDialog.isShowing())
			mpWaitDialog.cancel();
		if(pd !=null && pd.isShowing()){
			pd.cancel();
			pd= null;
		}
		if( timeoutRunnable != null)
			handler.removeCallbacks(timeoutRunnable);
		obj.removeICarMaintainingListener(this);
		super.onDestroy();
	}

	/**
	 * Closes any waiting dialog and cancels the timeout first; result 0 stores cmd in the local
	 * database and closes the screen, any other result shows an upload failure notice and keeps
	 * the screen open.
	 */
	@Override
	public void OnMaintainceResult(int result,String nextTime,int nextMileage) {
		if (mpWaitDialog != null && mpWaitDialog.isShowing())
			mpWaitDialog.cancel();
		if(pd != null && pd.isShowing()){
			pd.cancel();
			pd = null;
		}
		if( timeoutRunnable != null)
		handler.removeCallbacks(timeoutRunnable);
		maintainRecordPre.edit().putBoolean("noticeFlag", true).commit();
		if(result ==0){
			obj.addMaintainRecordTODatabase(cmd);
			System.out.println("--------\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:"+nextMileage+"  \ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\u48fa"+nextTime );
			this.finish();
		}else{
			CEXContext.getNotifyManager().showNotifyMessage(NotifyManager.TYPE_INFO, getString(R.string.maintainUplodFail), NotifyManager.SHOWTIME_SHORT);
		}
	}
	/**
	 * Grid adapter whose per-position flags choose the pressed or unpressed icon; in multi-select
	 * mode each tap flips its own flag, otherwise only one flag is kept true.
	 */
	public class Myadapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private List<Map<String, Object>> listItems;
		/**
		 * One flag per position, true meaning the pressed icon is shown; the count comes from the
		 * constructor's length argument.
		 */
		private Vector<Boolean> mImage_bs = new Vector<Boolean>(); 
		private boolean multiChoose=false;
		/**
		 * Last position selected in single-choice mode, -1 before any tap.
		 */
		private int lastPosition=-1;
		public Myadapter(Context context,
				List<Map<String, Object>> mylistItems, int length,boolean isMulti) {
			listContainer = LayoutInflater.from(context);
			listItems = mylistItems;
			multiChoose = isMulti; 
			for (int i = 0; i < length; i++)
				mImage_bs.add(false);
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled views through a ListItemView holder stored as the view tag; an exception
		 * while binding is printed and the view is still returned.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ListItemView listItemView = null;
			try {
				if (convertView == null) {
					listItemView = new ListItemView();
					convertView = listContainer.inflate(R.layout.maintainrecord_detail_list,null);

					listItemView.image = (ImageView) convertView
							.findViewById(R.id.maintainimage);
					listItemView.title = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(listItemView);
				} else {
					listItemView = (ListItemView) convertView.getTag();
				}

				// Pressed or unpressed icon depending on the selection state
				if(mImage_bs.elementAt(position))
					listItemView.image.setImageResource(IDs_press[position]);
				else
					listItemView.image.setImageResource(IDs_unpress[position]);

				listItemView.title.setText((String) listItems.get(position)
						.get("data"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		public final class ListItemView {
			public ImageView image;
			public TextView title;
		}

		/**
		 * In single-choice mode the previous flag is cleared before the tapped one flips: with
		 * lastPosition 2, tapping 4 sets 2 false and 4 true; tapping 4 again clears it and flips
		 * it back to true, so it stays selected.
		 */
		public void changeState(int position) {

			if(multiChoose)
				mImage_bs.setElementAt(!mImage_bs.elementAt(position),position);
			else{ 
				if(lastPosition != -1)
				{
					mImage_bs.setElementAt(false,lastPosition);
				}
				mImage_bs.setElementAt(!mImage_bs.elementAt(position)?true:false,position);
				lastPosition = position;
			}
			// Redraws the grid so getView picks up the new icon flags.
			this.notifyDataSetChanged();        
		}
	}
	
	
	
	/**
	 * Builds a popup with both progress bars hidden and one button that closes it, showing the
	 * given text below the back button.
	 */
	private void netCongestion(String text) {
		mpNetCongestion = new WaitingPop(AddMaintainRecord.this);
		mpNetCongestion.hiddenProgressBar();
		mpNetCongestion.hiddenProgressBarHorizontal();
		mpNetCongestion.setButton(getString(R.string.net_sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mpNetCongestion.cancel();
			}
		});
		mpNetCongestion.setTitle(text);
		mpNetCongestion.showAsDropDown(findViewById(R.id.btnBack));
	}
}
