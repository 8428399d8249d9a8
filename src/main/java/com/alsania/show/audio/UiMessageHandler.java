/*
 * Message handler that VideoPlayerFragment creates in initViews: message 0 makes the fragment
 * request the stream URL again; message 1 and any other code do nothing.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class UiMessageHandler extends Handler {

    final VideoPlayerFragment owner;

    public UiMessageHandler(VideoPlayerFragment owner, VideoPlayerFragment activity) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.requestPlayUrl();
        } else if (msg.what == 1) {
        }
    }
}
