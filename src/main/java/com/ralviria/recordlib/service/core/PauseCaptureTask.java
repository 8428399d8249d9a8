/*
 * Executor task that pauses engine capture, then clears capturing so that the next startStream
 * starts instead of stopping.
 */
package com.ralviria.recordlib.service.core;

class PauseCaptureTask implements Runnable {
    final HardwareStreamer streamer;

    PauseCaptureTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        streamer.hardware.pauseCapture();
        streamer.capturing = false;
    }
}
