/*
 * Backs a list of BadgeItem rows. setItems stores the list and caches its size, and getCount
 * reports that cached size. getView inflates badge_list_item once per recycled row and keeps its
 * three TextViews in a BadgeListViewHolder tag. It then fills the name, the count and the badge
 * visibility from the item at the position.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.model.BadgeItem;
import com.alsania.ui.R;

import java.util.ArrayList;

public class BadgeListAdapter extends BaseAdapter {
	private int count = 0;
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;

	public BadgeListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The size is cached here, so getCount ignores later changes to the list until setItems is
	 * called again; a null list and an empty list both give 0.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		if (items != null && items.size() > 0) {
			this.count = items.size();
		} else {
			this.count = 0;
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BadgeListViewHolder holder;
		if (convertView == null) {
			holder = new BadgeListViewHolder(this);
			convertView = inflater.inflate(R.layout.badge_list_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.badge_item_name);
			holder.badgeView = (TextView) convertView.findViewById(R.id.badge_item_badge);
			holder.countView = (TextView) convertView.findViewById(R.id.badge_item_count);

			convertView.setTag(holder);
		} else {
			holder = (BadgeListViewHolder) convertView.getTag();
		}

		BadgeItem item = (BadgeItem) items.get(position);
		// Visibility is set in both branches because a recycled row may still show the badge of
		// the item it displayed before.
		if (item.hasBadge()) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		holder.nameView.setText(item.getName());
		holder.countView.setText(item.getCount() + "");

		return convertView;
	}

}
