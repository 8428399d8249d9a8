/*
 * Detects new screenshots by watching the external images store. After registerObserver, each
 * media change runs onChange, which reads the newest image row. When that row's path looks like a
 * screenshot and a recent file is found, sendScreenshotBroadcast announces its path.
 * lastChangeTime is the reference instant that isRecentScreenshot measures against.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Description:截屏监听器。
 */
public class ScreenshotObserver extends ContentObserver {
    private Context context;
    /**
     * Files modified within 5000 ms of lastChangeTime, before or after it, count as recent.
     */
    private long timeWindowMs  = 5000;
    private long lastChangeTime;

    public ScreenshotObserver(Context context) {
        // With no Handler, onChange runs on the thread that delivers the notification rather than
        // on the main thread.
        super(null);
        this.context = context;
    }

    public void registerObserver() {
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
    }

    public void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Cursor cursor = null;
        final String[] projection = {
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATA};


        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor == null) {
                return;
            }else if (cursor.moveToFirst()) {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (isScreenshotPath(imagePath)) {
                    // The reference time is set only when the newest row's path matches. A file
                    // modified 3 s earlier gives |-3000| < 5000 and is sent; one 6 s old falls
                    // through to the older rows.
                    this.lastChangeTime = System.currentTimeMillis();
                    if (isRecentScreenshot(imagePath)) {
                        sendScreenshotBroadcast(imagePath);
                    }
                    else {
                        checkNextImage(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isRecentScreenshot(String imagePath) {
        File file = new File(imagePath);
        if (file.exists() && Math.abs(file.lastModified() - lastChangeTime) < timeWindowMs){
            return true;
        }
        return false;
    }

    /**
     * Walks one row at a time and stops at the first recent image or at the end of the cursor.
     */
    private void checkNextImage(Cursor cursor) {
        // Rows after the first are tested only for recency, not for a screenshot-like path.
        while (cursor.moveToNext()) {
            String nextImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (isRecentScreenshot(nextImagePath)) {
                sendScreenshotBroadcast(nextImagePath);
                return;
            }
        }
    }

    private boolean isScreenshotPath(String path) {
        String lowerPath = path.toLowerCase();
        // The match is on the lower-cased path containing any of the three keywords; a null path
        // throws here and is caught in onChange.
        if (lowerPath.contains("screenshot") || lowerPath.contains("截屏") || lowerPath.contains("pictures")) {
            return true;
        }
        return false;
    }

    private void sendScreenshotBroadcast(String path) {
        Intent intent = new Intent("com.alsania.receive_screenshot");
        intent.putExtra("filePath", path);
        context.sendBroadcast(intent);
    }
}
