/*
 * Handles image-load callbacks for one seat avatar in SeatListAdapter. A loaded bitmap is passed
 * through Utils.toRoundBitmap and then shown; a load error is ignored, so the view keeps its
 * previous content.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class AvatarImageListener6 implements ImageListener {
	private ImageView avatarView;
	final SeatListAdapter adapter;
	
	public AvatarImageListener6(SeatListAdapter adapter, ImageView avatarView) {
		this.adapter = adapter;
		this.avatarView = avatarView;
	}
	@Override
	public void onErrorResponse(VolleyError arg0) {
	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		avatarView.setImageBitmap(Utils.toRoundBitmap(response.getBitmap(), 0.0f));
	}
}
