/*
 * Shows every stored message of one info type as a list and lets the user delete a message by
 * long-pressing it. onCreate sets up a window with no title and calls init. init reads the
 * InfoManagerData passed in the launching Intent, asks the current unit's IInfoManager for all
 * records of that item's type, and binds them to an InfoDetialAdapter. After a confirmed delete,
 * the records are fetched again from the IInfoManager and a new adapter replaces the old one.
 * Pause and resume are reported to the IStatistics object.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IInfoManager;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.InfoManagerData;

import java.util.ArrayList;

/*
 * 消息详情列表
 */
public class InfoManagerDetailActivity extends Activity{
	
	private ListView detialList;
	private ImageButton btnHome,btnexplan;
	private InfoDetialAdapter adapter;
	private ArrayList<InfoManagerData> infoManagerDatas;
	InfoManagerData data;//主页面传过来的listItem数据
	private IInfoManager infoManager;
	private IStatistics iStatistics;
	private ArrayList<Long> idList;
	String title;  //消息说明作为标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.infodetail);
		
		init();
	}

	public void init(){
		
		btnHome = (ImageButton)findViewById(R.id.btnBack);
		// The title bar's second button is looked up only to hide it; only btnBack reacts to taps
		// here.
		btnexplan = (ImageButton)findViewById(R.id.btnHome);
		btnexplan.setVisibility(View.INVISIBLE);
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish(); // 返回主消息页面
			}
		});
		
		// The caller must put a Parcelable InfoManagerData under the key "data", because its type
		// and note drive the query and the title below.
		data =  (InfoManagerData) getIntent().getParcelableExtra("data");
				
		//连接系统服务，传回数据集列表
		infoManager = CEXContext.getInfoManager(CEXContext.getCurrentCexNumber());
		// A null result is absorbed by InfoDetialAdapter, which substitutes an empty list for the
		// rows it shows.
		infoManagerDatas = infoManager.getInfoManagerByType(data.getInfoType());
		
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		
		title = data.getInfoNote();
		((TextView)findViewById(R.id.TextTitle)).setText(title);
		
		detialList = (ListView) findViewById(R.id.infoDetial_List);
		adapter = new InfoDetialAdapter(this, infoManagerDatas);
		detialList.setAdapter(adapter);
		// Scrolls the list to its last row.
		detialList.setSelection(detialList.getAdapter().getCount()-1);
		adapter.notifyDataSetChanged();
		
		detialList.setOnItemLongClickListener(new ItemClickLinster());
	}
	
	/**
	 * Long-pressing a row opens a confirmation dialog, and only its positive button deletes
	 * anything.
	 */
	class ItemClickLinster implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			
			new AlertDialog.Builder(InfoManagerDetailActivity.this).setTitle(R.string.notify).setMessage(R.string.delete_notice)
			.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// The id is wrapped in a new one-element list because deleteInfoManager takes
					// a list of ids.
					idList = new ArrayList<Long>();
					idList.add(infoManagerDatas.get(position).getId());
					
					System.out.println("id>>>"+infoManagerDatas.get(position).getId());
					
					infoManager.deleteInfoManager(idList);
					
					// After the delete, the rows are re-queried and a new adapter is bound instead
					// of removing the row locally, so the list matches what the manager now holds.
					infoManagerDatas = infoManager.getInfoManagerByType(data.getInfoType());
					adapter = new InfoDetialAdapter(InfoManagerDetailActivity.this, infoManagerDatas);
					detialList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			})
			.setNegativeButton(R.string.cancel, null).create().show();
			// Consumes the long press while the dialog decides whether to delete.
			return true;
		}
		
	}
	
	/**
	 * Adapter that turns each InfoManagerData into a row with a time line and a content line.
	 */
	class InfoDetialAdapter extends BaseAdapter{
		
		private Context mContext;
		private LayoutInflater inflater;
		private ArrayList<InfoManagerData> infoDatas;

		public InfoDetialAdapter(Context context,ArrayList<InfoManagerData> infoDatas2) {
			
			// A null list becomes an empty one, so getCount returns 0 instead of failing.
			if(infoDatas2 != null)
				this.infoDatas = infoDatas2;
			else
				infoDatas = new ArrayList<InfoManagerData>();
				
			inflater = LayoutInflater.from(context);
		    mContext = context;
		}

		@Override
		public int getCount() {
			return infoDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return infoDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, not the record's own getId value.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			 // A new row view is inflated on every call; convertView is not reused.
			 View view=inflater.inflate(R.layout.infodetial_item, null);
			 
			 TextView infotime = (TextView)view.findViewById(R.id.infodetial_time);
			 TextView infoData =  (TextView)view.findViewById(R.id.infodetial_data);
			
			 // The time line is the localized alarm_time label followed directly by the record's
			 // info time.
			 infotime.setText(mContext.getResources().getString(R.string.alarm_time)+infoDatas.get(position).getInfoTime());
			 infoData.setText(infoDatas.get(position).getInfoData());
			 
			 return view;
		}
		
	}

	@Override
	protected void onPause() {

		super.onPause();
		// iStatistics is assigned in init, so these callbacks depend on onCreate having completed.
		iStatistics.setOnPause(this);
	}
	
	@Override
	protected void onPostResume() {
		
		super.onPostResume();
		iStatistics.setOnResume(this);
	}

}
