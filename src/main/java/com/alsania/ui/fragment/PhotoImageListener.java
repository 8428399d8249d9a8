/*
 * Handles the full-size image for a PhotoFragment: a failure puts a message in the title, and a
 * bitmap is faded in, fitted to the screen and replaces the title and thumbnail.
 */
package com.alsania.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.zoom.ImageViewTouchBase.DisplayType;

class PhotoImageListener implements ImageListener {
    final PhotoFragment photoFragment;

    PhotoImageListener(PhotoFragment photoFragment) {
         this.photoFragment = photoFragment;
    }

    @Override
    public void onErrorResponse(VolleyError errorMsg) {
        this.photoFragment.titleText.setText(R.string.photo_load_failed);
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // A callback without a bitmap, such as Volley's immediate call for an image that is not
        // yet cached, changes nothing.
        if (response.getBitmap() == null) {
            return;
        }
        this.photoFragment.photoView.setImageBitmap(response.getBitmap());
        Animation anim = AnimationUtils.loadAnimation(ShowSelfApp.getInstance(), R.anim.fade_in);
        this.photoFragment.photoView.startAnimation(anim);
        // The title and thumbnail leave the layout once the full image is
        // shown.
        this.photoFragment.titleText.setVisibility(View.GONE);
        this.photoFragment.thumbView.setVisibility(View.GONE);
        this.photoFragment.photoView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        // True only for paid-and-visited photos on the page that was current at creation; the call
        // passes photoIndex, the photo owner's uid and "2".
        if (this.photoFragment.shouldReport) {
            this.photoFragment.photoService.addVipNumInfo(this.photoFragment.photoIndex, this.photoFragment.photo.getUid(), "2");
        }
    }
}
