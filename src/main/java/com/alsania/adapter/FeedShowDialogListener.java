/*
 * Opens the action dialog with the notify button shown; FeedAdapter attaches this listener only to
 * items the current user owns.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.FeedItem;

class FeedShowDialogListener implements View.OnClickListener {

    final FeedAdapter owner;
    final FeedItem feedItem;

    FeedShowDialogListener(final FeedAdapter owner, final FeedItem feedItem) {
        this.owner = owner;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View view) {
        // Same arguments as FeedNoDialogListener except the last flag, which is true here.
        owner.showActionDialog(feedItem.getType(), feedItem.getVideoId(), feedItem.getCommentId(), feedItem.getPhotoId(), feedItem.getSenderUid(), feedItem.getSenderNickname(), true);
    }
}
