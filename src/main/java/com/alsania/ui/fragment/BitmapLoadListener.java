/*
 * Volley image callback for PhotoViewDialog. On failure it puts an error text into the caption.
 * Once the full bitmap arrives it shows it in the zoomable image view with an animation, hides the
 * caption and thumbnail and fits the image to the screen.
 */
package com.alsania.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.zoom.ImageViewTouchBase.DisplayType;

class BitmapLoadListener implements ImageListener {
    final PhotoViewDialog holder;

    BitmapLoadListener(PhotoViewDialog holder) {
        this.holder = holder;
    }

    public void onErrorResponse(VolleyError error) {
        holder.caption.setText(R.string.cant_load_pic);
    }

    public void onResponse(ImageContainer response, boolean isImmediate) {
        // Volley calls onResponse at once with a null bitmap when the image isn't cached, so this
        // waits for the real load and leaves the thumbnail showing meanwhile.
        if (response.getBitmap() == null) return;
        holder.imageView.setImageBitmap(response.getBitmap());
        Animation rotateAnimation = AnimationUtils.loadAnimation(ShowSelfApp.getInstance(), R.anim.screen_hide);
        holder.imageView.startAnimation(rotateAnimation);
        holder.caption.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.GONE);
        holder.imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
    }
}
