package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * The image loader the preview screen draws its pages with (registered through
 * com.previewlibrary.ZoomMediaLoader). Each load is tied to the page's fragment.
 */
public interface IZoomMediaLoader {

    void displayImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget listener);

    void displayGifImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget listener);

    void onStop(Fragment fragment);

    void clearMemory(Context context);
}
