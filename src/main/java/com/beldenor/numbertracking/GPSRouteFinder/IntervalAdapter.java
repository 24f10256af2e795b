/*
 * An adapter for list widgets that shows a list of strings, one per dialog_interval_row view, with
 * the text placed in its title view. getView inflates a new row on every call rather than reusing
 * the view passed in, and the holder it fills is not attached to the row. Item ids are simply
 * positions, and the dialog passed to the constructor is stored as a field.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldenor.numbertracking.R;

import java.util.List;

public class IntervalAdapter extends BaseAdapter {

    String TAG = "bookmarkAdapter";
    Context context;
    Dialog dialog;


    /**
     * Kept as passed in, not copied, so changes the caller makes appear after the list is redrawn.
     */
    private List<String> data = null;

    public IntervalAdapter(List<String> usernames, Context c, Dialog d) {
        context = c;
        this.data = usernames;
        dialog = d;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = LayoutInflater.from(context).inflate(R.layout.dialog_interval_row, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder();
        viewHolder.homeView = row;
        viewHolder.title = (TextView) row.findViewById(R.id.title);
        viewHolder.title.setText(data.get(i));

        return row;
    }

    public class MyViewHolder {
        View homeView;
        TextView title;

    }

}
