// Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer): it holds the file's bytes. The
// animation is not decoded (the renderer is not rebuilt), so its size, getVideoSize(), is unknown (null).
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

public class SVGAVideoEntity {

    private final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    /** The animation's size; null while the file is not decoded. */
    public SVGARect getVideoSize() {
        return null;
    }
}
