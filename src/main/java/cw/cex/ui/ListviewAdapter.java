/*
 * Shows a list of string maps as eight-column table rows. Each column's TextView is filled from
 * the map value under its one-based key. The adapter reads the caller's list directly, so changes
 * to it appear at the next redraw.
 */
package cw.cex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelberix.cex.module.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Table rows of eight columns; each row is a map keyed "1" to "8" (date, then the seven counts).
 */
public class ListviewAdapter extends BaseAdapter {

    /**
     * Order matters here: index i fills the column whose key is i + 1, so FirstText gets "1" and
     * EighthText gets "8".
     */
    private static final int[] COLUMN_IDS = { R.id.FirstText, R.id.SecondText, R.id.ThirdText,
            R.id.FourthText, R.id.FifthText, R.id.SixthText, R.id.SeventhText, R.id.EighthText };
    private Activity activity;
    private ArrayList<HashMap<String, String>> list;

    public ListviewAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A new row is inflated through the activity's inflater with no parent only when no
            // recycled row is offered.
            view = activity.getLayoutInflater().inflate(R.layout.list, null);
        }
        HashMap<String, String> map = list.get(position);
        // Every column of a recycled row is refilled, so no text from the row it showed before
        // stays behind.
        for (int i = 0; i < COLUMN_IDS.length; i++) {
            ((TextView) view.findViewById(COLUMN_IDS[i])).setText(map.get(String.valueOf(i + 1)));
        }
        return view;
    }
}
