/*
 * Shows PropInfo entries four to a row using the gift grid's gift_grid_row layout, so row p covers
 * items 4p to 4p+3. getView builds a GiftListViewHolder on first inflate and sets each cell to a
 * quarter of the screen width. Each cell then shows the image, a VIP badge for a non-zero level,
 * the name with its description, and the price with its unit, and the count view is always hidden.
 * A tap calls the GiftActivity's onPropItemClick with the cell's list index and PropInfo, and
 * setItems replaces the list and redraws it.
 */
package com.alsania.adapter;

import android.content.Context;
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
import com.alsania.model.PropInfo;
import com.alsania.ui.GiftActivity;

import java.util.List;

public class GiftListAdapter  extends BaseAdapter {

  /**
   * Raw list whose elements must be PropInfo, because each cell casts the element it shows.
   */
  private List items;
  /**
   * Used to inflate rows and to read the gift_cost_prefix string.
   */
  private Context context;
  ImageLoader imageLoader;
  /**
   * A quarter of the screen width, found once with integer division. A 720 px screen gives 180 per
   * cell.
   */
  int columnWidth;
  /**
   * The context must be a GiftActivity, or the cast in the constructor throws ClassCastException.
   * Cell taps are sent to it.
   */
  GiftActivity activity;

  /**
   * Turns a VIP level into the badge image URL through getVipInfo2.
   */
  FoxMessageDao urlResolver;

  public GiftListAdapter(Context context, List items) {
    this.items = items;
    this.context = context;
    imageLoader = ImageLoader.getInstance(context);
    activity = (GiftActivity) context;
    columnWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
    urlResolver = FoxMessageDao.getInstance();
  }

  public void setItems(List items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if ((items != null) && (items.size() > 0)) {
      // A multiple of 4 gives exactly size/4 rows, so 8 items give 2. Any other size gives
      // size/4+2, so 5 items give 3 rows: items 0 to 3, item 4 alone, and a row with no cells
      // shown.
      if ((items.size() % 4) == 0)
        return items.size()/4 ;
      else
        return items.size()/4  + 2;
    }else
      return 0;
  }

  @Override
  public Object getItem(int item) {
    // Returns the row position itself, not a PropInfo.
    return item;
  }

  @Override
  public long getItemId(int id) {
    // Every row reports id 0, whatever its position.
    return 0;
  }


