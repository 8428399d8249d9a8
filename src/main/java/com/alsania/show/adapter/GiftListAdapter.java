/*
 * Binds a list of GiftInfo2 entries to grid cells, each showing an icon loaded from a URL and a
 * name. setItems supplies both the list and the cached count, so it must run before the adapter is
 * shown. Cells are recycled through a GiftViewHolder kept in the view tag.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.GiftInfo2;
import com.alsania.ui.R;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter {

	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stays 0 until setItems runs and changes only there, so items added to the list later are not
	 * counted until setItems is called again.
	 */
	private int count = 0;

	public GiftListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList items) {
		this.items = items;
		count = this.items.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder = null;
		if (convertView == null) {
			holder = new GiftViewHolder(this);
			// The parent is passed with attachToRoot false, so the cell gets layout parameters
			// from the grid without being added to it.
			convertView = inflater.inflate(R.layout.home_tag_gridview_item, parent, false);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.icon = (ImageView) convertView.findViewById(R.id.show_item_adapter_icon);
			holder.name = (TextView) convertView.findViewById(R.id.show_item_adapter_name);
			holder.redDot = convertView.findViewById(R.id.red_dot);
			holder.hotMark = convertView.findViewById(R.id.hot_mark);
			holder.newMark = convertView.findViewById(R.id.new_mark);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		GiftInfo2 info = (GiftInfo2) items.get(position);
		// A recycled view keeps its old visibility, so all three marks are hidden on every bind.
		holder.redDot.setVisibility(View.GONE);
		holder.hotMark.setVisibility(View.GONE);
		holder.newMark.setVisibility(View.GONE);
		// Type 1 names get #e53b77 and every other type gets #373737. Setting the colour on each
		// bind keeps recycled cells from showing a stale one.
		if (info.getType() == 1) {
			holder.name.setTextColor(Color.parseColor("#e53b77"));
		} else {
			holder.name.setTextColor(Color.parseColor("#373737"));
		}
		ImageLoader.getInstance(context).displayImage(info.getIconUrl(), holder.icon);
		holder.name.setText(info.getName());
		return convertView;
	}

}
