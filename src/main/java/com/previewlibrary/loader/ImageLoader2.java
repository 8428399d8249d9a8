/*
 * Pluggable loader that puts static or GIF images into an ImageView for a Fragment and reports
 * through ImageLoadListener. It also has hooks to stop loading and to clear the memory cache.
 */
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface ImageLoader2 {

    void displayImage(Fragment fragment, String url, ImageView ivThumb, ImageLoadListener listener);

    void displayGifImage(Fragment fragment, String url, ImageView ivThumb, ImageLoadListener listener);

    void onStop(Fragment fragment);//停止加载

    void clearMemory(Context context);//清空内存缓存
}
