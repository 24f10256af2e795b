/*
 * Binds a list of SearchPlaceDM items to rows of search_place_row. getView reuses the recycled row
 * when the list view passes one, and keeps a ViewHolder as the row's tag so the three child views
 * are looked up only when a row is first inflated. Each call then sets the name and vicinity text
 * and has Picasso load the place's icon into the image view.
 */
package com.beldenor.numbertracking.NearPlace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenor.numbertracking.NearPlace.DataModel.SearchPlaceDM;
import com.beldenor.numbertracking.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows found places in list order; each row has the place icon, name and vicinity.
 */
public class SearchPlaceListAdapter extends BaseAdapter {
	Activity mActivity;
	LayoutInflater mInflater;
	/**
	 * The adapter keeps the caller's list itself, so later changes to it appear only after the
	 * list view is told the data changed.
	 */
	ArrayList<SearchPlaceDM> arr_placeList;

	public SearchPlaceListAdapter(Activity activity,
			ArrayList<SearchPlaceDM> arr_data) {
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mActivity = activity;
		this.arr_placeList = arr_data;
	}

	@Override
	public int getCount() {
		return arr_placeList.size();
	}

	@Override
	public Object getItem(int position) {
		return arr_placeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever items are added or removed.
		return position;
	}

	public class ViewHolder {
		ImageView iv_placeIcon;
		TextView tv_placeName;
		TextView tv_placeVicinity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_place_row, null);
			holder = new ViewHolder();
			holder.iv_placeIcon = (ImageView) convertView.findViewById(R.id.iv_placeIcon);
			holder.tv_placeName = (TextView) convertView.findViewById(R.id.tv_rowPlaceName);
			holder.tv_placeVicinity = (TextView) convertView.findViewById(R.id.tv_rowVicinity);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was inflated above, so the cast
			// holds as long as only this adapter creates these rows.
			holder = (ViewHolder) convertView.getTag();
		}

		SearchPlaceDM place = arr_placeList.get(position);
		holder.tv_placeName.setText(place.getSPName());
		holder.tv_placeVicinity.setText(place.getSPVicinity());
		// Each bind starts a new load into the same view. Picasso replaces any earlier request for
		// that view, so a recycled row shows its own place's icon rather than an old one.
		Picasso.with(mActivity).load(place.getIcon()).into(holder.iv_placeIcon);
		return convertView;
	}
}
