/*
 * Feeds a list of SearchPlaceDM review entries to an Android list view, one row per entry showing
 * the author name and review text. getView inflates the row layout only when no recycled view is
 * passed in, caches its two TextViews in a ViewHolder stored as the view's tag, and on later calls
 * just rebinds text. The list is held by reference, so its current size drives getCount.
 */
package com.beldenor.numbertracking.NearPlace.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldenor.numbertracking.NearPlace.DataModel.SearchPlaceDM;
import com.beldenor.numbertracking.R;

import java.util.ArrayList;

public class ReviewListAdatper extends BaseAdapter {
	Activity mActivity;
	LayoutInflater mInflater;
	ArrayList<SearchPlaceDM> arr_reviewList;

	public ReviewListAdatper(Activity activity,
			ArrayList<SearchPlaceDM> arr_data) {
		// The inflater is fetched once here and reused for every row that needs a fresh layout.
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mActivity = activity;
		this.arr_reviewList = arr_data;
	}

	@Override
	public int getCount() {
		return arr_reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		TextView tv_reviewText;
		TextView tv_persnName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row is not attached here; the list view attaches
			// it after getView returns.
			convertView = mInflater.inflate(R.layout.cstm_review_text, null);
			holder = new ViewHolder();
			holder.tv_persnName = (TextView) convertView
					.findViewById(R.id.tv_authorName);
			holder.tv_reviewText = (TextView) convertView
					.findViewById(R.id.tv_reviewText);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the ViewHolder set when it was first inflated, so the
			// cast finds the cached TextViews without another findViewById.
			holder = (com.beldenor.numbertracking.NearPlace.adapter.ReviewListAdatper.ViewHolder) convertView
					.getTag();
		}

		// Both fields are set on every call, so a recycled row never keeps text from its previous
		// position.
		holder.tv_persnName.setText(arr_reviewList.get(position)
				.getAuthorName());
		holder.tv_reviewText.setText(arr_reviewList.get(position).getRText());
		return convertView;
	}
}
