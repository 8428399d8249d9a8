/*
 * Image callback tied to one ImageView of a ChatListAdapter row: each response bitmap goes through
 * Utils.roundCornerBitmap with 0.0F and is set on the view, while errors are ignored and the view
 * keeps what it showed.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class ProfileImageListener implements ImageLoader.ImageListener {
    final ChatListAdapter adapter;
    private ImageView imageView;

    public ProfileImageListener(ChatListAdapter chatlistadapter, ImageView imageview) {
        adapter = chatlistadapter;
        imageView = imageview;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
        imageView.setImageBitmap(Utils.roundCornerBitmap(imagecontainer.getBitmap(), 0.0F));
    }
}
