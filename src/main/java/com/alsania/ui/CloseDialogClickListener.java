/*
 * View click listener that closes its DialogHelper through cancel() whenever the bound view is
 * clicked, and does nothing more.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.view.DialogHelper;

class CloseDialogClickListener implements View.OnClickListener {
    final GiftActivity activity;
    final DialogHelper dialog;

    CloseDialogClickListener(GiftActivity activity, DialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
