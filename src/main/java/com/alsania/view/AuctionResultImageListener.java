/*
 * Shows an avatar loaded for AuctionResultCardView in the ImageView given at construction, so
 * every avatar slot gets its own listener instance.
 */
package com.alsania.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class AuctionResultImageListener implements ImageLoader.ImageListener {

	final AuctionResultCardView host;
	private ImageView imageView;

	public AuctionResultImageListener(AuctionResultCardView adp, ImageView imageView) {
		host = adp;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	/**
	 * The container's bitmap goes through Utils.toRoundBitmap with 0.0f before it is set on the
	 * view.
	 */
	@Override
	public void onResponse(ImageLoader.ImageContainer result, boolean isImmediate) {
		Bitmap bitmap = result.getBitmap();
		imageView.setImageBitmap(Utils.toRoundBitmap(bitmap, 0.0f));
	}

}
