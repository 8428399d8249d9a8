/*
 * Opens StoreAdapter's buy popup for the one product bound to a grid cell. getView creates a new
 * instance on each bind.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.show.model.ShopProduct;

class GoodsClickListener implements View.OnClickListener {
    final StoreAdapter adapter;
    private ShopProduct item;

    public GoodsClickListener(StoreAdapter adapter, ShopProduct item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        adapter.showBuyDialog(item);
    }
}
