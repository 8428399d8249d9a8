/*
 * Adapts Glide to the preview library's IZoomMediaLoader, so the zoomable preview screens can load
 * still images and GIFs, pause loading and free memory. Each load is tied to the fragment passed
 * in, so Glide's requests follow that fragment's lifecycle. The MySimpleTarget callback lets the
 * preview screen know when a load has ended.
 */
package com.alsania.utils.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class ImagePreviewLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Fragment fragment, String url, final ImageView imageView, final MySimpleTarget mySimpleTarget) {
        // The image is loaded as a Bitmap scaled with fitCenter and handed to a SimpleTarget
        // rather than to the ImageView directly, so the preview callback runs just before the
        // bitmap is placed into the view.
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().fitCenter())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        mySimpleTarget.onResourceReady();
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }


    @Override
    public void displayGifImage(Fragment fragment, String url, ImageView view, final MySimpleTarget mySimpleTarget) {
        // RESOURCE disk caching keeps the decoded GIF data rather than the source, and dontAnimate
        // skips Glide's transition when the GIF appears.
        Glide.
                with(fragment)
                .asGif()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        mySimpleTarget.onResourceReady();
                        // Both listener methods return false, so Glide goes on to its normal
                        // handling and the ImageView target still receives the result.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        mySimpleTarget.onLoadFailed(null);
                        return false;
                    }
                }).into(view);
    }

    @Override
    public void onStop(Fragment fragment) {
        // Pauses the requests Glide is tracking for this fragment.
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context context) {
        // Clears Glide's in-memory caches; Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }
}
