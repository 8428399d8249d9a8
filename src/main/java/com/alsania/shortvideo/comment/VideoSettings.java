/*
 * Process-wide holder for one int mode, 0 by default, created lazily with double-checked locking.
 * The volatile field makes the built instance visible across threads.
 */
package com.alsania.shortvideo.comment;

public class VideoSettings {
    private int mode = 0;
    static volatile VideoSettings instance;

    public static VideoSettings getInstance() {
        if (instance == null) {
            synchronized (VideoSettings.class) {
                if (instance == null) {
                    instance = new VideoSettings();
                }
            }
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
