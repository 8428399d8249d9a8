/*
 * Dialog button handler for VIPActivity that does nothing, so pressing the button only lets the
 * dialog close on its own.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class VipEmptyDialogListener implements DialogInterface.OnClickListener {

    final VIPActivity activity;

    VipEmptyDialogListener(VIPActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
