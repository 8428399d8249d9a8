/*
 * A Volley image listener bound to one ImageView.
 */
package com.alsania.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class TeamPersonImageListener implements ImageLoader.ImageListener {
    private ImageView imageView;
    final TeamPersonActivity activity;

    public TeamPersonImageListener(TeamPersonActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call this first with isImmediate true and a null bitmap while loading
        // continues. Each call passes the bitmap it receives, with a 0.0 argument, to
        // toRoundBitmap and shows the result.
        Bitmap bitmap = Utils.toRoundBitmap(response.getBitmap(), 0.0F);
        imageView.setImageBitmap(bitmap);
    }

}
