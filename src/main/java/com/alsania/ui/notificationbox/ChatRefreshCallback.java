package com.alsania.ui.notificationbox;

/** The chat screen whose list AdapterRefreshTask redraws from the presenter's messages. */
class ChatRefreshCallback {

    final ChatActivity activity;

    ChatRefreshCallback(ChatActivity activity) {
        this.activity = activity;
    }
}
