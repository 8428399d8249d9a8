// Stand-in for the KSY streamer SDK's audio frame (recordlib's streamer package): 16-bit PCM samples, how many are
// used and their time (ms from the stream's start).
package com.ralviria.recordlib.service.streamer;

public class AudioFrame {
    public final short[] data;
    public final int length;
    public final long timestamp;

    AudioFrame(short[] data, int length, long timestamp) {
        this.data = data;
        this.length = length;
        this.timestamp = timestamp;
    }
}
