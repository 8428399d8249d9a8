/*
 * Sizes a gift GridView when an image request finishes. On success it shows the bitmap first. On
 * success or failure it then measures the FrameLayout and sets the grid height to one or two times
 * the measured height, depending on how many gifts the VipInfo has.
 */
package com.alsania.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.model.VipInfo;

class GridHeightImageListener implements ImageListener {
    final ProductAdapter adapter;
    final FrameLayout layout;
    final GridView grid;
    final VipInfo item;
    final ImageView image;

    GridHeightImageListener(ProductAdapter adapter, FrameLayout frameLayout, GridView gridView, VipInfo vipInfo, ImageView imageView) {
        this.adapter = adapter;
        this.layout = frameLayout;
        this.grid = gridView;
        this.item = vipInfo;
        this.image = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural height with no
        // limit from a parent.
        this.layout.measure(0, 0);
        int heigth = this.layout.getMeasuredHeight();
        ViewGroup.LayoutParams layout = this.grid.getLayoutParams();
        // More than 7 gifts doubles the height: if the measured height is 120px, 8 gifts give
        // 240px and 7 gifts give 120px.
        if (this.item.getGifts().size() > 7) {
            layout.height = heigth * 2;
        } else {
            layout.height = heigth;
        }
        // setLayoutParams asks the grid to lay itself out again with the new height.
        this.grid.setLayoutParams(layout);
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        this.image.setImageBitmap(response.getBitmap());
        this.layout.measure(0, 0);
        int heigth = this.layout.getMeasuredHeight();
        ViewGroup.LayoutParams layout = this.grid.getLayoutParams();
        if (this.item.getGifts().size() > 7) {
            layout.height = heigth * 2;
        } else {
            layout.height = heigth;
        }
        this.grid.setLayoutParams(layout);
    }
}
