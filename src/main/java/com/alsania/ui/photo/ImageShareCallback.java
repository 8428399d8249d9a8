/*
 * Receives the upload result for an ImageDownloadThread: success runs ShareSuccessRunnable on the
 * UI thread, the listed failure codes without hidden info schedule ShareCallbackRetryRunnable
 * after 1500 ms, and any other failure runs ShareFailureRunnable on the UI thread.
 */
package com.alsania.ui.photo;

import android.os.Handler;

import com.alsania.qqauth.UploadCallback;

import java.util.Random;

class ImageShareCallback implements UploadCallback {
    final ImageDownloadThread downloader;

    ImageShareCallback(ImageDownloadThread downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onSuccess() {
        downloader.activity.runOnUiThread(new ShareSuccessRunnable(this));
    }

    @Override
    public void onFailure(int errorCode) {
        // Error codes 13 and 67 are retried with another random text index
        if ((errorCode == 13 || errorCode == 67) && !downloader.activity.hasHiddenInfo) {
            Random r = new Random();
            // nextInt(4) picks an index from 0 to 3.
            downloader.activity.textIndex = r.nextInt(4);
            new Handler().postDelayed(new ShareCallbackRetryRunnable(this), 1500);
        } else {
            downloader.activity.runOnUiThread(new ShareFailureRunnable(this));
        }
    }
}
