/*
 * Thin wrapper over android.util.Log that writes info and error messages under the tag SJLogUtils,
 * and skips both while enabled is false.
 */
package com.melvirex.common;

import android.util.Log;

public class LogUtils2 {
    private static boolean enabled = true;

    public static void info(String message) {
        if (!enabled) {
            return;
        }

        Log.i("SJLogUtils", message);
    }

    public static void error(String message) {
        if (!enabled) {
            return;
        }
        Log.e("SJLogUtils", message);
    }
}
