/*
 * Routes a tap on a feed row's media by item type: type 1 opens the photo viewer and type 5 opens
 * the video player.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.FeedItem;

class FeedTypeClickListener implements View.OnClickListener {

    private FeedItem item;
    final FeedAdapter owner;
    public FeedTypeClickListener(final FeedAdapter owner, final FeedItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Any other type does nothing on tap.
        switch (item.getType()) {
            case 1:
                owner.openPhotoScroll(item);
                break;
            case 5:
                owner.openPlayer(item);
                break;
        }
    }
}
