/*
 * Runs a short one-time vibration through the app context's system vibrator whenever a non-null
 * intent is given.
 */
package com.alsania.utils;

import android.content.Intent;
import android.os.Vibrator;

import com.alsania.ui.ShowSelfApp;

public class VibrateUtils {
    public static void vibrateForIntent(Intent intent) {
        if (intent != null) {
            // The pattern waits 100 ms, then vibrates for 500 ms; a repeat index of -1 plays it
            // once.
            long[] pattern = {100, 500};
            vibratePattern(pattern, -1);
        }
    }

    private static void vibratePattern(long[] pattern, int repeats) {
        try {
            ((Vibrator) ShowSelfApp.getContext().getSystemService("vibrator")).vibrate(pattern, repeats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
