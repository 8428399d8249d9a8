/*
 * Volley image callback for the red packet detail popup. A delivered bitmap passes through
 * Utils.getRoundBitmap with 0.0 and is set on the ImageView given at construction, and load errors
 * change nothing.
 */
package com.alsania.view;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class RedPacketDetailImageListener implements ImageLoader.ImageListener {
	final RedPacketDetailView owner;
	private ImageView imageView;

	public RedPacketDetailImageListener( RedPacketDetailView owner, ImageView imageView) {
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
