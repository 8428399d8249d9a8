/*
 * Puts the loaded avatar into avatarImage after passing it through Utils.processBitmap. Load
 * errors are ignored.
 */
package com.alsania.ui;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

class ProfileImageListener implements ImageLoader.ImageListener {

    final ProfileActivity activity;

    ProfileImageListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call this once right away and again when loading finishes, and each call
        // replaces the shown image.
        activity.avatarImage.setImageBitmap(Utils.processBitmap(response.getBitmap(), 0.0F));
    }
}
