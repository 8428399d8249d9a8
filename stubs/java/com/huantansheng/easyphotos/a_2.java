package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.AlbumActivity;

/**
 * Stand-in for the album entry of EasyPhotos (com.huantansheng.easyphotos), which no registry serves as its callers name it: a(activity, showCamera, useWidth, engine) starts a
 * builder; a(authority) sets the file provider, a(count) the most items, b(video) whether videos may be picked,
 * and b(requestCode) opens the album. The picked items come back under "keyOfEasyPhotosResult".
 */
public final class a_2 {

    public static final String RESULT_KEY = "keyOfEasyPhotosResult";

    private final Activity activity;
    private int count = 1;
    private boolean video;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 a(Activity activity, boolean showCamera, boolean useWidth, b_2 engine) {
        return new a_2(activity);
    }

    public a_2 a(String fileProviderAuthority) {
        return this;
    }

    public a_2 a(int count) {
        this.count = count;
        return this;
    }

    public a_2 b(boolean video) {
        this.video = video;
        return this;
    }

    public void b(int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(AlbumActivity.EXTRA_COUNT, count);
        intent.putExtra(AlbumActivity.EXTRA_VIDEO, video);
        activity.startActivityForResult(intent, requestCode);
    }
}
