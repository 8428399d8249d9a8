/*
 * Receives Volley image results and sizes the target ImageView to a fixed dp height, deriving the
 * width from the bitmap's aspect ratio before setting the bitmap. The fragment supplies the
 * context for dp-to-pixel conversion. A single LayoutParams object is reused for every response
 * this listener gets.
 */
package com.alsania.show.audio;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.DensityUtils;

/**
 * 图片加载的回调，按固定高度等比设置宽度
 *
 */
class ImageLayoutListener implements ImageListener{
	final AudioShowRoomFragment fragment;
	private ImageView imageView;
	private LinearLayout.LayoutParams layoutParams;
	private int heightDp;
	private int marginDp;

	/**
	 * Defaults to a height of 15 dp and a right margin of 4 dp.
	 */
	public ImageLayoutListener(AudioShowRoomFragment fragment, ImageView imageview){
		this.fragment = fragment;
		imageView = imageview;
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		heightDp = 15;
		marginDp = 4;
	}

	public ImageLayoutListener(AudioShowRoomFragment fragment, ImageView imageview,int height,int margin){
		this.fragment = fragment;
		imageView = imageview;
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		heightDp = height;
		marginDp = margin;
	}

	/**
	 * A failed load leaves the ImageView unchanged.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		// Volley may first call this immediately with a null bitmap while the request is still
		// running. Those calls are skipped, so only a loaded image resizes the view.
		if(response!=null) {
			if(response.getBitmap()!=null) {
				layoutParams.height = DensityUtils.dip2px(fragment.context, heightDp);
				// The width in dp uses integer math. With height 15, a 60x20 bitmap gives 15*60/20
				// = 45 dp, and a 50x30 bitmap gives 750/30 = 25 dp, with any fraction truncated.
				layoutParams.width = DensityUtils.dip2px(fragment.context, heightDp * response.getBitmap().getWidth() / response.getBitmap().getHeight());
				layoutParams.rightMargin = DensityUtils.dip2px(fragment.context, marginDp);
				imageView.setLayoutParams(layoutParams);
				imageView.setImageBitmap(response.getBitmap());
			}
		}
	}

}
