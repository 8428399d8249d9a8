/*
 * Downloads the badge images for levels 1 to 3 into the adapter's bitmaps array, reading each URL
 * from getVipInfo2(level, 0). It then posts NotifyDataRunnable to the UI thread so that visible
 * rows rebind with the badges.
 */
package com.alsania.adapter;

import android.graphics.BitmapFactory;

import com.alsania.ui.BaseActivity;

import java.io.InputStream;
import java.net.URL;

// Background thread that downloads the badge bitmaps.
class BitmapLoadThread extends Thread {
    final PhotoGridAdapter adapter;

    BitmapLoadThread(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            // Slot 0 stays null, so a person whose VIP level is 0 gets no badge image.
            adapter.bitmaps[0] = null;
            URL url = new URL(adapter.dataManager.getVipInfo2(1, 0));
            InputStream is = url.openStream();
            adapter.bitmaps[1] = BitmapFactory.decodeStream(is);
            is.close();
            url = new URL(adapter.dataManager.getVipInfo2(2, 0));
            is = url.openStream();
            adapter.bitmaps[2] = BitmapFactory.decodeStream(is);
            is.close();
            url = new URL(adapter.dataManager.getVipInfo2(3, 0));
            is = url.openStream();
            adapter.bitmaps[3] = BitmapFactory.decodeStream(is);
            is.close();
            ((BaseActivity) adapter.context).runOnUiThread(new NotifyDataRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
