/*
 * Close button handler for the ItemGridAdapter card popup; it cancels the DialogHelper it was
 * built with, since the adapter keeps no dialog field.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.view.DialogHelper;

class DismissClickListener implements View.OnClickListener {
    final ItemGridAdapter adapter;
    final DialogHelper dialog;

    DismissClickListener(ItemGridAdapter adapter, DialogHelper dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
    }
}
