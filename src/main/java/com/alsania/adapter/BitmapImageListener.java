package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.alsania.utils.Utils;

/**
 * Sets target to the loaded bitmap after passing it through Utils.processBitmap with 0. On
 * failure, target is left unchanged.
 */
public class BitmapImageListener implements ImageLoader.ImageListener {
    private ImageView target;
    final ImageListAdapter host;

    public BitmapImageListener(ImageListAdapter owner, ImageView target) {
        this.host = owner;
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        this.target.setImageBitmap(Utils.processBitmap(response.getBitmap(), 0));
    }
}
