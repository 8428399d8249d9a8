/*
 * Adapts the picture selector's image engine to Glide: each method starts a Glide load tied to the
 * given context, sized by the selector's bounds or by fixed cell sizes. The engine holds no state.
 */
package com.alsania.shortvideo.engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the picture selector's images (previews, album covers, grid cells) through Glide.
 */
public class ImageLoaderEngine implements ImageEngine {

    private ImageLoaderEngine() {
    }

    public static ImageLoaderEngine create() {
        return new ImageLoaderEngine();
    }

    /**
     * Same as create: each call returns a new engine object, and none is cached.
     */
    public static ImageLoaderEngine getInstance() {
        return create();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Album covers decode as a still bitmap at 180 by 180 pixels, cropped to fill; grid cells
        // below use 200 by 200 without asBitmap.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
