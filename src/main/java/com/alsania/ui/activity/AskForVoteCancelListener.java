/*
 * A no-op dialog button handler; pressing the button just closes the dialog with no other effect.
 */
package com.alsania.ui.activity;

import android.content.DialogInterface;

class AskForVoteCancelListener implements DialogInterface.OnClickListener {
    final AskForVoteActivity activity;

    AskForVoteCancelListener(AskForVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
