/*
 * Handles the three outcomes of a QQ login through the Tencent SDK listener. Cancel and error show
 * a toast and call the optional SimpleCallback's onFinished. On completion, the token response is
 * validated, saved through SettingsManager with type 2, and the optional success action is posted.
 * If validation fails, it follows the same failure path.
 */
package com.alsania.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.qqauth.SimpleCallback;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqLoginListener implements IUiListener {
    final BaseActivity activity;
    final SimpleCallback callback;
    final Runnable successAction;

    QqLoginListener(BaseActivity activity, SimpleCallback callback, Runnable successAction) {
        this.activity = activity;
        this.callback = callback;
        this.successAction = successAction;
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.activity.getApplicationContext(),
                ShowSelfApp.getInstance().getString(R.string.qq_login_cancel), Toast.LENGTH_SHORT).show();

        if (this.callback != null) {
            this.callback.onFinished();
        }
    }

    @Override
    public void onComplete(Object resp) {
        JSONObject json = (JSONObject) resp;
        String openId = json.optString("openid");
        String accessToken = json.optString("access_token");
        // expires_in is treated as seconds and converted to an absolute millisecond time; for
        // example, 3600 gives now plus 3,600,000 ms. A missing field reads as 0, so expiresTime
        // equals the current time and fails the check below.
        long expiresTime = json.optLong("expires_in") * 1000 + System.currentTimeMillis();

        // Success requires a non-empty access token, a non-empty openid, and an expiry that is
        // still in the future.
        if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)
                || expiresTime <= System.currentTimeMillis())) {
            // The expiry is stored as the decimal string of the millisecond timestamp.
            SettingsManager.getInstance().saveThirdPartyLogin(2, openId, accessToken, "" + expiresTime);

            if (this.successAction != null) {
                // new Handler() binds to the calling thread's looper, so successAction runs later
                // on that thread. On success, the SimpleCallback is not invoked.
                new Handler().post(successAction);
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), ShowSelfApp.getInstance().getString(R.string.qq_login_failed), Toast.LENGTH_SHORT).show();

            if (this.callback != null) {
                this.callback.onFinished();
            }
        }
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(this.activity.getApplicationContext(), ShowSelfApp.getInstance().getString(R.string.qq_login_failed), Toast.LENGTH_SHORT).show();

        if (this.callback != null) {
            this.callback.onFinished();
        }
    }
}
