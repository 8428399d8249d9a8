/*
 * Manages sharing of the current room from the live room activity. The constructor fetches the
 * room's mini program settings. share() requests invite poster info and, on a matching status,
 * opens the platform dialog in mode 1. Any caller can open it directly with another mode. Tapping
 * a platform builds a ShareData, either from the invite info in mode 1 or from a random stored
 * room template otherwise, and hands it to ShareUtil.shareToRoom. The callback's result codes go
 * through a Handler that shows a toast and, on success, reports the share. Fields such as mode,
 * platform, shareType, shareContent and shareImageUrl carry state from the click to that success
 * report.
 */
package com.alsania.show.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsania.config.ResourceApi;
import com.alsania.domain.GetShareInfoParser;
import com.alsania.domain.ShareData;
import com.alsania.domain.ShareNewInfoBean;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.SharePlatform;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ShareHelper;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.Utils;
import com.xinstall.XInstall;

import java.util.HashMap;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享功能集中管理。通过消息机制跟踪分享结果。
 */
public class ShareManager {

    private AudioShowActivity activity;
    private Context context;
    /**
     * Set by each platform branch after shareToRoom is called (4, 5, 3, 6 or 1), and sent to
     * ShareHelper on success.
     */
    private int shareType;
    private Dialog shareDialog;
    private SharePlatform platform;
    private String shareContent;
    private String shareImageUrl;
    private ShareHelper shareReporter;
    private ShareNewInfoBean newShareInfo;
    /**
     * Set by showShareDialog. 1 selects the invite info share; any other value uses the stored
     * room templates.
     */
    private int mode =0 ;
    /**
     * Sent as ShareData.userName. It is replaced by loadShareSettings only when the server returns
     * a non-empty appId.
     */
    private String appId = "YOUR_MINI_PROGRAM_ID";
    /**
     * The room id and "&isAndroid=1" are appended in buildShareData, e.g. room 88 gives the
     * default path ending in "roomid=88&isAndroid=1".
     */
    private String sharePath = "pages/liveRoom/liveRoom?roomid=";

    public ShareManager(AudioShowActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        shareReporter = new ShareHelper(context);

        loadShareSettings(activity.getRoomId());
    }

