/*
 * Volley image callback that sizes the target ImageView once a bitmap arrives. The view gets a
 * fixed height of 15 dp, a width scaled by the bitmap's aspect ratio and a 4 dp right margin, and
 * then shows the bitmap. Load errors leave the view unchanged.
 */
package com.alsania.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.DensityUtils;

class TeamPersonImageListener2 implements ImageListener {

    final TeamPersonActivity activity;
    private ImageView imageView;
    /**
     * One LayoutParams instance is reused for each response and handed to the view.
     */
    private LinearLayout.LayoutParams layoutParams;

    public TeamPersonImageListener2(TeamPersonActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageContainer imageContainer,
                           boolean isImmediate) {
        // Volley can call back first with no bitmap when the image is not cached, so such calls
        // are skipped until a loaded bitmap arrives.
        if (imageContainer == null || imageContainer.getBitmap() == null)
            return;
        layoutParams.height = DensityUtils.dipToPx(activity, 15f);
        // The width in dp is bitmap width times 15 divided by bitmap height, in integer math. A
        // 60x20 bitmap gives 45 dp, and a 50x20 bitmap gives 37 dp.
        layoutParams.width = DensityUtils.dipToPx(
                activity,
                imageContainer.getBitmap().getWidth() * 15
                        / imageContainer.getBitmap().getHeight());
        layoutParams.rightMargin = DensityUtils.dipToPx(activity, 4f);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(imageContainer.getBitmap());
    }

}
