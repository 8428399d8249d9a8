/*
 * Receives a Volley image load result and shows it in the given ImageView after passing it through
 * Utils.toRoundBitmap.
 */
package com.alsania.view;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class ArmyMassImageListener implements ImageListener{
    final ArmyMassDataItem item;
    private ImageView imageView;

    public ArmyMassImageListener(ArmyMassDataItem item, ImageView imageView) {
        super();
        this.item = item;
        this.imageView = imageView;
    }

    /**
     * Load errors are ignored, so the ImageView keeps whatever it showed before.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageContainer imageContainer, boolean isImmediate) {
        // Corner radius 0.0 is passed to Utils.toRoundBitmap.
        imageView.setImageBitmap(Utils.toRoundBitmap(imageContainer.getBitmap(), 0.0F));
    }
}
