/*
 * Dialog button handler for WardMoreActivity that does nothing, so the button only lets the dialog
 * close.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class WardMoreEmptyDialogListener implements DialogInterface.OnClickListener {

    final WardMoreActivity activity;

    WardMoreEmptyDialogListener(WardMoreActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
