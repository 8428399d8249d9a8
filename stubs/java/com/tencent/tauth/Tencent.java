// Stand-in for QQ sign-in and share (com.tencent.tauth), which no registry serves. The sign-in
// service is not rebuilt: login completes with the stand-in's own account, an openid and token made
// from the app id, the same each time. Sharing needs the QQ app, which this stand-in does not
// drive, so a share request fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class Tencent {
    /** Lifetime of the stand-in's token, in seconds (90 days). */
    static final long EXPIRES_IN = 90L * 24 * 3600;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Signs in with the stand-in's account and hands its openid and token to the listener. */
    public void login(Activity activity, String scope, IUiListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", make("openid"));
            result.put("access_token", make("access_token"));
            result.put("expires_in", EXPIRES_IN);
            result.put("pay_token", make("pay_token"));
            result.put("pf", "stand-in");
            result.put("pfkey", make("pfkey"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setOpenId(result.optString("openid"));
        setAccessToken(result.optString("access_token"), String.valueOf(EXPIRES_IN));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(result));
        }
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /** Login completes without another screen, so no result comes back here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    public boolean isQQInstalled(Context context) {
        return installed(context, "com.tencent.mobileqq") || installed(context, "com.tencent.qqlite");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shareFails(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareFails(activity, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareFails(activity, listener);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now, as text. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    private String make(String what) {
        UUID id = UUID.nameUUIDFromBytes(("qq-stand-in:" + appId + ":" + what).getBytes(StandardCharsets.UTF_8));
        return id.toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    private void shareFails(Context context, IUiListener listener) {
        if (listener == null) {
            return;
        }
        String why = isQQInstalled(context) ? "sharing through QQ is not available" : "QQ is not installed";
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, why)));
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
