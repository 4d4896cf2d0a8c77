/*
 * Shows a grid of six speed-dial buttons for the current user, lets the user edit or clear each
 * one, and places a phone call from any slot that holds a number. Each slot is stored in the
 * user's preference store under "BCall-Btn-1" to "BCall-Btn-6" as one "imageId%name%number"
 * string, built by QuickCall.Assembly and read back by QuickCall.Split. A tap on a placeholder
 * slot, or a long press followed by "modify", opens a popup editor whose confirm button redraws
 * the button and saves the string under the slot in mPosition. A tap on a filled slot asks for
 * confirmation and then dials. The single QuickCall instance qc and the single popup view are
 * shared by every handler, so each handler re-parses the slot it needs before it reads them.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IGlobalConfig;
import cw.cex.integrate.IPreference;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.KeyValuePair;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.i_bcall.PopSelectPhoneInfo;
import cw.cex.ui.i_bcall.PopSelectPhoneNumAdapter;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;
import cw.cex.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BCallActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnLongClickListener, IMuiltUserListener,
		IModuleManager {

	private ImageButton btnHome, btnExplain, btnManage;
	private Button button01, button02, button03, button04, button05, button06;
	/**
	 * Shared parser reused by every handler; its three fields hold whatever the most recent Split
	 * call produced.
	 */
	QuickCall qc;
	Resources mResources;
	/**
	 * Icon resource ids offered in the popup grid, in display order; filled in onCreate.
	 */
	int[] mPic;
	/**
	 * Set to the slot's icon or a default when the editor opens, replaced when a grid icon is
	 * picked, and written to the store by the confirm button.
	 */
	int mPopPic; // 新增快捷方式图片
	String mPopName, mPopNum;// 新增快捷方式名称，号码
	private GridView mPopGridView;
	private Button mSureBtn, mCancelBtn;
	PopupWindow mPopupWindow, mPopupExplainWindow;
	View mPopView;
	private PopSelectPhoneNumAdapter mPopGridViewAdapter;
	private List<PopSelectPhoneInfo> mPopGridViewList;
	private TextView mSelctedText;
	private Drawable mSelectDrawable;
	KeyValuePair kvp;
	/**
	 * Icon shown on empty slots; Assembly and Split also use it as the image part of the
	 * placeholder entry.
	 */
	final int mConstAddPic = R.drawable.ic_add_shotcut;
	IPreference perference; // 配置文件变量

	EditText mPopNameEditText;
	EditText mPopNumEditText;
	/**
	 * Slot number (1 to 6) the confirm button writes to; set by onClick and onLongClick before the
	 * user can press confirm.
	 */
	int mPosition;
	View mview;
	/**
	 * Prefix of the per-slot preference keys; the slot number is appended, e.g. "BCall-Btn-3".
	 */
	final String PERFERNCE_KEY = "BCall-Btn-";
	private IStatistics iStatistics;
	private boolean FirstInitDirector;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bcall);

		TextView titleTextView = (TextView) this.findViewById(R.id.TextTitle);
		titleTextView.setText(this.getResources().getString(R.string.title_BC));
		btnManage = (ImageButton) this.findViewById(R.id.btn_manage_muiltuser);
		// The user-management button is shown only when the app is configured for several users.
		if (CustomConfigProcess.IsMultiuser(this)) {
			btnManage.setVisibility(View.VISIBLE);
		} else {
			btnManage.setVisibility(View.GONE);
		}
		btnHome = (ImageButton) this.findViewById(R.id.btnBack);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showMuiltUserWindow();
			}
		});

		btnExplain = (ImageButton) this.findViewById(R.id.btnHome);
		btnExplain.setVisibility(View.VISIBLE);
		btnExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BCallActivity.this,
						HelpActivity.class);
				// 说明文件中变量
				intent.putExtra("anchor", "");

				startActivity(intent);
			}
		});
		// Statistics object for the current user; onPause and onResume report lifecycle events to
		// it.
		iStatistics = CEXContext.getIStatistics(CEXContext.getCurrentCexNumber());
		mResources = getResources();
		button01 = (Button) findViewById(R.id.BCall_button01);
		button02 = (Button) findViewById(R.id.BCall_button02);
		button03 = (Button) findViewById(R.id.BCall_button03);
		button04 = (Button) findViewById(R.id.BCall_button04);
		button05 = (Button) findViewById(R.id.BCall_button05);
		button06 = (Button) findViewById(R.id.BCall_button06);
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		button03.setOnClickListener(this);
		button04.setOnClickListener(this);
		button05.setOnClickListener(this);
		button06.setOnClickListener(this);
		button01.setOnLongClickListener(this);
		button02.setOnLongClickListener(this);
		button03.setOnLongClickListener(this);
		button04.setOnLongClickListener(this);
		button05.setOnLongClickListener(this);
		button06.setOnLongClickListener(this);
		// The flag is set just before it is tested, so the director files are created on every
		// onCreate.
		FirstInitDirector = true;
		if (FirstInitDirector) {
			initCurrentConnectionDirector(CEXContext.getCurrentCexNumber());
			FirstInitDirector = false;
		}

		/** 获取配置文件 **/
		qc = new QuickCall();

		perference = CEXContext.getPreference(CEXContext.getCurrentCexNumber());
		// Slot 4 being empty is taken to mean the store was never seeded; all six slots are then
		// written with defaults, and any existing entries for slots 1 to 6 are replaced.
		if (perference.getPreference(PERFERNCE_KEY + "4").getValue("")
				.equals("")) {
			// Slot 1 is seeded with a single-space number so Assembly keeps it as a real entry
			// rather than a placeholder; onClick treats that space as "no number yet".
			perference.addPreference(new KeyValuePair(PERFERNCE_KEY + "1", qc
					.Assembly(R.drawable.ic_fault_code_code,
							mResources.getString(R.string.sstore), " ")));
			perference.addPreference(new KeyValuePair(PERFERNCE_KEY + "2", qc
					.Assembly(R.drawable.ib_bcall_jiaotongbaojing, 
							mResources.getString(R.string.trafficsalarm),
                            mResources.getString(R.string.bcall_trafficalarm_num))));
			perference.addPreference(new KeyValuePair(PERFERNCE_KEY + "3", qc
					.Assembly(mConstAddPic, 
							mResources.getString(R.string.bcall_add_quickNum), "")));
			perference.addPreference(new KeyValuePair(PERFERNCE_KEY + "4", qc
					.Assembly(mConstAddPic, 
							mResources.getString(R.string.bcall_add_quickNum), "")));
			perference.addPreference(new KeyValuePair(PERFERNCE_KEY + "5", qc
					.Assembly(mConstAddPic, 
							mResources.getString(R.string.bcall_add_quickNum), "")));
			perference.addPreference(new KeyValuePair(PERFERNCE_KEY + "6", qc
					.Assembly(mConstAddPic, 
							mResources.getString(R.string.bcall_add_quickNum), "")));

		}

		// 设置按钮的显示内容
		qc.Split(perference.getPreference(PERFERNCE_KEY + "1").getValue(""));
		// Numbers of up to 13 characters are shown whole; longer ones show the first 12 characters
		// plus "...", e.g. a 14-digit "01234567890123" becomes "012345678901...".
		if (qc.getQuickNum().length() < 14)
			button01.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
		else
			button01.setText(qc.getQuickName() + "\n"
					+ qc.getQuickNum().subSequence(0, 12) + "...");
		// setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
		// the drawable's own minimum size first.
		Drawable img_off = mResources.getDrawable(qc.getImagesID());
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		button01.setCompoundDrawables(null, img_off, null, null);
		// 第二个
		qc.Split(perference.getPreference(PERFERNCE_KEY + "2").getValue(""));
		if (qc.getQuickNum().length() < 14)
			button02.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
		else
			button02.setText(qc.getQuickName() + "\n"
					+ qc.getQuickNum().subSequence(0, 12) + "...");
		img_off = mResources.getDrawable(qc.getImagesID());
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		button02.setCompoundDrawables(null, img_off, null, null);

		// 第三个
		qc.Split(perference.getPreference(PERFERNCE_KEY + "3").getValue(""));
		if (qc.getQuickNum().length() < 14)
			button03.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
		else
			button03.setText(qc.getQuickName() + "\n"
					+ qc.getQuickNum().subSequence(0, 12) + "...");
		img_off = mResources.getDrawable(qc.getImagesID());
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		button03.setCompoundDrawables(null, img_off, null, null);

		// 第四个
		qc.Split(perference.getPreference(PERFERNCE_KEY + "4").getValue(""));
		if (qc.getQuickNum().length() < 14)
			button04.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
		else
			button04.setText(qc.getQuickName() + "\n"
					+ qc.getQuickNum().subSequence(0, 12) + "...");
		img_off = mResources.getDrawable(qc.getImagesID());
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		button04.setCompoundDrawables(null, img_off, null, null);
		// 第五个
		qc.Split(perference.getPreference(PERFERNCE_KEY + "5").getValue(""));
		if (qc.getQuickNum().length() < 14)
			button05.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
		else
			button05.setText(qc.getQuickName() + "\n"
					+ qc.getQuickNum().subSequence(0, 12) + "...");
		img_off = mResources.getDrawable(qc.getImagesID());
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		button05.setCompoundDrawables(null, img_off, null, null);
		// 第六个
		qc.Split(perference.getPreference(PERFERNCE_KEY + "6").getValue(""));
		if (qc.getQuickNum().length() < 14)
			button06.setText(qc.getQuickName() + "\n" + qc.getQuickNum());
		else
			button06.setText(qc.getQuickName() + "\n"
					+ qc.getQuickNum().subSequence(0, 12) + "...");
		img_off = mResources.getDrawable(qc.getImagesID());
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		button06.setCompoundDrawables(null, img_off, null, null);

		/**
		 * 弹出窗口初始化
		 */
		mPopView = getLayoutInflater().inflate(R.layout.pop_select_phonenum,
				null);
		mCancelBtn = (Button) mPopView
				.findViewById(R.id.pop_select_cancel);
		mSureBtn = (Button) mPopView.findViewById(R.id.pop_select_sure);
		mPopGridView = (GridView) mPopView
				.findViewById(R.id.pop_select_pic_gridview);
		mPopGridView.setOnItemClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mSureBtn.setOnClickListener(this);
		mPopGridViewList = new ArrayList<PopSelectPhoneInfo>();
		mSelctedText = (TextView) mPopView.findViewById(R.id.pop_select_txt);

		/** 响应点击返回删除选择控件 */
		mPopView.setFocusableInTouchMode(true);
		// The first Back press (repeat count 0) closes the editor popup; returning false still
		// lets other handlers see the key.
		mPopView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (mPopupWindow != null && mPopupWindow.isShowing())
						mPopupWindow.dismiss();
				}
				return false;
			}

		});

		/** 获取快捷号码图片 */
		mPic = new int[] { R.drawable.ic_icall_icall,
				R.drawable.ib_bcall_jiaotong_jiaotong, R.drawable.ib_bcall_yibaba,

				R.drawable.ic_fault_code_code,

				R.drawable.ic_icall_huataibaoxian,
				R.drawable.ic_icall_pinganbaoxian,
				R.drawable.ic_icall_taipingyangbaoxian,
				R.drawable.ic_icall_tianpingchexian };

		// One row holding every icon: 8 icons give 8 columns and a grid width of 8 * 70 = 560 dp,
		// converted to pixels.
		mPopGridView.setNumColumns(mPic.length);
		mPopGridView.setFastScrollEnabled(true);
		ViewGroup.LayoutParams lp = mPopGridView.getLayoutParams();
		lp.width = DensityUtil.dp2px(this, mPic.length * 70 + 0);
		mPopGridView.setLayoutParams(lp);

		// Each grid item wraps one icon id; onItemClick reads the id back through the adapter.
		for (int i = 0; i < mPic.length; i++) {
			mPopGridViewList.add(new PopSelectPhoneInfo(mPic[i]));
		}

		mPopNameEditText =  (EditText) mPopView
				.findViewById(R.id.pop_select_name);

		mPopNumEditText = (EditText) mPopView
				.findViewById(R.id.pop_select_num);
		
		// Registers for user-switch callbacks such as requestDefaultUser; onDestroy removes the
		// registration.
		MuiltManageActivity.addListener(this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		iStatistics.setOnPause(this);
	}
	
	/**
	 * Asks the global config to create the director's files for the given user name.
	 */
	private void initCurrentConnectionDirector(String userName) 
	{
		IGlobalConfig gConfig = CEXContext.getGlobalConfig();
		gConfig.createAllFilesForDirector(userName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		iStatistics.setOnResume(this);
	}

	/** 点击事件响应 */
	@Override
	public void onClick(View v) {

		// Re-enables the name field on every click, since slot 1 paths disable it before opening
		// the editor.
		mPopNameEditText.setEnabled(true);
		mPopNameEditText.requestFocus();
		mPopNameEditText.setFocusableInTouchMode(true);
		int id = v.getId();
		if (id == R.id.BCall_button01) {
			KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + "1");
			qc.Split(kvp.getValue(""));

			// A slot whose name equals the placeholder text is empty, so the editor opens instead
			// of a call; for slot 1 the name field is locked.
			if (qc.getQuickName().equals(mResources
					.getString(R.string.bcall_add_quickNum))) {

				mPopNameEditText.setEnabled(false);
				updataPosition(v, qc.getQuickName(), qc.getQuickNum(),
						qc.getImagesID());
			} else {
				// A filled slot 1 whose number is empty or the single seeded space asks whether to
				// enter a number; otherwise the call is confirmed.
				if (qc.getQuickNum().equals("") || qc.getQuickNum().equals(" ")) {// 判断是否有null
																					// 如果为null 或者为“ ”
																					// 提示输入号码
					dialog_isUpdateNum(v);
				} else {
					dialog(qc.getQuickNum());

				}
			}
			// mPosition is set after the editor opens, but before the user can press confirm, so
			// the confirm button still sees the right slot.
			mPosition = 1;
		} else if (id == R.id.BCall_button02) {
			KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + "2");
			qc.Split(kvp.getValue(""));
			if (qc.getQuickName().equals(mResources
					.getString(R.string.bcall_add_quickNum))) {

				updataPosition(v, qc.getQuickName(), qc.getQuickNum(), qc.getImagesID());
			} else {
				dialog(qc.getQuickNum());
			}

			mPosition = 2;
		} else if (id == R.id.BCall_button03) {
			KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + "3");
			qc.Split(kvp.getValue(""));
			if (qc.getQuickName().equals(mResources
					.getString(R.string.bcall_add_quickNum))) {
				updataPosition(v, qc.getQuickName(), qc.getQuickNum(), qc.getImagesID());
			} else {
				dialog(qc.getQuickNum());
			}

			mPosition = 3;
		} else if (id == R.id.BCall_button04) {
			KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + "4");
			qc.Split(kvp.getValue(""));
			if (qc.getQuickName().equals(mResources
					.getString(R.string.bcall_add_quickNum))) {
				updataPosition(v, qc.getQuickName(), qc.getQuickNum(), qc.getImagesID());
			} else {
				dialog(qc.getQuickNum());
			}

			mPosition = 4;
		} else if (id == R.id.BCall_button05) {
			KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + "5");
			qc.Split(kvp.getValue(""));
			if (qc.getQuickName().equals(mResources
					.getString(R.string.bcall_add_quickNum))) {
				updataPosition(v, qc.getQuickName(), qc.getQuickNum(), qc.getImagesID());
			} else {
				dialog(qc.getQuickNum());
			}
			mPosition = 5;
		} else if (id == R.id.BCall_button06) {
			KeyValuePair kvp = perference.getPreference(PERFERNCE_KEY + "6");
			qc.Split(kvp.getValue(""));
			if (qc.getQuickName().equals(mResources
					.getString(R.string.bcall_add_quickNum))) {
				updataPosition(v,qc.getQuickName(), qc.getQuickNum(), qc.getImagesID());
			} else {
				dialog(qc.getQuickNum());
			}
			mPosition = 6;
		} else if (id == R.id.pop_select_cancel) {
			mPopupWindow.dismiss();
		} else if (id == R.id.pop_select_sure) {

			mPopName = mPopNameEditText.getText()
					.toString();
			mPopNum = mPopNumEditText.getText()
					.toString();
			// Validation order: an empty name, then a name containing "%", then an empty number
			// each show an alert and leave the popup open.
			if (mPopName != null && !mPopName.equals("")) {
				// "%" separates the stored fields, so a name holding it would make Split see more
				// than three parts.
				if (mPopName.contains("%")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(
							mResources
									.getString(R.string.bcall_userwrite_quickName_dot))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				}
				if (mPopNum.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(
							mResources
									.getString(R.string.bcall_userwrite_quickNnum))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				}
				mPopName = mPopNameEditText.getText()
						.toString();
				mPopNum = mPopNumEditText.getText()
						.toString();

				mResources = getResources();
				// The picked icon is applied to the button for mPosition; text is truncated as in
				// onCreate, then the full entry is saved under that slot's key and the popup
				// closes.
				Drawable img_off = mResources.getDrawable(mPopPic);
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				// Only slots 1 to 6 redraw a button; any other mPosition leaves the buttons
				// unchanged.
				switch (mPosition) {
				case 1:
					button01.setCompoundDrawables(null, img_off, null, null);
					if (mPopNum.length() < 14)
						button01.setText(mPopName + "\n" + mPopNum);
					else
						button01.setText(mPopName + "\n"
								+ mPopNum.subSequence(0, 12) + "...");
					break;
				case 2:
					button02.setCompoundDrawables(null, img_off, null, null);
					if (mPopNum.length() < 14)
						button02.setText(mPopName + "\n" + mPopNum);
					else
						button02.setText(mPopName + "\n"
								+ mPopNum.subSequence(0, 12) + "...");
					break;
				case 3:
					button03.setCompoundDrawables(null, img_off, null, null);
					if (mPopNum.length() < 14)
						button03.setText(mPopName + "\n" + mPopNum);
					else
						button03.setText(mPopName + "\n"
								+ mPopNum.subSequence(0, 12) + "...");
					break;
				case 4:
					button04.setCompoundDrawables(null, img_off, null, null);
					if (mPopNum.length() < 14)
						button04.setText(mPopName + "\n" + mPopNum);
					else
						button04.setText(mPopName + "\n"
								+ mPopNum.subSequence(0, 12) + "...");
					break;
				case 5:
					button05.setCompoundDrawables(null, img_off, null, null);
					if (mPopNum.length() < 14)
						button05.setText(mPopName + "\n" + mPopNum);
					else
						button05.setText(mPopName + "\n"
								+ mPopNum.subSequence(0, 12) + "...");
					break;
				case 6:
					button06.setCompoundDrawables(null, img_off, null, null);
					if (mPopNum.length() < 14)
						button06.setText(mPopName + "\n" + mPopNum);
					else
						button06.setText(mPopName + "\n"
								+ mPopNum.subSequence(0, 12) + "...");
					break;
				}

				// 保存快捷方式
				perference.addPreference(new KeyValuePair(PERFERNCE_KEY
						+ mPosition, qc
						.Assembly(mPopPic, mPopName, mPopNum)));
				mPopupWindow.dismiss();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						mResources
								.getString(R.string.bcall_userwrite_quickName))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/*** 拨打号码 ***/
	public void phone(String numberPhone) {

		// Starts a direct call through a "tel:" URI and closes this screen once the call activity
		// starts.
		String mobile = numberPhone;

		try {
			Intent intent = new Intent();
			// ACTION_CALL dials without showing the dialer, and the platform requires the
			// CALL_PHONE permission for it; any exception is only logged.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + mobile)); // 号码
			startActivity(intent);
			// finish runs only if startActivity did not throw, so a failed call leaves the screen
			// open.
			finish();

		} catch (Exception e) {
			Log.e("SampleApp", "", e); 

		}

	}

	// 提示是否修改号码

	protected void dialog_isUpdateNum(final View v) {
		// Asks whether to fill in a missing number; OK opens the editor with the name field
		// locked, using whatever qc holds when OK is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 

		builder.setTitle(getString(R.string.Alert));   
		builder.setMessage(getString(R.string.bcall_userwrite_null)); 

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) { 

				mPopNameEditText.setEnabled(false);
				updataPosition(v, qc.getQuickName(), qc.getQuickNum(), qc.getImagesID());
			}
		});

		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss(); 
					}
				});
		builder.create().show();
	}
	/** 拨打提示对话框 */
	protected void dialog(final String numberPhone) {
		// Confirmation before dialing; only the OK button reaches phone, and cancel just dismisses
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 

		builder.setTitle(getString(R.string.Alert));   
		// The message is the confirmation text followed by the number on its own line.
		builder.setMessage((mResources
				.getString(R.string.bcall_confirmationcall)) + "\n" + numberPhone); 
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {  

			@Override
			public void onClick(DialogInterface dialog, int which) { 

				phone(numberPhone);
			}
		});

		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss(); 
					}
				});
		builder.create().show(); 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Only clicks from the icon grid are handled: the chosen icon becomes mPopPic and is
		// previewed under the selection label.
		if (parent.getId() == mPopGridView.getId()) {
			PopSelectPhoneNumAdapter tmpAdapter = (PopSelectPhoneNumAdapter) parent
					.getAdapter();
			PopSelectPhoneInfo tmpInfo = (PopSelectPhoneInfo) tmpAdapter
					.getItem(position);
			mPopPic = tmpInfo.getmPicSrc();
			mSelctedText.setText(getResources()
					.getString(R.string.quickImage));
			mSelectDrawable = this.getResources()
					.getDrawable(tmpInfo.getmPicSrc());
			// The preview is drawn at a fixed 50 x 50 pixel size, not the icon's own size.
			mSelectDrawable.setBounds(0, 0, 50, 50);
			mSelctedText.setCompoundDrawables(null, null, null,
					mSelectDrawable);
		}
	}

	/**
	 * 删除快捷方式
	 * 
	 * @param position
	 */
	private void delPosition(int position) {
		// Turns the slot back into a placeholder, both on screen and in the store; mPopName and
		// mPopNum are overwritten as a side effect.
		mPopName = mResources
				.getString(R.string.bcall_add_quickNum);// 新增快捷方式名称，号码
		mPopNum = "";
		mResources = getResources();
		Drawable img_off = mResources.getDrawable(mConstAddPic);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());// 添加图片
		switch (position) {
		case 1:

			button01.setText(mResources
					.getString(R.string.bcall_add_quickNum) + "\n");
			button01.setCompoundDrawables(null, img_off, null, null);
			break;
		case 2:
			button02.setText(mResources.getString(R.string.bcall_add_quickNum)
					+ "\n");
			button02.setCompoundDrawables(null, img_off, null, null);
			break;
		case 3:
			button03.setText(mResources.getString(R.string.bcall_add_quickNum)
					+ "\n");
			button03.setCompoundDrawables(null, img_off, null, null);
			break;
		case 4:
			button04.setText(mResources.getString(R.string.bcall_add_quickNum)
					+ "\n");
			button04.setCompoundDrawables(null, img_off, null, null);
			break;
		case 5:
			button05.setText(mResources.getString(R.string.bcall_add_quickNum)
					+ "\n");
			button05.setCompoundDrawables(null, img_off, null, null);
			break;
		case 6:
			button06.setText(mResources.getString(R.string.bcall_add_quickNum)
					+ "\n");
			button06.setCompoundDrawables(null, img_off, null, null);
			break;

		}
		// An empty number makes Assembly return the placeholder entry, so the stored value matches
		// the placeholder button.
		perference.addPreference(new KeyValuePair(PERFERNCE_KEY + position,
				qc.Assembly(mConstAddPic, mPopName, mPopNum)));

	}

	/**
	 * 修改快捷方式
	 * 
	 * @param v
	 * @param name
	 * @param phoneNum
	 * @param picId
	 */
	private void updataPosition(View v,final String name,final String phoneNum,final int picId) {

		// Any open popup is dismissed and dropped so only one editor window is shown at a time.
		if (mPopupWindow != null) {

			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

		// The 200 x 600 size given here is replaced by WRAP_CONTENT just below.
		mPopupWindow = new PopupWindow(mPopView, 200, 600);
		mPopGridViewAdapter = new PopSelectPhoneNumAdapter(this);
		mPopGridViewAdapter.setList(mPopGridViewList);

		mPopGridView.setAdapter(mPopGridViewAdapter);

		// A focusable popup takes key and text input, so the EditTexts can be typed into and the
		// view's Back listener receives the key.
		mPopupWindow.setFocusable(true);

		mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.big_btn_bg_pressed));

		// Centred on the window of the view that was clicked or long-pressed.
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		// A placeholder slot opens with empty fields and a default icon; a filled slot is
		// prefilled with its name, number and icon.
		if (name
				.equals(mResources.getString(R.string.bcall_add_quickNum))) {
			mPopNameEditText.setText("");
			mPopNumEditText.setText("");
			mPopPic = R.drawable.ic_fault_code_code;
		} else {
			mPopNameEditText.setText(name);

			mPopNumEditText.setText(phoneNum);

			mPopPic = picId;
		}
		mSelctedText.setText(getResources().getString(R.string.quickImage));

		mSelectDrawable = this.getResources().getDrawable(mPopPic);
		mSelectDrawable.setBounds(0, 0, 50, 50);
		mSelctedText.setCompoundDrawables(null, null, null, mSelectDrawable);

	}

	/**
	 * 长按事件
	 */

	@Override
	public boolean onLongClick(final View v) {
		// Maps the pressed button to its slot; an unknown view id leaves position at 0.
		int position = 0;
		int id = v.getId();
		if (id == R.id.BCall_button01) {
			position = 1;
		} else if (id == R.id.BCall_button02) {
			position = 2;
		} else if (id == R.id.BCall_button03) {
			position = 3;
		} else if (id == R.id.BCall_button04) {
			position = 4;
		} else if (id == R.id.BCall_button05) {
			position = 5;
		} else if (id == R.id.BCall_button06) {
			position = 6;
		}

		mPosition = position;
		final int constposition = position;
		// Re-parses the stored entry for this slot, replacing whatever qc held before.
		kvp = perference.getPreference(PERFERNCE_KEY + position);
		qc.Split(kvp.getValue(""));// 用QuickCall规范格式拆分信息
		// Only filled slots get the modify/delete menu; the values are copied into finals so the
		// menu callbacks keep this slot's data even if qc changes.
		if (!qc.getQuickName().equals(mResources
				.getString(R.string.bcall_add_quickNum))) {

			final int picSrc = qc.getImagesID();// 获取图片ID
			final String name = qc.getQuickName();// 获取name信息
			final String phonNum = qc.getQuickNum();// 获取号码
			
			mPopNameEditText.setEnabled(true);
			mPopNameEditText.requestFocus();
			mPopNameEditText.setFocusableInTouchMode(true);
			// Slot 1 offers only "modify", with the name field locked; it cannot be deleted from
			// here.
			if (position == 1) {
				mPopNameEditText.setEnabled(false);
				new AlertDialog.Builder(BCallActivity.this)
						.setTitle(mResources.getString(R.string.bcall_listbox))//设置标题
						.setItems(
								new String[] { mResources
										.getString(R.string.bcall_modify) },
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// The index matches the order of the items array: 0 is
										// modify.
										switch (which) {
										case 0:// 弹出窗口来显示新的数据

											updataPosition(v, name, phonNum, picSrc);

											break;

										}
									}

								}).show();// 在按键响应事件中显示此对话框

			} else {
				new AlertDialog.Builder(BCallActivity.this)
						.setTitle(mResources.getString(R.string.bcall_listbox))//设置标题
						.setItems(
								new String[] {
										mResources
										.getString(R.string.bcall_modify),
										mResources.getString(R.string.bcall_delete) },
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:// 弹出窗口来显示新的数据
                                        	mPopNameEditText.requestFocus();
                							mPopNameEditText.setFocusableInTouchMode(true);
											updataPosition(v, name, phonNum, picSrc);

											break;

										// Index 1 is "delete", which resets the slot captured when
										// the menu opened.
										case 1:// 删除快捷方式
											delPosition(constposition);
											break;

										}
									}

								}).show();// 在按键响应事件中显示此对话框

			}
			// Returning true consumes the long press so no normal click follows.
			return true;
		}
		// A placeholder slot leaves the long press unconsumed, so the framework can go on to
		// deliver the normal click when the touch is released.
		return false;

	}

	@Override
	public void requestUserLogin(String userName) {
	}

	@Override
	public void requestUserRememberPassword(String userName, boolean isRemember) {
	}

	@Override
	public void requestDefaultUser(String userName) {
		// Switches the store that later reads and writes use to the chosen user; the buttons are
		// not redrawn here.
		perference = CEXContext.getPreference(userName);
	}

	public void showMuiltUserWindow() {
		// Opens the user-management screen; the result comes back through the listener callbacks.
		Intent it = new Intent(this, MuiltManageActivity.class);
		this.startActivity(it);
	}

	@Override
	public int getImageId() {
		// getImageId, getModuleName and getClassName give IModuleManager this screen's icon,
		// localized name and activity class.
		return R.drawable.ic_bcall;
	}

	@Override
	public String getModuleName(Context context) {
		return context.getResources().getString(R.string.BCall);
	}

	@Override
	public Class<?> getClassName() {

		return BCallActivity.class;
	}

	/**
	 * Holds one slot's icon id, name and number, and converts them to and from the "%"-separated
	 * stored string.
	 */
	public class QuickCall {
		/**
		 * Defaults are 0 and empty strings; Split sets them back to these for a null or empty
		 * input.
		 */
		private int imagesID = 0;// 图片ID
		private String quickName = "";// 快捷名称
		private String quickNum = "";// 号码

		public QuickCall() {
			super();
		}

		public QuickCall(int imagesID, String quickName, String quickNum) {
			super();
			this.imagesID = imagesID;
			this.quickName = quickName;
			this.quickNum = quickNum;
		}

		/**
		 * 返回图片id
		 * 
		 * @return
		 */
		public int getImagesID() {
			return imagesID;
		}

		/**
		 * 根据id设置
		 * 
		 * @param imagesID
		 */
		public void setImagesID(int imagesID) {
			this.imagesID = imagesID;
		}

		/**
		 * 获取快捷名称
		 * 
		 * @return
		 */
		public String getQuickName() {
			return quickName;
		}

		/**
		 * 设置快捷名称
		 * 
		 * @param quickName
		 */
		public void setQuickName(String quickName) {
			this.quickName = quickName;
		}

		/**
		 * 获取快捷号码
		 * 
		 * @return
		 */
		public String getQuickNum() {
			return quickNum;
		}

		/**
		 * 设置快捷号码
		 * 
		 * @param quickNum
		 */
		public void setQuickNum(String quickNum) {
			this.quickNum = quickNum;
		}

		/** 数据定义规范化 */
		public String Assembly(int imagesID, String quickName, String quickNum) {
			// Writes a full entry only if both name and number are non-empty; otherwise it returns
			// the placeholder icon, the placeholder name and an empty third field, e.g.
			// "iconId%name%".
			if (!quickName.equals("") && !quickNum.equals(""))
				return imagesID + "%" + quickName + "%" + quickNum;
			else
				return mConstAddPic + "%"
						+ mResources.getString(R.string.bcall_add_quickNum)
						+ "%";

		}

		public void Split(String str) {

			if (str != null && !str.equals("")) {

				// String.split drops trailing empty strings, so a placeholder entry "iconId%name%"
				// yields two parts and takes the placeholder branch below.
				String[] s = str.split("%");
				try {
					// Only exactly three parts are parsed as a real entry; any other count is read
					// as an empty slot.
					if (s.length == 3) {
						imagesID = Integer.parseInt(s[0]);// 图片ID
						quickName = s[1];// 快捷名称
						quickNum = s[2];// 号码
					} else {
						// The placeholder values match those that Assembly writes for an empty
						// slot.
						imagesID = mConstAddPic;// 图片ID
						quickName = mResources.getString(R.string.bcall_add_quickNum);// 快捷名称
						quickNum = "";// 号码

					}
				} catch (Exception e) {
					// If the image part is not a number, parseInt throws before any field is
					// assigned, so all three fields keep the values from the previous Split.
					System.out.println("====" + imagesID + "=======" + quickName
							+ "=======" + quickNum);
				}

			} else {
				// A null or empty string clears the fields to 0 and empty strings, so the
				// placeholder name test in the callers does not match.
				System.out.println("hava null");

				imagesID = 0;
				quickName = "";
				quickNum = "";
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes the registration made in onCreate so this activity gets no user-switch callbacks
		// after it is destroyed.
		MuiltManageActivity.removeListener(this);
	}

}
