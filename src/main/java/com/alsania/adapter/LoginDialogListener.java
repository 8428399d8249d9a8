/*
 * Cancels the parent BundleBuyClickListener's dialog when a dialog button is pressed, unless
 * Utils.isFastDoubleClick flags the tap as a fast repeat.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final BundleBuyClickListener parent;

    LoginDialogListener(BundleBuyClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        if(!Utils.isFastDoubleClick()) {
            this.parent.dialog.cancel();
        }

    }
}
