/*
 * Hands a prepared share bundle and listener to Tencent.shareToQzone, so QqAuthHelper.shareToQzone
 * can make that call from a new thread instead of the caller's.
 */
package com.alsania.qqauth;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

final class QzoneShareTask implements Runnable {
    final Tencent tencent;
    final Activity activity;
    final Bundle bundle;
    final IUiListener listener;

    QzoneShareTask(Tencent tencent, Activity activity, Bundle bundle, IUiListener listener) {
        this.tencent = tencent;
        this.activity = activity;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public void run() {
        tencent.shareToQzone(activity, bundle, listener);
    }
}
