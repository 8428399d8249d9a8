/*
 * Volley image callback for the profile avatar: a delivered bitmap is rounded by Utils.roundBitmap
 * with a 0f argument and set on the header fragment's avatar view, while load errors are ignored.
 */
package com.alsania.fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

/**
 * Updates the header avatar after download.
 */
class AvatarLoadListener implements ImageLoader.ImageListener {
    final ProfileFragment fragment;

    AvatarLoadListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        // Skipped when the header fragment does not exist, so a late download touches no missing
        // views.
        if (fragment.headerFragment != null) {
            fragment.headerFragment.avatarView.setImageBitmap(Utils.roundBitmap(container.getBitmap(), 0f));
        }
    }
}
