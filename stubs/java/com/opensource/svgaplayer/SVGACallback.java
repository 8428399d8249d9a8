// Stand-in for the SVGA player's callback (com.opensource.svgaplayer). The code implements it under two sets of
// names, the full ones and the shrunk a/b/c; each full method hands on to its shrunk name, so either form hears
// the player.
package com.opensource.svgaplayer;

public interface SVGACallback {

    /** Playback paused. */
    default void onPause() {
        a();
    }

    /** Playback ended (the last loop finished, or it was stopped). */
    default void onFinished() {
        b();
    }

    /** A loop ended and the next one starts. */
    default void onRepeat() {
        c();
    }

    void onStep(int frame, double percentage);

    default void a() {
    }

    default void b() {
    }

    default void c() {
    }
}
