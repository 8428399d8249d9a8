/*
 * Background worker for the image cache row. It clears the image loader's disc cache and two photo
 * directories, then closes the progress dialog that SettingsClickListener opened. Last, it posts
 * CacheClearNotifier to the UI thread to report success.
 */
package com.alsania.fragment;

import android.app.ProgressDialog;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.PhotoFiles;

class CacheClearThread extends Thread {
    final SettingsClickListener owner;
    final ProgressDialog dialog;

    CacheClearThread(SettingsClickListener settingsClickListener, ProgressDialog progressDialog) {
        owner = settingsClickListener;
        dialog = progressDialog;
    }

    @Override
    public void run() {
        ImageLoader.getInstance(owner.owner.activity).clearDiscCache(owner.owner.activity);
        PhotoFiles.clearPhotoDir();
        PhotoFiles.clearMyPhotoDir();
        dialog.dismiss();
        // The toast is posted only after all three deletions have returned, so it cannot appear
        // before the work is done.
        owner.owner.activity.runOnUiThread(new CacheClearNotifier(this));
    }
}
