/*
 * Shows the saved list of insurance photo pairs for the current device and lets the user open or
 * delete an entry. onCreate reads an InsurancePhotoInfoList from a serialized file under the
 * device's photo folder, or starts an empty one, and builds InsurancePhotoListAdapter from its
 * getList(). A tap sends the chosen entry to InsurancePhotoShowActivity in list mode. A long press
 * asks for confirmation, then deletes both image files, removes the entry, rewrites the serialized
 * file and resets the adapter to the list. The explain button opens a full-screen help popup.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import cw.cex.ui.util.FileTools;
import cw.cex.ui.util.SerializableTools;

public class InsurancePhotoListActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Button btnConfirm;
	private ImageButton btnExplain;
	View mview;
	private ListView listView;
	private ImageButton btnHomes;
	private InsurancePhotoListAdapter adapter;
	public PopupWindow mPopupWindow;
	/**
	 * Saved entries loaded in onCreate; the tap and long-press handlers index into its getList()
	 * by list position.
	 */
	private InsurancePhotoInfoList mInfoList;
	/**
	 * Path of the serialized entry list, built exactly as InsurancePhotographActivity builds it,
	 * so entries saved after a capture are the ones listed here.
	 */
	private String SerializablePath = null;
	private TextView mtvTitle;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_history);
		((TextView) findViewById(R.id.TextTitle))
				.setText(R.string.history_photoList);
		// 内置序列化存储部分数据
		SerializablePath = "";
		SerializablePath = CEXContext.getGlobalConfig().getDeviceDataPath(
				CEXContext.getCurrentCexNumber())
				+ "/"
				+ "photo"
				+ "/"
				+ "serializable.ser";
		// A null result means nothing could be read, and the empty list lets the screen open on a
		// first run.
		Object obj = SerializableTools.inputData(SerializablePath);
		if (obj != null)
			mInfoList = (InsurancePhotoInfoList) obj;
		else
			mInfoList = new InsurancePhotoInfoList();

		mtvTitle = (TextView) findViewById(R.id.insurance_history_on_items);
		listView = (ListView) findViewById(R.id.insurance_history_listview);

		// Listeners and adapter are only set up when there are entries; otherwise the empty-state
		// text is shown, the list is hidden and adapter stays null.
		if (mInfoList != null && mInfoList.getList().size() > 0) {
			adapter = new InsurancePhotoListAdapter(this, mInfoList.getList());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		} else {
			mtvTitle.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		btnHomes = (ImageButton) findViewById(R.id.btnBack);
		btnHomes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// show detailed explain
		btnExplain = (ImageButton) findViewById(R.id.btnHome);
		btnExplain.setVisibility(View.VISIBLE);
		btnExplain.setImageResource(R.drawable.ic_title_btn_info);
		btnExplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check() has to run first, since it creates mPopupWindow on the first tap and
				// later taps reuse the same window.
				check();
				mPopupWindow.showAtLocation(
						InsurancePhotoListActivity.this
								.findViewById(R.id.btnHome), Gravity.CENTER, 0,
						0);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Ignores a position past the end of the list, e.g. position 3 when only entries 0 to 2
		// remain.
		if (mInfoList.getList().size() > arg2) {
			InsurancePhotoInfo info = (InsurancePhotoInfo) mInfoList.getList().get(arg2);
			Intent it = new Intent(this, InsurancePhotoShowActivity.class);
			Bundle bundle = new Bundle();
			// The entry is passed as a Serializable extra, and ACT_LIST tells the show screen it
			// was opened from here, so it skips its after-capture toast.
			bundle.putSerializable(InsurancePhotoShowActivity.INFO, info);
			bundle.putInt(InsurancePhotoShowActivity.TYPE,
					InsurancePhotoShowActivity.ACT_LIST);
			it.putExtras(bundle);
			startActivity(it);
		}
	}

	/**
	 * show explain
	 */
	private void check() {
		// Builds the help popup on first use: a full-screen, focusable PopupWindow whose confirm
		// button dismisses it when shown. Being focusable lets it take key events such as back.
		mview = getLayoutInflater().inflate(
				R.layout.insurance_photo_list_explain, null);
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mview, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			mPopupWindow.setFocusable(true);
			btnConfirm = (Button) mview
					.findViewById(R.id.driverbehavior_confirm_btn);
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						// 隐藏窗口，如果设置了点击窗口外小时即不需要此步操作
						mPopupWindow.dismiss();
					}
				}
			});
		}
	}

	/** Show mulit user management window. */
	public void showMuiltUserWindow() {
		Intent it = new Intent(this, MuiltManageActivity.class);
		startActivity(it);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// 长按
		final int items = arg2;
		new AlertDialog.Builder(this)
				.setTitle(R.string.delete)
				.setMessage(R.string.delete_photo)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 点击“确认”后的操作
						InsurancePhotoInfo info = (InsurancePhotoInfo) mInfoList.getList()
								.get(items);
						// Both image files are removed before the entry itself, so no photo stays
						// on disk without a list entry pointing to it.
						FileTools.DeleteFile(info.getFristPhotoPath());
						FileTools.DeleteFile(info.getSecondPhotoPath());
						mInfoList.getList().remove(items);
						// Rewrites the whole list at once, so the deletion survives a restart and
						// the capture screen later appends to the shortened list.
						SerializableTools.outputData(SerializablePath,
								mInfoList);
						// Resetting the list and notifying makes the ListView redraw without the
						// removed row.
						adapter.setList(mInfoList.getList());
						adapter.notifyDataSetChanged();
						// When the last entry is gone, switch to the same empty-state view
						// onCreate uses.
						if (mInfoList.getList().size() == 0) {
							mtvTitle.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}

					}
				}).setNegativeButton(R.string.cancel, null)
				.create().show();
		// Returning true consumes the long press, so a normal item click does not also fire.
		return true;
	}

}
