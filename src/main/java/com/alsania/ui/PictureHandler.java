/*
 * Handler that passes every message to Handler's default handling, which does nothing with it.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class PictureHandler extends Handler {
    final AudioPicture picture;

    PictureHandler(AudioPicture picture) {
        this.picture = picture;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
