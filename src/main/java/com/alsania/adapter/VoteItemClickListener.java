/*
 * Handles a vote option's button. Gift items go straight to VoteActivity.giftProduct; other items
 * first show a confirmation quoting their cost, and its positive button hands off to
 * VoteConfirmListener. Nothing happens when the adapter's activity is not a VoteActivity.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.model.ImageItemInfo;
import com.alsania.ui.R;
import com.alsania.ui.activity.VoteActivity;

class VoteItemClickListener implements View.OnClickListener {

    final VoteAdapter owner;
    ImageItemInfo data;
    public VoteItemClickListener(final VoteAdapter owner, ImageItemInfo data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
           if (data.isGift) {
               if (owner.activity instanceof VoteActivity) {
                   ((VoteActivity) owner.activity).giftProduct(data);
               }
           }else{
               // ask for confirmation before voting
               if (owner.activity instanceof VoteActivity) {
                   // The message is sure_think, then the cost, then star_to_vote; the cancel
                   // button has no listener, so it only closes the dialog.
                   new AlertDialog.Builder( owner.activity)
                   .setMessage(owner.activity.getString(R.string.sure_think)+data.getCost()+owner.activity.getString(R.string.star_to_vote))
                   .setPositiveButton(R.string.common_ensure, new VoteConfirmListener(this))
                   .setNegativeButton(R.string.common_cancel, null).create().show();
               }
           }
    }
}
