/*
 * Downloads the album photos of the video show fragment on the looper it is given. Message 1
 * recycles and clears the old bitmaps in host.photoBitmaps. It then fetches each URL in
 * host.photoList over HttpURLConnection, keeps each image that decodes, and finally posts message
 * 1214 to host.handler. PhotosHandler fills photoList and then sends message 1 to
 * host.eventHandler.
 */
package com.alsania.show.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsania.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

class PhotoDownloadHandler extends Handler {
    final VideoShowFragment host;

    public PhotoDownloadHandler(VideoShowFragment videoShowFragment,
                                Looper looper) {
        super(looper);
        this.host = videoShowFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Bails out before any work once the fragment, its activity or its handler is gone, or the
        // activity is finishing, so no bitmap is freed or fetched for a closed screen.
        if (host == null || host.activity == null
                || host.activity.isFinishing() || this.host.handler == null) {
            Logger.log("VideoShowFragment", "EventHandler -> mShouldExitActivity=true");
            return;
        }
        switch (msg.what) {
            case 1:
                // Releases the previous bitmaps before downloading the new ones
                synchronized (host.photoBitmaps) {
                    for (Bitmap bitmap : host.photoBitmaps) {
                        Logger.log("11111", "EVENT_DOWNLOAD_PHOTOS");
                        // A recycled bitmap can no longer be drawn, so the list is cleared under
                        // the same lock right after.
                        bitmap.recycle();
                    }
                    host.photoBitmaps.clear();
                }
                // URLs are fetched one after another; a failed one is logged and skipped without
                // stopping the rest.
                Iterator iterator = host.photoList.iterator();
                while (iterator.hasNext()) {
                    try {
                        String url = (String) iterator.next();
                        URL picUrl = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) picUrl
                                .openConnection();
                        // Gives up connecting after 10000 ms.
                        conn.setConnectTimeout(10 * 1000);
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // decodeStream returns null for data it cannot decode; such photos are
                        // left out, so photoBitmaps can be shorter than photoList.
                        if (bitmap != null) {
                            host.photoBitmaps.add(bitmap);
                        }
                        is.close();
                    } catch (Exception e) {
                        Logger.log("VideoShowFragment", "photo download failed: " + e);
                    }
                }
                if (host.handler != null) {
                    // Sent once every URL has been tried, even if none gave a bitmap.
                    host.handler.sendEmptyMessage(1214);
                }
                break;
        }
    }
}
