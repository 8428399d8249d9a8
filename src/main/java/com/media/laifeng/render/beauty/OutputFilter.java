package com.media.laifeng.render.beauty;


/**
 * Last colour pass before the frame leaves the renderer. The GL drawing itself is not rebuilt here: the texture is handed on as it is.
 */
public class OutputFilter {
    private boolean prepared;

    public void init() {
        prepared = true;
    }

    public int draw(int textureId) {
        return textureId;
    }

    public void release() {
        prepared = false;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
