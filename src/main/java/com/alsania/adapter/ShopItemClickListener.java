/*
 * Forwards a tap on a BundleAdapter cell to owner.showDetail, with the VipInfo and position
 * captured when the listener was created.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.VipInfo;

class ShopItemClickListener implements View.OnClickListener {

    final BundleAdapter owner;
    private VipInfo item;
    private int position;

    public ShopItemClickListener(BundleAdapter owner, VipInfo item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.showDetail(item, position);
    }
}
