/*
 * Closes FeedAdapter's current action dialog when its cancel button is pressed; feedDialog must
 * already be set by showActionDialog.
 */
package com.alsania.adapter;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final FeedAdapter owner;

    DialogDismissListener(FeedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.feedDialog.cancel();
    }
}
