/*
 * Close handler that dismisses the ward DialogHelper given at construction and leaves
 * WardMoreActivity open.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.view.DialogHelper;

class WardMoreCloseListener implements View.OnClickListener {

    final WardMoreActivity activity;

    final DialogHelper dialog;

    WardMoreCloseListener(WardMoreActivity activity, DialogHelper dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
