/*
 * Image callback that shows each delivered bitmap in one ImageView after passing it through
 * Utils.roundBitmap with 0.0F.
 */
package com.alsania.show.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class AvatarImageListener2 implements ImageLoader.ImageListener {
    final AudioGiftFragment owner;
    private ImageView imageView;

    public AvatarImageListener2(AudioGiftFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    /**
     * Load failures do nothing, so the view keeps whatever image it already had.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean arg1) {
        Bitmap avatarMask;
        avatarMask = Utils.roundBitmap(container.getBitmap(), 0.0F);
        imageView.setImageBitmap(avatarMask);
    }
}
