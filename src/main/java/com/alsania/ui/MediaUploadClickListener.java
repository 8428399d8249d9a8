/*
 * Handles the two buttons of the upload-management dialog: one clears every upload task, the other
 * clears only finished ones. Each path sends UploadMediaService an action intent that carries the
 * list, refreshes the adapter, and broadcasts the list on the "com.alsania.action_status" action.
 * The dialog is cancelled after either button and after any other id.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.database.UploadDatabase;
import com.alsania.model.MediaInfo2;
import com.alsania.service.UploadMediaService;
import com.alsania.view.DialogHelper;

import java.util.Iterator;

class MediaUploadClickListener implements View.OnClickListener {
    private DialogHelper dialog;
    final MediaUploadManage manager;

    public MediaUploadClickListener(MediaUploadManage manage, DialogHelper dialog) {
        this.manager = manage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_upload_all:
                Intent intent = new Intent(manager, UploadMediaService.class);
                intent.setAction("clear_media_task");
                // The service is handed the current list before the list is emptied locally.
                intent.putExtra("bundle", manager.items);
                manager.startService(intent);
                manager.items.clear();
                manager.adapter.notifyDataSetChanged();
                Intent action = new Intent();
                action.setAction("com.alsania.action_status");
                action.putExtra("bundle", manager.items);
                manager.sendBroadcast(action);
                // After a clear-all, the receiver is unregistered and set to null, so a later
                // clear does not unregister it twice; that would throw IllegalArgumentException.
                if (manager.receiver != null) {
                    manager.unregisterReceiver(manager.receiver);
                    manager.receiver = null;
                }
                break;
            case R.id.btn_delete_upload_done:
                // Removing through the iterator avoids ConcurrentModificationException; items with
                // status 1 are dropped from the list in place.
                for (Iterator<MediaInfo2> it = manager.items.iterator(); it.hasNext(); ) {
                    MediaInfo2 info = it.next();
                    if (info.getStatus() == 1) it.remove();
                }
                // The matching rows for the current user are also deleted from the upload
                // database.
                UploadDatabase.getInstance(manager).deleteCompleted(manager.user.getUserId());
                intent = new Intent(manager, UploadMediaService.class);
                intent.setAction("clear_media_task_complete");
                intent.putExtra("bundle", manager.items);
                manager.startService(intent);
                manager.adapter.notifyDataSetChanged();
                action = new Intent();
                action.setAction("com.alsania.action_status");
                // The broadcast carries only the items that remain.
                action.putExtra("bundle", manager.items);
                manager.sendBroadcast(action);
                break;
        }
        dialog.cancel();
    }
}
