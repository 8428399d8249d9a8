package com.alsania.fragment;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alsania.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Loads the header image and passes it to the fragment.
 */
class HeaderImageLoadTask implements Runnable {
    final CardHeaderViewFragment fragment;

    HeaderImageLoadTask(CardHeaderViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes it. URL or I/O failures are only logged.
        try {
            String imageUrl = fragment.userInfo.getImageUrl();
            Bitmap header = Utils.loadCachedBitmap(Environment.getExternalStorageDirectory(), imageUrl);
            // A null bitmap leaves the background unchanged. The external storage directory is
            // passed to Utils.loadCachedBitmap.
            if (header != null) {
                fragment.showBlurredBackground(header);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
