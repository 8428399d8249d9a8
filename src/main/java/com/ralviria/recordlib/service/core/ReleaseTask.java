/*
 * Executor task queued by HardwareStreamer.release; it releases the engine after earlier tasks
 * finish.
 */
package com.ralviria.recordlib.service.core;

class ReleaseTask implements Runnable {
    final HardwareStreamer streamer;

    ReleaseTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        streamer.hardware.release();
    }
}
