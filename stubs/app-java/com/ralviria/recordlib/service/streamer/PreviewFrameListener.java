// Stand-in for the KSY streamer SDK's preview frame callback (recordlib's streamer package): each camera frame (NV21)
// with its size and whether a stream is running.
package com.ralviria.recordlib.service.streamer;

public interface PreviewFrameListener {
    void onPreviewFrame(byte[] data, int width, int height, boolean streaming);
}
