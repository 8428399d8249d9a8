/*
 * Sends a tap on one GiftListAdapter cell to the hosting GiftActivity's onPropItemClick, with the
 * PropInfo and the list index fixed when that cell was bound.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.PropInfo;

class GiftListClickListener implements View.OnClickListener {
    final GiftListAdapter adapter;
    private int position;
    private PropInfo item;

  public GiftListClickListener(GiftListAdapter giftListAdapter, int p, PropInfo i) {
        this.adapter = giftListAdapter;
        position = p;
        item = i;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.onPropItemClick(position, item);
    }
}
