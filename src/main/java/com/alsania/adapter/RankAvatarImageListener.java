/*
 * Handles image-load callbacks for one avatar in a RankAdapter2 row. A loaded bitmap is shown
 * after Utils.toRoundBitmap; errors are ignored, so the view keeps its previous content.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class RankAvatarImageListener implements ImageListener {
	private ImageView avatarView;
	final RankAdapter2 owner;
	
	public RankAvatarImageListener(RankAdapter2 owner, ImageView avatarView) {
		this.owner = owner;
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
