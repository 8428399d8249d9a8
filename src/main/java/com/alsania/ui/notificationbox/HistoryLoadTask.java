/*
 * Loads one page of stored chat messages for ownerId and targetId and prepends it to
 * ChatActivity.messages. It then marks which messages show a time label and posts the optional
 * callback to the UI thread. The store offset is the current list size, so each run skips what is
 * already held.
 */
package com.alsania.ui.notificationbox;

import com.alsania.model.ChatMessage2;
import com.alsania.utils.Utils;

import java.util.Collections;
import java.util.List;

class HistoryLoadTask implements Runnable {
    final ChatActivity activity;
    final Runnable callback;

    HistoryLoadTask(ChatActivity chatActivity, Runnable runnable) {
        this.activity = chatActivity;
        this.callback = runnable;
    }

    @Override
    public void run() {
        List messages = activity.chatStore
                .loadMessages(activity.ownerId, activity.targetId, activity.messages.size(),
                        activity.pageSize);
        // A null result leaves the list, hasMore and loadedCount untouched and skips the callback.
        if (messages != null) {
            Collections.reverse(messages);
            if (activity.loadedCount == 0)
                activity.messages.clear();
            // With pageSize 20, a full page of 20 keeps hasMore true, while 7 messages set it
            // false.
            if (messages.size() < activity.pageSize) {
                activity.hasMore = false;
            } else {
                activity.hasMore = true;
            }
            // This is computed before addAll, so it equals the list size after insertion: 20 held
            // plus 7 loaded gives 27.
            activity.loadedCount = activity.messages.size() + messages.size();
            activity.messages.addAll(0, messages);
            // Show a time label on the first message and after gaps of more than 300
            if (!activity.messages.isEmpty())
                ((ChatMessage2) activity.messages.get(0)).showTime = true;
            for (int i = 0; i < activity.messages.size() - 1; i++) {
                if (((ChatMessage2) activity.messages.get(i + 1)).getTimestamp() - ((ChatMessage2) activity.messages.get(i)).getTimestamp() > 300) {
                    ((ChatMessage2) activity.messages.get(i + 1)).showTime = true;
                }
            }
            Utils.dismissProgress(activity);
            if (callback != null) activity.runOnUiThread(callback);
        }
    }
}
