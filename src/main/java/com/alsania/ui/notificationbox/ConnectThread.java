/*
 * Opens the chat connection for the current friend off the UI thread, with the user's session id
 * set first. It then posts a title update that shows whether the client ended up connected.
 */
package com.alsania.ui.notificationbox;

class ConnectThread extends Thread {
    ConnectThread(ChatActivity a) {
        super();
        this.chatActivity = a;
    }

    public void run() {
try {
    String session = chatActivity.userInfo.getSessionId();
    chatActivity.chatClient.setSessionId(session);
    chatActivity.chatClient.connect("" + chatActivity.friendId, chatActivity.messageHandler, chatActivity);
} catch (Exception ignored) {
    ignored.printStackTrace();
} finally {
    // This runs even when connect threw, so the title follows isConnected rather than whether an
    // exception occurred.
    if (chatActivity.chatClient.isConnected()) {
        chatActivity.runOnUiThread(new ConnectedStatusRunnable(this));
    } else {
        chatActivity.runOnUiThread(new DisconnectedStatusRunnable(this));
    }
}
    }

    final ChatActivity chatActivity;

}
