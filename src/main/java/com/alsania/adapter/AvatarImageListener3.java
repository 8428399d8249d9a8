/*
 * Rounds a fetched avatar bitmap through Utils.getRoundedBitmap, with 0f as the second argument,
 * and shows the result in the ImageView given at construction. RelationUserAdapter creates one for
 * each row's avatar.
 */
package com.alsania.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.Utils;

public class AvatarImageListener3 implements ImageLoader.ImageListener {

	final RelationUserAdapter adapter;

	private ImageView imageView;

	public AvatarImageListener3(RelationUserAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	public void onResponse(ImageLoader.ImageContainer imgContainer, boolean arg1) {
		Bitmap bitmap = imgContainer.getBitmap();
		Bitmap copy = Utils.getRoundedBitmap(bitmap, 0f);
		imageView.setImageBitmap(copy);
	}

	/**
	 * Failures are ignored, so the view keeps whatever image it already showed.
	 */
	public void onErrorResponse(VolleyError arg0) {

	}

}
