/*
 * Binds InsurancePhotoInfo entries to rows of the insurance history list. Each row shows the
 * entry's time, photo type and two 50 by 50 thumbnails of its first and second photo, fetched from
 * the shared BitmapCache instance. The list is given at construction and can be replaced with
 * setList, after which the caller calls notifyDataSetChanged.
 */
package cw.cex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.ui.util.BitmapCache;

import java.util.List;

public class InsurancePhotoListAdapter extends BaseAdapter {

	List<InsurancePhotoInfo> mList;
	private LayoutInflater mInflater;
	/**
	 * Keeps one row's child views so a recycled row does not look them up again.
	 */
	private class GridHolder {
		TextView tvDate;
		TextView tvType;
		ImageView iv1;
		ImageView iv2;
	}
	private BitmapCache bmpCache;

	// 初始化adapter
	public InsurancePhotoListAdapter(Context context, List<InsurancePhotoInfo> list) {
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		bmpCache = BitmapCache.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setList(List<InsurancePhotoInfo> list) {
		mList = list;
	}
	// 设置view显示内容
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		View view;
		// A new row is inflated and its four views looked up; a recycled convertView already
		// carries its holder as tag from an earlier call.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.insurance_history_item, null);
			holder = new GridHolder();
			holder.tvDate = (TextView) view
					.findViewById(R.id.insurance_listview_item_date);
			holder.tvType = (TextView) view
					.findViewById(R.id.insurance_listview_item_type);
			holder.iv1 = (ImageView) view
					.findViewById(R.id.insurance_listview_item_img1);
			holder.iv2 = (ImageView) view
					.findViewById(R.id.insurance_listview_item_img2);
		} else {
			view = convertView;
			holder = (GridHolder) convertView.getTag();
		}
		holder.tvDate.setText(mList.get(position).getTime());
		holder.tvType.setText(mList.get(position).getPhototype());
		holder.iv1.setImageBitmap(bmpCache.getBitmap(
				mList.get(position).getFristPhotoPath(), 50, 50));
		holder.iv2.setImageBitmap(bmpCache.getBitmap(
				mList.get(position).getSecondPhotoPath(), 50, 50));
		// Storing the holder on the view is what makes the getTag branch above work when this row
		// is reused.
		view.setTag(holder);
		return view;
	}
}
