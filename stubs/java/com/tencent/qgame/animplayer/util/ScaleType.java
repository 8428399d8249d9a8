// Stand-in for the VAP animation player (com.tencent.qgame.animplayer), which no registry serves (see AnimView).
package com.tencent.qgame.animplayer.util;

/** How a frame fits the view. */
public enum ScaleType {
    FIT_CENTER,
    CENTER_CROP
}
