/*
 * Supplies the cells of one page of a gift grid: each cell shows a gift's icon, name, price, owned
 * count and special badge. GiftPagerAdapter builds one instance per page with that page's sublist
 * and the grid it fills. Cell views are recycled through a GridItemHolder kept as the view tag,
 * and each bind attaches a GridItemClickListener that reads this adapter's gridView, selector and
 * title to mark the cell and report the chosen gift.
 */
package com.alsania.ui.adapter;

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
import com.alsania.R;
import com.alsania.show.model.GiftItem2;
import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.ui.view.AudioShowChatView;

import java.util.List;

/**
 *  礼物网格适配器
 *
 */
public class GiftGridAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Context context;
    private AudioShowPanelFragment category;
    /**
     * Receives the chosen gift's details from GridItemClickListener; assigned by the second
     * constructor.
     */
    AudioShowChatView selector;
    /**
     * Gifts of this page, cast to GiftItem2 in getView; a null list is treated as empty by
     * getCount.
     */
    private List items;
    /**
     * Passed with each selection to the selector alongside the gift's details.
     */
    String title;
    /**
     * The grid this adapter fills; the click listener walks its children to clear other cells'
     * selection marks.
     */
    GridView gridView;

    /**
     * The two constructors differ only in storing category or selector; both take the inflater
     * from the given context.
     */
    public GiftGridAdapter(List items, String title, Context c,
                           AudioShowPanelFragment category, GridView gridView) {
        this.title = title;
        this.items = items;
        this.context = c;
        this.category = category;
        this.gridView = gridView;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public GiftGridAdapter(List items, String title, Context c,
                           AudioShowChatView selector, GridView gridView) {
        this.title = title;
        this.items = items;
        this.context = c;
        this.selector = selector;
        this.gridView = gridView;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid shows empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // Only a new cell is inflated and has its children looked up; a recycled cell reuses the
        // holder saved in its tag.
        if (convertView == null) {
            holder = new GridItemHolder(GiftGridAdapter.this);
            convertView = this.inflater.inflate(R.layout.layout_gift_show_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.pic);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.specialicon_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.gift_name);
            holder.countText = (TextView) convertView.findViewById(R.id.hasnum);
            holder.coinText = (TextView) convertView.findViewById(R.id.okbnum);
            holder.icon = (ImageView) convertView.findViewById(R.id.select_pic);
            holder.container = (LinearLayout) convertView.findViewById(R.id.gift_details);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        GiftItem2 item = (GiftItem2) items.get(position);
        imageLoader.displayImage(item.getIconUrl(), holder.avatar);
        holder.nameText.setText(item.getName());
        holder.coinText.setText("秀币:" + item.getPrice());
        // The owned count shows only when positive; both branches set visibility because a
        // recycled cell may still show the previous gift's state.
        if (item.getCount() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("" + item.getCount());
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        // Flag 1 shows the special badge; any other value hides it.
        if (item.getSpecialFlag() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // The selection mark starts hidden on each bind so a recycled cell never carries an old
        // mark; the click listener turns it on.
        holder.icon.setVisibility(View.GONE);

        // A fresh listener is made per bind so it holds the gift now in this cell, and it sits on
        // the details container rather than the whole cell.
        holder.container.setOnClickListener(new GridItemClickListener(this, item));

        return convertView;
    }

}
