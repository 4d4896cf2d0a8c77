/*
 * Lists insurance messages kept in a serialized InsuranceMessageInfoList file in the current
 * unit's private directory. onCreate reads the file through SerializableTools, falls back to an
 * empty list, and shows either the list or a no-items label. Tapping a row shows its content in a
 * pop-up window. Long-pressing a row asks to delete it; on confirm it is removed from the
 * in-memory list, the whole list is written back to the same file, and the adapter is refreshed.
 * The info button shows an explanation pop-up created by check.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.SerializableTools;

/**
 * Insurance
 * 保险服务消息
 *
 */
public class InsuranceMessageActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private ImageButton btnHomes;
	private Button btnConfirm;
	private ImageButton btnExplain;
	private ListView listView;
	private Button mbtnPopClose;
	private TextView mtvPopContent;
	private TextView mtvTitle;

    private InsuranceMessageAdapter adapter;
    private InsuranceMessageInfoList mInfoList;
    /**
     * File path shared by the initial load and every write after a delete.
     */
    private String SerializablePath;

	View mview;
	private static final String TAG = "cameraTools";
	public PopupWindow mPopupWindow;
	private PopupWindow mMessageWindow;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_message);

		((TextView) findViewById(R.id.TextTitle)).setText(R.string.insurance_customizing);

    	//序列化文件存储路径
    	SerializablePath = "";
        // The path is the private directory named after the current unit number, then
        // photo/message_serializable.ser; getDir creates that top directory if it is absent.
        SerializablePath = getDir(CEXContext.getCurrentCexNumber(), Context.MODE_PRIVATE).getAbsolutePath()
            + "/" + "photo" + "/" + "message_serializable.ser";
        Log.i(TAG, "SDCard \u00b7\ufffd\ufffd = " + SerializablePath);

        // inputData yields null when nothing was read; a non-null result is cast on the assumption
        // that the file holds an InsuranceMessageInfoList.
        Object o = SerializableTools.inputData(SerializablePath);
        if(o != null){
        	mInfoList = (InsuranceMessageInfoList)o;
        }
        else{
        	mInfoList = new InsuranceMessageInfoList();
        }

        mtvTitle = (TextView) findViewById(R.id.insurance_message_no_items);
        listView =(ListView)findViewById(R.id.insurance_message_listview);
        // Click and long-click listeners are attached only when there are rows; an empty file
        // shows the label and hides the list.
        if(mInfoList != null && mInfoList.getList().size() > 0){
        	adapter = new InsuranceMessageAdapter(this, mInfoList.getList());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
        }
        else{
        	mtvTitle.setVisibility(View.VISIBLE);
        	listView.setVisibility(View.GONE);
        }
		btnHomes = (ImageButton)findViewById(R.id.btnBack);
		btnHomes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnExplain = (ImageButton) findViewById(R.id.btnHome);
		btnExplain.setVisibility(View.VISIBLE);
		btnExplain.setImageResource(R.drawable.ic_title_btn_info);

		btnExplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// check must run first, because it creates mPopupWindow on first use.
				check();
				mPopupWindow.showAtLocation(findViewById(R.id.btnHome), Gravity.CENTER,
                        0, 0);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i(TAG, "item = " + arg2);
		View mview = getLayoutInflater().inflate(R.layout.insurance_message_pop,
				null);
		// Width -1 is MATCH_PARENT, and the height is fixed at 400 pixels.
		mMessageWindow = new PopupWindow(mview, -1, 400);
		mMessageWindow.setFocusable(true);
        // Centered on the screen and shifted 100 pixels up.
        mMessageWindow.showAtLocation(findViewById(R.id.insurance_message_listview),
                Gravity.CENTER, 0, -100);

        mbtnPopClose = (Button)mview.findViewById(R.id.insurance_message_pop_close);
        mtvPopContent = (TextView)mview.findViewById(R.id.insurance_message_pop_content);

        // The row position indexes mInfoList directly, because the adapter shows that same list in
        // the same order.
        mtvPopContent.setText(mInfoList.getList().get(arg2).getContent());

        mbtnPopClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mMessageWindow != null){
					mMessageWindow.dismiss();
				}
			}
		});
	}

	/**
	 * The explanation window is built only when mPopupWindow is still null, so later calls reuse
	 * it; width and height of -1 make it fill the screen.
	 */
	private void check() {
		mview = getLayoutInflater().inflate(R.layout.insurance_message_explain,
				null);
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mview, -1, -1);
			mPopupWindow.setFocusable(true);
			btnConfirm = (Button) mview.findViewById(R.id.driverbehavior_confirm_btn);
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The confirm button only dismisses the window, so it can be shown again
					// later.
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
		}
	}

	/** 多用户管理*/
	public void showMuiltUserWindow(){
		Intent it = new Intent(this, MuiltManageActivity.class);
		this.startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int items, long arg3) {
		new AlertDialog.Builder(this).setTitle(R.string.delete).setMessage(R.string.is_delInfo)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// items is the row position, so remove(int) deletes by index.
				mInfoList.getList().remove(items);
				// The whole shortened list is written back so the deletion survives a restart.
				SerializableTools.outputData(SerializablePath, mInfoList);
				adapter.setList(mInfoList.getList());
				adapter.notifyDataSetChanged();

				// Once the last message is gone, the view switches to the no-items label, just as
				// onCreate does for an empty file.
				if(mInfoList.getList().size() == 0){
					mtvTitle.setVisibility(View.VISIBLE);
		        	listView.setVisibility(View.GONE);
				}
			}
		})
		.setNegativeButton(R.string.cancel, null).create().show();
		// Returning true consumes the long press, so a normal click does not also fire.
		return true;
	}
}
