/*
 * Tencent IUiListener for ExposureSelfActivity's shares. Completion runs ShareSuccessRunnable and
 * errors run ShareErrorRunnable, both on the UI thread; cancel does nothing.
 */
package com.alsania.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
    final ExposureSelfActivity activity;

    ShareUiListener(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {

        activity.runOnUiThread(new ShareSuccessRunnable(this));
    }

    @Override
    public void onError(UiError e) {
        activity.runOnUiThread(new ShareErrorRunnable(this));
    }

    @Override
    public void onCancel() {

    }
}
