// Stand-in for the KSY streamer SDK's stats uploader (recordlib's stats package, also named stat): the maker's log
// server can't be had, so events go to the device log only.
package com.ralviria.recordlib.service.stats;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();
    private String sessionId;

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int frameRate, String sessionId) {
        this.sessionId = sessionId;
    }

    public void sendEvent(JSONObject event, boolean persistent) {
        sendRawEvent(String.valueOf(event), persistent);
    }

    public void sendRawEvent(String event, boolean persistent) {
        Log.d("StreamStats", sessionId + " " + event);
    }
}
