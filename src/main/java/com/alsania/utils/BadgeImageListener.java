/*
 * Sizes and shows a badge bitmap that Volley's ImageLoader delivers. The constructor builds fresh
 * WRAP_CONTENT layout params that match the view's parent type. onResponse then sets them to a
 * 15dp height, a proportional width and a 4dp right margin, and installs them together with the
 * bitmap.
 */
package com.alsania.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

// 徽章图片加载监听器，控制大小和边距
public class BadgeImageListener implements ImageLoader.ImageListener {
    private ImageView imageView;
    private ViewGroup.LayoutParams layoutParams;
    private Context context;

    public BadgeImageListener(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
        // Only the type of the current params is read; the new object replaces them, so any
        // gravity, weight or margins set earlier are not carried over.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean b) {
        // A response without a bitmap, which Volley delivers when the image is not yet cached,
        // leaves the view untouched.
        if(response != null && response.getBitmap()!=null) {
            layoutParams.height = DensityUtil.dpToPx(context, 15);
            // The width keeps the bitmap's aspect ratio at 15dp height, using integer math: a
            // 60x20 bitmap gives 15*60/20 = 45dp, and a 50x20 one gives 37dp after truncation.
            layoutParams.width = DensityUtil.dpToPx(context, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = DensityUtil.dpToPx(context, 4);
            } else {
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = DensityUtil.dpToPx(context, 4);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
