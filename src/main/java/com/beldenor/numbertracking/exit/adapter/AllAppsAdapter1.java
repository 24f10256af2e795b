/*
 * Binds every entry of a promoted-app list, with no row cap, to the setting_horizontal_image1
 * layout, loading icons with Picasso from Common.PreviewURL plus each icon path. Tapping an icon
 * passes the entry's package name to Common.getDataSetDown and then to Common.getApp. The
 * constructor also reads the display width from the hosting activity.
 */
package com.beldenor.numbertracking.exit.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.exit.services.Common;
import com.beldenor.numbertracking.exit.services.CommonAllApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllAppsAdapter1 extends RecyclerView.Adapter<AllAppsAdapter1.MyviewHolder> {

    ArrayList<CommonAllApp> doubleDataList;
    Context context;
    Activity activity;
    int displayWidth;
    public AllAppsAdapter1(ArrayList<CommonAllApp> doubleDataList, Context context) {
        this.doubleDataList = doubleDataList;
        this.context = context;

        // The context must be an Activity; any other Context throws ClassCastException here, so
        // the adapter is never built.
        activity = (Activity) AllAppsAdapter1.this.context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Width in pixels, read once when the adapter is built and not updated afterwards.
        displayWidth = display.getWidth();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_horizontal_image1, parent, false);
        return new MyviewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {
        try {
            // Failures in this block are caught per row, so one bad entry does not stop other rows
            // from binding.
            Picasso.with(context).load(Common.PreviewURL + doubleDataList.get(position).getIcon()).into( holder.imageView);
            holder.text_app_name.setText(doubleDataList.get(position).getAppName());

                // The captured position stays fixed for this binding; binding the same holder
                // again replaces the listener.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Common.getDataSetDown(context,doubleDataList.get(position).getPackageName());
                        Common.getApp(context,doubleDataList.get(position).getPackageName());
                    }
                });

        }catch (Exception E){
            E.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Shows every entry, whereas AllAppsAdapter stops at ten.
        return doubleDataList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text_app_name;
        public MyviewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView)itemView.findViewById(R.id.image);

            text_app_name = (TextView)itemView.findViewById(R.id.text_app_name);
        }
    }
}
