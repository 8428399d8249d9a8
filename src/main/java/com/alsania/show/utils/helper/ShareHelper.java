/*
 * Shares from the show activity, either given ShareData or a screenshot file, through one of three
 * share channels, and reports successful shares. share and shareToPlatform both choose and store a
 * ShareManager for the requested code, stop with a toast when it is not installed, then call
 * ShareUtil with a common callback. shareToPlatform builds its data from the image path in
 * buildShareData, which depends on a setting saved by requestShareSettings. The callback dismisses
 * the progress dialog and posts to a handler that holds the helper weakly. On success the handler
 * records stats and reports the share for the activity's current anchor.
 */
package com.alsania.show.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alsania.config.ResourceApi;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.net.ApiClient;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.ResponseParser;
import com.alsania.show.event.RoomPlayerEvent;
import com.alsania.ui.R;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ShareStats;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    private AudioShowActivity activity;
    private ShareHandler handler;
    /**
     * Channel of the most recent share; set by setChannel, share or shareToPlatform, and read by
     * onActivityResult and the success report.
     */
    private ShareManager channel;
    private ShareStats stats;

    /**
     * Set by each shareToPlatform call and recorded in the stats on success; share leaves it
     * unchanged.
     */
    private int shareType;
    /**
     * Sent as the title and content in the success stats.
     */
    private String shareTitle = "";
    private String shareContent = "";

    public ShareHelper(AudioShowActivity activity) {
        this.activity = activity;
        handler = new ShareHandler(this);
        stats = new ShareStats(activity);
    }

    public void setChannel(ShareManager channel) {
        this.channel = channel;
    }

    public void handleIntent(Intent intent){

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
            // Codes 1 and 11 use channel type 1, codes 22 and 2222 use type 2, and code 3 uses
            // type 3. Any other code keeps the previous channel.
            switch (channelSelect) {
                case 1:
                case 11:
                    channel = new ShareManager(1, activity);
                    if (!channel.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showToastResource(R.string.no_install_qq);
                        return;
                    }
                    break;
                case 22:
                case 2222:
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
            // Posted once the installed check has passed, or at once for a code with no matching
            // case.
            EventBus.getDefault().post(new RoomPlayerEvent(RoomPlayerEvent.Type.COME_BACK_FROM_SHARE));
            // 2222 is the only code sent with 100004; every other code uses 100003, and the code
            // itself is passed on unchanged.
            if (channelSelect == 2222) {
                ShareUtil.shareTo(data, channel, channelSelect, 100004, callback);
            } else {
                ShareUtil.shareTo(data, channel, channelSelect, 100003, callback);
            }
        }
    }

    /**
     * shareplatform picks the channel as in share, except that 2 and 22 both map to type 2; type
     * is stored only for the stats. A code with no matching case shares through whatever channel
     * is already stored.
     */
    public void shareToPlatform(int shareplatform, int type, String path) {
        shareType = type;
        switch (shareplatform) {
            case 1:
            case 11:
                channel = new ShareManager(1, activity);
                if (!channel.isInstalled()) {
                    Utils.dismissProgress(activity);
                    Utils.showToastResource(R.string.no_install_qq);
                    return;
                }
                // buildShareData returns null when the saved setting is empty or is not a JSON
                // array, and that null is passed on as it is.
                ShareUtil.shareTo(buildShareData(path), channel, shareplatform, 100002, callback);
                break;
            case 2:
            case 22:
                channel = new ShareManager(2, activity);
                if (!channel.isInstalled()) {
                    Utils.dismissProgress(activity);
                    Utils.showToastResource(R.string.no_install_wx_tip);
                    return;
                }
                ShareUtil.shareTo(buildShareData(path), channel, shareplatform, 100002, callback);
                break;
            case 3:
                channel = new ShareManager(3, activity);
                if (!channel.isInstalled()) {
                    Utils.dismissProgress(activity);
                    Utils.showToastResource(R.string.no_install_weibo);
                    return;
                }
                ShareUtil.shareTo(buildShareData(path), channel, shareplatform, 100002, callback);
                break;
            default:
                ShareUtil.shareTo(buildShareData(path), channel, shareplatform, 100002, callback);
                break;
        }

    }

    private ShareData buildShareData(String path) {
        ShareData data = null;
        // Reads the array saved under key 4 by requestShareSettings; until that request has
        // succeeded the value may be empty, and the share is refused.
        String shareUrl = PrefsStore.getLiveEnd();
        if (!TextUtils.isEmpty(shareUrl)) {
            try {
                // the saved setting is only parsed to check that it is valid
                new JSONArray(shareUrl);
                data = new ShareData();
                data.imagePath = path;
                // The data carries only the file path, as both imagePath and content, with data
                // type 4.
                data.shareDataType = 4;
                data.content = path;
            } catch (JSONException e) {
                // A malformed setting leaves data null with no toast, unlike the empty case.
                e.printStackTrace();
            }
        } else {
            Utils.dismissProgress(activity);
            // With an empty setting the progress dialog is closed and a short toast is shown, then
            // null is returned.
            Utils.showShortToast("分享失败");
        }
        return data;
    }

    private ShareActionListener callback = new ShareActionListener() {
        @Override
        public void onSuccess() {
            Utils.dismissProgress(activity);
            // The null check covers callbacks that arrive after release; the progress dialog is
            // still dismissed.
            if (handler != null) {
                handler.sendEmptyMessage(ShareHandler.SHARE_SUCCESS);
            }
        }

        @Override
        public void onError() {
            Utils.dismissProgress(activity);
            if (handler != null) {
                handler.sendEmptyMessage(ShareHandler.SHARE_FAIL);
            }
        }

        @Override
        public void onCancel() {
            Utils.dismissProgress(activity);
            if (handler != null) {
                handler.sendEmptyMessage(ShareHandler.SHARE_CANCEL);
            }
        }
    };

    /**
     * Fetches share settings for the room with the stored session token and saves two arrays from
     * the data object: key 1 through saveMyLive and key 4 through saveLiveEnd, which
     * buildShareData later reads. Nothing is saved on a null response, a nonzero status or a
     * missing data object; a missing key passes null to its save call.
     */
    public void requestShareSettings(Context context, int roomId) {
        HashMap<Object, Object> meHashMap = new HashMap<>();
        LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(context);
        meHashMap.put("accessToken", loginResultInfo.getSessionId());
        meHashMap.put("roomid", roomId);
        String httpUrl = ApiClient.getInstance().buildCoalesceUrl("v2/share/multisetting", meHashMap);
        ResponseParser responseParser = new ResponseParser(1);
        BaseHttpRequest httpRequest = new BaseHttpRequest(String.format(httpUrl), null, responseParser, context);
        httpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                if (null != response) {
                    JSONObject object = (JSONObject) response;
                    int statuscode = object.optInt("statuscode");
                    if (statuscode == 0) {
                        JSONObject data = object.optJSONObject("data");
                        if (null != data) {
                            JSONArray liveArray = data.optJSONArray("1");
                            PrefsStore.saveMyLive(liveArray);
                            JSONArray endArray = data.optJSONArray("4");
                            PrefsStore.saveLiveEnd(endArray);
                        }

                    }

                }
            }
        });
    }
    public void release() {
        if (handler != null) {
            // Passing null removes every queued result message, so no toast or stats call follows
            // release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the helper and its activity
     * alive; toasts still show once the helper is gone.
     */
    static class ShareHandler extends Handler {

        static final int SHARE_SUCCESS = 1005;
        static final int SHARE_CANCEL = 1006;
        static final int SHARE_FAIL = 1004;

        WeakReference<ShareHelper> owner;

        ShareHandler(ShareHelper helper) {
            owner = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareHelper helper = owner.get();
            switch (msg.what) {
                case SHARE_SUCCESS:
                    Utils.showToastResource(R.string.share_success);
                    if (helper != null) {
                        // Reads the activity's current anchor when the message is handled, records
                        // stats with the stored share type, title and content, then reports the
                        // share for that anchor through the stored channel.
                        helper.stats.share(1, helper.shareType, helper.activity.mCurrentAnchor.getAnchor_uid(), helper.shareTitle, helper.shareContent);
                        ResourceApi.shareContent(helper.channel, helper.activity.mCurrentAnchor.getAnchor_uid(), 2, -1);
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
