// Stand-in for the KSY streamer SDK's audio queue (recordlib's streamer package): microphone buffers waiting for the
// audio encode thread, oldest first.
package com.ralviria.recordlib.service.streamer;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioFrameQueue {
    private final LinkedBlockingQueue<AudioFrame> frames = new LinkedBlockingQueue<>(64);

    /** False when the queue is full and the buffer is dropped. */
    public boolean offerFrame(short[] data, int length, long timestamp) {
        return frames.offer(new AudioFrame(data, length, timestamp));
    }

    /** The oldest buffer, or null when none waits. */
    public AudioFrame takeFrame() {
        return frames.poll();
    }

    public void clear() {
        frames.clear();
    }
}
