/*
 * Share callback for ProfileFragment: cancel and error show a short toast on the host activity,
 * and completion calls sharePage(7).
 */
package com.alsania.fragment;

import android.widget.Toast;

import com.alsania.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
    final ProfileFragment fragment;

    ShareUiListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        Toast.makeText(fragment.hostActivity, R.string.toast_share_canceled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object response) {
        // Only completion reports back to the fragment; the response object is not read.
        fragment.sharePage(7);
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(fragment.hostActivity, R.string.toast_share_failed, Toast.LENGTH_SHORT).show();
    }
}
