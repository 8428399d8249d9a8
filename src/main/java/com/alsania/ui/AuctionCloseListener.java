/*
 * Closes the AuctionActivity when the attached view is clicked.
 */
package com.alsania.ui;

import android.view.View;

class AuctionCloseListener implements View.OnClickListener {
    final AuctionActivity activity;

    AuctionCloseListener(AuctionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
