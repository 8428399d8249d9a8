package com.alsania.ui.onekey.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;

/**
 * Loads a share's network image. Blocking: the platforms call it off the main thread.
 */
public class BitmapLoader {

    /** The image at url, or null when it can't be had. */
    public static Bitmap loadBitmap(Context context, String url) {
        try {
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The image at url as JPEG bytes of at most maxKb kilobytes (quality lowered until it fits), or null. */
    public static byte[] loadThumb(String url, int maxKb) {
        Bitmap bitmap = loadBitmap(Utils.getApp(), url);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxKb * 1024 && quality > 0);
        if (out.size() > maxKb * 1024) {
            return null;
        }
        return out.toByteArray();
    }
}
