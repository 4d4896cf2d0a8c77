/*
 * Builds the module grid from parallel arrays of names and icon resources, both indexed by the
 * same position. Callers fill the badge map obtained from getContainItems. getView reads that map
 * each time a cell is drawn, so badge changes show only after the grid redraws.
 */
package cw.cex.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import java.util.HashMap;

/**
 * The main screen's module grid: one cell per module with its icon and name, and a count badge
 * for the names put in getContainItems().
 */
public class MyGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * mImages needs at least as many entries as mNames, since getCount counts names and getView
     * indexes both arrays by position.
     */
    private String[] mNames;
    private int[] mImages;
    /** Module name to the count shown on its badge. */
    private HashMap<String, String> mContainItems = new HashMap<String, String>();

    public MyGridViewAdapter(Context context, String[] names, int[] images) {
        mInflater = LayoutInflater.from(context);
        mNames = names;
        mImages = images;
    }

    /**
     * Returns the live map rather than a copy, so a put or remove here changes what the next
     * getView draws.
     */
    public HashMap<String, String> getContainItems() {
        return mContainItems;
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.grid, null);
        }
        ((ImageView) view.findViewById(R.id.drawericon)).setImageResource(mImages[position]);
        ((TextView) view.findViewById(R.id.drawertext)).setText(mNames[position]);
        TextView count = (TextView) view.findViewById(R.id.msgCount);
        // Badges are keyed by the displayed name, so two cells with the same name share one count.
        // The else branch hides a badge that a recycled cell showed before.
        if (mContainItems.containsKey(mNames[position])) {
            count.setText(mContainItems.get(mNames[position]));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
        return view;
    }
}
