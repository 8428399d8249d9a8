/*
 * Cancel handler for the ward purchase confirmation. It dismisses the ward detail dialog held by
 * the buy listener unless the tap counts as a fast double click.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class WardMoreCancelListener implements DialogInterface.OnClickListener {

    final WardMoreBuyClickListener parent;

    WardMoreCancelListener(WardMoreBuyClickListener parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastDoubleClick()) {
            parent.dialog.dismiss();
        }
    }
}
