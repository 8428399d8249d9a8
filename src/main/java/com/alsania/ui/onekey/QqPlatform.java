/*
 * Adapts the QQ SDK to the OneKeyCallback contract so one object can log in and share to QQ or
 * Qzone. start2 starts a QQ login, and the host activity must forward its result through
 * onActivityResult3 so handleLoginData can reach the shared QqAuthListener. onStateChanged stores
 * the share target that onPageDataUpdated later reads: 1 shares to a QQ chat and 11 to Qzone. One
 * listener instance serves both login and share calls, so whether a ShareActionListener is set
 * decides how a completed response is read.
 */
package com.alsania.ui.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.utils.Utils;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.ui.onekey.model.ShareContent;
import com.alsania.ui.onekey.model.ShareFiles;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class QqPlatform implements OneKeyCallback {
    /**
     * Starts at 0, which selects no target, so onPageDataUpdated sends nothing until
     * onStateChanged sets 1 or 11.
     */
    private int shareType;
    /**
     * Held weakly, and each use checks get() for null first; login and share calls cast it to
     * Activity, so those paths need an Activity here or the cast throws.
     */
    private WeakReference<Context> contextRef;
    private AuthCallback callback;
    private ShareActionListener listener;
    private Tencent tencent;
    private QqAuthListener authListener = new QqAuthListener();

    public QqPlatform(Context context){
        contextRef = new WeakReference<Context>(context);
        tencent = Tencent.createInstance(AppConfig.qqAppId, contextRef.get().getApplicationContext());
    }

    @Override
    public void stop() {
        // With both cleared, later SDK results still reach QqAuthListener but notify nobody.
        listener = null;
        callback = null;
    }

    @Override
    public void start2() {
        if(contextRef!=null && contextRef.get()!=null){
            // Logging out first discards any session the SDK kept, so each start2 asks the user to
            // log in again.
            tencent.logout(contextRef.get());
            tencent.login((Activity)contextRef.get(), "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", authListener);
        }
    }

    @Override
    public void setListener(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setEventListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; the SDK reads the intent itself and reports
        // through authListener.
        tencent.handleLoginData(data, authListener);
    }

    @Override
    public void onStateChanged(int state) {
        shareType = state;
    }

    @Override
    public int getType() {
        return shareType;
    }

    @Override
    public void onPageDataUpdated(ShareContent data, int shareMode) {
        if(contextRef==null || contextRef.get()==null){
            return;
        }
        // When QQ is missing only a toast is shown; no listener is told.
        if(!tencent.isQQInstalled(contextRef.get())){
            Utils.showToastResource(R.string.no_install_qq);
            return;
        }
        if(shareType == 1){
            shareToQq(data, shareMode);
        }else if(shareType == 11){
            shareToQzone(data, shareMode);
        }
    }

    @Override
    public boolean isAvailable() {
        try{
            return tencent.isQQInstalled(contextRef.get());
        }catch(Exception e){
            return false;
        }
    }

    /**分享到QQ*/
    private void shareToQq(ShareContent data, int shareMode){
        final Bundle params = new Bundle();
        String contentUrl = data.getImageUrl();
        String localUrl = data.getImageLocalUrl();
        // Mode 100002 sends only a local image; without a local path the share stops with a toast
        // and no listener call.
        if(shareMode == 100002){
            params.putInt("req_type", 5);
            if(TextUtils.isEmpty(localUrl)){
                Utils.showToastResource(R.string.share_image_put_localurl);
                return;
            }
            params.putString("imageLocalUrl", ShareFiles.getUri(localUrl));
        }else{
            // Every other mode sends a link share with title, summary and target URL; a remote
            // image URL wins over a local file, and with neither no image is attached.
            params.putInt("req_type", 1);
            params.putString("title", data.getTitle());
            params.putString("summary", data.getSummary());
            params.putString("targetUrl", data.getTargetUrl());
            if(!TextUtils.isEmpty(contentUrl)){
                params.putString("imageUrl", contentUrl);
            }else if(!TextUtils.isEmpty(localUrl)){
                params.putString("imageLocalUrl", ShareFiles.getUri(localUrl));
            }
        }
        params.putString("appName", data.getAppName());
        // The context is checked again after the bundle is built; a cleared reference drops the
        // share silently.
        if(contextRef==null || contextRef.get()==null){
            return;
        }
        tencent.shareToQQ((Activity)contextRef.get(), params, authListener);
    }

    /**分享到Qzone*/
    private void shareToQzone(ShareContent data, int shareMode){
        if(contextRef==null || contextRef.get()==null){
            return;
        }
        final Bundle params = new Bundle();
        // The single image is appended after any listed images; a remote URL is preferred, and a
        // local path is turned into a URI with ShareFiles.getUri.
        ArrayList<String> pics = data.getImageList();
        if(pics == null){
            pics = new ArrayList<>();
        }
        if(!TextUtils.isEmpty(data.getImageUrl())){
            pics.add(data.getImageUrl());
        }else if(!TextUtils.isEmpty(data.getImageLocalUrl())){
            pics.add(ShareFiles.getUri(data.getImageLocalUrl()));
        }

        //仅图片没有文字
        if(shareMode == 100002){
            // Image-only and text-only modes go through publishToQzone, while link mode 100003
            // uses shareToQzone without a req_type; any other mode sends nothing.
            params.putInt("req_type", 3);
            params.putStringArrayList("imageUrl", pics);
            tencent.publishToQzone((Activity)contextRef.get(), params, authListener);
        }else if(shareMode == 100003){//分享链接带标题
            params.putString("title", data.getTitle());
            params.putString("summary", data.getSummary());
            params.putString("targetUrl", data.getTargetUrl());
            params.putStringArrayList("imageUrl", pics);
            tencent.shareToQzone((Activity)contextRef.get(), params, authListener);
        }else if(shareMode == 100001){//分享文字
            params.putInt("req_type", 3);
            params.putString("summary", data.getSummary());
            tencent.publishToQzone((Activity)contextRef.get(), params, authListener);
        }
    }

    /**
     * Receives both login and share results. A set ShareActionListener means a share is in
     * progress, so onComplete reports success and skips token parsing; otherwise the response is
     * read as a login result.
     */
    class QqAuthListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if(listener != null){
                listener.onSuccess();
                return;
            }
            // The response is cast to JSONObject; a missing key yields an empty string or 0.
            final JSONObject json = (JSONObject) response;
            final String openId = json.optString("openid");
            final String accessToken = json.optString("access_token");
            final long expiresIn = json.optLong("expires_in");
            // expires_in is in seconds, e.g. 3600 gives now plus 3,600,000 ms; a missing or zero
            // value makes expire equal the earlier time, which fails the check below.
            final long expire = System.currentTimeMillis()+expiresIn*1000;
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                    && expire > System.currentTimeMillis()) {
                //存放token值
                AuthResult data = new AuthResult();
                data.setLoginType(2);
                data.setOpenId(openId);
                data.setAccessToken(accessToken);
                data.setExpireTime(expire);
                // Tracking and onAuthSuccess both need a registered callback; after stop() the
                // token is dropped.
                if(callback != null){
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Login")
                            .withPage("LoginPage")
                            .withAction("LoginButton")
                            .withType(EventType.Success)
                            .withParam("type", "QQ")
                            .build());
                    callback.onAuthSuccess(data);
                }
            } else {//失败
                if(callback != null){
                    // An empty token or openid, or a lifetime of zero or less, is reported as an
                    // auth error.
                    Utils.showToastResource(R.string.author_fail);
                    callback.onAuthError("PLATFORM_DEFAULT_ERROR", "token or openid is empty");
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(callback != null){
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Login")
                        .withPage("LoginPage")
                        .withAction("LoginButton")
                        .withType(EventType.Failed)
                        .withParam("type", "QQ")
                        .build());
                callback.onAuthError("PLATFORM_DEFAULT_ERROR", uiError.errorMessage);
            }
            if(listener !=null){
                listener.onError();
            }
        }

        @Override
        public void onCancel() {
            if(callback != null){
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Login")
                        .withPage("LoginPage")
                        .withAction("LoginButton")
                        .withType(EventType.Cancel)
                        .withParam("type", "QQ")
                        .build());
                callback.onAuthCancel();
            }
            if(listener !=null){
                listener.onCancel();
            }
        }
    }
}
