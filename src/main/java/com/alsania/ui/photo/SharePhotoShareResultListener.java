/*
 * Receives the share outcome through the tauth IUiListener and moves both completion and error
 * onto the UI thread with runOnUiThread; a cancel does nothing, so the screen stays open.
 */
package com.alsania.ui.photo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class SharePhotoShareResultListener implements IUiListener {
    final SharePhotoActivity activity;

    SharePhotoShareResultListener(SharePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        activity.runOnUiThread(new SharePhotoSuccessRunnable(this));
    }

    @Override
    public void onError(UiError e) {
        activity.runOnUiThread(new SharePhotoErrorRunnable(this));
    }

    @Override
    public void onCancel() {
    }
}
