package com.media.laifeng.gl.texture;

/**
 * Something the mixer draws over the video frame. Sources with the same tag replace each other.
 */
public abstract class GlDrawable {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Draws this source into the current frame buffer of the given size.
     */
    public abstract void draw(int width, int height);

    public void release() {
    }
}
