/*
 * Positive button of the delete-product dialog; it passes exchangeProduct the tapped row minus
 * one, because row 0 never opens the dialog, so row 3 maps to index 2.
 */
package com.alsania.ui.activity;

import android.content.DialogInterface;

class AskForVoteDeleteListener implements DialogInterface.OnClickListener {
    final AskForVoteItemClickListener outer;
    final int position;

    AskForVoteDeleteListener(AskForVoteItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public void onClick(DialogInterface dialog,
                        int which) {
        outer.activity.exchangeProduct(position - 1);
    }

}
