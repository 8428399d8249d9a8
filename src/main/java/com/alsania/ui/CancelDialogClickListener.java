/*
 * View click listener that cancels the DialogHelper it was built with; the click does nothing
 * else.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.view.DialogHelper;

class CancelDialogClickListener implements View.OnClickListener {
    final GiftActivity activity;
    final DialogHelper dialog;

    CancelDialogClickListener(GiftActivity activity, DialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
