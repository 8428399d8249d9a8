/*
 * Close control inside a dialog. It cancels the dialog helper given at construction and leaves the
 * activity open.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.view.DialogHelper;

class LuckNumMoreDialogCloseListener implements View.OnClickListener {
    final LuckNumMoreActivity activity;
    final DialogHelper dialog;

    LuckNumMoreDialogCloseListener(LuckNumMoreActivity activity, DialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
