/*
 * On any broadcast it recounts the user's unread messages into UnreadCounter and restarts paging
 * from the beginning.
 */
package com.alsania.ui.notificationbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.model.UnreadCounter;

public class ChatMenuResetReceiver extends BroadcastReceiver {

    final ChatMenuActivity activity;

    public ChatMenuResetReceiver(ChatMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UnreadCounter.getInstance().setVisitorCount(
                activity.messageParser.countUnread(activity.userManager
                        .getUserId()));
        // Clearing the list and zeroing pageIndex before starting the load makes the first page
        // replace the old rows rather than append to them.
        activity.localMessages.clear();
        activity.pageIndex = 0;
        activity.canLoad = true;
        activity.startLoadThread(activity.loadTask);
    }
}
