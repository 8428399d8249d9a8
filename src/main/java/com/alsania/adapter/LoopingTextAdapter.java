/*
 * Shows RankingListBoard names as fixed-width band items in a list that repeats its contents,
 * using the same look_profile_band_item layout as the banner adapter. The item width is fixed in
 * the constructor from the screen width and the item count at that time. setItems swaps the list
 * and notifies observers but leaves the width unchanged.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.domain.RankingListBoard;
import com.alsania.ui.R;

import java.util.ArrayList;

/**
 * Reports Integer.MAX_VALUE items (none for an empty list) so the board names scroll as if endless, mapping each position
 * onto the items by modulo.
 */
public class LoopingTextAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Screen width divided by 3 for up to three items, otherwise by 4; a 720-pixel display gives
     * 240 or 180.
     */
    private int itemWidth;

    public LoopingTextAdapter(ArrayList items, Context context) {
        super();
        this.items = items;
        inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (items.size() <= 3) {
            itemWidth = windowManager.getDefaultDisplay().getWidth() / 3;
        } else {
            itemWidth = windowManager.getDefaultDisplay().getWidth() / 4;
        }

    }

    /**
     * An empty list makes the modulo divide by zero, so callers need at least one item; with 3
     * items, position 7 gives index 1.
     */
    public RankingListBoard getTextItem(int position) {
        position = position % items.size();
        return (RankingListBoard) items.get(position);
    }

    /**
     * Replacing the list with an empty one makes getCount drop to zero rows.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getTextItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the raw position rather than the wrapped index, so ids differ on each pass
        // through the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoopingTextViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new LoopingTextViewHolder(this);
            convertView = inflater.inflate(R.layout.look_profile_band_item,
                    null);
            viewHolder.container = (RelativeLayout) convertView
                    .findViewById(R.id.band_layout);
            viewHolder.container.getLayoutParams().width = itemWidth;
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LoopingTextViewHolder) convertView.getTag();
        }

        // getCount reports no rows for an empty list, so size is above 0 here.
        position = position % items.size();

        RankingListBoard item = (RankingListBoard) items.get(position);
        viewHolder.label.setText(item.getName());

        return convertView;
    }
}
