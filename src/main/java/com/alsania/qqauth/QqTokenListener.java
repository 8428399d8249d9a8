/*
 * Receives the SDK login started by QqLoginManager.startQqLogin. It reads openid, token, expiry
 * and payment fields from the JSON. It then either saves them through SettingsManager as a type 2
 * third-party login or, on a failed check or a cancel, shows a toast and calls logoutSession.
 */
package com.alsania.qqauth;

import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqTokenListener implements IUiListener {
    final QqLoginManager owner;

    QqTokenListener(QqLoginManager params) {
        this.owner = params;
    }

    public void onCancel() {
        Toast.makeText(this.owner.context, R.string.qq_login_tip_cancel, Toast.LENGTH_SHORT).show();
        this.owner.logoutSession();
    }

    public void onComplete(Object data) {
        JSONObject json = (JSONObject) data;
        String openid = json.optString("openid");
        String tokenString = json.optString("access_token");
        long tokenValue = json.optLong("expires_in");
        String pf = json.optString("pf");
        String pfkey = json.optString("pfkey");
        String payToken = json.optString("pay_token");

        // expires_in is in seconds: 7776000 gives an expiry 7,776,000,000 ms after now. A missing
        // field reads as 0, so the expiry equals the earlier now and the check below fails.
        long accessTokenExpires = tokenValue * 1000L + System.currentTimeMillis();
        if ((TextUtils.isEmpty(this.owner.accessToken)) || (TextUtils.isEmpty(openid)) || (accessTokenExpires <= System.currentTimeMillis())) {
            Toast.makeText(this.owner.context, R.string.qq_login_tip_error, Toast.LENGTH_SHORT).show();
            this.owner.logoutSession();
            return;
        }
        SettingsManager settings = SettingsManager.getInstance();
        settings.setLoginType(2);
        settings.setLoggedOut(false);
        // The expiry is stored as a decimal string of epoch milliseconds.
        settings.saveThirdPartyLogin(2, openid, tokenString, "" + accessTokenExpires);
        settings.saveQqPayInfo(pf, pfkey, payToken, openid, tokenString);
    }

    public void onError(UiError error) {
        // An error only shows a toast; unlike cancel, it does not log the session out.
        Toast.makeText(this.owner.context, R.string.qq_login_tip_error, Toast.LENGTH_SHORT).show();
    }
}
