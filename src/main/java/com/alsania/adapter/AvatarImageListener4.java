/*
 * Receives an image-load callback for an ImageView given at construction and shows the loaded
 * bitmap after passing it through Utils.getRoundedBitmap with a 0f second argument; load errors
 * are ignored.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class AvatarImageListener4 implements ImageListener {
    private ImageView imageView;
    final RelationFansAdapter owner;

    /**
     * Keeps the adapter reference and the target view; each callback writes only to this one view.
     */
    public AvatarImageListener4(RelationFansAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // Uses response.getBitmap() exactly as received, with no check before rounding.
        imageView.setImageBitmap(Utils.getRoundedBitmap(response.getBitmap(), 0f));

    }
}
