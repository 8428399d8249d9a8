package com.alsania.net.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request builder AppRequestManager hands out for each resource type (the app's own Glide
 * request type).
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

	public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}
}
