/*
 * Buy button handler for the VIP privilege dialog that asks for confirmation in an AlertDialog.
 * The positive button buys the privilege, and the negative button closes the privilege dialog.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class VipMoreBuyClickListener implements View.OnClickListener {

    final VipMoreActivity activity;

    final DialogHelper dialog;

    final PrivilegeInfo item;

    VipMoreBuyClickListener(VipMoreActivity activity, DialogHelper dialog, PrivilegeInfo item) {

        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // Taps that Utils.isFastDoubleClick reports as too quick are ignored, so a double tap
        // opens no second confirmation.
        if (!Utils.isFastDoubleClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.vip_buy_show_confirm);
            builder.setPositiveButton("\u786e\u5b9a", new VipMoreConfirmListener(this));
            builder.setNegativeButton("\u53d6\u6d88", new VipMoreCancelListener(this));
            AlertDialog dialogObj = builder.create();
            dialogObj.show();
        }
    }
}
