/*
 * Executor task that asks the engine for a snapshot, after any earlier queued tasks.
 */
package com.ralviria.recordlib.service.core;

class SnapshotTask implements Runnable {
    final HardwareStreamer streamer;

    SnapshotTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        streamer.hardware.captureSnapshot();
    }
}
