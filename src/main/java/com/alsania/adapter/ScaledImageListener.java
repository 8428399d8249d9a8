/*
 * Sizes an image view to a fixed height in dp and a width keeping 90% of the loaded bitmap's
 * aspect ratio, then shows the bitmap.
 */
package com.alsania.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.DensityUtil;

class ScaledImageListener implements ImageLoader.ImageListener {

    /**
     * One LayoutParams object per listener, refilled and reapplied on each response.
     */
    private LinearLayout.LayoutParams mParams;
    private ImageView mTagView;
    private int height;
    private int rightMargin;
    private int leftMargin;

    public ScaledImageListener(ImageView tagView){
        mTagView = tagView;
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        height = 15;
        rightMargin = 1;
        leftMargin = 1;
    }
    /**
     * This variant uses a 20 dp height and the given right margin, while leftMargin keeps its
     * default 0.
     */
    public ScaledImageListener(ImageView tagView, int rightMargin){
        mTagView = tagView;
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        height = 20;
        this.rightMargin = rightMargin;
    }



    @Override
    public void onErrorResponse(VolleyError arg0) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {

        // Null responses or bitmaps leave the view untouched. With height 15 and a 40x20 bitmap,
        // width = 15*40*0.9/20 = 27 dp.
        if ( response != null && response.getBitmap() != null ){
            mParams.height = DensityUtil.dpToPx(height);
            mParams.width = DensityUtil.dpToPx(height * response.getBitmap().getWidth() * 0.9f / response.getBitmap().getHeight());

            mParams.rightMargin = DensityUtil.dpToPx(rightMargin);
            mParams.leftMargin = DensityUtil.dpToPx(leftMargin);
            mTagView.setLayoutParams(mParams);
            mTagView.setImageBitmap(response.getBitmap());
        }

    }


}
