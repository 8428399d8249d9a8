/*
 * Sizes and fills a badge image once it loads. The view gets a fixed 15dp height, a width that
 * keeps the bitmap's aspect ratio and a 4dp right margin. The adapter is held only to reach its
 * activity for DensityUtils.dip2px.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.DensityUtils;

class BadgeImageListener implements ImageListener {
	
	private ImageView badgeView;
	private LayoutParams layoutParams;
	final SeatListAdapter adapter;
	
	public BadgeImageListener(SeatListAdapter adapter, ImageView badgeView) {
		this.adapter = adapter;
		this.badgeView = badgeView;
		// Each listener creates one LayoutParams instance, then changes and re-applies it on each
		// response.
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
	}
	@Override
	public void onErrorResponse(VolleyError arg0) {
	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		if (response != null && response.getBitmap() != null) {
			layoutParams.height = DensityUtils.dip2px(adapter.activity, 15);
			// 高度固定为15dp，宽度按图片比例缩放
			int width = 15 * (response.getBitmap().getWidth()) / response.getBitmap().getHeight();
			layoutParams.width = DensityUtils.dip2px(adapter.activity, width);
			layoutParams.rightMargin = DensityUtils.dip2px(adapter.activity, 4);
			badgeView.setLayoutParams(layoutParams);
			badgeView.setImageBitmap(response.getBitmap());
		}
	}
}
