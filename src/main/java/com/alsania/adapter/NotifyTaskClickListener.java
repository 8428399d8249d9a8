/*
 * Closes the feed action dialog and queues a service request for the item's comment through the
 * hosting DiscussNotificationActivity.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.service.ServiceRequest;
import com.alsania.ui.notificationbox.DiscussNotificationActivity;

import java.util.HashMap;

class NotifyTaskClickListener implements View.OnClickListener {

    final FeedAdapter owner;
    final int commentId, type;

    NotifyTaskClickListener(FeedAdapter owner, int commentId, int type) {
        this.owner = owner;
        this.commentId = commentId;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        owner.feedDialog.cancel();

        HashMap map = new HashMap();
        map.put("comment_id", commentId);

        // The type key, set to 1, is added only for type 5 items; other items send comment_id
        // alone.
        if (type == 5) {
            map.put("type", 1);
        }

        // The next statement casts the activity to DiscussNotificationActivity, so the feed must
        // be hosted there or a ClassCastException is thrown.
        ServiceRequest request = new ServiceRequest(10065, map);
        ((DiscussNotificationActivity) owner.activity).addTask(request, owner.activity);
    }
}
