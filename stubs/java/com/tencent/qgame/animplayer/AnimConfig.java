// Stand-in for the VAP animation player (com.tencent.qgame.animplayer), which no registry serves (see AnimView).
package com.tencent.qgame.animplayer;

/** Size of an animation's video frame. */
public class AnimConfig {
    private final int width;
    private final int height;

    AnimConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
