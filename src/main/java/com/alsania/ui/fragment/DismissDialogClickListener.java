/*
 * Click listener for the error dialog's button; it adds no action of its own, since an AlertDialog
 * closes itself when a button is pressed.
 */
package com.alsania.ui.fragment;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final PaymentFragment fragment;

    DismissDialogClickListener(PaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //implements nothing.
    }
}
