/*
 * Binds promoted apps to vertical rows that show the app name and a promo banner image, built from
 * Common.PreviewURL followed by the entry's promo banner path. Tapping either the banner image or
 * the row's text view passes the package name to Common.getDataSetDown and then to Common.getApp.
 * SettingActivity fills it from Common.commonAllAppsArrayList.
 */
package com.beldenor.numbertracking.exit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.exit.services.Common;
import com.beldenor.numbertracking.exit.services.CommonAllApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WithoutBannerAdapter extends RecyclerView.Adapter<WithoutBannerAdapter.MyViewHolder> {

    ArrayList<CommonAllApp> horizontalList;
    Context context;

    public WithoutBannerAdapter(ArrayList<CommonAllApp> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_vertical_image, parent, false);
        return new MyViewHolder(itemView1);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // The name is set before the image load, so it still shows if the Picasso call throws
            // and the catch ends binding early.
            holder.AppName.setText(horizontalList.get(position).getAppName());

            Picasso.with(context).load(Common.PreviewURL + horizontalList.get(position).getPromoBanner()).into(holder.imageView);
            // Logs the full banner URL at error level on every bind, so each displayed row adds a
            // logcat entry.
            Log.e("Url :", Common.PreviewURL + horizontalList.get(position).getPromoBanner());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getDataSetDown(context,horizontalList.get(position).getPackageName());
                    Common.getApp(context,horizontalList.get(position).getPackageName());
                }
            });

            // The text view gets the same action as the image, so both parts of the row open the
            // same app.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getDataSetDown(context,horizontalList.get(position).getPackageName());
                    Common.getApp(context,horizontalList.get(position).getPackageName());
                }
            });
        }catch (Exception E){
            E.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Every entry gets a row; there is no cap.
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * AppName shows the name, while textView acts only as a second tap target in the binding
         * code.
         */
        TextView textView,AppName;
        ImageView imageView;
        LinearLayout LLMain;

        public MyViewHolder(View view) {
            super(view);
             imageView = (ImageView) view.findViewById(R.id.imageview);
             textView = (TextView) view.findViewById(R.id.text_vertival_image);
             AppName = (TextView) view.findViewById(R.id.AppName);
             LLMain = (LinearLayout) view.findViewById(R.id.LLMain);
        }
    }
}
