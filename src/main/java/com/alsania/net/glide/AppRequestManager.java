/*
 * Makes Glide hand out AppRequestBuilder and AppRequestOptions instead of the stock types. as() is
 * the one place a builder is created here, and the asX and load overloads narrow the base results
 * to AppRequestBuilder. setRequestOptions wraps plain options so the stored defaults use the app's
 * own options type.
 */
package com.alsania.net.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
	public AppRequestManager(Glide glide, Lifecycle arg1, RequestManagerTreeNode arg2, Context arg3) {
		super(glide, arg1, arg2, arg3);
	}

	@Override
	public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> arg0) {
		// Uses the glide and context fields inherited from RequestManager; the casts in the
		// methods below depend on the base methods creating their builders through this override.
		return new AppRequestBuilder<ResourceType>(glide, this, arg0, context);
	}

	@Override
	public AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public AppRequestBuilder<GifDrawable> asGif() {
		return (AppRequestBuilder<GifDrawable>) super.asGif();
	}

	@Override
	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>) super.asDrawable();
	}

	@Override
	public AppRequestBuilder<Drawable> load(String string) {
		return (AppRequestBuilder<Drawable>) super.load(string);
	}

	@Override
	public AppRequestBuilder<Drawable> load(Uri arg0) {
		return (AppRequestBuilder<Drawable>) super.load(arg0);
	}

	@Override
	public AppRequestBuilder<Drawable> load(Integer integer) {
		return (AppRequestBuilder<Drawable>) super.load(integer);
	}

	@Override
	protected void setRequestOptions(RequestOptions options) {
		// Plain RequestOptions are copied into a fresh AppRequestOptions through apply, so the
		// base class only receives the app's subtype from this method.
		if (options instanceof AppRequestOptions) {
			super.setRequestOptions(options);
		} else {// 让requestOption 支持 RequestOptions的配置
			AppRequestOptions aOptions = new AppRequestOptions();
			aOptions = aOptions.apply(options);
			super.setRequestOptions(aOptions);
		}
	}

}
