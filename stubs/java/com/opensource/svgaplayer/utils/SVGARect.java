// Stand-in for the SVGA player's rectangle (com.opensource.svgaplayer.utils), as its callers read an animation's
// size: getWidth() and getHeight().
package com.opensource.svgaplayer.utils;

public class SVGARect {
    private final double width;
    private final double height;

    SVGARect(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
