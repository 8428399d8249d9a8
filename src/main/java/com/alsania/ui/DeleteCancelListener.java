/*
 * Closes the delete dialog on cancel, leaving the blacklist and its list unchanged.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final BlacklistLongClickListener listener;

    DeleteCancelListener(BlacklistLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
