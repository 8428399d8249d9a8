/*
 * Closes the guard detail popup built by GuardAdapter.showGuardDialog when its close icon is
 * tapped, with no fast double-tap check.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.view.DialogHelper;

class GuardDialogCloseListener implements View.OnClickListener {
    final GuardAdapter adapter;
    final DialogHelper popup;

    GuardDialogCloseListener(GuardAdapter adapter, DialogHelper popup) {
        this.adapter = adapter;
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.cancel();
    }
}
