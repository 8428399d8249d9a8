/*
 * A Runnable that refills the chat activity's messageAdapter with the presenter's current message
 * list, reaching both through the callback's activity field.
 */
package com.alsania.ui.notificationbox;

class AdapterRefreshTask implements Runnable {
    final ChatRefreshCallback parent;

    AdapterRefreshTask(ChatRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.messageAdapter.setMessages(parent.activity.chatPresenter.getMessageList(), true);
    }
}
