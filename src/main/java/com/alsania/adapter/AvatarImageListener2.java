/*
 * Receives the result of an avatar image load for one notification row and draws the bitmap into
 * that row's ImageView after passing it through Utils.toRoundBitmap with 0 as its second argument.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class AvatarImageListener2 implements ImageListener {

    private ImageView imageView;
    final NotificationListAdapter adapter;

    public AvatarImageListener2(NotificationListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    /**
     * Load failures are ignored, so the view keeps whatever image it already had.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ImageContainer container, boolean isImmediate) {
        imageView.setImageBitmap(Utils.toRoundBitmap(container.getBitmap(), 0));
    }

}
