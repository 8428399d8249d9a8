/*
 * Drives the wallpaper redraw loop: each message invalidates the view and, while isShowing holds,
 * schedules the next message 15 ms later.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class WallpaperHandler extends Handler {
    final WallpaperView owner;

    WallpaperHandler(WallpaperView view) {
        this.owner = view;
    }

    public void handleMessage(Message message) {
        this.owner.invalidate();

        if (this.owner.isShowing)
            sendEmptyMessageDelayed(0, 15L);
    }
}
