package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Passes media upload broadcasts to MediaUploadManage. The intent's "bundle" extra always replaces
 * manager.items first. Then a dao_modification_broadcast action posts an empty message 1 to the
 * manager's handler, while any other action notifies the listener directly.
 */
class MediaUploadReceiver extends BroadcastReceiver {
    final MediaUploadManage manager;

    MediaUploadReceiver(MediaUploadManage manage) {
        manager = manage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        manager.items = (ArrayList) intent.getSerializableExtra("bundle");
        if (action.equals("dao_modification_broadcast")) {
            manager.handler.sendEmptyMessage(1);
        } else {
            // Other actions reach the listener only when both items and listener are non-null.
            if (manager.items != null && manager.listener != null) {
                manager.listener.onItemsChanged(manager.items);
            }
        }
    }
}
