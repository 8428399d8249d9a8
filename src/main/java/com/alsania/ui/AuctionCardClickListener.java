/*
 * Opens CardActivity for the current auctor, passing auctorId as the "id" extra.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

class AuctionCardClickListener implements View.OnClickListener {
    final AuctionActivity activity;

    AuctionCardClickListener(AuctionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An auctorId of 0 is treated as no auctor, so the click does nothing.
        if(activity.auctorId != 0) {
            Intent intent = new Intent(activity.getApplicationContext(), CardActivity.class);
            intent.putExtra("id", activity.auctorId);
            activity.startActivity(intent);
        }
    }
}
