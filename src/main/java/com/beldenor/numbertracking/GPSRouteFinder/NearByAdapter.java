/*
 * Shows each NearByModel as a row of the nearby_row layout, with its icon and a readable title
 * built from its name, and starts the Places activity for the tapped row. The list and Context
 * given to the constructor are kept for the adapter's life, and the Context is what launches
 * Places.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.beldenor.numbertracking.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NearByAdapter extends RecyclerView.Adapter<NearByAdapter.MyViewHolder> {
    InterstitialAd mInterstitialAdMob;
    Context context;
    /**
     * The caller's list is kept as passed, so later changes to it show up in getItemCount and
     * binding; it must be set before the RecyclerView asks for a count.
     */
    private List<NearByModel> data = null;

    public NearByAdapter( List<NearByModel> data,Context c) {

        this.context=c;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows inflate from the parent's context with attachToRoot false because RecyclerView
        // attaches each row itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_row, parent, false);
        return new MyViewHolder(row);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final NearByModel tit = data.get(position);
        holder.img.setImageResource(tit.getImg());
        String n = tit.getName();
        // Four names that have no underscore get fixed titles here; every other name goes to the
        // underscore split below.
        if (tit.getName().equalsIgnoreCase("atm")){
            holder.title.setText("ATM");
        }
        else  if (tit.getName().equalsIgnoreCase("busstation")){
            holder.title.setText("Bus Station");
        }
        else if (tit.getName().equalsIgnoreCase("courthouse")){
            holder.title.setText("Court House");
        }
        else if (tit.getName().equalsIgnoreCase("postoffice")){
            holder.title.setText("Post Office");
        }
        else {
            // Each underscore piece gets its first letter upper-cased and a trailing space, e.g.
            // "art_gallery" becomes "Art Gallery " with the space at the end; an empty piece would
            // make substring(0, 1) throw.
            String[] split = n.split("_");
            StringBuilder sb = new StringBuilder();
            for (String str : split) {
                sb.append(str.substring(0, 1).toUpperCase() + str.substring(1) + " ");
                holder.title.setText( sb.toString());
            }


        }

        holder.homeView.setId(position);
        holder.homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent( context, Places.class);
                // Places gets the raw name, not the display title, under "nn", and the marker
                // drawable id as a string under "marker".
                i.putExtra("nn", tit.getName());
                i.putExtra("marker", "" + tit.getMarker());
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img;
        View homeView;
        public TextView title;

        public MyViewHolder(View row) {
            super(row);
            homeView = row;

            img = (CircleImageView) row.findViewById(R.id.img);
            title = (TextView) row.findViewById(R.id.title);
        }
    }

}
