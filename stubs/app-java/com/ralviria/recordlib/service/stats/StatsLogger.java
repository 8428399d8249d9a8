// Stand-in for the KSY streamer SDK's stream stats timer (recordlib's stats package, also named stat): keeps when the
// stream started; it reports nothing on its own.
package com.ralviria.recordlib.service.stats;

import android.content.Context;

public class StatsLogger {
    private final int frameRate;
    private long startTime;

    public StatsLogger(Context context, int frameRate) {
        this.frameRate = frameRate;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }
}
