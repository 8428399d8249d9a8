/*
 * Receives avatar image loads for one army member row. Each loaded bitmap goes through
 * Utils.getRoundBitmap with 0.0F and is set on the ImageView given at construction. Load errors
 * are ignored, so the view keeps what it showed before.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

/**
 * 军团员列表头像
 * 
 */
public class AvatarImageListener5 implements ImageLoader.ImageListener {
	final ArmyMemberAdapter adapter;
	private ImageView imageView;

	public AvatarImageListener5(ArmyMemberAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		this.imageView.setImageBitmap(Utils.getRoundBitmap(response.getBitmap(), 0.0F));
	}
}
