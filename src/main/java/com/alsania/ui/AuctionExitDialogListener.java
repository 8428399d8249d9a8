/*
 * Dialog button listener that finishes the AuctionActivity, whatever button index is passed.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class AuctionExitDialogListener implements DialogInterface.OnClickListener {
    final AuctionActivity activity;

    AuctionExitDialogListener(AuctionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
