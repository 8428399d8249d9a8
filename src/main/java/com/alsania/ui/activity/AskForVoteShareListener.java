/*
 * Handles the result of the tauth login started for sharing: cancel and error show toasts, while a
 * completed login saves the token and opens the share-compose screen. The message text depends on
 * whether the user is asking for votes for themselves or for someone else.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsania.ui.ExposureSelfActivity;
import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Random;

import org.json.JSONObject;

class AskForVoteShareListener implements IUiListener {
    final AskForVoteActivity activity;

    AskForVoteShareListener(AskForVoteActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        Toast.makeText(activity.getApplicationContext(),
                R.string.share_cancel, Toast.LENGTH_SHORT).show();
    }

    public void onError(UiError e) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.share_error, Toast.LENGTH_SHORT).show();
    }

    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        String openID = json.optString("openid");
        String accessToken = json.optString("access_token");
        // expires_in is in seconds and becomes an absolute time in milliseconds, e.g. 7200 gives
        // now plus 7,200,000; a missing value gives exactly now, which the check below rejects.
        long expires = json.optLong("expires_in") * 1000L + System
                .currentTimeMillis();
        if (TextUtils.isEmpty(accessToken)
                || TextUtils.isEmpty(openID)
                || expires <= System.currentTimeMillis()) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.share_error, Toast.LENGTH_SHORT).show();
        } else {
            // The login is stored under type 2, with the expiry saved as a decimal string.
            SettingsManager.getInstance().saveThirdPartyLogin(2,
                    openID, accessToken, "" + expires);
            Intent intent = new Intent();
            intent.setClass(activity, ExposureSelfActivity.class);
            Random r = new Random();
            // nextInt(4) yields 0 to 3, selecting the voteMessages template used for a self
            // request.
            int number = r.nextInt(4);
            // Asking for oneself uses type 6 and the user's nickname only; asking for another uses
            // type 5 with the user's nickname, the target nickname and the activity name.
            if (activity.currentUser.getUserId() == activity.targetUid) {
                intent.putExtra("type", 6);
                intent.putExtra("content", String
                        .format(ProfileOptions.voteMessages[number], activity.currentUser.getNickname()));
            } else {
                intent.putExtra("type", 5);
                intent.putExtra("content", String.format(
                        ProfileOptions.voteMessage, activity.currentUser.getNickname(), activity.nickName,
                        activity.activityName));
            }
            intent.putExtra("token", accessToken);
            intent.putExtra("openid", openID);
            intent.putExtra("picurl", activity.picUrl);
            activity.startActivity(intent);
        }
    }

}
