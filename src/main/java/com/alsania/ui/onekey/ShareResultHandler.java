/*
 * Turns platform login results into UI work: each callback dismisses the progress dialog and
 * clears ShareLauncher's current manager, after which onActivityResult is no longer routed.
 * Success, authorized and message results go to the optional AuthListener; a cancel shows a toast,
 * and an error is not passed on.
 */
package com.alsania.ui.onekey;

import android.app.Activity;

import com.alsania.ui.R;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.utils.Utils;

public class ShareResultHandler implements AuthCallback{
    private AuthListener listener;
    private Activity activity;

    public ShareResultHandler(Activity activity, AuthListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAuthSuccess(AuthResult data) {
        Utils.dismissProgress(activity);
        ShareLauncher.clearCurrent();
        if(listener != null) {
            // Delivery is posted with runOnUiThread, so AuthListener runs on the activity's UI
            // thread whichever thread reported the result.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthSuccess(data);
                }
            });
        }
    }

    @Override
    public void onAuthError(String type, String msg) {
        Utils.dismissProgress(activity);
        ShareLauncher.clearCurrent();
    }

    @Override
    public void onAuthorized() {
        Utils.dismissProgress(activity);
        ShareLauncher.clearCurrent();
        if(listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthorized();
                }
            });
        }
    }

    @Override
    public void onAuthMessage(String msg){
        Utils.dismissProgress(activity);
        ShareLauncher.clearCurrent();
        if(listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthMessage(msg);
                }
            });
        }
    }

    @Override
    public void onAuthCancel() {
        Utils.dismissProgress(activity);
        showToast(R.string.author_cancel);
        ShareLauncher.clearCurrent();
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void showToast(int resId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToastResource(resId);
            }
        });
    }

    /**
     * Only onAuthSuccess must be overridden; the other two default to doing nothing.
     */
    public static abstract class AuthListener{
        public void onAuthorized(){}
        public abstract void onAuthSuccess(AuthResult data);
        public void onAuthMessage(String msg){}
    }
}
