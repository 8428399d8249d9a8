/*
 * Fits a level-icon bitmap from Volley into its ImageView according to a layout type chosen by the
 * caller. Types 1 and 2 set a 15dp height, a proportional width and a right margin of marginDp.
 * Type 3 instead caps wide images at a dimension resource. The bitmap itself is shown whenever one
 * arrives.
 */
package com.alsania.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;

public class LevelIconListener implements ImageLoader.ImageListener {
    private ImageView imageView;
    private RelativeLayout.LayoutParams defaultLayoutParams;
    private Context context;

    /**
     * 布局类型，便于处理布局
     */
    private int layoutType;

    /**
     * 等级图片右侧留出间距，参数单位dp，默认0
     */
    private int marginDp = 0;

    public LevelIconListener(ImageView imageView, int layoutType, int marginDp, Context context) {
        this.imageView = imageView;
        this.context = context;
        this.layoutType = layoutType;
        this.marginDp = marginDp;
    }

    /**
     * This constructor leaves marginDp at its default of 0.
     */
    public LevelIconListener(ImageView imageView, int layoutType,
                             Context context) {
        this.imageView = imageView;
        this.context = context;
        this.layoutType = layoutType;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean success) {
        if (response != null && response.getBitmap() != null) {
            // layoutType must match the parent: 1 needs LinearLayout params, and 2 or 3 need
            // RelativeLayout params; otherwise the cast throws ClassCastException.
            if (layoutType == 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                        .getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(context, 15);
                layoutParams.width = DensityUtil.dpToPx(context, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
                layoutParams.rightMargin = DensityUtil.dpToPx(context, marginDp);
                imageView.setLayoutParams(layoutParams);
            } else if (layoutType == 2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(context, 15);
                layoutParams.width = DensityUtil.dpToPx(context, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
                layoutParams.rightMargin = DensityUtil.dpToPx(context, marginDp);
                imageView.setLayoutParams(layoutParams);
            } else if (layoutType == 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                // Bitmaps wider than 68 pixels get the fixed width from level_icon_max_width with
                // an 88:30 shape; for example, 176px wide gives 30*176/88 = 60px high. Narrower
                // bitmaps use the 15dp rule, and neither branch sets a margin.
                if (response.getBitmap().getWidth() > 68) {
                    layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.level_icon_max_width);
                    layoutParams.height = 30 * layoutParams.width / 88;
                }else{
                    layoutParams.height = DensityUtil.dpToPx(context, 15);
                    layoutParams.width = DensityUtil.dpToPx(context, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
                }
                imageView.setLayoutParams(layoutParams);
            } else if (defaultLayoutParams != null) {
                imageView.setLayoutParams(defaultLayoutParams);
            }
            imageView.setImageBitmap(response.getBitmap());
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
