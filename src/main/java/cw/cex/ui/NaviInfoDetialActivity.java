/*
 * Lists every stored info record that shares the type of the InfoManagerData passed as the "data"
 * extra, with that record's note as the title. Each row shows time and content plus a button that
 * first checks that the map app is installed at version code 300 or higher and that GPS is on. The
 * button then saves the row's coordinates and a timestamp in preferences, re-registers
 * AgpsLocationUtil and opens navigation to those coordinates. A long press asks for confirmation,
 * deletes that record through IInfoManager and reloads the list with a new adapter.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IInfoManager;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.InfoManagerData;
import cw.cex.ui.LocationUtil.AgpsLocationUtil;

import java.util.ArrayList;

public class NaviInfoDetialActivity extends Activity {
	private ImageButton btnHome;
	private ImageButton btnexplan;
	private ListView detialList;
	IStatistics iStatistics;
	private NaviInfoDetialAdapter adapter;
	private IInfoManager infoManager;
	private ArrayList<InfoManagerData> infoManagerDatas;
	private ArrayList<Long> idList;
	String title ;
	InfoManagerData data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.infodetail);
		
		init();
		isExistMap(this);
	}

	public void init()
	{
		btnHome = (ImageButton) findViewById(R.id.btnBack);
		btnexplan = (ImageButton) findViewById(R.id.btnHome);
		btnexplan.setVisibility(View.INVISIBLE);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NaviInfoDetialActivity.this.finish();
			}
		});
		// The extra must be present: its type selects the records and its note becomes the title.
		data=(InfoManagerData) getIntent().getParcelableExtra("data");
		infoManager=CEXContext.getInfoManager(CEXContext.getCurrentCexNumber());
		infoManagerDatas=infoManager.getInfoManagerByType(data.getInfoType());
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		title=data.getInfoNote();
		((TextView) findViewById(R.id.TextTitle)).setText(title);
		detialList = (ListView) findViewById(R.id.infoDetial_List);
		adapter=new  NaviInfoDetialAdapter(this,infoManagerDatas);
		detialList.setAdapter(adapter);
		// Scrolls the list to its last row.
		detialList.setSelection(detialList.getAdapter().getCount()-1);
		adapter.notifyDataSetChanged();
		detialList.setOnItemLongClickListener(new ItemClickLinster());
	}

	class NaviInfoDetialAdapter extends BaseAdapter{
			private LayoutInflater inflater;
			Context mContext;
			private ArrayList<InfoManagerData> infoDatas;
			/**
			 * A null list becomes an empty one, so getCount returns 0 instead of failing.
			 */
			public NaviInfoDetialAdapter(Context context,ArrayList<InfoManagerData> infoDatas){
				if(infoDatas!=null)
					this.infoDatas = infoDatas;
				else{
					this.infoDatas = new ArrayList<InfoManagerData>();
				}
				this.inflater = LayoutInflater.from(context);
				this.mContext = context;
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
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Builds a new row from the layout on each call and binds this position's time and
				// content.
				View view = inflater.inflate(R.layout.navi_info_deial,null);
				TextView infotime = (TextView)view.findViewById(R.id.navi_info_time);
				TextView infoData = (TextView)view.findViewById(R.id.navi_info_content);
				Button btnNavi = (Button)view.findViewById(R.id.btn_info_navi);
				infotime.setText(infoDatas.get(position).getInfoTime());
				infoData.setText(infoDatas.get(position).getInfoData());
				
				final String latitude = infoDatas.get(position).getLatitude();
				final String longitude = infoDatas.get(position).getLongitude();
				
				Log.i("NaviInfo", "--------latitude:" + latitude);
				Log.i("NaviInfo", "--------longitude:" + longitude);
				
				btnNavi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Any exception here is printed and swallowed, so a failed launch leaves
						// the screen unchanged.
						try{
							// The checks run in order. A missing or too-old map app gives a toast,
							// GPS being off opens a dialog leading to location settings, and only
							// when both pass is navigation started.
							if(!isExistMap(mContext))
							{
								Toast.makeText(mContext, R.string.no_map, Toast.LENGTH_LONG).show();
							}else{
								if(!isGpsOpen())
								{
			    					new AlertDialog.Builder(NaviInfoDetialActivity.this)
			    				    .setTitle(R.string.notify)
			    				    .setMessage(R.string.GPSOPen)
			    				    .setPositiveButton(R.string.ok,
			    				      new DialogInterface.OnClickListener(){
			    				       public void onClick(DialogInterface dialog, int which) {
			    				    	   Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			    				    	   startActivity(myIntent);
			    				    }

			    				   }).create().show();
								}else{

								// AgpsLocationUtil keeps a static context and is initialised here
								// only while that context is still null.
								if(AgpsLocationUtil.mContext == null){
									AgpsLocationUtil.initAgpsLocation(mContext);
								}
								
								// Saves the click time and this row's latitude and longitude under
								// the navi_start keys in the navi_startPreferences file, committed
								// synchronously before navigation starts.
								SharedPreferences mPreferences = getSharedPreferences("navi_startPreferences", 0);
								long time=System.currentTimeMillis();
								SharedPreferences.Editor ed = mPreferences.edit();
								 ed.putLong("navi_time", time);
								 ed.putString("navi_start_latitude", String.valueOf(latitude));
								 ed.putString("navi_start_longitude", String.valueOf(longitude));
								 ed.commit();
								// Drops any existing listener and handler, then registers them
								// again together with the map handler.
								AgpsLocationUtil.unregisterListener();
								{
									AgpsLocationUtil.unregisterHandler();
								}
									AgpsLocationUtil.registerListener();
									AgpsLocationUtil.registerHandler4Map();
								// The navigation URI carries the app name as its source and the
								// row's coordinates. setPackage limits the view intent to the
								// checked map app, and NEW_TASK is added because the start goes
								// through the adapter's context.
								Uri uri = Uri.parse("androidamap://navi?sourceApplication="+getResources().getString(R.string.app_name)+"&lat="
										+ latitude + "&lon=" + longitude
										+ "&dev=0&style=1");
								Intent intent = new Intent(
										"android.intent.action.VIEW", uri);
								intent.setPackage("com.autonavi.minimap");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							}
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				return view;
			}
	}
	class ItemClickLinster implements OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
			new AlertDialog.Builder(NaviInfoDetialActivity.this)
			.setTitle(R.string.notify)
			.setMessage(R.string.delete_notice)
			.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
				// Deletes only the pressed record by its id, then queries again by the same type
				// and binds a new adapter so that positions match the fresh list.
				idList=new ArrayList<Long>();
				idList.add(infoManagerDatas.get(position).getId());
				System.out.println("id>>>"+infoManagerDatas.get(position).getId());
				infoManager.deleteInfoManager(idList);
				infoManagerDatas=infoManager.getInfoManagerByType(data.getInfoType());
				adapter=new NaviInfoDetialAdapter(NaviInfoDetialActivity.this,infoManagerDatas);
				detialList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
			return true;
		}
		
	}
	/**
	 * Scans installed packages for the map app's package name and stops at the first match. The
	 * app counts as present only at version code 300 or higher, so version code 250 returns false,
	 * as does no match.
	 */
	private boolean isExistMap(Context context)
	{
		boolean isExist=false;
		@SuppressWarnings("unchecked")
		ArrayList<PackageInfo> packageInfoList = (ArrayList<PackageInfo>) context.getPackageManager().getInstalledPackages(0);

		for(int i = 0; i < packageInfoList.size(); i++)
		{
			if(packageInfoList.get(i).packageName.equals("com.autonavi.minimap"))
			{
				System.out.println("---------AMap VersionName:" + packageInfoList.get(i).versionName);
				System.out.println("---------AMap VersionCode:" + packageInfoList.get(i).versionCode);
				
				if(packageInfoList.get(i).versionCode>=300)
				{
					isExist=true;
				}
				break;
			}
		}
		return isExist;
	}
	/**
	 * True only if the GPS provider is enabled; network location does not count.
	 */
	private boolean isGpsOpen()
	{
		LocationManager alm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		boolean ret=true;
		ret = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		return ret;
	}
}
