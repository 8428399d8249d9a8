/*
 * Dialog click handler that does nothing. On an AlertDialog button, the dialog still closes by
 * itself.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class BlacklistCancelListener implements DialogInterface.OnClickListener {
    final BlacklistActivity activity;

    BlacklistCancelListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
