/*
 * Image callback that passes each delivered bitmap through Utils.toRoundBitmap with 0.0F and sets
 * the result on one ImageView; a failed load leaves the view as it was.
 */
package com.alsania.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

/**
 * 网络图片处理监听
 */
public class RankImageListener2 implements ImageListener {
    private ImageView imageView;
    final RankListAdapter4 adapter;

    public RankImageListener2(RankListAdapter4 rankListAdapter4, ImageView image) {
        adapter = rankListAdapter4;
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
