package com.alsania.ui;

import android.content.Context;

import com.alsania.utils.AppInfo;
import com.alsania.utils.UserManager;

/**
 * Runs on its own thread and copies the user that UserManager returns for the given context into
 * the AppInfo singleton, so that lookup runs off the starting thread.
 */
class NetWorkSyncThread extends Thread {
    final NetWorkReceiver receiver;
    final Context context;

    NetWorkSyncThread(NetWorkReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        AppInfo.getInstance().setUser(UserManager.getInstance(context).getUser());
    }
}
