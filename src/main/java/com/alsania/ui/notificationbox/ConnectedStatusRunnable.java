/*
 * Runs on the UI thread after a successful connect and restores the title view to the activity's
 * saved title text.
 */
package com.alsania.ui.notificationbox;

class ConnectedStatusRunnable implements Runnable {
    ConnectedStatusRunnable(ConnectThread a) {
        this.owner = a;
    }

    public void run() {
        this.owner.chatActivity.titleView.setText(this.owner.chatActivity.titleText);
    }

    private final ConnectThread owner;
}
