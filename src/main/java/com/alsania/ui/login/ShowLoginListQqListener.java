/*
 * Handles the QQ SDK's login outcome for ShowLoginListActivity much like the login-list version.
 * Reply fields go into activity fields and the lifetime becomes an absolute expiry. Valid results
 * are saved through SettingsManager before the loading screen opens; other outcomes show a toast.
 */
package com.alsania.ui.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.R;
import com.alsania.utils.SettingsManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ShowLoginListQqListener implements IUiListener {
    final ShowLoginListClickListener clickListener;

    ShowLoginListQqListener(ShowLoginListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject makes the cast throw. Missing keys read as "" or 0.
        JSONObject object = (JSONObject) response;
        // Values are stored as written: displayName holds openid, openId holds access_token,
        // avatarUrl holds pf, gender holds pfkey, and city holds pay_token.
        clickListener.activity.displayName = object.optString("openid");
        clickListener.activity.openId = object.optString("access_token");
        clickListener.activity.expireTime = object.optLong("expires_in");

        clickListener.activity.avatarUrl = object.optString("pf");
        clickListener.activity.gender = object.optString("pfkey");
        clickListener.activity.city = object.optString("pay_token");
        // Converts seconds to an absolute millisecond time, e.g. expires_in 3600 gives now +
        // 3,600,000. A value of 0 or a missing key makes the check below fail.
        clickListener.activity.expireTime = System.currentTimeMillis() + clickListener.activity.expireTime * 1000;

        if (!TextUtils.isEmpty(clickListener.activity.openId) && !TextUtils.isEmpty(clickListener.activity.displayName) && clickListener.activity.expireTime > System.currentTimeMillis()) {
            SettingsManager sm = SettingsManager.getInstance();
            sm.setLoginType(2);
            // After login type 2 is set, the values are stored through saveThirdPartyLogin with
            // the expiry as a decimal string.
            sm.saveThirdPartyLogin(2, clickListener.activity.displayName, clickListener.activity.openId, clickListener.activity.expireTime + "");
            sm.saveQqPayInfo(clickListener.activity.avatarUrl, clickListener.activity.gender, clickListener.activity.city, clickListener.activity.displayName, clickListener.activity.openId);
            clickListener.activity.startLoadingActivity();
            clickListener.activity.finish();
        } else {
            Toast.makeText(clickListener.activity.getApplicationContext(), R.string.qq_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(clickListener.activity.getApplicationContext(), R.string.qq_exception, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(clickListener.activity.getApplicationContext(), R.string.qq_cancle, Toast.LENGTH_SHORT).show();
    }
}
