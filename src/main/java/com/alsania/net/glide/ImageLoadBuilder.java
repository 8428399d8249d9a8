/*
 * Collects image-load settings through chained setters and turns them into one Glide request in
 * load(). The context comes from the constructor; everything else starts from the defaults in
 * reset(), and load() resets the builder after each attempt, so settings must be given anew for
 * every image. The source is chosen by loadType, and the result goes into the ImageView if one is
 * set, otherwise into the Target.
 */
package com.alsania.net.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoadBuilder {
	private static final String LOAD_TYPE_URL = "LOAD_TYPE_URL";
	private static final String LOAD_TYPE_RES = "LOAD_TYPE_RES";
	private static final String LOAD_TYPE_FILE = "LOAD_TYPE_FILE";


	/**
	 * Zero in either resource field means no placeholder or error image is set on the request.
	 */
	private int placeholderRes;//占位符
	private int errorRes;//错误占位符
	/**
	 * Size is applied only when both width and height are nonzero; a width of 200 with height 0
	 * leaves the request without an override.
	 */
	private int overrideWidth;//像素
	private int overrideHeight;
	private boolean centerCrop;
	private boolean circleCrop;
	private boolean roundCorners;
	private boolean animate;//true 带有动画
	private int resId;//加载来自res
	private String url;//加载来自于url
	private Context context;
	private String filePath;//加载来自于file
	private Target target;//自定义
	private ImageView imageView;
	private String loadType;
	/**
	 * Used only when roundCorners is true, as the radius passed to RoundedCorners.
	 */
	private int cornerRadius;//角的圆时有用

	public ImageLoadBuilder(Context context) {
		this.context = context;
		reset();
	}

	/**
	 * Defaults: URL loading, center crop on, animation on, no circle or rounded corners, no size
	 * override and no view or target.
	 */
	private void reset() {
		url = "";
		filePath = "";
		loadType = LOAD_TYPE_URL;
		resId = 0;
		placeholderRes = 0;
		errorRes = 0;
		overrideWidth = 0;
		overrideHeight = 0;
		centerCrop = true;
		circleCrop = false;
		roundCorners = false;
		animate = true;
		cornerRadius = 0;
		target = null;
		imageView = null;
	}

	public ImageLoadBuilder setLoadType(String loadType) {
		this.loadType = loadType;
		return this;
	}

	public ImageLoadBuilder setOverrideSize(int overrideWidth, int overrideHeight) {
		this.overrideWidth = overrideWidth;
		this.overrideHeight = overrideHeight;
		return this;
	}

	public ImageLoadBuilder setImageView(ImageView imageView) {
		this.imageView = imageView;
		return this;
	}

	public ImageLoadBuilder setTarget(Target target) {
		this.target = target;
		return this;
	}

	public ImageLoadBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public ImageLoadBuilder setResId(int resId) {
		this.resId = resId;
		return this;
	}

	public ImageLoadBuilder setPlaceholder(int placeholderRes) {
		this.placeholderRes = placeholderRes;
		return this;
	}

	public ImageLoadBuilder setError(int errorRes) {
		this.errorRes = errorRes;
		return this;
	}

	public ImageLoadBuilder setCenterCrop(boolean centerCrop) {
		this.centerCrop = centerCrop;
		return this;
	}

	public ImageLoadBuilder setCircleCrop(boolean circleCrop) {
		this.circleCrop = circleCrop;
		return this;
	}

	public ImageLoadBuilder setRoundCorners(boolean roundCorners) {
		this.roundCorners = roundCorners;
		return this;
	}

	public ImageLoadBuilder setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		return this;
	}

	/**
	 * Exceptions while building or starting the request are printed and swallowed, so callers get
	 * no error signal; a null context returns early and skips reset, leaving the settings in
	 * place.
	 */
	public void load() {
		if (context == null) {
			return;
		}
		try {
			RequestBuilder glideRequest = null;
			// A null loadType makes the switch throw a NullPointerException, and a value matching
			// none of the three constants leaves glideRequest null; both end in the catch below.
			switch (loadType) {
				case LOAD_TYPE_URL:
					glideRequest = Glide.with(context)
							.load(url);
					break;
				case LOAD_TYPE_FILE:
					glideRequest = Glide.with(context)
							.load(filePath);
					break;
				case LOAD_TYPE_RES:
					glideRequest = Glide.with(context)
							.load(resId);
					break;
			}
			if (glideRequest == null) {
				throw new RuntimeException("Unrecognizable load type");
			}
			// glideRequest is a raw RequestBuilder, so the option methods return the base options
			// type and each result is cast back before reassignment.
			glideRequest = (RequestBuilder) glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
			if (placeholderRes != 0) {
				glideRequest = (RequestBuilder) glideRequest.placeholder(placeholderRes);
			}
			if (errorRes != 0) {
				glideRequest = (RequestBuilder) glideRequest.error(errorRes);
			}
			if (centerCrop) {
				glideRequest = (RequestBuilder) glideRequest.centerCrop();
			}
			if (circleCrop) {
				glideRequest = glideRequest.apply(RequestOptions.circleCropTransform());
			}
			if (roundCorners) {
				glideRequest = glideRequest.apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius)));
			}
			if (!animate) {
				glideRequest = (RequestBuilder) glideRequest.dontAnimate();
			}
			if (overrideWidth != 0 && overrideHeight != 0) {
				glideRequest = (RequestBuilder) glideRequest.override(overrideWidth, overrideHeight);
			}
			// An ImageView takes precedence over a target; with neither set, into receives null
			// and whatever it throws is caught below.
			if (imageView != null) {
				glideRequest.into(imageView);
			} else {
				glideRequest.into(target);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		reset();
	}
}
