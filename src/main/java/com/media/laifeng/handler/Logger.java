/*
 * Writes debug, info and error messages to android.util.Log only while one static flag is on, so
 * nothing is logged until setEnabled(true) is called.
 */
package com.media.laifeng.handler;

import android.util.Log;

/**
 * Log switch of the publishing module; off by default.
 */
public class Logger {
    /**
     * One switch for the whole process, shared by all three levels.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
