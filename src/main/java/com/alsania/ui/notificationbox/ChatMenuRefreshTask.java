/*
 * Fetches a page of the current user's messages at pageIndex and pageSize into activity.messages,
 * then posts the optional callback.
 */
package com.alsania.ui.notificationbox;

class ChatMenuRefreshTask implements Runnable {

    final ChatMenuActivity activity;
    final Runnable callback;

    ChatMenuRefreshTask(ChatMenuActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.messages = null;
        activity.messages = activity.messageParser.parseMessages(
                activity.userManager.getUserId(), activity.pageIndex,
                activity.pageSize);
        if (callback != null) {
            // The fetch stays on the caller's thread; only the callback goes to the UI thread.
            activity.runOnUiThread(callback);
        }
    }
}
