// Stand-in for the KSY streamer SDK's status listener (recordlib's streamer package): the engines and KSYStreamer
// tell it each stream event (0 open, 1000 first frame, negative codes errors).
package com.ralviria.recordlib.service.streamer;

public interface StreamListener {
    void onStreamEvent(int what, int arg1, int arg2, String msg);
}
