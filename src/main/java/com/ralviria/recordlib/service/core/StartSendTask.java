package com.ralviria.recordlib.service.core;

import java.io.IOException;

class StartSendTask implements Runnable {
    final HardwareStreamer streamer;

    StartSendTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    /**
     * prepare runs only when running is already true, so the first start after construction skips
     * it. If prepare throws, the stream is not started.
     */
    @Override
    public void run() {
        if (streamer.running) {
            try {
                streamer.hardware.prepare(streamer.config);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        streamer.hardware.startStream();
        streamer.capturing = true;
        streamer.running = true;
    }
}
