/*
 * Image callback tied to one ImageView: each response bitmap goes through Utils.roundCornerBitmap
 * with 0.0F as the second argument and is then set on the view, while load errors are ignored and
 * the view keeps what it showed.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class AvatarImageListener implements ImageLoader.ImageListener {
    final ChatMessageAdapter controller;
    private ImageView imageView;

    public AvatarImageListener(ChatMessageAdapter chatmessageadapter, ImageView imageview) {
        controller = chatmessageadapter;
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
