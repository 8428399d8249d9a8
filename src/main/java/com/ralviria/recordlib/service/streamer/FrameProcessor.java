/*
 * Contract for a frame processor: choose a color format, set a size, reset and release.
 */
package com.ralviria.recordlib.service.streamer;

public interface FrameProcessor {
    public int selectFormat(int mediaCodecColorFormat, int width, int height);

    public void setSize(int width, int height);

    public void reset();

    public void release();
}
