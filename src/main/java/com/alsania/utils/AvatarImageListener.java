/*
 * Volley image listener that, once a bitmap arrives, resizes the target ImageView to a fixed 75dp
 * square centred within a LinearLayout and then displays the bitmap.
 */
package com.alsania.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

public class AvatarImageListener implements ImageListener {
    private ImageView imageView = null;
    private Context context = null;
    private LinearLayout.LayoutParams layoutParams = null;

    public AvatarImageListener(ImageView myImageView, Context context) {
        this.imageView = myImageView;
        this.context = context;
        // These params are built once per listener and applied on every successful response. They
        // only take effect when the view's parent is a LinearLayout.
        layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, 75.0F),
                DensityUtils.dip2px(this.context, 75.0F));
        layoutParams.gravity = Gravity.CENTER;
    }

    /** As above, sized with the view's own context. */
    public AvatarImageListener(ImageView myImageView) {
        this(myImageView, myImageView.getContext());
    }

    /**
     * Errors are ignored, so the view keeps whatever it showed before.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // Volley can report an immediate cache miss with a null bitmap, so only a real bitmap
        // changes the view.
        if (response != null && response.getBitmap() != null) {
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(response.getBitmap());
        }
    }

}
