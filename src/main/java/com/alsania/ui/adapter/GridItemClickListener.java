/*
 * Marks one gift cell as selected in its grid and sends the gift's id, count, page title, type,
 * name and icon URL to the grid adapter's selector.
 */
package com.alsania.ui.adapter;

import android.view.View;

import com.alsania.R;
import com.alsania.show.model.GiftItem2;
import com.alsania.utils.Utils;

class GridItemClickListener implements View.OnClickListener {

    final GiftGridAdapter adapter;
    private GiftItem2 item;


    public GridItemClickListener(GiftGridAdapter adapter, GiftItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // 忽略过快的重复点击
        if (!Utils.isFastClick()) {
            // Clears the mark on each attached child before setting it on the clicked view, so one
            // visible cell shows selected; cells bound later start unmarked from getView.
            for (int i = 0; i < adapter.gridView.getChildCount(); i++) {
                View v = adapter.gridView.getChildAt(i);
                v.findViewById(R.id.select_pic)
                        .setVisibility(View.GONE);
            }
            view.findViewById(R.id.select_pic)
                    .setVisibility(View.VISIBLE);
            // The gift id must be a decimal integer string, since parseInt throws
            // NumberFormatException on anything else.
            adapter.selector.setGiftInfo(Integer.parseInt(item.getId()),
                    item.getCount(), adapter.title, String.valueOf(item.getGiftType()),
                    item.getName(), item.getIconUrl());
        }
    }
}
