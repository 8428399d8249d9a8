/*
 * Gives every chained Glide option call a return type of AppRequestOptions, so a chain started on
 * this class keeps its type to the end. Each overridden builder method forwards to a public named
 * twin, such as setPriority or centerCrop2, and that twin calls the matching base method through
 * super and casts the result. Calls made through the base type still reach the overrides, while
 * the twins can also be called directly. The casts hold as long as the base methods return this
 * object or a clone of it, because cloning keeps the runtime class.
 */
package com.alsania.net.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

	/**
	 * Each override only renames its call; the real work happens in the twin's super call, which
	 * bypasses these overrides, so a twin must never call the unprefixed method on this, or the
	 * pair would recurse without end.
	 */
	@Override
	public AppRequestOptions sizeMultiplier(float arg0) {
		return setSizeMultiplier(arg0);
	}

	@Override
	public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean arg0) {
		return setUseUnlimitedSourcePool(arg0);
	}

	@Override
	public AppRequestOptions useAnimationPool(boolean arg0) {
		return setUseAnimationPool(arg0);
	}

	@Override
	public AppRequestOptions onlyRetrieveFromCache(boolean arg0) {
		return setOnlyRetrieveFromCache(arg0);
	}

	@Override
	public AppRequestOptions diskCacheStrategy(DiskCacheStrategy arg0) {
		return setDiskCacheStrategy(arg0);
	}

	@Override
	public AppRequestOptions priority(Priority arg0) {
		return setPriority(arg0);
	}

	@Override
	public AppRequestOptions placeholder(Drawable arg0) {
		return setPlaceholderDrawable(arg0);
	}

	/**
	 * The int overloads take Android resource ids; placeholder, fallback and error each have a
	 * Drawable form and a resource-id form that go to separate twins.
	 */
	@Override
	public AppRequestOptions placeholder(int arg0) {
		return setPlaceholderResource(arg0);
	}

	@Override
	public AppRequestOptions fallback(Drawable arg0) {
		return setFallbackDrawable(arg0);
	}

	@Override
	public AppRequestOptions fallback(int arg0) {
		return setFallbackResource(arg0);
	}

	@Override
	public AppRequestOptions error(Drawable arg0) {
		return setErrorDrawable(arg0);
	}

	@Override
	public AppRequestOptions error(int arg0) {
		return setErrorResource(arg0);
	}

	@Override
	public AppRequestOptions theme(Resources.Theme arg0) {
		return setTheme(arg0);
	}

	@Override
	public AppRequestOptions skipMemoryCache(boolean arg0) {
		return setSkipMemoryCache(arg0);
	}

	/**
	 * The two-argument form sets width and height separately; the one-argument form below passes a
	 * single length for both sides through setOverrideLength.
	 */
	@Override
	public AppRequestOptions override(int arg0, int arg1) {
		return setOverrideSize(arg0, arg1);
	}

	@Override
	public AppRequestOptions override(int arg0) {
		return setOverrideLength(arg0);
	}

	@Override
	public AppRequestOptions signature(Key arg0) {
		return setSignature(arg0);
	}

	/**
	 * Object cloning keeps the runtime class, so the copy returned by the base clone is an
	 * AppRequestOptions and the cast holds.
	 */
	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	/**
	 * The generic signature ties the option's type Y to its value, so a mismatched value fails to
	 * compile rather than at load time.
	 */
	@Override
	public <Y> AppRequestOptions set(Option<Y> arg0, Y arg1) {
		return setOption(arg0, arg1);
	}

	@Override
	public AppRequestOptions decode(Class<?> arg0) {
		return setResourceClass(arg0);
	}

	@Override
	public AppRequestOptions encodeFormat(Bitmap.CompressFormat arg0) {
		return setEncodeFormat(arg0);
	}

	@Override
	public AppRequestOptions encodeQuality(int arg0) {
		return setEncodeQuality(arg0);
	}

	@Override
	public AppRequestOptions frame(long arg0) {
		return setFrame(arg0);
	}

	@Override
	public AppRequestOptions format(DecodeFormat arg0) {
		return setDecodeFormat(arg0);
	}

	/**
	 * Methods with no argument to rename get a twin with a trailing 2, because a second public
	 * method with the same name and no parameters would clash with the override.
	 */
	@Override
	public AppRequestOptions disallowHardwareConfig() {
		return disallowHardwareConfig2();
	}

	@Override
	public AppRequestOptions downsample(DownsampleStrategy arg0) {
		return setDownsampleStrategy(arg0);
	}

	@Override
	public AppRequestOptions timeout(int arg0) {
		return setTimeout(arg0);
	}

	/**
	 * The optional and plain crop and fit shortcuts are forwarded one to one, so each keeps the
	 * base library's behaviour unchanged.
	 */
	@Override
	public AppRequestOptions optionalCenterCrop() {
		return optionalCenterCrop2();
	}

	@Override
	public AppRequestOptions centerCrop() {
		return centerCrop2();
	}

	@Override
	public AppRequestOptions optionalFitCenter() {
		return optionalFitCenter2();
	}

	@Override
	public AppRequestOptions fitCenter() {
		return fitCenter2();
	}

	@Override
	public AppRequestOptions optionalCenterInside() {
		return optionalCenterInside2();
	}

	@Override
	public AppRequestOptions centerInside() {
		return centerInside2();
	}

	@Override
	public AppRequestOptions optionalCircleCrop() {
		return optionalCircleCrop2();
	}

	@Override
	public AppRequestOptions circleCrop() {
		return circleCrop2();
	}

	@Override
	public AppRequestOptions transform(Transformation<Bitmap> arg0) {
		return setTransformation(arg0);
	}

	@Override
	@SafeVarargs
	public final AppRequestOptions transform(Transformation<Bitmap>... transformation) {
		return setTransformations(transformation);
	}

	/**
	 * Forwards to its own twin rather than to the newer transform, so behaviour matches the base
	 * deprecated method for callers still using it.
	 */
	@Deprecated
	@Override
	@SafeVarargs
	public final AppRequestOptions transforms(Transformation<Bitmap>... arg0) {
		return setTransformationsDeprecated(arg0);
	}

	@Override
	public AppRequestOptions optionalTransform(Transformation<Bitmap> arg0) {
		return setOptionalTransformation(arg0);
	}

	/**
	 * The typed forms bind a transformation to a resource class, with the optional variant and the
	 * plain variant each keeping a separate twin.
	 */
	@Override
	public <Y> AppRequestOptions optionalTransform(Class<Y> arg0, Transformation<Y> arg1) {
		return setOptionalTransformation(arg0, arg1);
	}

	@Override
	public <Y> AppRequestOptions transform(Class<Y> arg0, Transformation<Y> arg1) {
		return setTypedTransformation(arg0, arg1);
	}

	@Override
	public AppRequestOptions dontTransform() {
		return dontTransform2();
	}

	@Override
	public AppRequestOptions dontAnimate() {
		return dontAnimate2();
	}

	/**
	 * Accepts any BaseRequestOptions, so plain RequestOptions can be merged into this object.
	 */
	@Override
	public AppRequestOptions apply(BaseRequestOptions<?> arg0) {
		return applyOptions(arg0);
	}

	/**
	 * lock and autoClone also go through twins so chains that continue after them keep the
	 * AppRequestOptions type.
	 */
	@Override
	public AppRequestOptions lock() {
		return lock2();
	}

	@Override
	public AppRequestOptions autoClone() {
		return autoClone2();
	}

	/**
	 * The twins from here on are public and callable directly; each returns whatever the base
	 * method returns, cast to this class, and a ClassCastException would surface only if a base
	 * method returned an object of another class.
	 */
	public AppRequestOptions setSizeMultiplier(float arg0) {
		return (AppRequestOptions) super.sizeMultiplier(arg0);
	}

	public AppRequestOptions setUseUnlimitedSourcePool(boolean arg0) {
		return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(arg0);
	}

	public AppRequestOptions setUseAnimationPool(boolean arg0) {
		return (AppRequestOptions) super.useAnimationPool(arg0);
	}

	public AppRequestOptions setOnlyRetrieveFromCache(boolean arg0) {
		return (AppRequestOptions) super.onlyRetrieveFromCache(arg0);
	}

	public AppRequestOptions setDiskCacheStrategy(DiskCacheStrategy arg0) {
		return (AppRequestOptions) super.diskCacheStrategy(arg0);
	}

	public AppRequestOptions setPriority(Priority arg0) {
		return (AppRequestOptions) super.priority(arg0);
	}

	public AppRequestOptions setPlaceholderDrawable(Drawable arg0) {
		return (AppRequestOptions) super.placeholder(arg0);
	}

	public AppRequestOptions setPlaceholderResource(int arg0) {
		return (AppRequestOptions) super.placeholder(arg0);
	}

	public AppRequestOptions setFallbackDrawable(Drawable arg0) {
		return (AppRequestOptions) super.fallback(arg0);
	}

	public AppRequestOptions setFallbackResource(int arg0) {
		return (AppRequestOptions) super.fallback(arg0);
	}

	public AppRequestOptions setErrorDrawable(Drawable arg0) {
		return (AppRequestOptions) super.error(arg0);
	}

	public AppRequestOptions setErrorResource(int arg0) {
		return (AppRequestOptions) super.error(arg0);
	}

	public AppRequestOptions setTheme(Resources.Theme arg0) {
		return (AppRequestOptions) super.theme(arg0);
	}

	public AppRequestOptions setSkipMemoryCache(boolean arg0) {
		return (AppRequestOptions) super.skipMemoryCache(arg0);
	}

	public AppRequestOptions setOverrideSize(int arg0, int arg1) {
		return (AppRequestOptions) super.override(arg0, arg1);
	}

	public AppRequestOptions setOverrideLength(int arg0) {
		return (AppRequestOptions) super.override(arg0);
	}

	public AppRequestOptions setSignature(Key arg0) {
		return (AppRequestOptions) super.signature(arg0);
	}

	/**
	 * Named setOption because set is taken by the override; Y is carried through so the typed
	 * pairing from set is kept.
	 */
	public <Y> AppRequestOptions setOption(Option<Y> arg0, Y arg1) {
		return (AppRequestOptions) super.set(arg0, arg1);
	}

	public AppRequestOptions setResourceClass(Class<?> arg0) {
		return (AppRequestOptions) super.decode(arg0);
	}

	public AppRequestOptions setEncodeFormat(Bitmap.CompressFormat arg0) {
		return (AppRequestOptions) super.encodeFormat(arg0);
	}

	public AppRequestOptions setEncodeQuality(int arg0) {
		return (AppRequestOptions) super.encodeQuality(arg0);
	}

	public AppRequestOptions setFrame(long arg0) {
		return (AppRequestOptions) super.frame(arg0);
	}

	public AppRequestOptions setDecodeFormat(DecodeFormat arg0) {
		return (AppRequestOptions) super.format(arg0);
	}

	public AppRequestOptions disallowHardwareConfig2() {
		return (AppRequestOptions) super.disallowHardwareConfig();
	}

	public AppRequestOptions setDownsampleStrategy(DownsampleStrategy arg0) {
		return (AppRequestOptions) super.downsample(arg0);
	}

	public AppRequestOptions setTimeout(int arg0) {
		return (AppRequestOptions) super.timeout(arg0);
	}

	public AppRequestOptions optionalCenterCrop2() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	public AppRequestOptions centerCrop2() {
		return (AppRequestOptions) super.centerCrop();
	}

	public AppRequestOptions optionalFitCenter2() {
		return (AppRequestOptions) super.optionalFitCenter();
	}

	public AppRequestOptions fitCenter2() {
		return (AppRequestOptions) super.fitCenter();
	}

	public AppRequestOptions optionalCenterInside2() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	public AppRequestOptions centerInside2() {
		return (AppRequestOptions) super.centerInside();
	}

	public AppRequestOptions optionalCircleCrop2() {
		return (AppRequestOptions) super.optionalCircleCrop();
	}

	public AppRequestOptions circleCrop2() {
		return (AppRequestOptions) super.circleCrop();
	}

	/**
	 * Each transform twin calls the base overload with the same parameter list, so the single,
	 * varargs and typed forms stay separate all the way down.
	 */
	public AppRequestOptions setTransformation(Transformation<Bitmap> arg0) {
		return (AppRequestOptions) super.transform(arg0);
	}

	@SafeVarargs
	public final AppRequestOptions setTransformations(Transformation<Bitmap>... transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}

	@SafeVarargs
	@Deprecated
	public final AppRequestOptions setTransformationsDeprecated(Transformation<Bitmap>... arg0) {
		return (AppRequestOptions) super.transforms(arg0);
	}

	public AppRequestOptions setOptionalTransformation(Transformation<Bitmap> arg0) {
		return (AppRequestOptions) super.optionalTransform(arg0);
	}

	public <Y> AppRequestOptions setOptionalTransformation(Class<Y> arg0, Transformation<Y> arg1) {
		return (AppRequestOptions) super.optionalTransform(arg0, arg1);
	}

	public <Y> AppRequestOptions setTypedTransformation(Class<Y> arg0, Transformation<Y> arg1) {
		return (AppRequestOptions) super.transform(arg0, arg1);
	}

	public AppRequestOptions dontTransform2() {
		return (AppRequestOptions) super.dontTransform();
	}

	public AppRequestOptions dontAnimate2() {
		return (AppRequestOptions) super.dontAnimate();
	}

	/**
	 * The cast here is what lets AppRequestManager assign the merged result straight to an
	 * AppRequestOptions variable.
	 */
	public AppRequestOptions applyOptions(BaseRequestOptions<?> arg0) {
		return (AppRequestOptions) super.apply(arg0);
	}

	public AppRequestOptions lock2() {
		return (AppRequestOptions) super.lock();
	}

	public AppRequestOptions autoClone2() {
		return (AppRequestOptions) super.autoClone();
	}

}
