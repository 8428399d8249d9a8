package com.media.laifeng.render.beauty;

import com.media.laifeng.gl.texture.GlDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the mixer's sources (watermarks and stickers) over the frame. The GL drawing itself is not rebuilt here: the texture is handed on as it is.
 */
public class MixFilter {
    private boolean prepared;
    private List<GlDrawable> drawables = new ArrayList<>();

    public void init() {
        prepared = true;
    }

    public void setDrawables(List<GlDrawable> drawables) {
        this.drawables = drawables == null ? new ArrayList<>() : drawables;
    }

    public List<GlDrawable> getDrawables() {
        return drawables;
    }

    /**
     * Each source draws itself over the frame of the given size.
     */
    public int draw(int width, int height, int textureId, boolean forEncoder) {
        for (GlDrawable drawable : drawables) {
            drawable.draw(width, height);
        }
        return textureId;
    }

    public void release() {
        prepared = false;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
