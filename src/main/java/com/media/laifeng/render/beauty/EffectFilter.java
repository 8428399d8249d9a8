package com.media.laifeng.render.beauty;

import com.zego.zegoavkit2.entities.VideoFrame;

/**
 * Effect pass of the anchor's frame with the first remote stream beside it. The GL drawing itself is not rebuilt here: the texture is handed on as it is.
 */
public class EffectFilter {
    private boolean prepared;
    private int width;
    private int height;

    public void prepare(int width, int height) {
        this.width = width;
        this.height = height;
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
