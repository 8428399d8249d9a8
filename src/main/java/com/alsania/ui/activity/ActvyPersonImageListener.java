/*
 * Takes a photo loaded by the Volley image loader and sets it on two views: photoImage receives
 * the bitmap but is made invisible, while photoBackground displays it.
 */
package com.alsania.ui.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ActvyPersonImageListener implements ImageListener {
    final ActvyPersonActivity activity;

    ActvyPersonImageListener(ActvyPersonActivity activity) {
        this.activity = activity;
    }

    /**
     * Load failures are ignored, so both views keep whatever they showed before.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ImageContainer response, boolean arg1) {
        activity.photoImage.setImageBitmap(response.getBitmap());
        activity.photoImage.setVisibility(View.INVISIBLE);
        activity.photoBackground.setImageBitmap(response.getBitmap());
    }

}
