/*
 * Volley image listener for rank-list avatars. Each response bitmap goes through
 * Utils.getRoundedBitmap with a 0.0F argument and is then set on the ImageView given at
 * construction.
 */
package com.alsania.view;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class AvatarImageListener implements ImageListener {

	final RankListView owner;

	private ImageView imageView;
	
	public AvatarImageListener(RankListView owner,ImageView imgView){
		this.owner = owner;
		imageView = imgView;
	}


	/**
	 * A failed load leaves the image view untouched.
	 */
	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		
	}

	@Override
	public void onResponse(ImageContainer imagecontainer, boolean flag) {
		imageView.setImageBitmap(Utils.getRoundedBitmap(imagecontainer.getBitmap(), 0.0F));
	}
}
