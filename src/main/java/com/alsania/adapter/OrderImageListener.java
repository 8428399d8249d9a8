/*
 * Image-load callback that takes a delivered bitmap, rounds it with Utils.getRoundBitmap and puts
 * it into the one ImageView it was built for. A failed load leaves that view as it was.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class OrderImageListener implements ImageListener {
    private ImageView imageView;
    final OrderListAdapter adapter;

    public OrderImageListener(OrderListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {

    }

    @Override
    public void onResponse(ImageContainer container, boolean arg1) {
        imageView.setImageBitmap(Utils.getRoundBitmap(container.getBitmap(), 0f));
    }
}
