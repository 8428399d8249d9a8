/*
 * Uploads bitmaps into GL textures and records each generated id in a static list, so
 * releaseTextures can delete them all in one call. Both methods are synchronized on the class and
 * call GLES20, so they need a thread with a current GL context.
 */
package com.media.laifeng.handler;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads bitmaps into GL textures and keeps their ids so that releaseTextures frees them all.
 */
public class TextureUtil {
    /**
     * Every id returned by loadTexture, in creation order, until releaseTextures clears the list.
     */
    private static final List<Integer> textures = new ArrayList<>();

    /**
     * Uploads the bitmap, turned by rotation degrees, into a new 2D texture; a null bitmap gives -1.
     */
    public static synchronized int loadTexture(Bitmap bitmap, int rotation) {
        if (bitmap == null) {
            return -1;
        }
        Bitmap source = bitmap;
        // A multiple of 360, such as 0 or -360, skips the copy; 90 makes a rotated copy with width
        // and height swapped.
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, source, 0);
        // Only the temporary rotated copy is recycled; the caller's bitmap stays usable.
        if (source != bitmap) {
            source.recycle();
        }
        textures.add(ids[0]);
        return ids[0];
    }

    public static synchronized void releaseTextures() {
        if (textures.isEmpty()) {
            return;
        }
        int[] ids = new int[textures.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = textures.get(i);
        }
        GLES20.glDeleteTextures(ids.length, ids, 0);
        textures.clear();
    }
}
