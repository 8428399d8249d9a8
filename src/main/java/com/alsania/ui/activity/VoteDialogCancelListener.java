/*
 * No-op dialog button for the vote screen; pressing it only lets the dialog close, with no other
 * effect.
 */
package com.alsania.ui.activity;

import android.content.DialogInterface;

class VoteDialogCancelListener implements DialogInterface.OnClickListener {
    final VoteActivity activity;

    VoteDialogCancelListener(VoteActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }

}
