/*
 * Handles the result of the authorization started by authorizeQq(). A usable login is saved
 * through SettingsManager and then passed on: shareTo 1 calls shareToTencentWeibo, 2 calls
 * shareWithPicture, and any other value stops after saving. Errors and cancels only show a toast,
 * each with its own string.
 */
package com.alsania.ui.photo;

import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class SharePhotoQqAuthListener implements IUiListener {
    final SharePhotoActivity activity;

    SharePhotoQqAuthListener(SharePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        String openId = json.optString("openid");
        String accessToken = json.optString("access_token");
        // expires_in is taken as seconds and turned into an absolute time in ms, so 7200 gives now
        // + 7,200,000; a missing value reads as 0, gives exactly now and fails the check below.
        long expiresIn = (json.optLong("expires_in") * 1000L) + System.currentTimeMillis();
        // Missing openid or access_token fields read as empty strings through optString, so each
        // counts as a failed login.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId) || expiresIn <= System.currentTimeMillis()) {
            Toast.makeText(activity.getApplicationContext(), R.string.share_photo_qq_auth_listener_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        SettingsManager.getInstance().saveThirdPartyLogin(2, openId, accessToken, "" + expiresIn);
        switch (activity.shareTo) {
            case 1:
                activity.shareToTencentWeibo(accessToken, openId);
                return;
            case 2:
                activity.shareWithPicture(accessToken, openId);
        }
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(activity.getApplicationContext(), R.string.share_photo_qq_auth_listener_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity.getApplicationContext(), R.string.exposure_share_listener_toast, Toast.LENGTH_SHORT).show();
    }
}
