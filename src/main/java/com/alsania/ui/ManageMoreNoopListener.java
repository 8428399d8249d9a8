/*
 * Dialog button listener with an empty body, so clicking the button runs no app code.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class ManageMoreNoopListener implements DialogInterface.OnClickListener {
    final ManageMoreActivity activity;

    ManageMoreNoopListener(ManageMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
