/*
 * Volley image callback for the user card popup. A delivered bitmap passes through
 * Utils.getRoundBitmap with a 0.0 argument and is set on the ImageView given at construction, and
 * load errors change nothing.
 */
package com.alsania.view;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class CardImageListener implements ImageLoader.ImageListener {
	final PopupCardView owner;
	private ImageView imageView;

	public CardImageListener( PopupCardView owner, ImageView imageView) {
		this.owner=owner;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
		imageView.setImageBitmap(Utils.getRoundBitmap(container.getBitmap(), 0.0F));

	}
}
