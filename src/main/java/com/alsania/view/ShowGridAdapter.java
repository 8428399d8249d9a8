/*
 * Feeds a GridView of gift items for the host popup, using one show_grid_item layout per ShowItem.
 * Rows are recycled through a ViewHolder2 stored as the row's tag, so inflation and view lookups
 * happen once per new row while each bind refills the image, name, price and count. Each tile's
 * container carries its ShowItem as a tag and a GridItemClickListener, which reads that tag to
 * record the choice on the host.
 */
package com.alsania.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.ShowItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

public class ShowGridAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
    /**
     * Popup that receives the selected gift's id, type and price.
     */
    final ArmyGiftPopup host;

	/**
	 * Kept so that the click listener can clear the selection on the grid's other tiles.
	 */
	GridView gridView;

	public ShowGridAdapter(ArmyGiftPopup host, List items, Context context, GridView g) {
		this.host = host;
		this.items = items;
		this.context = context;
		this.gridView = g;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2(this);
			convertView = inflater.inflate(R.layout.show_grid_item, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.gift_item_image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.gift_item_name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.gift_item_count);
			holder.costView = (TextView) convertView
					.findViewById(R.id.gift_item_price);
			holder.hintView = (TextView) convertView
					.findViewById(R.id.gift_item_hint);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.gift_item_container);
			// The state drawable is built only when a row is first inflated, not on rebind.
			holder.container.setBackgroundDrawable(Utils.createStateDrawable(
					R.drawable.grid_item_bg, R.color.grid_item_border));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		ShowItem giftInfo = (ShowItem) items.get(position);
		imageLoader.displayImage(giftInfo.getImageUrl(), holder.iconView);
		holder.nameView.setText(giftInfo.getName());

		// The hint is hidden and the price shown on every bind, resetting whatever a recycled row
		// showed before.
		holder.hintView.setVisibility(View.GONE);
		holder.costView.setVisibility(View.VISIBLE);
		holder.hintView = (TextView) convertView
				.findViewById(R.id.gift_item_hint);
		// The price is inserted into the string_live_total_gold format string.
		holder.costView.setText(String.format(
				context.getString(R.string.string_live_total_gold),
				giftInfo.getPrice()));
		// The count badge appears only for positive counts. Zero or negative hides it, so a
		// recycled row does not keep an old badge.
		if (giftInfo.getCount() > 0) {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText("" + giftInfo.getCount());
		} else {
			holder.countView.setVisibility(View.GONE);
		}
		holder.container.setOnClickListener(new GridItemClickListener(this));
		// The tag is set on every bind because the click listener reads the current item from it.
		holder.container.setTag(giftInfo);
		return convertView;
	}
}
