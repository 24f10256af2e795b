/*
 * Binds every entry of a promoted-app list to the setting_horizontal_image row layout, loading
 * each icon with Picasso from Common.PreviewURL plus the entry's icon path and setting the app
 * name. Tapping an icon passes its package name to Common.getDataSetDown and then to
 * Common.getApp, in that order.
 */
package com.beldenor.numbertracking.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class AllAppsAdapter2 extends RecyclerView.Adapter<AllAppsAdapter2.MyviewHolder> {

    ArrayList<CommonAllApp> doubleDataList;
    Context context;
    public AllAppsAdapter2(ArrayList<CommonAllApp> doubleDataList, Context context) {
        this.doubleDataList = doubleDataList;
        this.context = context;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_horizontal_image, parent, false);
        return new MyviewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {
        // Any exception here, such as a missing view, is caught and printed, so the row stays
        // partly bound instead of crashing the list.
        try {
            Picasso.with(context).load(Common.PreviewURL + doubleDataList.get(position).getIcon()).into( holder.imageView);
            holder.text_app_name.setText(doubleDataList.get(position).getAppName());

            // The captured position means a tap acts on the entry that was at this position when
            // the row was bound.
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
        // No cap: all entries are shown, unlike AllAppsAdapter, which stops at ten.
        return doubleDataList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView text_app_name;

        public MyviewHolder(View itemView) {

            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image);

            text_app_name = (TextView) itemView.findViewById(R.id.text_app_name);

        }
    }
}
