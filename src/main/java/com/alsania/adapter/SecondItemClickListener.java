/*
 * On click, passes the product id and name of the second BundleItem in the VipInfo's item list to
 * ProductAdapter.requestProduct.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.BundleItem;
import com.alsania.model.VipInfo;

class SecondItemClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final VipInfo item;

    SecondItemClickListener(ProductAdapter adapter, VipInfo vipInfo) {
        this.adapter = adapter;
        this.item = vipInfo;
    }

    @Override
    public void onClick(View view) {
        // The item list must hold at least two entries, or get(1) throws.
        this.adapter.requestProduct(((BundleItem) this.item.getItems().get(1)).getProductId(), ((BundleItem) this.item.getItems().get(1)).getName());
    }
}
