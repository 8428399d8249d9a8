package com.alsania.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

/**
 * Receives a Volley image load for one ImageView and shows the bitmap after passing it through
 * Utils.getRoundedBitmap with 0.0F as the second argument.
 */
public class PhotoBitmapListener implements ImageLoader.ImageListener {
    final RankListAdapter2 owner;
    private ImageView imageView;

    public PhotoBitmapListener(RankListAdapter2 owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }


    /**
     * A failed load is ignored, leaving whatever the ImageView already showed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bm = response.getBitmap();
        Bitmap b = Utils.getRoundedBitmap(bm, 0.0F);
        imageView.setImageBitmap(b);
    }
}
