/*
 * Closes a StoreAdapter product popup when its close icon is tapped. Unlike the buy listeners, it
 * has no fast double-tap check.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.view.DialogHelper;

class DialogCloseListener3 implements View.OnClickListener {
    final StoreAdapter adapter;
    final DialogHelper popup;

    DialogCloseListener3(StoreAdapter adapter, DialogHelper popup) {
        this.adapter = adapter;
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.cancel();
    }
}
