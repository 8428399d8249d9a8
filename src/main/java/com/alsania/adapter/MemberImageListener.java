/*
 * Receives avatar image callbacks for ChatMemberAdapter rows. On a response it shows the bitmap
 * after Utils.getRoundedBitmap with 0f; errors leave the view as it is.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class MemberImageListener implements ImageListener {
    private ImageView imageView;
    final ChatMemberAdapter owner;
    /**
     * ChatMemberAdapter creates one listener per bind, each tied to that row's avatar view.
     */
    public MemberImageListener(ChatMemberAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        imageView.setImageBitmap(Utils.getRoundedBitmap(response.getBitmap(), 0f));
    }
}
