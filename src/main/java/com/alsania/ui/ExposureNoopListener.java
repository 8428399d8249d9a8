/*
 * Dialog click handler that takes no action. On an AlertDialog button, the dialog still closes.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class ExposureNoopListener implements DialogInterface.OnClickListener {
    final ExposureActivity activity;

    ExposureNoopListener(ExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
