/*
 * Single-slot handoff of video frames from the camera callback to the video encode thread; it
 * releases any frame it discards.
 */
package com.ralviria.recordlib.service.streamer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FrameQueue {
    /**
     * Capacity 1: while one frame is waiting, offers of new frames time out.
     */
    private LinkedBlockingQueue frames = new LinkedBlockingQueue(1);

    public VideoFrame takeFrame(){
        VideoFrame frame = null;
        if (!frames.isEmpty()){
            try {
                // Returns null at once when empty; otherwise waits at most 10 ms for the frame.
                frame = (VideoFrame)frames.poll(10L,TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return frame;
    }

    public boolean offerFrame(VideoFrame frame) {
        boolean offer = false;
        try {
            // Waits up to 10 ms for the slot to free; false tells the caller to drop and release
            // the frame itself.
            offer = frames.offer(frame, 10L,TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return offer;
    }

    public void clear() {
        VideoFrame dropped;
        while ((dropped = (VideoFrame)frames.poll()) != null) {
            dropped.release();
        }
    }
}
