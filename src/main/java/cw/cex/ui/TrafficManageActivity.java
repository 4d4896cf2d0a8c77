/*
 * Shows the traffic-management screen: a title bar with a help button, an optional multi-user
 * button and a back button, two tappable entries that dial the service hotline, a five-row rescue
 * list built from resources, and a link to the rescue service rules. The phone number and the
 * rules URL are read from the current connection director in CEXContext at tap time. It also
 * implements IModuleManager, so a module list can show it with its own class, icon and name.
 */
package cw.cex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.MuiltManageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrafficManageActivity extends Activity implements View.OnClickListener,IModuleManager {
	
	/**
	 * 道路救援
	 */
	private ListView rescueListView;
	/**
	 * Map keys for each list row; addAdapter pairs them in order with the view ids of the row
	 * layout.
	 */
	private final String IMAGE_1 = "image_1";
	private final String IMAGE_2 = "image_2";
	private final String TEXTVIEW_1 = "textview_1";
	
	private TextView mTextView1;
	private ImageButton btnManage;
	private TextView mTextView2;
	private ImageView ServerRules; 
	
	private ImageButton explain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        // Must precede setContentView; placing it after super.onCreate is still allowed.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.traffic_management_1);
        
        // 设置外顶栏标题
        TextView titleText = (TextView)findViewById(R.id.TextTitle);
        titleText.setText(getString(R.string.traffic_management));
        init();
        // The btnHome slot of the title bar is reused as an info button that opens HelpActivity at
        // the traffic-manager anchor.
        explain = (ImageButton) findViewById(R.id.btnHome);
		explain.setVisibility(View.VISIBLE);
		explain.setImageResource(R.drawable.ic_title_btn_info);//按钮图标
		explain.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {				
				Intent intent=new Intent(TrafficManageActivity.this,HelpActivity.class);
				intent.putExtra("anchor", "#trafficmanager");
				startActivity(intent);
			}
		});
		btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);
		// Shown only when CustomConfigProcess reports multi-user mode, while the click listener is
		// attached in both cases.
		if(CustomConfigProcess.IsMultiuser(this))
			btnManage.setVisibility(View.VISIBLE);
		else
			btnManage.setVisibility(View.GONE);
		
		btnManage.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {				
				showMuiltUserWindow(v);
			}
		});
		// The btnBack view, held in a variable named btnHome, only closes this screen.
		ImageButton btnHome = (ImageButton) this.findViewById(R.id.btnBack);
        btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrafficManageActivity.this.finish();
				
			}
		});
        
    }
    
	 /*用于显示多用户管理界面*/
    public void showMuiltUserWindow(View v){
		Intent it = new Intent(TrafficManageActivity.this, MuiltManageActivity.class); 
		startActivity(it);
	}
    
    /*
	 *初识化界面控件和事件定义 
	 */
	private void init(){
		/*findViewById*/
		mTextView1 = (TextView) findViewById(R.id.daiban);
		mTextView2 = (TextView) findViewById(R.id.jiuyuan);
		
		/*setOnClickListener*/
		mTextView1.setOnClickListener(this);
		// Both text entries share this activity's onClick, which dials the same number for each.
		mTextView2.setOnClickListener(this);
		
		/*add adapter*/
		addAdapter();
		
		/*ServerRules*/
		ServerRules = (ImageView)findViewById(R.id.right_press);
		ServerRules.setOnClickListener(this);
		 
		
	}
	
	/*
	 * 从Array中拿到数据
	 */
	private void addAdapter(){
		// Needs at least five items in rescue_items; fewer throws ArrayIndexOutOfBoundsException,
		// and any extra items are ignored. Each row shows the same blue dot, its own icon and the
		// text at the matching index.
		String[] items = getResources().getStringArray(R.array.rescue_items);
		List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put(IMAGE_1, R.drawable.ic_blue_point);
		map1.put(IMAGE_2, R.drawable.ic_mian_fei_tuo_che);
		map1.put(TEXTVIEW_1, items[0]);
		list.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put(IMAGE_1, R.drawable.ic_blue_point);
		map2.put(IMAGE_2, R.drawable.ic_jin_ji_yuan_you);
		map2.put(TEXTVIEW_1, items[1]);
		list.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put(IMAGE_1, R.drawable.ic_blue_point);
		map3.put(IMAGE_2, R.drawable.ic_dian_ping_da_dian);
		map3.put(TEXTVIEW_1, items[2]);
		list.add(map3);
		
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put(IMAGE_1, R.drawable.ic_blue_point);
		map4.put(IMAGE_2, R.drawable.ic_geng_huan_lun_tan);
		map4.put(TEXTVIEW_1, items[3]);
		list.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put(IMAGE_1, R.drawable.ic_blue_point);
		map5.put(IMAGE_2, R.drawable.ic_xian_chang_xiao_xiu);
		map5.put(TEXTVIEW_1, items[4]);
		list.add(map5);
		
		rescueListView = (ListView)findViewById(R.id.rescueListView);
		// Row maps feed the three views of traffic_management_list by position: IMAGE_1 →
		// rescueImage1, IMAGE_2 → rescueImage2, TEXTVIEW_1 → resuceTextView.
		SimpleAdapter adapter = new SimpleAdapter(this,list,R.layout.traffic_management_list,
				new String[]{IMAGE_1,IMAGE_2,TEXTVIEW_1}, 
				new int[]{R.id.rescueImage1,R.id.rescueImage2,R.id.resuceTextView});
		rescueListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.daiban) {
		     //待办事项		
			phone();
		} else if (id == R.id.jiuyuan) {
			//道路救援
			phone();
		} else if (id == R.id.right_press) {
			// A null or empty URL is replaced with a fixed local address before ServiceRules is
			// opened with it as the "URL" extra.
			String serviceDetailURL = CEXContext.getConnectionDirector().getRescueServiceDetailURL();
			  if ( serviceDetailURL == null ||serviceDetailURL.length() == 0 ){
        		serviceDetailURL = "http://127.0.0.1/";
        	 }
		    Intent intent = new Intent();
            intent.putExtra("URL", serviceDetailURL);
            intent.setClass(this, ServiceRules.class);
			startActivity(intent);			
		}
	}
	/*
	 * 拨打服务热线
	 */
	private void phone(){
		// The number is read at each tap and put into a tel: URI for ACTION_CALL, which dials
		// directly rather than opening the dialer.
		String phoneNumber = CEXContext.getConnectionDirector().getServiceCenterNumber();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+phoneNumber));
		startActivity(intent);
	}

	/**
	 * The three IModuleManager methods give this module's activity class, icon and localized
	 * title.
	 */
	@Override
	public Class<?> getClassName() {
		return TrafficManageActivity.class;
	}

	@Override
	public int getImageId() {
		      return R.drawable.ic_car_service_mgmt;
	}

	@Override
	public String getModuleName(Context context) {
		return context.getResources()
		.getString(R.string.traffic_management);
	}

}
