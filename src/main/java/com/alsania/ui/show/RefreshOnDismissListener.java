/*
 * Refreshes the activity whenever the dialog is dismissed.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    final AudioShowActivity activity;

    RefreshOnDismissListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        this.activity.refresh();
    }
}
