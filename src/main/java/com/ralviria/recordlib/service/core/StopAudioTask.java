/*
 * Executor task from stopCapture that stops engine capture without touching the streamer's
 * capturing flag.
 */
package com.ralviria.recordlib.service.core;

class StopAudioTask implements Runnable {
    final HardwareStreamer streamer;

    StopAudioTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        streamer.hardware.stopCapture();
    }
}