    /**
     * Only a status code of 0 with a data object changes anything, and then only the non-empty
     * fields are changed. A null response or any other status keeps the defaults.
     */
    private void loadShareSettings(int roomId) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("accessToken", PrefsStore.loadLoginInfo(activity).getSessionId());
        params.put("roomid", roomId);
        String url = String.format(ApiClient.getInstance().buildCoalesceUrl("v2/share/multisetting", params));
        ResponseParser parser = new ResponseParser(1);
        new BaseHttpRequest(url, null, parser, activity).sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                JSONObject json = (JSONObject) data;
                if (json == null){
                    return;
                }
                if(json.optInt("statuscode")==0){
                    JSONObject dataJson = json.optJSONObject("data");
                    if (dataJson!=null){
                        String appId = dataJson.optString("appId");
                        String path = dataJson.optString("path");
                        if (!StringUtils.isEmpty(appId)){
                            ShareManager.this.appId = appId;
                        }
                        if (!StringUtils.isEmpty(path)){
                            sharePath = path;
                        }
                    }
                }
            }
        });
    }


    /**
     * Tracks the click, then asks for the current user's poster settings with a QR code. The
     * parsed map is passed to handleShareInfo.
     */
    public void share() {
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Web").withPage("Main")
                .withAction("Share").withType(EventType.Click).build());

        RequestParams params = new RequestParams();
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("uid", PrefsStore.getLoginInfo().getUserId());
        hashMap.put("poster","");
        hashMap.put("qrCode",true);
        String url = ApiClient.getInstance().buildUrlWithParams(ApiEndpoints.posterSettingPath,hashMap);
        GetShareInfoParser itemParser  = new GetShareInfoParser();
        BaseHttpRequest getRequest =new BaseHttpRequest(url,params,itemParser,activity);
        getRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                HashMap<Object,Object> dataMap = (HashMap<Object, Object>) data;
                handleShareInfo(dataMap);
            }
        });
    }

    /**
     * A null map is ignored. When the status equals ApiEndpoints.pendingCount, the invite bean is
     * stored for buildShareData and the dialog opens in mode 1. Any other status shows the
     * server's message as a toast.
     */
    private void handleShareInfo(HashMap<Object,Object> map){
        if (map!=null) {
            int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                newShareInfo = (ShareNewInfoBean) map.get("shareNewInfoBean");
                ShareManager.this.showShareDialog(1);
            } else {
                Utils.showShortToast(message);
            }
        }
    }

    /**
     * Mode is stored before the dialog is shown, so the platform clicks read it. Each call builds
     * a new dialog.
     */
    public void showShareDialog(int mode) {
        this.mode = mode;
        shareDialog = new Dialog(activity,com.sjmedia.R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        ImageView iv_share_wx_space = (ImageView) view.findViewById(R.id.iv_share_wx_space);
        ImageView iv_share_wx_friend = (ImageView) view.findViewById(R.id.iv_share_wx_friend);
        ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
        ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
        final ImageView iv_share_sina = (ImageView) view.findViewById(R.id.iv_share_sina);
        LinearLayout ll_share_sina = (LinearLayout) view.findViewById(R.id.ll_share_sina);

        iv_share_wx_space.setOnClickListener(platformClickListener);
        iv_share_wx_friend.setOnClickListener(platformClickListener);
        iv_share_qzone.setOnClickListener(platformClickListener);
        iv_share_qq.setOnClickListener(platformClickListener);
        iv_share_sina.setOnClickListener(platformClickListener);

        shareDialog.setContentView(view);
        // The dialog is stretched to full width, anchored at the bottom with its animation, and
        // closes when the user taps outside it.
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(com.sjmedia.R.style.animationStyle);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /** Android 消息处理机制 */
    private Handler resultHandler = new Handler() {
        // Built with the no-argument Handler constructor, so it runs on the Looper of the thread
        // that creates this ShareManager. Each message first clears the activity's platform. 1004
        // means failure, 1005 success and 1006 cancel; only success reports the share, both
        // through ShareHelper with the stored type, content and image and through ResourceApi with
        // the platform.
        @Override
        public void handleMessage(Message msg) {
            if (resultHandler == null) {
                return;
            }
            activity.setPlantform(null);
            switch (msg.what) {
                case 1004:
                    Utils.showToastResId(context, R.string.share_fail);
                    break;
                case 1005:
                    Utils.showToastResId(context, R.string.share_success);
                    shareReporter.share(1,shareType,activity.mCurrentAnchor.getAnchor_uid(),shareContent,shareImageUrl);
                    ResourceApi.shareContent(platform,activity.mCurrentAnchor.getAnchor_uid(),2,-1);
                    break;
                case 1006:
                    Utils.showToastResId(context, R.string.share_cancel);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The platform SDK's results are turned into handler messages, so the toasts and reports run
     * on the handler's thread. Every result also dismisses the progress dialog.
     */
    private ShareActionListener shareCallback = new ShareActionListener() {

        @Override
        public void onError() {
            resultHandler.sendEmptyMessage(1004);
            Utils.dismissProgress(activity);
        }

        @Override
        public void onSuccess() {
            Utils.dismissProgress(activity);
            resultHandler.sendEmptyMessage(1005);
        }

        @Override
        public void onCancel() {
            Utils.dismissProgress(activity);
            resultHandler.sendEmptyMessage(1006);
        }
    };


    /**
     * Each branch makes a new SharePlatform. If it is not installed, it dismisses progress and
     * shows a toast. Otherwise it shows progress, gives the platform to the activity, builds data
     * with a per-button type and calls shareToRoom, then records shareType for the success report.
     */
    private View.OnClickListener platformClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_share_wx_space:
                    platform = new SharePlatform(2, activity);
                    if (!platform.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showShortToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
                    } else {
                        Utils.showProgressDialog(activity);
                        activity.setPlantform(platform);
                        ShareUtil.shareToRoom(buildShareData(22), platform, 22, 100003, activity.roomid, shareCallback);
                        shareType = 4;
                    }
                    break;
                case R.id.iv_share_wx_friend:
                    platform = new SharePlatform(2, activity);
                    if (!platform.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showShortToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
                    } else {
                        Utils.showProgressDialog(activity);
                        activity.setPlantform(platform);
                        // This is the only button whose fourth argument depends on mode: 100003 in
                        // mode 1 and 100004 otherwise.
                        if (mode ==1){
                            ShareUtil.shareToRoom(buildShareData(2222), platform, 2222, 100003, activity.roomid, shareCallback);
                        }else {
                            ShareUtil.shareToRoom(buildShareData(2222), platform, 2222, 100004, activity.roomid, shareCallback);
                        }
                        shareType = 5;
                    }
                    break;
                case R.id.iv_share_qzone:
                    platform = new SharePlatform(1, activity);
                    if (!platform.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showShortToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
                    } else {
                        Utils.showProgressDialog(activity);
                        activity.setPlantform(platform);
                        ShareUtil.shareToRoom(buildShareData(11), platform, 11, 100003, activity.roomid, shareCallback);
                        shareType = 3;
                    }
                    break;
                case R.id.iv_share_qq:
                    platform = new SharePlatform(1, activity);
                    if (!platform.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showShortToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
                    } else {
                        Utils.showProgressDialog(activity);
                        activity.setPlantform(platform);
                        ShareUtil.shareToRoom(buildShareData(1), platform, 1, 100003, activity.roomid, shareCallback);
                        shareType = 6;
                    }

                    break;
                case R.id.iv_share_sina:
                    platform = new SharePlatform(3, activity);
                    if (!platform.isInstalled()) {
                        Utils.dismissProgress(activity);
                        Utils.showShortToast(context.getResources().getString(R.string.no_install_weibo));
                    } else {
                        Utils.showProgressDialog(activity);
                        activity.setPlantform(platform);
                        ShareUtil.shareToRoom(buildShareData(3), platform, 3, 100003, activity.roomid, shareCallback);
                        shareType = 1;
                    }
                    break;
            }

        }
    };

    /**
     * Base64-decodes the string and decodes the bytes as an image. Any exception, including a null
     * or malformed input, is caught and printed, and the result is then null.
     */
    public Bitmap decodeBitmap(String content){
        Bitmap bitmap = null;
        try {
            byte[] arr = Base64.decode(content,Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(arr,0, arr.length);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }
    /**
     * The parameter shadows the shareType field; only the value 2222 changes the result, choosing
     * the anchor's image over its avatar. In any mode other than 1, a null return means a toast
     * was shown and progress dismissed.
     */
    private ShareData buildShareData(int shareType) {
        if(mode==1){
            ShareData data =new ShareData();
            // With no invite info, a new ShareData with nothing set here is returned, and the
            // report fields are set from it.
            if(newShareInfo!=null){
                XInstall.reportShareByXinShareId(newShareInfo.getInviteCode());
                data.content = newShareInfo.getContent();
                data.title = newShareInfo.getTitle();
                // The invite code is appended as a query parameter, e.g. code AB12 adds
                // "&XinShareId=AB12" to the returned URL.
                data.hyperLink= newShareInfo.getUrl()+"&XinShareId="+newShareInfo.getInviteCode();
                data.shareDataType = 5;
                data.imageUrl = newShareInfo.getAvatar();
                data.bitmap = decodeBitmap(newShareInfo.getQrCode());
            }
            shareContent = data.content;
            shareImageUrl = data.imageUrl;
            return data;
        }else{
            // Reads a JSON array of share templates from preferences. A blank value or an empty
            // array shows a failure toast and ends the progress dialog. A parse error is printed
            // and returns null.
            String myLive = com.alsania.utils.PrefsStore.getMyLive();
            ShareData data =null;
            if(!TextUtils.isEmpty(myLive)){
                try {
                    JSONArray jsonArray = new JSONArray(myLive);
                    if (jsonArray.length() == 0) {
                        Utils.showToast(context,"分享失败");
                        Utils.dismissProgress(activity);
                        return null;
                    }
                    // Picks one template at random, with an index from 0 to length - 1.
                    int position = new Random().nextInt(jsonArray.length());
                    JSONObject jsonObject = jsonArray.optJSONObject(position);
                    data = new ShareData();
                    data.content = jsonObject.optString("content");
                    data.title = jsonObject.optString("title");
                    String url = jsonObject.optString("url");
                    // Every "{roomId}" in the template URL is replaced, e.g. room 88 turns
                    // "room={roomId}" into "room=88".
                    data.hyperLink = url.replace("{roomId}", activity.getRoomId()+"");
                    if (shareType == 2222){
                        data.imageUrl = activity.mCurrentAnchor.getAnchor_image();
                    }else{
                        data.imageUrl = activity.mCurrentAnchor.getAnchor_avatar();
                    }

                    data.userName = appId;
                    data.path = sharePath+activity.getRoomId()+"&isAndroid=1";
                    data.shareDataType = 1;
                    // These are kept for the success report. Mode 1 sets them from the invite info.
                    shareContent = data.content;
                    shareImageUrl = data.imageUrl;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Utils.showToast(context,"分享失败");
                Utils.dismissProgress(activity);
            }
            return data;
        }
    }


    public void handleIntent(Intent intent) {
    }

    /**
     * Only request codes 10103, 10001 and 10104 are forwarded, and only to the platform last
     * picked in the dialog. Before any pick, nothing happens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null && (requestCode == 10103 || requestCode == 10001 ||requestCode==10104)) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }
}
