// Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer): it holds the file's bytes. The
// animation is not decoded (the renderer is not rebuilt), so its size, b(), is unknown (null).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    /** The animation's size; null while the file is not decoded. */
    public Size b() {
        return null;
    }

    /** Width a() and height b() of an animation. */
    public static class Size {
        private final double width;
        private final double height;

        Size(double width, double height) {
            this.width = width;
            this.height = height;
        }

        public double a() {
            return width;
        }

        public double b() {
            return height;
        }
    }
}
