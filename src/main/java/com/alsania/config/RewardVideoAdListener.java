/*
 * Shows or hides the card's reward-video ad image once its bitmap loads. On success it keeps the
 * bitmap's aspect ratio across the screen width minus the view's side margins and records a view
 * with the tracker; an error or a null bitmap hides the view.
 */
package com.alsania.config;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.tracker.chat.PangleAdTracker;
import com.alsania.utils.Utils;

class RewardVideoAdListener implements ImageLoader.ImageListener {
    /**
     * Must be set before the loader calls back, since both callbacks go through
     * view.rewardVideoAd.
     */
    UserCardAchievementView view;
    @Override
    public void onErrorResponse(VolleyError error) {
        view.rewardVideoAd.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        if (bitmap != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.rewardVideoAd.getLayoutParams();
            // Multiplies before dividing to keep integer precision: screen 1080, margins 30 and
            // 30, bitmap 600x200 gives (1080-60)*200/600 = 340.
            params.height = (Utils.getScreenWidth() - params.leftMargin - params.rightMargin) * bitmap.getHeight() / bitmap.getWidth();
            view.rewardVideoAd.setImageBitmap(bitmap);
            view.rewardVideoAd.setVisibility(View.VISIBLE);
            PangleAdTracker.trackRewardButtonView();
        } else {
            view.rewardVideoAd.setVisibility(View.GONE);
        }
    }
}
