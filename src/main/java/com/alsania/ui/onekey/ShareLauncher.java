/*
 * Starts one login flow at a time and keeps its ShareManager in a static field, so the host
 * activity can route onActivityResult to it until clearCurrent is called.
 */
package com.alsania.ui.onekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsania.utils.Utils;

/**
 * 一键登录调用类
 */
public class ShareLauncher {
    private static ShareManager current;

    public static void clearCurrent(){
        current = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(current != null){
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void startShare(int shareType, Context context, AuthCallback callback, String text, Bundle bundle){
        // The progress dialog is shown before the platform starts; ShareResultHandler dismisses it
        // when a result arrives.
        Utils.showProgressDialog(context);
        if(current != null){
            current = null;
        }
        current = new ShareManager(shareType, context);
        current.setCallback(callback);
        if(current.getPlatform() != null && current.getPlatform() instanceof OneKeyLoginHelper){
            ((OneKeyLoginHelper)current.getPlatform()).setBundle(bundle);
        }
        current.start();
    }
}
