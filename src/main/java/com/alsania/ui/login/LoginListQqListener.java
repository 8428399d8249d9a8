/*
 * Receives the QQ SDK's login outcome for LoginListActivity. On completion it copies the JSON
 * reply into activity fields and turns the lifetime into an absolute expiry. If the token, openid
 * and expiry pass the check, it saves them through SettingsManager and moves on to the loading
 * screen; errors, cancellation and failed checks only show a toast.
 */
package com.alsania.ui.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.R;
import com.alsania.utils.SettingsManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginListQqListener implements IUiListener {
    final LoginListClickListener clickListener;

    LoginListQqListener(LoginListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Object response) {
        // Any response that is not a JSONObject makes this cast throw. Absent keys read as "" from
        // optString and 0 from optLong.
        JSONObject object = (JSONObject) response;
        // Fields are filled as written: authCode takes openid, openId takes access_token, source
        // takes pf, unionId takes pfkey, and tokenSecret takes pay_token.
        clickListener.activity.authCode = object.optString("openid");
        clickListener.activity.openId = object.optString("access_token");
        clickListener.activity.expireTime = object.optLong("expires_in");
        clickListener.activity.source = object.optString("pf");
        clickListener.activity.unionId = object.optString("pfkey");
        clickListener.activity.tokenSecret = object.optString("pay_token");
        // expires_in is treated as seconds and becomes an absolute millisecond time, e.g. 7200
        // gives now + 7,200,000. A missing value gives 0, so expireTime equals the moment it was
        // computed and the check below fails.
        clickListener.activity.expireTime = System.currentTimeMillis()
                + clickListener.activity.expireTime * 1000;
        if (!TextUtils.isEmpty(clickListener.activity.openId)
                && !TextUtils.isEmpty(clickListener.activity.authCode)
                && clickListener.activity.expireTime > System
                .currentTimeMillis()) {
            // Login type 2 is stored first, then the token values with the expiry as a decimal
            // string, then the pay details. The loading screen starts before this activity
            // finishes.
            SettingsManager sm = SettingsManager.getInstance();
            sm.setLoginType(2);
            sm.saveThirdPartyToken(2, clickListener.activity.authCode, clickListener.activity.openId,
                    clickListener.activity.expireTime + "");
            sm.saveQqPayInfo(
                    clickListener.activity.source,
                    clickListener.activity.unionId,
                    clickListener.activity.tokenSecret,
                    clickListener.activity.authCode, clickListener.activity.openId);
            clickListener.activity.startLoadingActivity();
            clickListener.activity.finish();
        } else {
            Toast.makeText(clickListener.activity.getApplicationContext(),
                    R.string.qq_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(clickListener.activity.getApplicationContext(),
                R.string.qq_exception, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(clickListener.activity.getApplicationContext(),
                R.string.qq_cancle, Toast.LENGTH_SHORT).show();
    }
}