  @Override
  public View getView(int pos, View convertView, ViewGroup viewgroup) {
    GiftListViewHolder holder;
    if (convertView == null) {
      holder = new GiftListViewHolder(this);
      // A new row is inflated only when there is none to reuse, and its child views are looked up
      // once and kept in the holder.
      convertView = View.inflate(context, R.layout.gift_grid_row, null);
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
      // Set once at inflate time, and a recycled row keeps the widths.
      holder.cell0Container.getLayoutParams().width = columnWidth;
      holder.cell1Container.getLayoutParams().width = columnWidth;
      holder.cell2Container.getLayoutParams().width = columnWidth;
      holder.cell3Container.getLayoutParams().width = columnWidth;

      convertView.setTag(holder);
    } else {
      holder = (GiftListViewHolder) convertView.getTag();
    }

    // Index of this row's first cell, so row 1 starts at item 4.
    int itemIndex = pos*4;
    // The last row gets the bottom background, so with 9 items that is the empty row 3.
    if (pos == 0)
      holder.row.setBackgroundResource(R.drawable.gift_row_sf_top_bg);
    else if (pos == getCount() - 1)
      holder.row.setBackgroundResource(R.drawable.gift_row_sf_bottom_bg);
    else
      holder.row.setBackgroundResource(R.drawable.gift_row_sf_mid_bg);


    // A cell past the end of the list is hidden, which also clears a cell that a reused row showed
    // before.
    if (itemIndex < items.size()) {
      final PropInfo element = (PropInfo) items.get(itemIndex);
      // The badge's visibility is set on every bind so a reused cell drops a badge from its former
      // item.
      if (element.getVipLevel() != 0) {
        imageLoader.displayImage(
            urlResolver.getVipInfo2(element.getVipLevel(), 0),
            holder.cell0Badge);
        holder.cell0Badge.setVisibility(View.VISIBLE);
      } else
        holder.cell0Badge.setVisibility(View.GONE);
      imageLoader.displayImage(element.getImageUrl(), holder.cell0Image);
      // The name and description are joined by one space, so name A and description B give "A B".
      holder.cell0Name.setText(element.getName() + " " + element.getDescription());
      // The price and its unit are joined with no separator, after the gift_cost_prefix string.
      holder.cell0Detail.setText(context.getString(R.string.gift_cost_prefix) + element.getPrice() + element.getPriceUnit());
      // This list never shows the count view, so it is hidden on every bind.
      holder.cell0Count.setVisibility(View.GONE);
      holder.cell0Container.setVisibility(View.VISIBLE);
      // A new listener is made on every bind with the cell's index in the list, not the row
      // position, so a recycled cell reports its current PropInfo.
      holder.cell0Container.setOnClickListener(new GiftListClickListener(this, itemIndex, element));

    } else{
      holder.cell0Container.setVisibility(View.GONE);
    }
    // Second cell. Cells 1 to 3 repeat cell 0's steps at offsets 1, 2 and 3.
    itemIndex = pos *4 + 1;
    if (itemIndex < items.size()) {
      final PropInfo element = (PropInfo) items.get(itemIndex);
      if (element.getVipLevel() != 0) {
        imageLoader.displayImage(
            urlResolver.getVipInfo2(element.getVipLevel(), 0),
            holder.cell1Badge);
        holder.cell1Badge.setVisibility(View.VISIBLE);
      } else
        holder.cell1Badge.setVisibility(View.GONE);
      imageLoader.displayImage(element.getImageUrl(), holder.cell1Image);
      holder.cell1Name.setText(element.getName() + " " + element.getDescription());
      holder.cell1Detail.setText(context.getString(R.string.gift_cost_prefix) + element.getPrice() + element.getPriceUnit());
      holder.cell1Count.setVisibility(View.GONE);
      holder.cell1Container.setVisibility(View.VISIBLE);
      holder.cell1Container.setOnClickListener(new GiftListClickListener(this, itemIndex, element));


    } else{
      holder.cell1Container.setVisibility(View.GONE);
    }

    // Third cell. With 6 items, row 1 shows items 4 and 5 and hides this one, index 6.
    itemIndex = pos*4 + 2;
    if (itemIndex < items.size()) {
      final PropInfo element = (PropInfo) items.get(itemIndex);
      if (element.getVipLevel() != 0) {
        imageLoader.displayImage(
            urlResolver.getVipInfo2(element.getVipLevel(), 0),
            holder.cell2Badge);
        holder.cell2Badge.setVisibility(View.VISIBLE);
      } else
        holder.cell2Badge.setVisibility(View.GONE);
      imageLoader.displayImage(element.getImageUrl(), holder.cell2Image);
      holder.cell2Name.setText(element.getName() + " " + element.getDescription());
      holder.cell2Detail.setText(context.getString(R.string.gift_cost_prefix) + element.getPrice() + element.getPriceUnit());
      holder.cell2Count.setVisibility(View.GONE);
      holder.cell2Container.setVisibility(View.VISIBLE);
      holder.cell2Container.setOnClickListener(new GiftListClickListener(this, itemIndex, element));

    } else{
      holder.cell2Container.setVisibility(View.GONE);
    }

    // Fourth cell. Index 4p+3 is in range only when the list holds at least 4p+4 items.
    itemIndex = pos*4 + 3;
    if (itemIndex < items.size()) {
      final PropInfo element = (PropInfo) items.get(itemIndex);
      if (element.getVipLevel() != 0) {
        imageLoader.displayImage(
            urlResolver.getVipInfo2(element.getVipLevel(), 0),
            holder.cell3Badge);
        holder.cell3Badge.setVisibility(View.VISIBLE);
      } else
        holder.cell3Badge.setVisibility(View.GONE);
      imageLoader.displayImage(element.getImageUrl(), holder.cell3Image);
      holder.cell3Name.setText(element.getName() + " " + element.getDescription());
      holder.cell3Detail.setText(context.getString(R.string.gift_cost_prefix) + element.getPrice() + element.getPriceUnit());
      holder.cell3Count.setVisibility(View.GONE);
      holder.cell3Container.setVisibility(View.VISIBLE);
      holder.cell3Container.setOnClickListener(new GiftListClickListener(this, itemIndex, element));



    } else{
      holder.cell3Container.setVisibility(View.GONE);
    }

    return convertView;
  }
}
