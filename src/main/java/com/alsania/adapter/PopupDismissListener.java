/*
 * Closes a BundleAdapter popup when the view it is attached to is tapped, with no fast double-tap
 * check.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.view.DialogHelper;

class PopupDismissListener implements View.OnClickListener {
    final BundleAdapter owner;
    final DialogHelper popup;

    PopupDismissListener(BundleAdapter owner, DialogHelper popup) {
        this.owner = owner;
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.cancel();
    }
}
