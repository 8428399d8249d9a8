/*
 * Receives a Volley image result and puts a rounded copy of the bitmap into the given ImageView;
 * load errors are ignored.
 */
package com.alsania.show.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class AvatarImageListener implements ImageLoader.ImageListener {
    private ImageView imageView;
    final AudioShowTabFragment owner;
    public AvatarImageListener(AudioShowTabFragment roomState, final ImageView imageView) {
        owner=roomState;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley calls this first with no bitmap when the image is not cached, so a null bitmap is
        // skipped and the later call sets the image.
        if (response.getBitmap() == null) {
            return;
        }
        Bitmap roundedBitmap = Utils.toRoundBitmap(response.getBitmap(), 0);
        imageView.setImageBitmap(roundedBitmap);
    }
}
