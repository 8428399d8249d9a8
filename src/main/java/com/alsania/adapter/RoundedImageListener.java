/*
 * Image-load callback for ShowListAdapter: it rounds each delivered bitmap with
 * Utils.getRoundBitmap and sets the result on the ImageView given at construction. Errors leave
 * that view as it was.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class RoundedImageListener implements ImageListener
{
	private ImageView imageView;
	final ShowListAdapter adapter;

	public RoundedImageListener(ShowListAdapter adapter, ImageView imageView)
	{
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) 
	{
		
	}

	@Override
	public void onResponse(ImageContainer container, boolean arg1)
	{
		imageView.setImageBitmap(Utils.getRoundBitmap(container.getBitmap(), 0f));
	}
}
