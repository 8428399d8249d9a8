/*
 * No-op negative button for the delete-product dialog; cancelling just closes it and leaves the
 * product list untouched.
 */
package com.alsania.ui.activity;

import android.content.DialogInterface;

class AskForVoteDialogCancelListener implements DialogInterface.OnClickListener {
    final AskForVoteItemClickListener outer;

    AskForVoteDialogCancelListener(AskForVoteItemClickListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {

    }

}
