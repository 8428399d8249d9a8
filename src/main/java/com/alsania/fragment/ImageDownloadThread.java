/*
 * Background thread that downloads each URL in order and decodes it with BitmapFactory. If at
 * least one download produced a bitmap, it hands the whole list to fragment.handler as message
 * 101, so the handler's thread can show them. A URL that throws is logged and skipped, and the
 * rest still load.
 */
package com.alsania.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads images off the UI thread and forwards them to the main thread for display.
 */
class ImageDownloadThread extends Thread {
    final ProfileFragment fragment;
    final List urls;

    ImageDownloadThread(ProfileFragment fragment, List urls) {
        this.fragment = fragment;
        this.urls = urls;
    }

    @Override
    public void run() {
        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
        InputStream in = null;
        // Elements are cast to String as the loop reads them, outside the try, so the list must
        // hold only strings.
        for (String url : (List<String>) urls) {
            try {
                in = new URL(url).openStream();
                Bitmap bm = BitmapFactory.decodeStream(in);
                bitmapList.add(bm);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // No message is sent when every download failed or the handler is null.
        if (bitmapList.size() > 0 && fragment.handler != null) {
            Message msg = new Message();
            msg.what = 101;
            msg.obj = bitmapList;
            fragment.handler.sendMessage(msg);
        }
    }
}
