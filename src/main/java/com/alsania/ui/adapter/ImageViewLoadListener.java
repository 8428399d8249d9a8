/*
 * Receives a loaded image and sets it on the target view after passing it through
 * Utils.toRoundBitmap with a 0 argument; a load error is ignored and leaves the view as it was.
 */
package com.alsania.ui.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

/**
 * 图片View加载监听器
 *
 */
public class ImageViewLoadListener implements ImageLoader.ImageListener {

    final AudioShowAdapter adapter;
    private ImageView imageView;

    public ImageViewLoadListener(AudioShowAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        imageView.setImageBitmap(Utils.toRoundBitmap(response.getBitmap(), 0.0F));
    }
}
