// Stand-in for the SVGA player's callback (com.opensource.svgaplayer), under the library's names.
package com.opensource.svgaplayer;

public interface SVGACallback {

    /** Playback paused. */
    void onPause();

    /** Playback ended (the last loop finished, or it was stopped). */
    void onFinished();

    /** A loop ended and the next one starts. */
    void onRepeat();

    void onStep(int frame, double percentage);
}
