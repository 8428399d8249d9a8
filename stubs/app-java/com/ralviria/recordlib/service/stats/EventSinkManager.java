// Stand-in for the KSY streamer SDK's native event route (recordlib's stats package, also named stat): holds the
// streamer that gets the native side's events; no native side runs here, so none come.
package com.ralviria.recordlib.service.stats;

import com.ralviria.recordlib.service.streamer.StreamListener;

public class EventSinkManager {
    private static final EventSinkManager INSTANCE = new EventSinkManager();
    private volatile StreamListener sink;

    public static EventSinkManager getInstance() {
        return INSTANCE;
    }

    public void setSink(StreamListener sink) {
        this.sink = sink;
    }
}
