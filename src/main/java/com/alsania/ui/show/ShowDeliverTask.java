/*
 * Runnable that the heartbeat task posts to the GL thread to hand one dequeued JSON message to the
 * activity; a null message is skipped.
 */
package com.alsania.ui.show;

import org.json.JSONObject;

class ShowDeliverTask implements Runnable {
    final ShowHeartbeatTask task;
    final JSONObject message;

    ShowDeliverTask(ShowHeartbeatTask task, JSONObject message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null)
            task.activity.onReceiveMessage(message);
    }
}
