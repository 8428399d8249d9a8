/*
 * Lays out ContactItem gifts four to a row, so list position p covers items 4p to 4p+3. getView
 * inflates gift_grid_row only when it has no row to reuse, keeps the views in a GiftGridViewHolder
 * tag, and sets each cell to a quarter of the screen width. It then fills or hides each of the
 * four cells and picks a top, middle or bottom row background. displayMode decides which fields a
 * cell shows, setItems swaps the list, and a tapped cell calls the GiftActivity's onGiftItemClick
 * with its list index.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.database.FoxMessageDao;
import com.alsania.model.ContactItem;
import com.alsania.ui.GiftActivity;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements must be ContactItem, because each cell casts the element it shows.
	 */
	private List items;
	private LayoutInflater inflater;
	ImageLoader imageLoader;
	/**
	 * Starts at 0, so cells show name, show id, count and VIP badge until setDisplayMode is
	 * called.
	 */
	private int displayMode = 0;
	/**
	 * A quarter of the screen width in pixels, found once with integer division. A 1080 px screen
	 * gives 270 per cell.
	 */
	int columnWidth;
	/**
	 * The context passed in must be a GiftActivity, or the cast in the constructor throws
	 * ClassCastException. Cell clicks are delivered to it.
	 */
	GiftActivity activity;
	/**
	 * Used only to turn a VIP level into the image URL for a cell's badge.
	 */
	private FoxMessageDao urlResolver;

	public GiftGridAdapter(List items, Context c) {
		this.items = items;
		this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(c);
		activity = (GiftActivity) c;
		columnWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
		urlResolver = FoxMessageDao.getInstance();
	}

	// 0: name, id, count and VIP badge; 1: name, count and price
	public void setDisplayMode(int mode) {
		// This call does not call notifyDataSetChanged, so rows already shown keep the old mode
		// until the list redraws them.
		displayMode = mode;
	}

	public void setItems(List items) {
		this.items = items;
		// Makes the list ask getCount and getView again, so the new list is shown.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if ((items != null) && (items.size() > 0)) {
			// For example, 8 items give 3 rows and the last has all four cells hidden. 9 items
			// give 4 rows: two full, one showing only item 8, and one empty.
			if ((items.size() % 4) == 0)            // 一行四个  如果个数为4的整数倍 ，表明行数为 （ s/4 + 1 ）
				return items.size()/4 + 1;
			else
				return items.size()/4 + 2;          // 如果不为4的整数   （s /4 + 2）
		} else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not any of the items in that row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftGridViewHolder holder;
		if (convertView == null) {
			holder = new GiftGridViewHolder(this);
			// Inflated only for a new row. The lookups below run once, and the holder serves every
			// later bind of this view.
			convertView = inflater.inflate(R.layout.gift_grid_row, null);
			holder.row = (LinearLayout) convertView
					.findViewById(R.id.gift_grid_row);
			holder.cell0Container = (RelativeLayout) convertView
					.findViewById(R.id.gift_grid_cell_0);
			holder.cell0Image = (ImageView) convertView
					.findViewById(R.id.gift_grid_image_0);
			holder.cell0Badge = (ImageView) convertView
					.findViewById(R.id.gift_grid_badge_0);
			holder.cell0Name = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_0);
			holder.cell0Detail = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_detail_0);
			holder.cell0Count = (TextView) convertView
					.findViewById(R.id.gift_grid_cost_0);
			holder.cell1Container = (RelativeLayout) convertView
					.findViewById(R.id.gift_grid_cell_1);
			holder.cell1Image = (ImageView) convertView
					.findViewById(R.id.gift_grid_image_1);
			holder.cell1Badge = (ImageView) convertView
					.findViewById(R.id.gift_grid_badge_1);
			holder.cell1Name = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_1);
			holder.cell1Detail = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_detail_1);
			holder.cell1Count = (TextView) convertView
					.findViewById(R.id.gift_grid_cost_1);
			holder.cell2Container = (RelativeLayout) convertView
					.findViewById(R.id.gift_grid_cell_2);
			holder.cell2Image = (ImageView) convertView
					.findViewById(R.id.gift_grid_image_2);
			holder.cell2Badge = (ImageView) convertView
					.findViewById(R.id.gift_grid_badge_2);
			holder.cell2Name = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_2);
			holder.cell2Detail = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_detail_2);
			holder.cell2Count = (TextView) convertView
					.findViewById(R.id.gift_grid_cost_2);
			holder.cell3Container = (RelativeLayout) convertView
					.findViewById(R.id.gift_grid_cell_3);
			holder.cell3Image = (ImageView) convertView
					.findViewById(R.id.gift_grid_image_3);
			holder.cell3Badge = (ImageView) convertView
					.findViewById(R.id.gift_grid_badge_3);
			holder.cell3Name = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_3);
			holder.cell3Detail = (TextView) convertView
					.findViewById(R.id.gift_grid_gift_detail_3);
			holder.cell3Count = (TextView) convertView
					.findViewById(R.id.gift_grid_cost_3);
			// Widths are set once at inflate time, and a recycled row keeps them, so every cell
			// stays columnWidth wide.
			holder.cell0Container.getLayoutParams().width = columnWidth;
			holder.cell1Container.getLayoutParams().width = columnWidth;
			holder.cell2Container.getLayoutParams().width = columnWidth;
			holder.cell3Container.getLayoutParams().width = columnWidth;
			convertView.setTag(holder);
		} else {
			holder = (GiftGridViewHolder) convertView.getTag();
		}
		// Index of this row's first cell, so row 2 starts at item 8.
		int itemIndex = position * 4;
		// The first row gets the top background, the last row gets the bottom one, and the rest
		// get the middle one. With 9 items, row 3 is the bottom row.
		if (position == 0)
			holder.row.setBackgroundResource(R.drawable.gift_row_sf_top_bg);
		else if (position == getCount() - 1)
			holder.row.setBackgroundResource(R.drawable.gift_row_sf_bottom_bg);
		else
			holder.row.setBackgroundResource(R.drawable.gift_row_sf_mid_bg);
		// A cell past the end of the list is hidden, which also clears a cell that a reused row
		// showed before.
		if (itemIndex < items.size()) {
			ContactItem item = (ContactItem) items.get(itemIndex);
			imageLoader.displayImage(item.getGiftImageUrl(), holder.cell0Image);
			// Any mode other than 0 or 1 rebinds only the image, so the texts and badge keep what
			// the reused row last showed.
			if (displayMode == 0) {
				holder.cell0Name.setText(item.getGiftName());
				holder.cell0Detail.setText(convertView.getResources().getString(
						R.string.id) + item.getShowId());
				holder.cell0Count.setVisibility(View.VISIBLE);
				// Appending "" turns the count into text. Passing a bare int to setText would be
				// taken as a string resource id.
				holder.cell0Count.setText(item.getGiftCount() + "");
				// The badge is shown only for a non-zero level, using the image URL that
				// getVipInfo2 returns for that level.
				if (item.getVipLevel() != 0) {
					holder.cell0Badge.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							urlResolver.getVipInfo2(item.getVipLevel(), 0),
							holder.cell0Badge);
				} else
					holder.cell0Badge.setVisibility(View.GONE);
			} else if (displayMode == 1) {
				// Mode 1 hides the badge, puts the count after a space in the detail view, and
				// puts the price after the gift_cost_prefix string in the count view.
				holder.cell0Badge.setVisibility(View.GONE);
				holder.cell0Name.setText(item.getGiftName());
				holder.cell0Detail.setText(" " + item.getGiftCount());
				holder.cell0Count.setVisibility(View.VISIBLE);
				holder.cell0Count.setText(convertView.getResources().getString(
						R.string.gift_cost_prefix) + item.getPrice());
			}
			// Shown again because this reused row may have hidden the cell for a shorter list.
			holder.cell0Container.setVisibility(View.VISIBLE);
			// A new listener is made on every bind with this cell's list index and item, so a
			// recycled cell never reports the item it showed before.
			holder.cell0Container.setOnClickListener(new GiftGridClickListener(
					this, itemIndex, item));
		} else {
			holder.cell0Container.setVisibility(View.GONE);
		}
		// Second cell. Cells 1 to 3 repeat cell 0's steps at offsets 1, 2 and 3, so row 2, cell 1
		// is item 9.
		itemIndex = position * 4 + 1;
		if (itemIndex < items.size()) {
			ContactItem item = (ContactItem) items.get(itemIndex);
			imageLoader.displayImage(item.getGiftImageUrl(), holder.cell1Image);
			if (displayMode == 0) {
				holder.cell1Name.setText(item.getGiftName());
				holder.cell1Detail.setText(convertView.getResources().getString(
						R.string.id) + item.getShowId());
				holder.cell1Count.setVisibility(View.VISIBLE);
				holder.cell1Count.setText(item.getGiftCount() + "");
				if (item.getVipLevel() != 0) {
					holder.cell1Badge.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							urlResolver.getVipInfo2(item.getVipLevel(), 0),
							holder.cell1Badge);
				} else
					holder.cell1Badge.setVisibility(View.GONE);
			} else if (displayMode == 1) {
				holder.cell1Badge.setVisibility(View.GONE);
				holder.cell1Name.setText(item.getGiftName());
				holder.cell1Detail.setText(" " + item.getGiftCount());
				holder.cell1Count.setText(convertView.getResources().getString(
						R.string.gift_cost_prefix) + item.getPrice());
				holder.cell1Count.setVisibility(View.VISIBLE);
			}
			holder.cell1Container.setVisibility(View.VISIBLE);
			holder.cell1Container.setOnClickListener(new GiftGridClickListener(
					this, itemIndex, item));
		} else {
			holder.cell1Container.setVisibility(View.GONE);
		}
		// Third cell. With 10 items, row 2 shows items 8 and 9 and hides this one, index 10.
		itemIndex = position * 4 + 2;
		if (itemIndex < items.size()) {
			ContactItem item = (ContactItem) items.get(itemIndex);
			imageLoader.displayImage(item.getGiftImageUrl(), holder.cell2Image);
			if (displayMode == 0) {
				holder.cell2Name.setText(item.getGiftName());
				holder.cell2Detail.setText(convertView.getResources().getString(
						R.string.id) + item.getShowId());
				holder.cell2Count.setVisibility(View.VISIBLE);
				holder.cell2Count.setText(item.getGiftCount() + "");
				if (item.getVipLevel() != 0) {
					holder.cell2Badge.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							urlResolver.getVipInfo2(item.getVipLevel(), 0),
							holder.cell2Badge);
				} else
					holder.cell2Badge.setVisibility(View.GONE);
			} else if (displayMode == 1) {
				holder.cell2Badge.setVisibility(View.GONE);
				holder.cell2Name.setText(item.getGiftName());
				holder.cell2Detail.setText(" " + item.getGiftCount());
				holder.cell2Count.setVisibility(View.VISIBLE);
				holder.cell2Count.setText(convertView.getResources().getString(
						R.string.gift_cost_prefix) + item.getPrice());
			}
			holder.cell2Container.setVisibility(View.VISIBLE);
			holder.cell2Container.setOnClickListener(new GiftGridClickListener(
					this, itemIndex, item));
		} else {
			holder.cell2Container.setVisibility(View.GONE);
		}
		// Fourth cell. Index 4p+3 is in range only when the list holds at least 4p+4 items.
		itemIndex = position * 4 + 3;
		if (itemIndex < items.size()) {
			ContactItem item = (ContactItem) items.get(itemIndex);
			imageLoader.displayImage(item.getGiftImageUrl(), holder.cell3Image);
			if (displayMode == 0) {
				holder.cell3Name.setText(item.getGiftName());
				holder.cell3Detail.setText(convertView.getResources().getString(
						R.string.id) + item.getShowId());
				holder.cell3Count.setVisibility(View.VISIBLE);
				holder.cell3Count.setText(item.getGiftCount() + "");
				if (item.getVipLevel() != 0) {
					holder.cell3Badge.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							urlResolver.getVipInfo2(item.getVipLevel(), 0),
							holder.cell3Badge);
				} else
					holder.cell3Badge.setVisibility(View.GONE);
			} else if (displayMode == 1) {
				holder.cell3Badge.setVisibility(View.GONE);
				holder.cell3Name.setText(item.getGiftName());
				holder.cell3Detail.setText(" " + item.getGiftCount());
				holder.cell3Count.setVisibility(View.VISIBLE);
				holder.cell3Count.setText(convertView.getResources().getString(
						R.string.gift_cost_prefix) + item.getPrice());
			}
			holder.cell3Container.setVisibility(View.VISIBLE);
			holder.cell3Container.setOnClickListener(new GiftGridClickListener(
					this, itemIndex, item));
		} else {
			holder.cell3Container.setVisibility(View.GONE);
		}
		return convertView;
	}
}
