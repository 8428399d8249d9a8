/*
 * Wraps one platform object chosen by shareType and forwards login, share, result and listener
 * calls to it. Types 1, 2, 3 and 6 pick QQ, Weixin, Weibo and OneKeyLoginHelper; callers must pass
 * one of these, because every forwarding method dereferences platform. The Weixin platform comes
 * from a process-wide instance, so its listeners stay set across managers until stop clears them.
 */
package com.alsania.ui.onekey;

import android.content.Context;
import android.content.Intent;

import com.alsania.ui.onekey.model.ShareContent;

public class ShareManager {
    private int shareMode;
    private OneKeyCallback platform;
    private String shareText;
    private int contentType;

    public ShareManager(int shareType, Context context){
        if(shareType == 1){
            platform = new QqPlatform(context);
        }else if(shareType == 2){
            platform = WeixinPlatform.getInstance(context);
        }else if(shareType == 3){
            platform = new WeiboPlatform(context);
        }else if(shareType == 6){
            platform = new OneKeyLoginHelper(context);
        }
    }

    public void release(){
        platform.stop();
    }

    public String getShareText(){
        return shareText;
    }

    public int getContentType(){
        return contentType;
    }

    public void start(){
        platform.start2();
    }

    public boolean isInstalled(){
        return platform.isAvailable();
    }

    public OneKeyCallback getPlatform(){
        return platform;
    }

    /**
     * After the platform sends, shareText keeps the target URL for content type 5 and the summary
     * otherwise; a null data does nothing.
     */
    public void share(ShareContent data, int shareMode){
        if(data != null){
            platform.onPageDataUpdated(data, shareMode);
            if(data.getShareType() == 5){
                shareText = data.getTargetUrl();
            }else{
                shareText = data.getSummary();
            }
            this.shareMode = shareMode;
            contentType = data.getShareType();
        }
    }

    public void setCallback(AuthCallback callback){
        platform.setListener(callback);
    }

    public void setType(int type){
        platform.onStateChanged(type);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult3(requestCode, resultCode, data);
    }

    public void setListener(ShareActionListener listener){
        platform.setEventListener(listener);
    }

    public int getType(){
        return platform.getType();
    }

    /**
     * Maps share target ids to names, e.g. 11 gives QQSpace and 22 gives WxMoments; both 3 and
     * 2222 map to Weibo, and an unknown id returns an empty string.
     */
    public String getPlatformName(int platformId){
        String platformName = "";
        if(platformId == 1){
            platformName = "QQ";
        }else if(platformId == 11){
            platformName = "QQSpace";
        }else if(platformId == 2){
            platformName = "Weixin";
        }else if(platformId == 22){
            platformName = "WxMoments";
        }else if(platformId == 3){
            platformName = "Weibo";
        }else if(platformId == 2222){
            platformName = "Weibo";
        }
        return platformName;
    }
}
