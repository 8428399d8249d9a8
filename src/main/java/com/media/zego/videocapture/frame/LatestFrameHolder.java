/*
 * Holds only the newest frame, built around the given byte array without copying it. get returns
 * that frame only between reset and stop, and reset also clears it, so get returns null until the
 * next update.
 */
package com.media.zego.videocapture.frame;

import com.zego.zegoavkit2.entities.VideoFrame;

import java.nio.ByteBuffer;

public class LatestFrameHolder {

    private volatile VideoFrame latestFrame = new VideoFrame();

    private volatile boolean ready = false;

    /**
     * Only the first buffer, width and height are set; the strides keep the values of a new
     * VideoFrame.
     */
    public void update(byte[] buff, int width, int height) {
        try {
            VideoFrame vf = new VideoFrame();

            ByteBuffer byteBuffer = ByteBuffer.wrap(buff);
            vf.byteBuffers[0] = byteBuffer;
            vf.height = height;
            vf.width = width;
            latestFrame = vf;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VideoFrame get() {
        try {
            return ready ? latestFrame : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void reset() {
        latestFrame = null;
        ready = true;
    }

    public void stop() {
        ready = false;
    }
}
