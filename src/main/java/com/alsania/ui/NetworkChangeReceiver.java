package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.utils.ConnectionManager;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

/**
 * ShowselfService registers this for connectivity changes: once the network is back, a signed-in
 * user (not a visitor) whose chat connection dropped is logged in to the chat server again, off
 * the main thread as the service does.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utils.isNetworkAvailable(context) || LoginInfoPrefs.isVisitorLogin()) {
            return;
        }
        final ConnectionManager connectionManager = ConnectionManager.getInstance();
        if (connectionManager == null || connectionManager.isConnected()) {
            return;
        }
        final int userId = PrefsStore.getLoginInfo().getUserId();
        new Thread() {
            @Override
            public void run() {
                connectionManager.login(userId);
            }
        }.start();
    }
}
