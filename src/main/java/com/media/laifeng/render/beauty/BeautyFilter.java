package com.media.laifeng.render.beauty;

import com.zego.zegoavkit2.entities.VideoFrame;

/**
 * Beauty pass of the anchor's frame with the first remote stream beside it, in the chosen aspect mode. The GL drawing itself is not rebuilt here: the texture is handed on as it is.
 */
public class BeautyFilter {
    private boolean prepared;
    private int width;
    private int height;
    private int aspectMode;

    public void prepare(int width, int height, int aspectMode) {
        this.width = width;
        this.height = height;
        this.aspectMode = aspectMode;
        prepared = true;
    }

    public int draw(int textureId, VideoFrame remoteFrame, VideoFrame capturedFrame) {
        return textureId;
    }

    public void release() {
        prepared = false;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
