/*
 * On click, passes the product id and name of the first BundleItem in the VipInfo's item list to
 * ProductAdapter.requestProduct.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.BundleItem;
import com.alsania.model.VipInfo;

class FirstItemClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final VipInfo item;

    FirstItemClickListener(ProductAdapter adapter, VipInfo vipInfo) {
        this.adapter = adapter;
        this.item = vipInfo;
    }

    @Override
    public void onClick(View view) {
        // The item list must hold at least one entry, or get(0) throws.
        this.adapter.requestProduct(((BundleItem) this.item.getItems().get(0)).getProductId(), ((BundleItem) this.item.getItems().get(0)).getName());
    }
}
