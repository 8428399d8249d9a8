/*
 * Sizes an image view to a fixed height in dp, works out the width from the loaded bitmap's aspect
 * ratio, and adds a right margin before setting the bitmap. The defaults are 15 dp high with a 4
 * dp margin; RoomListAdapter passes 28 and 5 for its badge icon row.
 */
package com.alsania.show.audio;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.DensityUtils;

class ScaledImageListener implements ImageLoader.ImageListener {
    final /* synthetic */ AudienceListFragment fragment;
    private ImageView imageView;
    /**
     * Each listener owns a fresh LinearLayout params object, which replaces whatever params the
     * view had once a bitmap arrives.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int heightDp;
    private int marginDp;

    public ScaledImageListener(AudienceListFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.heightDp = 15;
        this.marginDp = 4;
    }

    public ScaledImageListener(AudienceListFragment fragment, ImageView imageView, int imageHeight, int margin) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.heightDp = imageHeight;
        this.marginDp = margin;
    }

    /**
     * A failed load leaves the view as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A response without a bitmap is skipped.
        if (response != null && response.getBitmap() != null) {
            this.layoutParams.height = DensityUtils.dp2px(this.fragment.context, (float) this.heightDp);
            // The width in dp is bitmapWidth * heightDp / bitmapHeight in integer math, computed
            // before dp2px. For example, a 100x33 bitmap at 15 dp gives 1500 / 33 = 45 dp, with
            // the fraction dropped.
            this.layoutParams.width = DensityUtils.dp2px(this.fragment.context, (float) (response.getBitmap().getWidth() * this.heightDp / response.getBitmap().getHeight()));
            this.layoutParams.rightMargin = DensityUtils.dp2px(this.fragment.context, (float) this.marginDp);
            this.imageView.setLayoutParams(this.layoutParams);
            this.imageView.setImageBitmap(response.getBitmap());
        }
    }
}
