/*
 * Receives the result of a login started from the share screen. On success it stores the login,
 * picks the share text and opens ExposureSelfActivity with the text, token, openid, target user
 * and picture. Cancel, error or an incomplete result each show a toast.
 */
package com.alsania.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Random;

import org.json.JSONObject;

class ExposureShareListener implements IUiListener {
    final ExposureActivity activity;
    final String imageUrl;

    ExposureShareListener(ExposureActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity.getApplicationContext(), R.string.exposure_share_listener_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object object) {
        // The result must be a JSONObject, or this cast throws.
        JSONObject json = (JSONObject) object;
        String openId = json.optString("openid");
        String token = json.optString("access_token");
        // expires_in is in seconds and becomes an absolute time in milliseconds; for example, 3600
        // read at time t gives t + 3,600,000. Missing fields read as "" or 0 and so fail the check
        // below.
        long expiresIn = json.optLong("expires_in") * 1000L + System.currentTimeMillis();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId) && expiresIn > System.currentTimeMillis()) {
            // The expiry is passed as a decimal string.
            SettingsManager.getInstance().saveThirdPartyLogin(2, openId, token, "" + expiresIn);
            String nickname = UserManager.getInstance(activity).getNickname();
            // nextInt(4) gives 0 to 3, so pkMessages needs at least four entries. A non-empty
            // shareContent replaces the chosen message.
            int index = new Random().nextInt(4);
            String content = String.format(ProfileOptions.pkMessages[index], nickname);
            if (!TextUtils.isEmpty(activity.shareContent)) {
                content = activity.shareContent;
            }
            Intent intent = new Intent(activity, ExposureSelfActivity.class);
            // A room share sends type 8 and adds the avatar only when it is set. Otherwise the
            // intent sends type 4 with the picture given to this listener.
            if (activity.roomId != -1) {
                intent.putExtra("type", 8);
                if (activity.avatarUrl != null) {
                    intent.putExtra("picurl", activity.avatarUrl);
                }
            } else {
                intent.putExtra("type", 4);
                intent.putExtra("picurl", imageUrl);
            }
            intent.putExtra("content", content);
            intent.putExtra("token", token);
            intent.putExtra("openid", openId);
            intent.putExtra("fuid", activity.userId);
            activity.startActivity(intent);
            return;
        }
        Toast.makeText(activity.getApplicationContext(), R.string.share_photo_qq_auth_listener_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.share_photo_qq_auth_listener_toast, Toast.LENGTH_SHORT).show();
    }
}
