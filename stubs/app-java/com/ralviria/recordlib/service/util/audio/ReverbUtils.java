// Stand-in for the KSY streamer SDK's native reverb (recordlib's util.audio package): no reverb engine is rebuilt;
// a handle is a number and the sound passes unchanged.
package com.ralviria.recordlib.service.util.audio;

import java.util.concurrent.atomic.AtomicLong;

public class ReverbUtils {
    private static final AtomicLong HANDLES = new AtomicLong();

    public static long create(int sampleRate) {
        return HANDLES.incrementAndGet();
    }

    public static void setLevel(long handle, int level) {
    }

    public static short[] process(long handle, short[] data, int length) {
        return data;
    }

    public static void delete(long handle) {
    }
}
