/*
 * Lists service outlets for the current CEX number and shows one outlet's details in a dialog when
 * its row is tapped. onCreate registers this activity as the business listener, sends the request
 * and shows a spinner. The result arrives in LoadedBusinessData, which closes the spinner and
 * either shows the no-information text or builds the list. A 15-second timer posted by
 * waitingDialog closes the spinner if it is still up and shows the no-information text if no list
 * was ever built.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelberix.cex.module.R;

import cw.cex.data.BusinessData;
import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IBusiness;
import cw.cex.integrate.IBusinessListener;
import cw.cex.ui.LocationUtil.GetGPSLocation;
import cw.cex.ui.LocationUtil.IReceiverLocation;
import cw.cex.ui.util.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务网点界面
 */
public class MaintainNetworkActivity extends Activity implements
		IReceiverLocation, IBusinessListener {
	/**
	 * These keys name both the map entries written in displayListView and the SimpleAdapter's from
	 * array, so each value must match in both places.
	 */
	private final String BUSINESS_LOGO = "business_logo";
	private final String BUSINESS_NAME = "bussiness_name";
	private final String BUSINESS_ADDRESS = "business_address";
	private final String BUSINESS_PHONE = "business_phone";
	private ImageButton btnHome;
	private ListView mListView;
	private ProgressDialog mDialog;
	/**
	 * Holds the rows currently on screen so that a click position indexes the same outlet that was
	 * displayed.
	 */
	private List<BusinessData> mlistData;
	private TextView noInfoTextView;
	private Handler handler;
	private IBusiness obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintain_network);
		obj = CEXContext.getBusinessInfo(CEXContext.getCurrentCexNumber());
		// The listener is added before the request is sent so that the response reaches
		// LoadedBusinessData.
		obj.addIBusinessListener(this);
		noInfoTextView = (TextView) this.findViewById(R.id.weibaowangdian);
		noInfoTextView.setVisibility(View.GONE);
		// The request is sent with zero coordinates, a zero short and two nulls; its result comes
		// back only through the listener callback.
		obj.ResquestBusinessInfo(0.0, 0.0, (short) 0, null, null);
		// It starts as an empty list, so it is never null before any data arrives.
		mlistData = new ArrayList<BusinessData>();
		waitingDialog();
		Button ret = (Button) this.findViewById(R.id.ButtonExit);
		ret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnHome = (ImageButton) findViewById(R.id.btnBack);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Converts each outlet into a map holding a fixed logo drawable, the name, the address and the
	 * phone prefixed with "Tel:". SimpleAdapter then binds those four values to the four row views
	 * in the same order as the keys.
	 */
	private void displayListView(List<BusinessData> data) {
		mlistData = data;
		Map<String, Object> map;
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		mListView = (ListView) findViewById(R.id.netWorkListView);
		for (int i = 0; i < data.size(); i++) {
			map = new HashMap<String, Object>();
			map.put(BUSINESS_LOGO, R.drawable.business_pic);
			map.put(BUSINESS_NAME, data.get(i).getName());
			map.put(BUSINESS_ADDRESS, data.get(i).getAddress());
			map.put(BUSINESS_PHONE, "Tel:" + data.get(i).getPhone());
			mapList.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, mapList,
				R.layout.network_list_layout, new String[] { BUSINESS_LOGO,
						BUSINESS_NAME, BUSINESS_ADDRESS, BUSINESS_PHONE },
				new int[] { R.id.networkImageView, R.id.NetWorkName,
						R.id.NetWorkAddress, R.id.NetWorkTel });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mListener);
	}

	/**
	 * Stops the GPS location client and shows a short toast saying no latitude was received.
	 */
	Runnable delay_run = new Runnable() {
		public void run() {
			// 关闭定位
			GetGPSLocation.stopLocClient();
			Toast.makeText(MaintainNetworkActivity.this,
					"no receiver latitude infomation", Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	public void receiverLocation(double latitude, double longitude) {
		handler.removeCallbacks(delay_run);
	}

	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// Positions past the last stored row are ignored. For example, with 3 rows a position
			// of 3 does nothing.
			if (position <= mlistData.size() - 1) {
				disInfomation(mlistData.get(position));
			}
		}
	};

	// 显示服务网点信息
	private void disInfomation(BusinessData data) {

		// Inflates the detail layout and fills its six text views with type, address, phone,
		// description, near-term activity and long-term activity, in that order.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.around_network, null);
		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.linearlayout13);
		TextView mTextView3 = (TextView) ll
				.findViewById(R.id.AroundTextView03);
		TextView mTextView4 = (TextView) ll
				.findViewById(R.id.AroundTextView04);
		TextView mTextView5 = (TextView) ll
				.findViewById(R.id.AroundTextView05);
		TextView mTextView6 = (TextView) ll
				.findViewById(R.id.AroundTextView06);
		TextView mTextView7 = (TextView) ll
				.findViewById(R.id.AroundTextView07);
		TextView mTextView8 = (TextView) ll
				.findViewById(R.id.AroundTextView08);
		mTextView3.setText(data.getType());
		mTextView4.setText(data.getAddress());
		mTextView5.setText(data.getPhone());
		mTextView6.setText(data.getDescribe());
		mTextView7.setText(data.getNear_term());
		mTextView8.setText(data.getLong_activity());

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.business_infomation));
		builder.setContentView(view);
		// The only button just dismisses the dialog.
		builder.setPositiveButton(getString(R.string.logouts),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();

	}

	@Override
	public void OnloadingBusinessData(IBusiness obj, int progress) {
	}

	@Override
	public void LoadedBusinessData(IBusiness obj, List<BusinessData> busData) {
		// The spinner may already have been closed by the timeout or by its cancel button, so it
		// is cancelled only if it is still showing.
		if (mDialog != null && mDialog.isShowing())
			mDialog.cancel();
		// An empty result shows the no-information text and leaves any list built earlier
		// unchanged.
		if (busData.size() == 0) {
			noInfoTextView.setVisibility(View.VISIBLE);
		} else {
			noInfoTextView.setVisibility(View.GONE);
			displayListView(busData);
		}
	}

	private void waitingDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setTitle(getString(R.string.waiting_ing));
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancel only closes the spinner. The listener stays registered, so a later result still
		// fills the list.
		mDialog.setButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		mDialog.show();
		Handler handler = new Handler();
		// 显示提示
		handler.postDelayed(new Runnable() {
			public void run() {

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.cancel();
				}
				// A null mListView means displayListView never ran, so no non-empty result has
				// arrived yet.
				if (mListView == null) {
					noInfoTextView.setVisibility(View.VISIBLE);
				}
			}
		}, 15 * 1000);
	}
}
