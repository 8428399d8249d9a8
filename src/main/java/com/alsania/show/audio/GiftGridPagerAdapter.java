/*
 * Adapter with exactly one row, and that row is a grid of all the owner's gift packs; getItem
 * returns the whole list for any position. getView fills the grid from a GiftDetailAdapter and
 * measures its cells to size it.
 */
package com.alsania.show.audio;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alsania.show.adapter.GiftDetailAdapter;
import com.alsania.ui.R;

class GiftGridPagerAdapter extends BaseAdapter {
    final GiftPackFragment owner;

    GiftGridPagerAdapter(GiftPackFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return owner.giftPacks;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int row, View view, ViewGroup parent) {
        // A fresh view is inflated on every call, and the recycled view passed in is not reused.
        View inflatedView = LayoutInflater.from(owner.context).inflate(R.layout.gift_pack_grid, null);
        GridView gridView = (GridView) inflatedView.findViewById(R.id.gp_gv);
        gridView.setAdapter(new GiftDetailAdapter(owner.context, owner.giftPacks));
        
        // Calculate total height
        ListAdapter adapter = gridView.getAdapter();
        int total = adapter.getCount();
        int height = 0;
        
        for (int i = 0; i < total; i++) {
            View item = adapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each cell reports its natural height; the
            // vertical spacing is added once per cell.
            item.measure(0, 0);
            height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }

        // Assumes four columns. Eight cells of 100 px sum to 800, and 800 / 4 = 200, which is two
        // rows. Six cells give (600 / 6) * (6 / 4 + 1) = 200. With no cells the count is 0, the
        // first branch runs and the height stays 0, so no division by zero occurs.
        if (adapter.getCount() % 4 == 0) {
            height /= 4;
        } else {
            height = (height / adapter.getCount()) * (adapter.getCount() / 4 + 1);
        }

        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        // Padding is added on top of the summed row heights.
        lp.height = height + gridView.getPaddingTop() + gridView.getPaddingBottom();
        
        return inflatedView;
    }
}
