/*
 * Handles the buy button inside StoreAdapter's product popup by asking for confirmation in an
 * AlertDialog before anything is bought. The positive button goes to BuyConfirmOkListener, which
 * sends the purchase, and the negative one to BuyCancelListener2, which closes the popup. Both
 * reach the adapter, item and popup through this object.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.R;
import com.alsania.show.model.ShopProduct;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class BuyConfirmClickListener implements View.OnClickListener {
    final StoreAdapter adapter;
    final ShopProduct item;
    final DialogHelper popup;

    BuyConfirmClickListener(StoreAdapter adapter, ShopProduct item, DialogHelper popup) {
        this.adapter = adapter;
        this.item = item;
        this.popup = popup;
    }

    public void onClick(View view) {
        if (!Utils.isFastDoubleClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setMessage(R.string.store_confirm_buy_replace);
            builder.setPositiveButton("确定", new BuyConfirmOkListener(this));
            builder.setNegativeButton("取消", new BuyCancelListener2(this));
            builder.create().show();
        }
    }
}
