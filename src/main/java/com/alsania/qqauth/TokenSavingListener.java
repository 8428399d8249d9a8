/*
 * Wraps a caller's IUiListener. A completed SDK login is first written to the given preferences as
 * openid, access_token and an absolute expiretime, then reported to the wrapped listener with
 * null. Cancel and error pass straight through.
 */
package com.alsania.qqauth;

import android.content.SharedPreferences;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class TokenSavingListener implements IUiListener {
    final IUiListener delegate;
    final SharedPreferences preferences;

    TokenSavingListener(IUiListener delegate, SharedPreferences preferences) {
        this.delegate = delegate;
        this.preferences = preferences;
    }

    @Override
    public void onCancel() {
        delegate.onCancel();
    }

    @Override
    public void onComplete(Object response) {
        JSONObject autToken = (JSONObject) response;
        String openid = autToken.optString("openid");
        String accessToken = autToken.optString("access_token");
        Long expires_in = autToken.optLong("expires_in");
        long expiretime = System.currentTimeMillis();
        // expires_in is in seconds: 3600 stores now plus 3,600,000 ms, which ensureQqLogin later
        // turns back into seconds left.
        expiretime += expires_in * 1000;
        // commit writes synchronously, so the token is stored before the delegate runs.
        preferences.edit().putString("openid", openid).
                putString("access_token", accessToken).
                putLong("expiretime", expiretime).commit();
        delegate.onComplete(null);
    }

    @Override
    public void onError(UiError e) {
        delegate.onError(e);
    }
}
