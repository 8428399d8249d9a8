/*
 * Clears the media cache off the main thread, dismisses the progress dialog, then posts
 * CacheClearDoneRunnable to the activity's UI thread to tell the user.
 */
package com.alsania.fragment;

import android.app.ProgressDialog;

import com.alsania.utils.Utils;

/**
 * 后台清除缓存，完成后关闭进度框并回到UI线程提示用户
 */
class CacheClearThread2 extends Thread {
    final SettingsClickListener host;
    final ProgressDialog progressDialog;

    CacheClearThread2(SettingsClickListener host, ProgressDialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        Utils.clearMediaCache();
        progressDialog.dismiss();
        // The toast has to run on the UI thread, so it is posted through the host's activity
        // rather than shown from this background thread.
        host.owner.activity.runOnUiThread(new CacheClearDoneRunnable(this));
    }
}
