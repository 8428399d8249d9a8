/*
 * Image callback that rounds each delivered bitmap with Utils.toRoundBitmap at 0.0F and sets it on
 * the avatar view; a failed load leaves the view as it was.
 */
package com.alsania.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

/**
 * 头像图片加载完成后的处理
 */
public class RoomImageListener implements ImageListener {
    private ImageView imageView;
	final RoomListAdapter adapter;

    public RoomImageListener(RoomListAdapter roomListAdapter, ImageView image) {
		adapter = roomListAdapter;
        imageView = image;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
    }

    @Override
    public void onResponse(ImageContainer container, boolean arg1) {
        Bitmap bitmap = container.getBitmap();
        imageView.setImageBitmap(Utils.toRoundBitmap(bitmap, 0.0F));
    }

}
