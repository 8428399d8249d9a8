/*
 * Shows AlbumCategory names as fixed-width band items in a list that repeats its contents. The
 * width of each item is computed once in the constructor from the screen width, and getView
 * applies it to every newly inflated row, while recycled rows reuse their BannerViewHolder.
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

import com.alsania.model.AlbumCategory;
import com.alsania.ui.R;

import java.util.ArrayList;

/**
 * Reports Integer.MAX_VALUE items (none when empty) so the list scrolls as if endless. Each position maps onto the
 * real items by modulo.
 */
public class LoopingBannerAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * A third of the display width for up to three items, otherwise a quarter; on a 1080-pixel
     * display that is 360 or 270 pixels.
     */
    private int itemWidth;

    public LoopingBannerAdapter(ArrayList items, Context context) {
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
     * Requires a non-empty list, since a size of zero makes the modulo throw ArithmeticException;
     * with 5 items, position 12 maps to index 2.
     */
    public AlbumCategory getBannerItem(int position) {
        position = position % items.size();
        return (AlbumCategory) items.get(position);
    }

    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getBannerItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The raw position is returned, so ids stay distinct across repeated passes over the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder holder = null;
        if (null == convertView) {
            holder = new BannerViewHolder(this);
            convertView = inflater.inflate(R.layout.look_profile_band_item,
                    null);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.band_layout);
            holder.container.getLayoutParams().width = itemWidth;
            holder.label = (TextView) convertView
                    .findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }

        int size = items.size();
        // getCount reports no rows for an empty list, so the list does not ask for a view in that
        // case.
        if (size == 0) {
            convertView = null;
        } else {
            position = position % size;

            AlbumCategory item = (AlbumCategory) items.get(position);
            holder.label.setText(item.getName());

        }

        return convertView;
    }


}
