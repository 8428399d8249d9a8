/*
 * Shows a ranking of ArmyContributionBean entries as one header row holding the first three
 * entries, followed by one plain row per later entry. The row type depends only on position:
 * position 0 is the header, any other position a plain row, and each type has its own holder. A
 * plain row at position p shows entry p + 2, which pairs with getCount returning size - 2. Filled
 * header slots get the shared card listener, and slots past the end of the list are cleared, so a
 * recycled header keeps nothing from an older list.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.show.bean.ArmyContributionBean;

import java.util.ArrayList;

public class RankListAdapter2 extends BaseAdapter {
    /**
     * This stays null until setItems is called, and getCount reports no rows while it is null.
     */
    ArrayList items = null;
    Context context;
    /**
     * These are the view type ids returned by getItemViewType, and they must stay below
     * getViewTypeCount for the list view to recycle rows.
     */
    final int typeTop = 0;
    final int typeRow = 1;
    private ImageLoader imageLoader;
    /**
     * One listener instance is shared by every filled header slot.
     */
    CardClickListener2 clickListener = new CardClickListener2(this);

    public RankListAdapter2(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Replaces the list reference and triggers a rebind of the visible rows.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The header counts as one row covering entries 0 to 2, then there is one row per entry
        // after those: 10 entries give 1 + 7 = 8 rows. Three or fewer entries, or an empty list,
        // give just the header.
        if (items != null) {
            if (items.size() > 3) {
                return items.size() - 2;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the raw entry at that index, without the + 2 shift that getView uses for plain
        // rows.
        if (items != null)
            return items.get(arg0);
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only position 0 gets the header type, so header views are recycled only into position 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeTop;
        } else {
            return typeRow;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the position's type gets assigned, and the other stays
        // null.
        ItemHolder viewHolder = null;
        SimpleHolder simpleHolder = null;
        int type = getItemViewType(position);
        // A recycled convertView always has the same view type as the position, so the tag read
        // back in the else branch is the matching holder class.
        if (convertView == null) {
            switch (type) {
                case typeTop:
                    viewHolder = new ItemHolder(this);
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_ranklist1_top, parent, false);
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.textview_revenue_title1);
                    viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.textview_revenue_title2);
                    viewHolder.priceView = (TextView) convertView.findViewById(R.id.textview_revenue_title3);
                    viewHolder.countView = (TextView) convertView.findViewById(R.id.textview_revenue_price1);
                    viewHolder.timeView = (TextView) convertView.findViewById(R.id.textview_revenue_price2);
                    viewHolder.statusView = (TextView) convertView.findViewById(R.id.textview_revenue_price3);
                    viewHolder.firstIcon = (ImageView) convertView.findViewById(R.id.imageview_revenue_list1);
                    viewHolder.secondIcon = (ImageView) convertView.findViewById(R.id.imageview_revenue_list2);
                    viewHolder.thirdIcon = (ImageView) convertView.findViewById(R.id.imageview_revenue_list3);
                    viewHolder.firstLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_revenue_list);
                    viewHolder.secondLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_revenue_list2);
                    viewHolder.thirdLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_revenue_list3);
                    convertView.setTag(viewHolder);
                    break;
                case typeRow:
                    simpleHolder = new SimpleHolder(this);
                    convertView = LayoutInflater.from(context).inflate(R.layout.ranking_list_item_others, parent, false);
                    simpleHolder.title = (TextView) convertView.findViewById(R.id.textview_item_revenue_list1);
                    simpleHolder.firstIcon = (ImageView) convertView.findViewById(R.id.imageview_item_revenue_list1);
                    simpleHolder.secondIcon = (ImageView) convertView.findViewById(R.id.imageview_item_revenue_list2);
                    simpleHolder.description = (TextView) convertView.findViewById(R.id.textview_item_revenue_list2);
                    simpleHolder.footer = (TextView) convertView.findViewById(R.id.textview_item_revenue_list3);
                    convertView.setTag(simpleHolder);
                    break;
            }
        } else {
            switch (type) {
                case typeTop:
                    viewHolder = (ItemHolder) convertView.getTag();
                    break;
                case typeRow:
                    simpleHolder = (SimpleHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case typeTop:
                // With no list set, a new header comes back empty and a recycled one unchanged.
                if (items == null) {
                    return convertView;
                } else {
                    // Each slot is filled from its index when the list is long enough, or cleared
                    // otherwise. A null entry at that index leaves the slot as it was.
                    if (items.size() > 0) {
                        if (items.get(0) != null) {
                            viewHolder.titleView.setText(((ArmyContributionBean) items.get(0)).getName());
                            viewHolder.countView.setText(((ArmyContributionBean) items.get(0)).getValue() + "");
                            imageLoader.displayImage(((ArmyContributionBean) items.get(0)).getAvatarUrl(), viewHolder.firstIcon, new PhotoBitmapListener(this, viewHolder.firstIcon));
                            viewHolder.firstLayout.setOnClickListener(clickListener);
                        }
                    } else {
                        clearTopSlot(viewHolder.titleView, viewHolder.countView, viewHolder.firstIcon, viewHolder.firstLayout);
                    }
                    if (items.size() > 1) {
                        if (items.get(1) != null) {
                            viewHolder.subtitleView.setText(((ArmyContributionBean) items.get(1)).getName());
                            viewHolder.timeView.setText(((ArmyContributionBean) items.get(1)).getValue() + "");
                            imageLoader.displayImage(((ArmyContributionBean) items.get(1)).getAvatarUrl(), viewHolder.secondIcon, new PhotoBitmapListener(this, viewHolder.secondIcon));
                            viewHolder.secondLayout.setOnClickListener(clickListener);
                        }
                    } else {
                        clearTopSlot(viewHolder.subtitleView, viewHolder.timeView, viewHolder.secondIcon, viewHolder.secondLayout);
                    }
                    if (items.size() > 2) {
                        if (items.get(2) != null) {
                            viewHolder.priceView.setText(((ArmyContributionBean) items.get(2)).getName());
                            viewHolder.statusView.setText(((ArmyContributionBean) items.get(2)).getValue() + "");
                            imageLoader.displayImage(((ArmyContributionBean) items.get(2)).getAvatarUrl(), viewHolder.thirdIcon, new PhotoBitmapListener(this, viewHolder.thirdIcon));
                            viewHolder.thirdLayout.setOnClickListener(clickListener);
                        }
                    } else {
                        clearTopSlot(viewHolder.priceView, viewHolder.statusView, viewHolder.thirdIcon, viewHolder.thirdLayout);
                    }
                }
                break;

            case typeRow:
                // Row p shows entry p + 2, so position 1 maps to index 3, the entry right after
                // the three in the header. The rank text comes from the entry, not from the
                // position.
                if (items.get(position + 2) != null) {
                    simpleHolder.title.setText(((ArmyContributionBean) items.get(position + 2)).getRank() + "");
                    simpleHolder.footer.setText(((ArmyContributionBean) items.get(position + 2)).getValue() + "");
                    simpleHolder.description.setText(((ArmyContributionBean) items.get(position + 2)).getName());
                    imageLoader.displayImage(((ArmyContributionBean) items.get(position + 2)).getAvatarUrl(), simpleHolder.firstIcon, new PhotoBitmapListener(this, simpleHolder.firstIcon));
                    // The badge loads with no listener, unlike the avatar above.
                    imageLoader.displayImage(((ArmyContributionBean) items.get(position + 2)).getBadgeUrl(), simpleHolder.secondIcon);
                }
                break;
        }
        return convertView;
    }

    /**
     * Empties a podium slot that has no entry, so a recycled header shows and opens nothing from
     * the list it showed before.
     */
    private static void clearTopSlot(TextView name, TextView value, ImageView icon, View layout) {
        name.setText("");
        value.setText("");
        icon.setImageDrawable(null);
        layout.setOnClickListener(null);
        // Passing null to setOnClickListener does not turn off clickability, so that is done
        // separately. Filling the slot again makes it clickable once more.
        layout.setClickable(false);
    }
}
