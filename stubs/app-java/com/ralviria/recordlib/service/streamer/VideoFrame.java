// Stand-in for the KSY streamer SDK's video frame (recordlib's streamer package): one camera frame with its time
// (ms from the stream's start), size, pixel format and orientation.
package com.ralviria.recordlib.service.streamer;

public class VideoFrame {
    public byte[] data;
    public long timestamp;
    public int width;
    public int height;
    public int format;
    public int orientation;

    public void setData(byte[] data, long timestamp, int width, int height, int format, int orientation) {
        this.data = data;
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.format = format;
        this.orientation = orientation;
    }

    /** Drops the frame's data; the camera owns the buffer. */
    public void release() {
        data = null;
    }
}
