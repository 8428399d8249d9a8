/*
 * Buy button handler for the ward detail dialog that asks for confirmation. The positive button
 * runs WardMoreConfirmListener to send the ward action, and the negative button runs
 * WardMoreCancelListener to close the detail dialog.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class WardMoreBuyClickListener implements View.OnClickListener {

    final WardMoreActivity activity;

    final DialogHelper dialog;

    final PrivilegeInfo item;

    WardMoreBuyClickListener(WardMoreActivity activity, DialogHelper dialog, PrivilegeInfo item) {

        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Taps reported by Utils.isFastDoubleClick are ignored, so a quick double tap does not
        // stack two confirmation dialogs.
        if (!Utils.isFastDoubleClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setMessage(R.string.ward_buy_ward_confirm);
            builder.setPositiveButton(R.string.ward_buy_check_password_yes,
                    new WardMoreConfirmListener(this));
            builder.setNegativeButton(R.string.ward_buy_check_password_no,
                    new WardMoreCancelListener(this));
            AlertDialog dialogObj = builder.create();
            dialogObj.show();
        }
    }
}
