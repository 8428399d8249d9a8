/*
 * Any click on the attached view triggers the auction activity's submitBid.
 */
package com.alsania.ui;

import android.view.View;

class AuctionActionListener implements View.OnClickListener {
    final AuctionActivity activity;

    AuctionActionListener(AuctionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitBid();
    }
}
