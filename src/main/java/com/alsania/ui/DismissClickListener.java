/*
 * Dialog button listener whose onClick body is empty, so pressing the button runs no code of its
 * own.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ExposureItemClickListener host;

    DismissClickListener(ExposureItemClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
