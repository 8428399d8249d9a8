/*
 * Runs when the vote confirmation's positive button is pressed, asking the hosting VoteActivity,
 * reached through owner.owner, to exchange the clicked option.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.ui.activity.VoteActivity;

class VoteConfirmListener implements DialogInterface.OnClickListener {

    final VoteItemClickListener owner;
    VoteConfirmListener(final VoteItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((VoteActivity) owner.owner.activity).exchangeProduct(owner.data);
    }
}
