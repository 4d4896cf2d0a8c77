/*
 * Feeds a list of PopSelectPhoneInfo to an Android list, with one image per row. Build it with the
 * Context constructor and call setList before the list is shown. setList is where the inflater is
 * obtained, and getCount reads the list directly. Rows are recycled through a PopSelectPhoneHolder
 * kept in each view's tag.
 */
package cw.cex.ui.i_bcall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelberix.cex.module.R;

import java.util.List;

public class PopSelectPhoneNumAdapter extends BaseAdapter {
	
	private List<PopSelectPhoneInfo> list;
	private Context context;
	private LayoutInflater mInflater;
	
	public PopSelectPhoneNumAdapter(Context context) {
		super();
		this.context = context;		
	}
	
	/**
	 * Leaves context null, and setList needs a context to get the inflater.
	 */
	public PopSelectPhoneNumAdapter() {
		super();
	}

	public void setList(List<PopSelectPhoneInfo> list) {
		this.list = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {	
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopSelectPhoneHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.select_pop_item, null);
			holder = new PopSelectPhoneHolder();
			holder.appImage = (ImageView) convertView
					.findViewById(R.id.select_pop_item_image);
			convertView.setTag(holder);
		} else {
			holder = (PopSelectPhoneHolder) convertView.getTag();
		}
		PopSelectPhoneInfo rowItem = (PopSelectPhoneInfo) this.list
				.get(position);
		// For a null entry the image is not set, so a recycled view keeps its previous picture.
		if (rowItem != null) {
			holder.appImage.setImageResource(rowItem.getmPicSrc());

		}
		return convertView;
	}

}
