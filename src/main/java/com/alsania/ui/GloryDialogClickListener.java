/*
 * Routes clicks in GloryDialogActivity's share dialog. The share buttons pick a platform id and
 * pass the dialog's content view to shareImageAsync. The two profile rows open CardActivity for a
 * user from shareData's "users" array. The close button cancels the dialog and finishes the
 * activity.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

class GloryDialogClickListener implements View.OnClickListener {
    final GloryDialogActivity activity;

    GloryDialogClickListener(GloryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Platform ids are qzone 5, qq 4, sina 3 and wxfriend 2. A view id matching no case keeps
        // 0 and still reaches shareImageAsync.
        int platId = 0;

        switch (v.getId()) {
            case R.id.share_qzone:
                platId = 5;
                break;
            case R.id.share_qq:
                platId = 4;
                break;
            case R.id.share_sina:
                platId = 3;
                break;
            case R.id.share_wxfriend:
                platId = 2;
                break;
            case R.id.rl_cp:
                try {
                    // "users" holds a JSON array string. rl_cp opens the user at index 1 and
                    // rl_wife the user at index 0, each by its fuid.
                    JSONArray array = new JSONArray((String) activity.shareData.get("users"));
                    Intent intent = new Intent(activity, CardActivity.class);
                    intent.putExtra("id", array.optJSONObject(1).optInt("fuid"));
                    activity.startActivity(intent);
                    activity.shareDialog.cancel();
                    activity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Returning here keeps the profile and close branches away from the share call
                // below.
                return;
            case R.id.rl_wife:
                try {
                    JSONArray array = new JSONArray((String) activity.shareData.get("users"));
                    Intent intent = new Intent(activity, CardActivity.class);
                    intent.putExtra("id", array.optJSONObject(0).optInt("fuid"));
                    activity.startActivity(intent);
                    activity.shareDialog.cancel();
                    activity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.close_btn:
                activity.shareDialog.cancel();
                activity.finish();
                return;
        }

        if (v.getId() != R.id.close_btn
                && v.getId() != R.id.rl_wife && v.getId() != R.id.rl_cp) {
            activity.shareImageAsync(activity.shareDialog.getContentView(), platId);
        }
    }
}
