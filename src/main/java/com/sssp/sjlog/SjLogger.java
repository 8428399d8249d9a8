package com.sssp.sjlog;

import android.util.Log;

/** The media layer's event log: each line goes to the Android log under tag "SjLogger". */
public class SjLogger {

    private static final SjLogger INSTANCE = new SjLogger();

    public static SjLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("SjLogger", message);
    }
}
