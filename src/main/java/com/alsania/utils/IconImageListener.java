/*
 * Resizes an icon ImageView once Volley delivers its bitmap. It edits the view's own layout params
 * in place, so their other settings survive. The height becomes 15dp, the width follows the
 * bitmap's aspect ratio, and a 1dp right margin is set.
 */
package com.alsania.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class IconImageListener implements ImageLoader.ImageListener {

    private ImageView imageView;
    private ViewGroup.LayoutParams layoutParams;
    private Context context;

    public IconImageListener(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
        // The params are captured here, so the view must already have them when the listener is
        // built; null params would fail in onResponse.
        this.layoutParams = imageView.getLayoutParams();
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean b) {
        if (response != null && response.getBitmap() != null) {
            layoutParams.height = DensityUtil.dpToPx(context, 15);
            layoutParams.width = DensityUtil.dpToPx(context, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
            // Params that are neither FrameLayout nor LinearLayout ones are cast to RelativeLayout
            // params, so any other parent type throws ClassCastException.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = DensityUtil.dpToPx(context, 1);
            } else if(layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = DensityUtil.dpToPx(context, 1);
            }else {
                ((RelativeLayout.LayoutParams) layoutParams).rightMargin =DensityUtil. dpToPx(context, 1);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
