/*
 * Close button handler that dismisses the privilege DialogHelper given at construction and leaves
 * the activity open.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.view.DialogHelper;

class VipMoreCloseListener implements View.OnClickListener {

    final VipMoreActivity activity;

    final DialogHelper dialog;

    VipMoreCloseListener(VipMoreActivity activity, DialogHelper dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
