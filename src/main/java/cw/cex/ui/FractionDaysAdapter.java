/*
 * Binds a list of FractionDay entries to item views that show each day's date, plus its fraction
 * both as text and as a grade on a CustomRatingBar. getView inflates an item only when no recycled
 * view is passed in, and stores its child views in a holder kept as the view's tag. setList only
 * swaps the list reference and does not itself refresh the view.
 */
package cw.cex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import cw.cex.data.FractionDay;
import cw.cex.ui.custom.CustomRatingBar;

import java.util.ArrayList;

public class FractionDaysAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
    ArrayList<FractionDay> mList;   
    
    public FractionDaysAdapter(Context c,ArrayList<FractionDay> list) {
    	this.mList=list;
		mInflater=LayoutInflater.from(c);		
    }
	public int getCount( ) {
		return mList.size();
	}
	/**
	 * Always returns null, so callers needing the FractionDay must read it from their own list.
	 */
	public Object getItem(int position ) { 
		return null;
	}
	public long getItemId(int position ) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}
	public void setList(ArrayList<FractionDay> list) {
		this.mList = list;
	}
	public View getView(int position , View convertView, ViewGroup  parent) {	
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fraction_days_item, null);
			holder=new GridHolder();
			holder.tvdate  =(TextView) convertView.findViewById(R.id.fraction_day_item_date);
			holder.tvfraction =(TextView) convertView.findViewById(R.id.fraction_day_item_grade);
			holder.ratingbar=(CustomRatingBar) convertView.findViewById(R.id.fraction_day_RatingBar);
			holder.tvdate.setText(mList.get(position).getDate());
			int fraction = mList.get(position).getFraction();
			// A negative fraction shows "--" (for example -1), while 7 shows "7". The rating bar
			// still receives the raw value.
			if(fraction<0){		
				holder.tvfraction.setText("--");
			}else{
				holder.tvfraction.setText(fraction+"");
			}
			holder.ratingbar.setGrade(fraction);
			convertView.setTag( holder);
		} else {
			// A recycled view reuses the holder cached at inflation and is rebound with this
			// position's data.
			holder = (GridHolder) convertView.getTag();		 
		holder.tvdate.setText(mList.get(position).getDate());
		int fraction = mList.get(position).getFraction();
		if(fraction<0){		
			holder.tvfraction.setText("--");
		}else{
			holder.tvfraction.setText(fraction+"");
		}
		holder.ratingbar.setGrade(fraction);
		convertView.setTag( holder);
		}
		return convertView;
	}
	private class GridHolder {
		TextView tvfraction;
		TextView tvdate;
		CustomRatingBar ratingbar;
	}
}
