package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.AlbumActivity;

/**
 * Stand-in for the album entry of EasyPhotos (com.huantansheng.easyphotos), which no registry
 * serves: createAlbum(activity, showCamera, useWidth, engine) starts a builder;
 * setFileProviderAuthority(authority) sets the file provider, setCount(count) the most items,
 * setVideo(video) whether videos may be picked, and start(requestCode) opens the album. The picked
 * items come back under "keyOfEasyPhotosResult".
 */
public final class EasyPhotos {

    public static final String RESULT_KEY = "keyOfEasyPhotosResult";

    private final Activity activity;
    private int count = 1;
    private boolean video;

    private EasyPhotos(Activity activity) {
        this.activity = activity;
    }

    public static EasyPhotos createAlbum(Activity activity, boolean showCamera, boolean useWidth, AlbumImageEngine engine) {
        return new EasyPhotos(activity);
    }

    public EasyPhotos setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public EasyPhotos setCount(int count) {
        this.count = count;
        return this;
    }

    public EasyPhotos setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(AlbumActivity.EXTRA_COUNT, count);
        intent.putExtra(AlbumActivity.EXTRA_VIDEO, video);
        activity.startActivityForResult(intent, requestCode);
    }
}
