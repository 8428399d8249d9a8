/*
 * Background thread that downloads the image at shareData's "share_image" URL and decodes it. On
 * success it posts a SaveShareImageRunnable to activity.handler, passing along the view and
 * requested width.
 */
package com.alsania.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

class LoadShareImageThread extends Thread {
    final GloryDialogActivity activity;
    final View view;
    final int requestedWidth;

    LoadShareImageThread(GloryDialogActivity activity, View view, int width) {
        this.activity = activity;
        this.view = view;
        this.requestedWidth = width;
    }

    @Override
    public void run() {
        String name = (String) activity.shareData.get("share_image");
        // A null or empty URL ends the thread with nothing posted; a failed download or a null
        // decode also posts nothing.
        if (!TextUtils.isEmpty(name)) {
            try {
                URL url = new URL(name);
                InputStream stream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                if (null != bitmap) {
                    activity.handler.post(new SaveShareImageRunnable(this, bitmap));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
