/*
 * Runs when the buy confirmation is accepted. Unless the tap is a fast repeat, it clears the
 * SettingsManager settings, asks the adapter to buy the parent's item and then closes the product
 * popup. StoreAdapter.requestBuy drops the call while an earlier request is still pending.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.R;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;

class BuyConfirmOkListener implements DialogInterface.OnClickListener {
    final BuyConfirmClickListener parent;

    BuyConfirmOkListener(BuyConfirmClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastDoubleClick()) {
            SettingsManager.getInstance().clearSettings();
            String msg = this.parent.adapter.context.getString(R.string.store_confirm_buy_msg1) + null +
                parent.adapter.context.getString(R.string.store_confirm_buy_msg2) + null +
                parent.adapter.context.getString(R.string.store_confirm_buy_msg3);

            parent.adapter.requestBuy(parent.item);
            parent.popup.cancel();
        }

    }
}
