/*
 * Shows the grouped info messages of the current device number in a list, and lets a sliding
 * drawer switch that list into a multi-select delete mode. Three position-keyed sparse maps are
 * shared by the activity and its adapter: checked marks, checkbox visibility and row background.
 * Each reload of the list rebuilds these maps so that their keys match the new rows. Opening the
 * drawer swaps the row click handler so that taps toggle checkboxes, and closing it restores the
 * handler that opens detail screens. The activity also serves as a module entry and as a listener
 * for multi-user changes.
 */
package cw.cex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelberix.cex.module.R;

import cw.cex.integrate.CEXContext;
import cw.cex.integrate.IInfoManager;
import cw.cex.integrate.IStatistics;
import cw.cex.integrate.InfoManagerData;
import cw.cex.ui.ModuleManager.IModuleManager;
import cw.cex.ui.multiuser.CustomConfigProcess;
import cw.cex.ui.multiuser.IMuiltUserListener;
import cw.cex.ui.multiuser.MuiltManageActivity;

import java.util.ArrayList;

/**
 * 实现信息管理的列表显示
 * 
 */
public class InfoManagerActivity extends Activity
		implements
			IMuiltUserListener,
			IModuleManager {

	private Button btnDelete;
	private ToggleButton togSelectAll;
	private ImageButton btnBack, btnExplain, btnManage;
	private ListView listView;
	/**
	 * Source of the grouped list; it also deletes messages by type and marks a type as read.
	 */
	private IInfoManager infoManager;
	/**
	 * Replaced on every reload, and the click handlers always index the current instance by row
	 * position.
	 */
	private ArrayList<InfoManagerData> infoManagerDatas;
	private InfoAdapter adapter;
	private ArrayList<Integer> typeList;// 将用户选中的内容的类型添加到这里
	private SlidingDrawer mdrawer;
	/**
	 * Row position to checked flag; getView reads it, so a mark survives redraws only if it is
	 * stored here.
	 */
	private SparseBooleanArray hashMap_checked;
	/**
	 * Row position to a View visibility constant for the row checkbox.
	 */
	private SparseIntArray hashMap_show;
	private SparseArray<Drawable> hashMap_read; // 通过一个hashMap控制阅读过的内容和未阅读过的内容的显示颜色
	/**
	 * Built once in init; its OK button deletes whatever types typeList holds at the moment it is
	 * pressed.
	 */
	private Dialog delDialog;
	private IStatistics iStatistics;
	private TextView mNodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		iStatistics = CEXContext.getIStatistics(CEXContext
				.getCurrentCexNumber());
		btnManage = (ImageButton) findViewById(R.id.btn_manage_muiltuser);
		// The multi-user manage button appears only when the custom config reports multi-user
		// mode.
		if (CustomConfigProcess.IsMultiuser(InfoManagerActivity.this)) {
			btnManage.setVisibility(View.VISIBLE);
		} else {
			btnManage.setVisibility(View.GONE);
		}
		TextView tv = (TextView) findViewById(R.id.TextTitle);// 标题文字
		tv.setText(getResources().getString(R.string.infomanager));
		mNodata = (TextView) findViewById(R.id.infoNoData);
		btnBack = (ImageButton) findViewById(R.id.btnBack); // 获取返回按钮
		// init uses mNodata and btnBack, so both must be looked up before this call.
		init();
		btnManage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMuiltUserWindow();
			}
		});
		// Registers for user-change callbacks such as requestDefaultUser; onDestroy unregisters.
		MuiltManageActivity.addListener(this);
	}

	/**
	 * Loads the list, builds the three maps and the adapter, wires every listener and the delete
	 * dialog, then seeds the maps for the current drawer state. It also runs again when the
	 * default user changes.
	 */
	private void init() {
		infoManager = CEXContext.getInfoManager(CEXContext
				.getCurrentCexNumber());
		infoManagerDatas = infoManager.getInfoManagerByGroup(); // 获取显示列表中内容
		mdrawer = (SlidingDrawer) findViewById(R.id.myinfo_editDrawer);
		listView = (ListView) findViewById(R.id.infoListView);
		// With no rows the drawer is hidden as well, so delete mode cannot be entered.
		if (infoManagerDatas.size() >= 1) {
			listView.setVisibility(View.VISIBLE);
			mNodata.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			mNodata.setVisibility(View.VISIBLE);
			mdrawer.setVisibility(View.INVISIBLE);
		}
		// 往hashmap_read中加适配器中的数据
		hashMap_read = new SparseArray<Drawable>();
		// Rows with tag 0 get the unread selector and all others get the normal one, keyed by
		// position.
		for (int i = 0; i < infoManagerDatas.size(); i++) {
			if (infoManagerDatas.get(i).getTag() == 0) {
				hashMap_read.put(i, getResources().getDrawable(
						R.drawable.list_selector_unread));
			} else {
				hashMap_read.put(i,
						getResources().getDrawable(R.drawable.list_selector));
			}
		}
		hashMap_checked = new SparseBooleanArray();
		hashMap_show = new SparseIntArray();
		adapter = new InfoAdapter(this, infoManagerDatas);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		delDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.notify))
				.setMessage(
						getResources().getString(R.string.delete_notice))
				.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Nothing chosen: keep the list visible and delete nothing.
								if (typeList.size() == 0) {
									// 显示列表
									ListView lv = (ListView) findViewById(R.id.infoListView);
									lv.setVisibility(View.VISIBLE);
									mNodata.setVisibility(View.GONE);
									return;
								}
								// 删除typeList中的信息
								infoManager.deleteInfoByType(typeList);
								infoManagerDatas = infoManager
										.getInfoManagerByGroup();
								// If every row was deleted, the list and the drawer are hidden and
								// the no-data text is shown.
								if (infoManagerDatas.size() == 0) {
									// 显示提示信息
									ListView lv = (ListView) findViewById(R.id.infoListView);
									lv.setVisibility(View.GONE);
									mNodata.setVisibility(View.VISIBLE);
									mdrawer.setVisibility(View.INVISIBLE);
								}
								hashMap_checked.clear();
								for (int i = 0; i < infoManagerDatas.size(); i++) {
									hashMap_checked.put(i, false);
								}
								hashMap_read.clear();
								for (int i = 0; i < infoManagerDatas.size(); i++) {
									// 未阅读过的内容使用未读颜色
									if (infoManagerDatas.get(i).getTag() == 0) {
										hashMap_read.put(
												i,
												getResources()
														.getDrawable(
																R.drawable.list_selector_unread));
									} else {
										hashMap_read.put(
												i,
												getResources()
														.getDrawable(
																R.drawable.list_selector));
									}
								}
								// 重新获取数据
								adapter = new InfoAdapter(
										InfoManagerActivity.this,
										infoManagerDatas);
								// 将数据和适配器相关联，并notify
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}).setNegativeButton(
						getResources().getString(R.string.cancel), null)
				.create();

		// 返回按钮的监听
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 帮助按钮监听
		btnExplain = (ImageButton) findViewById(R.id.btnHome);
		btnExplain.setVisibility(View.VISIBLE);
		btnExplain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(InfoManagerActivity.this,
						HelpActivity.class);
				intent.putExtra("anchor", "#infomanager");// 跳转到信息管理说明部分
				startActivity(intent);
			}
		});

		// Normal-mode tap, used until the drawer is first opened.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Copies type, id, note and coordinates into a new object that travels as the
				// parcelable "data" extra.
				InfoManagerData data = new InfoManagerData();
				data.setInfoType(infoManagerDatas.get(position).getInfoType());
				data.setId(infoManagerDatas.get(position).getId());
				data.setInfoNote(infoManagerDatas.get(position).getInfoNote());
				data.setLatitude(infoManagerDatas.get(position).getLatitude());
				data.setLongitude(infoManagerDatas.get(position).getLongitude());
				// An unread row is marked read by its type, and its background switches to the
				// read selector at once.
				if (infoManagerDatas.get(position).getTag() == 0) {
					infoManager.updateInfo(infoManagerDatas.get(position)
							.getInfoType());
					hashMap_read.put(position, getResources().getDrawable(
							R.drawable.list_selector));
				}
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putParcelable("data", data);
				intent.putExtras(b);
				// Info type 12 opens the navigation detail screen, and every other type opens the
				// generic detail screen.
				if (12 == infoManagerDatas.get(position).getInfoType()) {
					// 导航信息
					intent.setClass(InfoManagerActivity.this,
							NaviInfoDetialActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(InfoManagerActivity.this,
							InfoManagerDetailActivity.class);
					startActivity(intent);
				}
			}
		});

		// Entering delete mode reloads the list, shows checkboxes and clears every mark.
		mdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				// 重新获取数据，给适配器，并显示到列表中
				infoManagerDatas = infoManager.getInfoManagerByGroup();
				// 获取适配器
				adapter = new InfoAdapter(InfoManagerActivity.this,
						infoManagerDatas);
				// 将数据和适配器关联
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				// 将其中的item设置为显示和不被选择
				hashMap_checked = new SparseBooleanArray();
				// Loops over the fresh list, so every row gets an entry matching its position.
				for (int i = 0; i < infoManagerDatas.size(); i++) {
					hashMap_show.put(i, View.VISIBLE);
					hashMap_checked.put(i, false);
				}

				// These two views are looked up only here, so togSelectAll stays null until the
				// drawer has opened once.
				btnDelete = (Button) findViewById(R.id.btnDelete);
				togSelectAll = (ToggleButton) findViewById(R.id.togSelectAll);
				// 添加列表项的单击事件
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 多选状态时，点击切换选中状态
						CheckBox cb = (CheckBox) view
								.findViewById(R.id.cbInfo);
						boolean b = cb.isChecked();
						cb.setChecked(!b);
						// Stored in the map because getView rebuilds each checkbox state from
						// hashMap_checked.
						hashMap_checked.put(position, !b);
						adapter.notifyDataSetChanged();
					}
				});

				togSelectAll
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The toggle's unchecked state means "all selected". For example,
								// with three rows, turning it off sets keys 0, 1 and 2 to true.
								if (!isChecked) { // 全部选择
									// Only positions already in hashMap_checked are changed;
									// onDrawerOpened fills it for every index in the fresh list,
									// so the count matches the list.
									for (int i = 0; i < hashMap_checked.size(); i++) {
										hashMap_checked.put(i, true);
									}
								} else { // 全部不选择
									for (int i = 0; i < hashMap_checked.size(); i++) {
										hashMap_checked.put(i, false);
									}
								}
								// 刷新列表显示
								adapter.notifyDataSetChanged();
							}
						});

				// 执行删除时，获取删除项的类型
				btnDelete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A fresh list on each press, so types from an earlier press never carry
						// over.
						typeList = new ArrayList<Integer>();
						if (hashMap_checked.size() != 0) {
							for (int i = 0; i < hashMap_checked.size(); i++) { // 如果是false，则不处理
								// Collects the info type of each checked row. For example, if rows
								// 0 and 2 are checked, typeList gets those two rows' types.
								if (hashMap_checked.get(i) == true) {
									typeList.add(infoManagerDatas.get(i)
											.getInfoType());
								}
							}
							// No row is checked, so a notice is shown instead of the confirmation
							// dialog.
							if (typeList.size() == 0) {
								noticeDeleteDialog();
								return;
							}
							// 弹出提示对话框
							delDialog.show();
							adapter.notifyDataSetChanged();
						} else {
							// 弹出提示对话框
							noticeDeleteDialog();
						}
					}
				});
			}
		});

		// Leaving delete mode reloads the list, hides the checkboxes, clears the marks and
		// restores the detail-opening tap.
		mdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				// 重新获取显示数据
				infoManagerDatas = infoManager.getInfoManagerByGroup();
				adapter = new InfoAdapter(InfoManagerActivity.this,
						infoManagerDatas);
				listView.setAdapter(adapter);
				for (int i = 0; i < hashMap_show.size(); i++)
					hashMap_show.put(i, View.GONE);
				for (int i = 0; i < hashMap_checked.size(); i++)
					hashMap_checked.put(i, false);
				// 重新初始化togSlectAll
				if (togSelectAll != null)
					togSelectAll.setChecked(true);
				// 给每一条消息添加监听
				// 添加列表项的单击事件
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						InfoManagerData data = new InfoManagerData();
						data.setInfoType(infoManagerDatas.get(position)
								.getInfoType());
						data.setId(infoManagerDatas.get(position).getId());
						data.setInfoNote(infoManagerDatas.get(position)
								.getInfoNote());
						data.setLatitude(infoManagerDatas.get(position)
								.getLatitude());
						data.setLongitude(infoManagerDatas.get(position)
								.getLongitude());
						// Marks the type read in the manager. Row colours are rebuilt from the
						// tags in onResume when the user comes back.
						if (infoManagerDatas.get(position).getTag() == 0) {
							infoManager.updateInfo(infoManagerDatas.get(position)
									.getInfoType());
						}
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putParcelable("data", data);
						intent.putExtras(b);
						if (12 == infoManagerDatas.get(position).getInfoType()) {
							// 导航信息
							intent.setClass(InfoManagerActivity.this,
									NaviInfoDetialActivity.class);
							startActivity(intent);
						} else {
							intent.setClass(InfoManagerActivity.this,
									InfoManagerDetailActivity.class);
							startActivity(intent);
						}
					}
				});
				adapter.notifyDataSetChanged();
			}
		});

		// 初始化显示成为OPEN之前状态
		if (mdrawer != null && mdrawer.isOpened() == false) {
			for (int i = 0; i < infoManagerDatas.size(); i++)
				hashMap_show.put(i, View.GONE);
			for (int i = 0; i < infoManagerDatas.size(); i++)
				hashMap_checked.put(i, false);
		} else {
			for (int i = 0; i < infoManagerDatas.size(); i++)
				hashMap_show.put(i, View.VISIBLE);
			for (int i = 0; i < infoManagerDatas.size(); i++)
				hashMap_checked.put(i, false);
		}
	}

	public void showMuiltUserWindow() {
		Intent it = new Intent(InfoManagerActivity.this,
				MuiltManageActivity.class);
		startActivity(it);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the statistics object of the current number.
		iStatistics.setOnPause(InfoManagerActivity.this);
		Log.i("info", "onpause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		iStatistics.setOnResume(InfoManagerActivity.this);
		Log.i("info", "onresume");
		// Reloads after returning from a detail screen, so rows that were read or deleted
		// elsewhere are reflected.
		infoManagerDatas = infoManager.getInfoManagerByGroup();
		// Row colours and checked marks are rebuilt by position to match the new list; the show map
		// is left as it was.
		hashMap_checked.clear();
		for (int i = 0; i < infoManagerDatas.size(); i++)
			hashMap_checked.put(i, false);
		hashMap_read.clear();
		for (int i = 0; i < infoManagerDatas.size(); i++) {
			// 未阅读过的内容使用未读颜色
			if (infoManagerDatas.get(i).getTag() == 0) {
				hashMap_read.put(
						i,
						getResources().getDrawable(
								R.drawable.list_selector_unread));
			} else {
				hashMap_read.put(i,
						getResources().getDrawable(R.drawable.list_selector));
			}
		}
		// 重新获取数据
		adapter = new InfoAdapter(InfoManagerActivity.this, infoManagerDatas);
		// 将数据和适配器相关联，并notify
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds InfoManagerData rows to item views, reading the activity's three maps by position.
	 */
	class InfoAdapter extends BaseAdapter {

		private ArrayList<InfoManagerData> datas;
		private LayoutInflater inflater;
		private ViewHolder holder = null;

		class ViewHolder {
			TextView tvInfoCount;
			TextView tvInfoData;
			TextView tvInfoNote;
			TextView tvInfoTime;
			LinearLayout layout;
			CheckBox cbInfo;
		}

		/**
		 * A null list becomes an empty one, so getCount returns 0 instead of throwing.
		 */
		public InfoAdapter(Context context, ArrayList<InfoManagerData> infos) {
			if (infos != null) {
				datas = infos;
			} else {
				datas = new ArrayList<InfoManagerData>();
			}
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		/**
		 * The id is the position itself, matching how the maps are keyed.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on every call and fills the count, data, note and time texts.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = inflater.inflate(R.layout.infoitem, null);
			holder = new ViewHolder();
			holder.tvInfoCount = (TextView) view.findViewById(R.id.tvInfoCount);
			holder.tvInfoNote = (TextView) view.findViewById(R.id.tvInfoNote);
			holder.tvInfoTime = (TextView) view.findViewById(R.id.tvInfoTime);
			holder.cbInfo = (CheckBox) view.findViewById(R.id.cbInfo);
			holder.layout = (LinearLayout) view
					.findViewById(R.id.infoitem_layout);
			view.setTag(holder);
			holder.tvInfoData = (TextView) view.findViewById(R.id.tvInfoData);

			if (datas != null && datas.get(position) != null) {
				InfoManagerData info = datas.get(position);
				holder.tvInfoCount
						.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				holder.tvInfoCount.setText("(" + info.getInfoCount() + ")");
				System.out.println("count>>>" + info.getInfoCount());
				holder.tvInfoData.setText(info.getInfoData());
				holder.tvInfoNote.setText(info.getInfoNote());
				holder.tvInfoTime.setText(info.getInfoTime());
			}

			// 控制是否显示checkBox
			if (datas != null && datas.size() != 0 && holder.cbInfo != null) {
				// A missing key reads as 0, which equals View.VISIBLE; the drawer check below
				// overrides this value either way.
				holder.cbInfo.setVisibility(hashMap_show.get(position));
			} else {
				holder.cbInfo.setVisibility(View.GONE);
			}

			// 控制是否选中
			if (datas != null && datas.size() != 0) {
				// A missing key reads as false, so rows outside the map appear unchecked.
				holder.cbInfo.setChecked(hashMap_checked.get(position));
			} else if (togSelectAll != null && togSelectAll.isChecked()) {
				holder.cbInfo.setChecked(false);
				hashMap_checked.put(position, false);
			} else {
				hashMap_checked.put(position, true);
			}

			// The final checkbox visibility follows only the drawer state: shown while the drawer
			// is open, gone otherwise.
			if (!mdrawer.isOpened()) {
				holder.cbInfo.setVisibility(View.GONE);
			} else {
				holder.cbInfo.setVisibility(View.VISIBLE);
			}
			// The background comes from hashMap_read, so unread rows keep the unread selector
			// until the map is rebuilt.
			holder.layout
					.setBackgroundDrawable((Drawable) hashMap_read.get(position));
			return view;
		}
	}

	@Override
	public void requestUserLogin(String userName) {
	}

	@Override
	public void requestUserRememberPassword(String userName, boolean isRemember) {
	}

	/**
	 * Switches statistics to the given user and rebuilds the whole screen. init itself still reads
	 * the current number from CEXContext.
	 */
	@Override
	public void requestDefaultUser(String userName) {
		iStatistics = CEXContext.getIStatistics(userName);
		init();
	}

	@Override
	protected void onDestroy() {
		MuiltManageActivity.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Shown when delete is pressed with no row checked.
	 */
	private void noticeDeleteDialog() {
		// 弹出删除提示信息
		new AlertDialog.Builder(InfoManagerActivity.this)
				.setTitle(R.string.notify).setMessage(R.string.no_delete)
				.setPositiveButton(R.string.ok, null).create().show();
	}

	/**
	 * Supplies the icon, localized title and activity class that describe this screen to the
	 * module manager.
	 */
	@Override
	public int getImageId() {

		return R.drawable.info;
	}

	@Override
	public String getModuleName(Context context) {
		return context.getResources().getString(R.string.infomanager);
	}

	@Override
	public Class<?> getClassName() {
		return InfoManagerActivity.class;
	}
}
