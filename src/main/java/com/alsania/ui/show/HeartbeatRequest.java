/*
 * Heartbeat request whose result handler reads a null response as a lost connection, but only
 * while a user is set and the activity is not finishing. In that case it disconnects, logs in
 * again with the user id, re-adds the activity's message listener if it is missing, and reports
 * event 22 to the activity.
 */
package com.alsania.ui.show;

import com.alsania.show.connector.IqRequest;
import com.alsania.utils.Logger;

import org.json.JSONObject;

class HeartbeatRequest extends IqRequest {
    final ShowHeartbeatTask task;

    HeartbeatRequest(ShowHeartbeatTask task, Object messageString) {
        super(messageString);
        this.task = task;
    }

    @Override
    public void onResult(JSONObject response) {
        if (response == null && task.activity.currentUser != null && !task.activity.isFinishing()) {
            Logger.log("ShowTimerTask", "empty response. Try to recover connection.");
            // 没有回调则断线重连
            if (task.activity.chatConnector != null) {
                task.activity.chatConnector.disconnect();
                task.activity.chatConnector.login(task.activity.currentUser.getUserId());

                if (!task.activity.chatConnector.hasListener(task.activity.messageListener)) {
                    // 断线回调没有，则重连。
                    task.activity.chatConnector.addListener(task.activity.messageListener);
                }
            }
            // Event 22 goes to the activity even when there is no connector to reconnect.
            task.activity.onReceiveMessage(22, 0, "");
        }
    }
}
