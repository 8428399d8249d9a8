/*
 * Opens FeedAdapter's action dialog for an item the current user does not own, passing false so
 * the notify button stays hidden.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.FeedItem;

class FeedNoDialogListener implements View.OnClickListener {

    final FeedAdapter owner;
    final FeedItem feedItem;

    FeedNoDialogListener(final FeedAdapter owner, final FeedItem feedItem) {
        this.owner = owner;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View view) {
        // The video id fills the pidIfType5 slot and the photo id fills the pidIfType1 slot.
        owner.showActionDialog(feedItem.getType(), feedItem.getVideoId(), feedItem.getCommentId(), feedItem.getPhotoId(), feedItem.getSenderUid(), feedItem.getSenderNickname(), false);
    }
}
