/*
 * Lists the history fault codes from the IFaultCode object of the current CEX number, and opens a
 * details dialog when a row is tapped. init either starts a platform update or draws the stored
 * list at once. An update shows a progress dialog, which OnLoadingFaultCodeData fills and a
 * 20-second timer closes with a timeout popup. OnLoadedFaultCodeData draws the list when loading
 * ends. The activity registers as fault-code and multi-user listener in onCreate and removes both
 * in onDestroy. requestDefaultUser moves the fault-code listener to another user's object and runs
 * init again.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.FaultCodeData;
import cw.cex.integrate.IFaultCode;
import cw.cex.integrate.IFaultCodeListener;
import cw.cex.integrate.IStatistics;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.WaitingPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFaultCodeActivity extends Activity implements IFaultCodeListener,IMuiltUserListener
{
	private ImageButton btnHome;
	/**
	 * Replaced in requestDefaultUser; this activity's listener registration must always follow the
	 * current object.
	 */
	private IFaultCode obj ;
	private List<FaultCodeData> mlist;
	private ListView mListView;
	private ProgressDialog mProgressDialog;
	private IStatistics iStatistics;
	
	/**
	 * Map keys that tie each row's values to the adapter's text views in displayList.
	 */
	private String FAULTCODE 			= "faultCode";
	private String FAULTOCCURTIME  	 	= "faultOccurTime";
	private String FAULTELIMINATETIME  	= "faultEliminateTime";
	private WaitingPop mpNetCongestion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.history_faultcode);
    	TextView title = (TextView)findViewById(R.id.TextTitle);
        title.setText(getResources().getString(R.string.title_His_FC));
        // Must be set before init, which queries it.
        obj = CEXContext.getFaultCode(CEXContext.getCurrentCexNumber());
        obj.addIFaultCodeListener(this);
        
        init();
        btnHome =  (ImageButton)findViewById(R.id.btnBack);
        btnHome.setOnClickListener(new View.OnClickListener()
        {
        	
           	 @Override
 		     public void onClick(View v)
           	 {
			     finish();
           	 }
        	
        });
        
        iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
        MuiltManageActivity.addListener(this);
    }
    
	private void init()
	{
		mListView = (ListView)findViewById(R.id.historyFaultCodeList);
    	mListView.setVisibility(View.VISIBLE);
		// When this returns true, the list is drawn later by OnLoadedFaultCodeData; otherwise the
		// history already held is drawn now.
		if(obj.updatePlatformHistoryFaultCode())
		{
			showProgressDialog(0);
		}
		else
		{
			displayList();
		}
	}
	
	@Override
    protected void onPause() 
    {  
        super.onPause();
        iStatistics.setOnPause(this);
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        iStatistics.setOnResume(this);
    }
	
    private void showDialog(String msg)
    {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.fault_details);
		dialog.setMessage(msg);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
    }
    
	/**
	 * Replaces any dialog still showing with a fresh 0–100 bar. Its cancel button only closes the
	 * dialog.
	 */
	private void showProgressDialog(int i)
	{
		if (null != mProgressDialog && mProgressDialog.isShowing() == true) 
        {
			mProgressDialog.dismiss();
        }
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle(R.string.progress_shows);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);
		mProgressDialog.setButton(getString(R.string.cancel), new DialogInterface.OnClickListener() 
		{
		        @Override
		        public void onClick(DialogInterface dialog, int which)
		        {
		        	mProgressDialog.dismiss();
		        }
		});
		mProgressDialog.show();
		Handler handler = new Handler();
		// After 20000 ms, a dialog still open means loading never reached 100 and was not
		// cancelled, so the timeout popup is shown.
		handler.postDelayed(new Runnable()
		{
			
			@Override
			public void run() 
			{
				if( null != mProgressDialog && true == mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
					netCongestion(getString (R.string.fault_request_overtime));
				}
				
			}
		}, 20000);
	}

	@Override
	public void OnIFaultCodeUpdate(IFaultCode obj,
			List<FaultCodeData> faultCodeData, byte batteryState) 
	{
	}

	@Override
	public void OnLoadingFaultCodeData(IFaultCode obj, int progress) 
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.setProgress(progress);
		}
		// Closing at 100 or more makes the pending 20-second check find the dialog closed and skip
		// the timeout popup.
		if (progress >= 100 && mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void OnLoadedFaultCodeData(IFaultCode obj,
			List<FaultCodeData> faultCodeData) 
	{
		displayList();
	}
	
	@Override
	protected void onDestroy()
	{
		if(mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
		obj.removeIFaultCodeListener(this);
		MuiltManageActivity.removeListener(this);
		super.onDestroy();
	}
	
	private void displayList()
	{
		mlist = new ArrayList<FaultCodeData>();
		mlist = obj.getHistoryFaultCodeData();
		List<Map<String, Object>> lt = new ArrayList<Map<String, Object>>();
		
		// With no entries, the list is hidden and the "no history" text shown; an empty adapter is
		// still attached below.
		if(mlist.size() == 0 )
		{
			mListView.setVisibility(View.GONE);
			TextView tv = (TextView)findViewById(R.id.noHistoryFaultCode);
			tv.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < mlist.size(); i++)
		{    
	        Map<String,Object> map = new HashMap<String, Object>();    
	        map.put(FAULTCODE, mlist.get(i).getFaultCode());    
	        map.put(FAULTOCCURTIME, mlist.get(i).getFaultOccurTime());
	        map.put(FAULTELIMINATETIME, mlist.get(i).getFaultEliminateTime());
	        lt.add(map);    
	    }
		
		SimpleAdapter adapter = new SimpleAdapter(this, lt, R.layout.faultcode_history_list,   
				        new String[] {FAULTCODE,FAULTOCCURTIME,FAULTELIMINATETIME},   
				        new int[] {R.id.histv01,R.id.histv02,R.id.histv03});  
		 //执行listview填充数据  
		mListView.setAdapter(adapter);
		//绑定事件
		mListView.setOnItemClickListener(myItemClickListener);
	}
	
	private AdapterView.OnItemClickListener myItemClickListener = new AdapterView.OnItemClickListener() 
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{  
			LinearLayout ll = (LinearLayout) view; 
			// The code is read back from the row's first child view, so the row layout must keep
			// the code text view first.
			TextView ti = (TextView) ll.getChildAt(0); // 获得子项中的标签文本控件
			String code = ti.getText().toString();
			String information = obj.getFaultCodeDetails(code);
			// Unknown codes get a fixed "not found" message instead of null.
			if(information == null)
			{
				information = getString(R.string.fault_nofind_information);
			}
			showDialog(information);
		}
	};  

	/**
	 * Builds a message popup with both progress bars hidden and a confirm button that closes it,
	 * shown under the back button.
	 */
	private void netCongestion( String text )
	{
		mpNetCongestion = new WaitingPop(this);
		mpNetCongestion.hiddenProgressBar();
		mpNetCongestion.hiddenProgressBarHorizontal();
		mpNetCongestion.setButton(getString(R.string.net_sure), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				mpNetCongestion.cancel();
			}
		});
		mpNetCongestion.setTitle(text);
		mpNetCongestion.showAsDropDown(findViewById(R.id.btnBack));
	}
	
	
	public void showMuiltUserWindow() {
		Intent it = new Intent(this, MuiltManageActivity.class);
		startActivity(it);
	}

	
	@Override
	public void requestUserLogin(String userName) {
	}
	
	@Override
	public void requestUserRememberPassword(String userName, boolean isRemember) {
	}

	/**
	 * The listener is removed from the old object first so it stops reporting here. init then
	 * re-requests or redraws the list for the new user.
	 */
	@Override
	public void requestDefaultUser(String userName) {
		obj.removeIFaultCodeListener(this);
		obj = CEXContext.getFaultCode(userName);
        obj.addIFaultCodeListener(this);
		init();
	}
}
