/*
 * Cancels the DialogHelper popup given at construction whenever the attached view is clicked;
 * nothing else on MotoringMoreActivity changes.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.view.DialogHelper;

class DismissClickListener2 implements View.OnClickListener {
    final MotoringMoreActivity activity;
    final DialogHelper popup;

    DismissClickListener2(MotoringMoreActivity activity, DialogHelper popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.cancel();
    }
}
