/*
 * Image callback used for AudioShowBaseFragment's avatar view. Each delivered bitmap goes through
 * Utils.roundBitmap with 0.0F and is set on the given ImageView.
 */
package com.alsania.show.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class BackgroundImageListener implements ImageLoader.ImageListener {
    final AudioShowBaseFragment owner;
    private ImageView imageView;

    public BackgroundImageListener(AudioShowBaseFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    /**
     * Load failures do nothing, so the view keeps its current image.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean arg1) {
        Bitmap avatarMask;
        // A response can arrive with no bitmap. Returning here keeps the current image instead of
        // passing null on to roundBitmap.
        if (container.getBitmap() == null) {
            return;
        }
        avatarMask = Utils.roundBitmap(container.getBitmap(), 0.0F);
        imageView.setImageBitmap(avatarMask);
    }
}
