/*
 * Receives a Volley image load for one medal icon. It sizes the view to a 15 dp tall box that
 * keeps the bitmap's aspect ratio, with a 4 dp left margin. Load errors leave the view unchanged.
 */
package com.alsania.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.DensityUtils;

class MedalMoreImageLoadListener implements ImageLoader.ImageListener {
    final MedalMoreActivity activity;
    private ImageView imageView;
    private LinearLayout.LayoutParams layoutParams;

    public MedalMoreImageLoadListener(MedalMoreActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
        // One layout params object is kept and reused for every response to this view.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call back at once with a null bitmap while the request is still running; that
        // call is skipped.
        if (response != null && response.getBitmap() != null) {
            layoutParams.height = DensityUtils.dip2px(activity, 15);
            // The width is worked out in integer dp before conversion. A 40x20 bitmap gives
            // 15*40/20 = 30 dp, and a 10x30 bitmap gives 150/30 = 5 dp. Multiplying first keeps
            // the small ratios from truncating to 0.
            layoutParams.width = DensityUtils.dip2px(activity, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
            layoutParams.leftMargin = DensityUtils.dip2px(activity, 4);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(response.getBitmap());
        }
    }
}
