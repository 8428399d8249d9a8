/*
 * Merges the fetched page in activity.messages into localMessages and refreshes the list; it does
 * nothing while messages is null.
 */
package com.alsania.ui.notificationbox;

class ChatMenuLoadTask implements Runnable {

    final ChatMenuActivity activity;

    ChatMenuLoadTask(ChatMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.messages != null) {
            if (activity.pageIndex == 0) {
                activity.localMessages.clear();
            }
            // With pageSize 20, a full page moves the offset from 0 to 20; a short page of 7 stops
            // further loads.
            if (activity.messages.size() < activity.pageSize) {
                activity.canLoad = false;
            } else {
                activity.canLoad = true;
                activity.pageIndex += activity.pageSize;
            }
            activity.localMessages.addAll(activity.messages);
            activity.messages.clear();
            activity.messages = null;
            activity.refreshList();
        }
    }
}
