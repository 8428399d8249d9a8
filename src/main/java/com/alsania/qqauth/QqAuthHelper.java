/*
 * Wraps Tencent SDK calls. ensureQqLogin reuses the openid and access token cached in the "auth"
 * preferences while they have not expired. Otherwise it starts an SDK login whose
 * TokenSavingListener writes the new token into those same preferences before notifying the
 * caller. shareToQzone builds the Qzone share bundle and runs the share call on a new thread.
 */
package com.alsania.qqauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsania.utils.ProfileOptions;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqAuthHelper {
    public static void ensureQqLogin(Activity activity, Tencent api, IUiListener completeListener) {
        SharedPreferences sp = activity.getSharedPreferences("auth", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        String accessToken = sp.getString("access_token", null);
        // Gives the seconds left before expiry. A missing expiretime reads as 0, which makes the
        // value negative and forces a login; for example, an expiry stored 60,000 ms ahead gives
        // 60.
        Long expireLeft = (sp.getLong("expiretime", 0) - System.currentTimeMillis()) / 1000;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)
                || expireLeft <= 0) { //需要重新登录
            IUiListener listener = new TokenSavingListener(completeListener, sp);
            api.login(activity, "all", listener);
        } else { //已经登陆
            api.setOpenId(openId);
            api.setAccessToken(accessToken, String.valueOf(expireLeft));
            // The caller gets null here, the same value TokenSavingListener passes after a fresh
            // login, so the listener must not rely on the response.
            completeListener.onComplete(null);
        }
    }

    public static void shareToQzone(Activity activity, Tencent api, String imageUrl, String shareContent,
                                    IUiListener listener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "星河分享");
        params.putString("summary", shareContent);
        params.putString("targetUrl", ProfileOptions.downloadUrl);
        params.putString("site", "来自星河");
        // The single image URL is wrapped in a list because the bundle stores "imageUrl" as a
        // string ArrayList.
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imageUrl);
        params.putStringArrayList("imageUrl", imageList);
        new Thread(new QzoneShareTask(api, activity, params, listener)).start();
    }
}
