/*
 * Runs on the UI thread when the connection failed and replaces the chat title with a fixed
 * literal status text.
 */
package com.alsania.ui.notificationbox;

class DisconnectedStatusRunnable implements Runnable {
    DisconnectedStatusRunnable(ConnectThread a) {
        this.owner = a;
    }

    public void run() {
        this.owner.chatActivity.titleView.setText("未连接");
    }

    private final ConnectThread owner;
}
