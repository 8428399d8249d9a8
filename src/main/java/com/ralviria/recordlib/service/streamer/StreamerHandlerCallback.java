/*
 * Audio handler callback: returning false lets Handler.handleMessage run, while posted
 * AudioRecordTask runnables never reach it.
 */
package com.ralviria.recordlib.service.streamer;

import android.os.Handler;
import android.os.Message;

class StreamerHandlerCallback implements Handler.Callback {
    final LiveStreamer streamer;

    StreamerHandlerCallback(LiveStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
