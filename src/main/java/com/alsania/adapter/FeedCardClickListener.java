/*
 * Opens CardActivity for a feed item's sender when the avatar is tapped, passing the sender uid
 * under the "id" key in an extras Bundle.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.FeedItem;
import com.alsania.ui.CardActivity;

class FeedCardClickListener implements View.OnClickListener {

    final FeedAdapter owner;
    final FeedItem feedItem;

    FeedCardClickListener(final FeedAdapter owner, final FeedItem feedItem) {
        this.owner = owner;
        this.feedItem = feedItem;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner.activity, CardActivity.class);
        Bundle bundle = new Bundle();
        // Uses the sender uid, not the owner uid that the media and dialog paths compare against.
        bundle.putInt("id", feedItem.getSenderUid());
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }
}
