/*
 * Handles messages for the upload manager screen. On what 1 it creates the upload adapter from the
 * manager's items if there is none yet, refreshes the list and dismisses the progress dialog.
 * Every message is then passed to the base Handler.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

import com.alsania.adapter.UploadAdapter;
import com.alsania.utils.Utils;

class MediaUploadHandler extends Handler {
    final MediaUploadManage manager;

    MediaUploadHandler(MediaUploadManage manage) {
        this.manager = manage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The adapter is created only on the first such message, and later messages reuse
                // it.
                if (manager.adapter == null) {
                    manager.adapter = new UploadAdapter(manager.items, manager);
                }
                manager.refreshList();
                Utils.dismissProgress(manager);
                break;
        }
        super.handleMessage(msg);
    }
}
