/*
 * Adapts the Weibo SDK to OneKeyCallback for login and sharing, using the IWBAPI held by the
 * application object. The authorizing flag decides what onActivityResult3 does: start2 sets it so
 * results go to authorizeCallback, and onPageDataUpdated clears it so later results are read as
 * share outcomes by doResultIntent. Login results go to AuthCallback and share results to
 * ShareActionListener, and stop clears both.
 */
package com.alsania.ui.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.ui.onekey.model.BitmapLoader;
import com.alsania.ui.onekey.model.ShareContent;
import com.alsania.ui.onekey.model.ShareFiles;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WeiboPlatform implements OneKeyCallback{
    /**
     * Cast to Activity for authorize, sharing and runOnUiThread, so the caller must pass an
     * Activity.
     */
    private final Context context;
    private AuthCallback callback;
    private ShareActionListener listener;
    private final IWBAPI weiboApi;
    /**
     * False until start2; every onPageDataUpdated sets it back to false, even when type is not 3
     * and nothing is shared.
     */
    private boolean authorizing;
    private int type;

    public WeiboPlatform(Context context){
        this.context = context;
        weiboApi = ShowSelfApp.getInstance2().weiboApi;
    }

    @Override
    public void start2() {
        authorizing = true;
        weiboApi.authorize((Activity) context, new WeiboAuthListener());
    }

    /**设置认证回调
     * @param callback
     * */
    @Override
    public void setListener(AuthCallback callback){
        this.callback = callback;
    }

    @Override
    public void setEventListener(ShareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {
        // Example: start2 then a result calls authorizeCallback; onPageDataUpdated then a result
        // calls doResultIntent with a new WeiboShareListener.
        if(authorizing){
            if (weiboApi != null) {
                weiboApi.authorizeCallback((Activity) context, requestCode, resultCode, data);
            }
        }else{
            // 分享回调
            if (weiboApi != null) {
                weiboApi.doResultIntent(data, new WeiboShareListener());
            }
        }
    }

    @Override
    public void stop() {
        listener = null;
        callback = null;
    }

    @Override
    public void onStateChanged(int state) {
        type = state;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void onPageDataUpdated(ShareContent data, int shareMode) {
        authorizing = false;
        if(type == 3){
            shareMessage(data, shareMode);
        }
    }

    @Override
    public boolean isAvailable() {
        // When Weibo is missing this check also dismisses the progress dialog and shows a toast
        // before returning false.
        boolean isExist = isWeiboInstalled();
        if(!isExist){
            Utils.dismissProgress(context);
            Utils.showShortToast(context.getResources().getString(R.string.no_install_weibo));
        }
        return isExist;
    }

    /**判断微博是否安装
     * @return true 已安装 false 没有安装
     * */
    private boolean isWeiboInstalled(){
        try{
            return weiboApi.isWBAppInstalled();
        }catch(Exception e){
            return false;
        }
    }

    private void shareMessage(final ShareContent content, final int shareMode){
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Without a remote image no download is needed, so the message is built and sent on the
        // calling thread; with one, loadBitmap and the send both run on a new thread.
        if(TextUtils.isEmpty(content.getImageUrl())){
            // Image-only mode 100002 leaves out the text object; every mode attaches an image
            // object, which holds no image when neither image field is set.
            if(100002 != shareMode){
                weiboMessage.textObject = createTextObject(content);
            }
            weiboMessage.imageObject = createImageObject(content);
            weiboApi.shareMessage((Activity)context, weiboMessage, false);
        }else{
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    if(100002 != shareMode){
                        weiboMessage.textObject = createTextObject(content);
                    }
                    weiboMessage.imageObject = createImageObject(content);
                    weiboApi.shareMessage((Activity)context, weiboMessage, false);
                }
            }.start();
        }
    }

    private TextObject createTextObject(ShareContent content){
        TextObject textObject = new TextObject();
        String shareUrl = content.getTargetUrl();
        if(TextUtils.isEmpty(shareUrl)){
            shareUrl = "";
        }
        // The text is the title followed directly by the URL with no separator, e.g. title "Sale"
        // and URL "u" give "Saleu"; a null URL becomes empty.
        textObject.text = content.getTitle() + shareUrl;
        textObject.title = content.getTitle();
        textObject.actionUrl = shareUrl;
        return textObject;
    }

    private ImageObject createImageObject(ShareContent content){
        ImageObject imageObject = new ImageObject();
        //设置图片：网络图片优先，其次本地图片
        if(!TextUtils.isEmpty(content.getImageUrl())){
            // A remote image is downloaded to a Bitmap and set as image data, while a local file
            // is passed only as a path URI.
            imageObject.setImageData(loadBitmap(content.getImageUrl()));
        }else if(!TextUtils.isEmpty(content.getImageLocalUrl())){
            imageObject.imagePath = ShareFiles.getUri(content.getImageLocalUrl());
        }
        return imageObject;
    }

    private Bitmap loadBitmap(String url){
        return BitmapLoader.loadBitmap(context, url);
    }

    /**微博授权监听*/
    private class WeiboAuthListener implements WbAuthListener{

        /**
         * The token is handled on the UI thread, so onAuthSuccess runs there.
         */
        @Override
        public void onComplete(Oauth2AccessToken token) {
            ((Activity) context).runOnUiThread(() -> handleToken(token));
        }

        private void handleToken(final Oauth2AccessToken token){
            // No callback is called for an invalid session.
            if (token.isSessionValid()) {
                //Result结果生成
                AuthResult data = new AuthResult();
                // Login type 1 here; QqPlatform sets 2. The expiry time is taken from the token as
                // given.
                data.setLoginType(1);
                data.setUid(token.getUid());
                data.setAccessToken(token.getAccessToken());
                data.setExpireTime(token.getExpiresTime());
                if(callback != null){
                    callback.onAuthSuccess(data);
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(callback != null){
                callback.onAuthError("PLATFORM_DEFAULT_ERROR", uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if(callback != null){
                callback.onAuthCancel();
            }
        }
    }

    /**
     * Share outcomes go only to ShareActionListener; after stop() they are ignored.
     */
    private class WeiboShareListener implements WbShareCallback{

        @Override
        public void onComplete() {
            if(listener != null){
                listener.onSuccess();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(listener != null){
                listener.onError();
            }
        }

        @Override
        public void onCancel() {
            if(listener != null){
                listener.onCancel();
            }
        }
    }
}
