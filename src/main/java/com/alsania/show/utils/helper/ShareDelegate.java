/*
 * Shares content from any BaseActivity through one of three share channels and reports the
 * outcome. share picks and stores a ShareManager for the requested code, stops with a toast if the
 * channel is not installed, and hands the data to ShareUtil with the shared callback. The callback
 * dismisses the progress dialog and posts a result message to a handler that holds the delegate
 * only weakly. On success the handler reports the share with the stored anchor uid and source. The
 * activity must forward onActivityResult to this class, and release stops queued result messages.
 */
package com.alsania.show.utils.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alsania.config.ResourceApi;
import com.alsania.domain.ShareData;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.utils.ShareStats;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;

public class ShareDelegate {

    private BaseActivity activity;
    private ShareDelegateHandler handler;
    /**
     * Channel of the latest share call; onActivityResult and the success report both use it.
     */
    private ShareManager channel;
    private ShareStats stats;

    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Set by callers before sharing and read by the handler when it sends the success report.
     */
    private int anchorUid;
    private int source;

    public ShareDelegate(BaseActivity activity) {
        this.activity = activity;
        handler = new ShareDelegateHandler(this);
        stats = new ShareStats(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forward only the results of share requests to the current channel
        if (channel != null && (requestCode == 10103 ||
                requestCode == 10001 ||  requestCode == 10104 ) ) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void share(ShareData data, int channelSelect) {
        if (data != null) {
            // Codes 1 and 11 use channel type 1, codes 2 and 22 use type 2, and code 3 uses type
            // 3. Any other code keeps the previous channel, which is null before the first match.
            switch (channelSelect) {
                case 1:
                case 11:
                    channel = new ShareManager(1, activity);
                    if (!channel.isInstalled()) {
                        // The caller's progress dialog is closed here, because no callback will
                        // come.
                        Utils.dismissProgress(activity);
                        Utils.showToastResource(R.string.no_install_qq);
                        return;
                    }
                    break;
                case 2:
                case 22:
                    channel = new ShareManager(2, activity);
                    if (!channel.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showToastResource(R.string.no_install_wx_tip);
                        return;
                    }
                    break;
                case 3:
                    channel = new ShareManager(3, activity);
                    if (!channel.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showToastResource(R.string.no_install_weibo);
                        return;
                    }
                    break;
            }
            // The caller's channelSelect code is passed on unchanged, not the channel type,
            // together with the fixed value 100003.
            ShareUtil.shareTo(data, channel, channelSelect, 100003, callback);
        }
    }

    /**
     * Each outcome dismisses the progress dialog at once, then posts a message; after release the
     * handler is null, and only the dismissal happens.
     */
    private ShareActionListener callback = new ShareActionListener() {
        @Override
        public void onSuccess() {
            Utils.dismissProgress(activity);
            if (handler != null) handler.sendEmptyMessage(ShareDelegateHandler.SHARE_SUCCESS);
        }

        @Override
        public void onError() {
            Utils.dismissProgress(activity);
            if (handler != null) handler.sendEmptyMessage(ShareDelegateHandler.SHARE_FAIL);
        }

        @Override
        public void onCancel() {
            Utils.dismissProgress(activity);
            if (handler != null) handler.sendEmptyMessage(ShareDelegateHandler.SHARE_CANCEL);
        }
    };

    public void setAnchorUid(int uid) {
        anchorUid = uid;
    }

    public void setSource(int s) {
        source = s;
    }

    public void release() {
        if (handler != null) {
            // Clears queued result messages, so no toast or report follows release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the delegate alive. Toasts
     * still show once the delegate is gone, but the success report is skipped.
     */
    static class ShareDelegateHandler extends Handler {

        static final int SHARE_SUCCESS = 1005;
        static final int SHARE_CANCEL = 1006;
        static final int SHARE_FAIL = 1004;

        WeakReference<ShareDelegate> owner;

        ShareDelegateHandler(ShareDelegate delegate) {
            owner = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareDelegate delegate = owner.get();
            switch (msg.what) {
                case SHARE_SUCCESS:
                    Utils.showToastResource(R.string.share_success);
                    if (delegate != null) {
                        // The channel, anchor uid and source are read when the message is handled,
                        // so values set after the share started are the ones reported.
                        ResourceApi.shareContent(delegate.channel, delegate.anchorUid, 1, delegate.source);
                    }
                    break;
                case SHARE_CANCEL:
                    Utils.showToastResource(R.string.share_cancel);
                    break;
                case SHARE_FAIL:
                    Utils.showToastResource(R.string.share_fail);
                    break;
            }
        }
    }
}
