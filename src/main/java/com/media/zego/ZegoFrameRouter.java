package com.media.zego;

import com.zego.zegoavkit2.entities.VideoFrame;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Zego's external-render callback for the remote streams of a PK or game: keeps the newest frame
 * of each added stream while enabled, for the GL renderer to read.
 */
public class ZegoFrameRouter {
    private final Map<String, VideoFrame> frames = new ConcurrentHashMap<>();
    private volatile boolean enabled;

    public void enable() {
        enabled = true;
    }

    /**
     * Stops taking frames and forgets the streams and their frames.
     */
    public void disable() {
        enabled = false;
        frames.clear();
    }

    public void addStream(String streamId) {
        if (streamId != null && !streamId.isEmpty() && !frames.containsKey(streamId)) {
            frames.put(streamId, new VideoFrame());
        }
    }

    public void removeStream(String streamId) {
        if (streamId != null) {
            frames.remove(streamId);
        }
    }

    /**
     * The newest frame of the stream; null for a stream not added or with no frame yet.
     */
    public VideoFrame getFrame(String streamId) {
        if (streamId == null) {
            return null;
        }
        VideoFrame frame = frames.get(streamId);
        return frame == null || frame.byteBuffers[0] == null ? null : frame;
    }

    /**
     * One decoded frame of a stream: its planes are copied, since the caller reuses its buffers.
     */
    public void onVideoRenderCallback(ByteBuffer[] planes, int[] strides, String streamId, int width, int height) {
        if (!enabled || streamId == null || !frames.containsKey(streamId)) {
            return;
        }
        VideoFrame frame = new VideoFrame();
        for (int i = 0; i < planes.length && i < frame.byteBuffers.length; i++) {
            if (planes[i] == null) {
                continue;
            }
            ByteBuffer src = planes[i].duplicate();
            src.rewind();
            ByteBuffer copy = ByteBuffer.allocateDirect(src.remaining());
            copy.put(src);
            copy.flip();
            frame.byteBuffers[i] = copy;
            frame.strides[i] = strides != null && i < strides.length ? strides[i] : width;
        }
        frame.width = width;
        frame.height = height;
        frames.replace(streamId, frame);
    }
}
