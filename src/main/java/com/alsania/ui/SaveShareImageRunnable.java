/*
 * Runs after LoadShareImageThread posts it. It places the downloaded image under a snapshot of the
 * dialog's main_layout, saves the result as glory.jpg in the cache directory, and passes it to
 * handleShare with the loader's width.
 */
package com.alsania.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.alsania.image.ImageUtils;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

class SaveShareImageRunnable implements Runnable {
    final LoadShareImageThread loader;
    final Bitmap bitmap;

    SaveShareImageRunnable(LoadShareImageThread loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Utils.dismissProgress(loader.activity);
        View main_layout = loader.view.findViewById(R.id.main_layout);
        // Enabling the drawing cache lets getDrawingCache() return the view's current rendering as
        // a bitmap.
        main_layout.setDrawingCacheEnabled(true);
        Bitmap glory_bitmap = main_layout.getDrawingCache();
        final Bitmap new_bitmap = ImageUtils.overlayBottom(glory_bitmap, bitmap);
        File file = new File(loader.activity.getCacheDir(), "glory.jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            new_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            // shareUrl is set and handleShare runs only after the file has been written and
            // closed; any exception skips both.
            loader.activity.shareUrl = file.getAbsolutePath();
            loader.activity.handleShare(loader.requestedWidth, new_bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
