/*
 * Feeds a list view from a list of InsuranceMessageInfo records and reuses recycled rows. The list
 * is held by reference, so setList swaps the data without redrawing anything by itself.
 */
package cw.cex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import java.util.List;

/**
 * One row per insurance message: its title and the start of its content.
 */
public class InsuranceMessageAdapter extends BaseAdapter {

    private List<InsuranceMessageInfo> mList;
    private LayoutInflater mInflater;

    public InsuranceMessageAdapter(Context context, List<InsuranceMessageInfo> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * This only replaces the reference, so the caller must call notifyDataSetChanged before the
     * list view shows the new rows.
     */
    public void setList(List<InsuranceMessageInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The row is inflated with no parent, so the layout's root layout params are not
            // applied.
            view = mInflater.inflate(R.layout.insurance_message_item, null);
        }
        ((TextView) view.findViewById(R.id.insurance_listview_item1)).setText(mList.get(position).getTitle());
        ((TextView) view.findViewById(R.id.insurance_listview_item2)).setText(mList.get(position).getContent());
        return view;
    }
}
