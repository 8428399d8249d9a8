/*
 * Volley image listener that sets the loaded bitmap on the given ImageView after
 * Utils.toRoundBitmap with 0f. Errors are ignored, so the view keeps whatever it showed before.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class RoundedBitmapListener implements ImageListener {
    final ChatMessageAdapter2 adapter;
    private ImageView imageView;
    public RoundedBitmapListener(ChatMessageAdapter2 adapter2, ImageView imageView) {
        adapter = adapter2;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        imageView.setImageBitmap(Utils.toRoundBitmap(response.getBitmap(), 0f));
    }
}
