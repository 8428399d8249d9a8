/*
 * Handles the result of the QQ login that WeiboLoginDialog starts. On completion it copies the
 * openid, access_token and lifetime into the dialog and saves them as login type 2. It then starts
 * LoadingActivity and finishes the hosting activity. Cancel and error only show a toast.
 */
package com.alsania.view;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class TencentLoginListener2  implements IUiListener{

    final WeiboLoginDialog dialog;

    TencentLoginListener2(WeiboLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        Toast.makeText(dialog.context.getApplicationContext(), R.string.third_account_user_cancel,
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        dialog.openId = json.optString("openid");
        dialog.accessToken = json.optString("access_token");
        // optString and optLong return "" and 0 for missing keys, and the check below rejects
        // those values.
        dialog.expiresAt = json.optLong("expires_in");
        // expires_in is in seconds and becomes an absolute time in milliseconds, so 7200 gives now
        // plus 7,200,000 ms. A missing value gives roughly now, which fails the later-than-now
        // test.
        dialog.expiresAt = System.currentTimeMillis() + (dialog.expiresAt * 1000);
        if(!TextUtils.isEmpty(dialog.accessToken) && !TextUtils.isEmpty(dialog.openId) && dialog.expiresAt > System.currentTimeMillis()) {
            SettingsManager sessionManager =  SettingsManager
                    .getInstance();
            sessionManager.setLoginType(2);
            dialog.sessionManager
                    .setFastLogin(false);
            sessionManager.saveThirdPartyLogin(2, dialog.openId, dialog.accessToken, "" + dialog.expiresAt);
            Intent i = new Intent(dialog.context, LoadingActivity.class);
            dialog.context.startActivity(i);
            ((BaseActivity)dialog.context).finish();

        } else {
            Toast.makeText(dialog.context.getApplicationContext(), R.string.third_account_login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(dialog.context.getApplicationContext(), R.string.third_account_login_failed, Toast.LENGTH_SHORT).show();
    }
}
