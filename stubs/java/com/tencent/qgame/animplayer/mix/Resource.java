// Stand-in for the VAP animation player (com.tencent.qgame.animplayer), which no registry serves (see AnimView).
package com.tencent.qgame.animplayer.mix;

/** An image or text an animation asks for, named by its tag. */
public class Resource {
    private final String tag;

    public Resource(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
