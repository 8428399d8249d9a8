/*
 * Process-wide counters for streaming stats, kept in static volatile fields and reached through a
 * lazily created singleton. Increments and setters lock on the class, because ++ on a volatile is
 * not atomic, while resets are plain writes. StreamEventReporter stores its last-reported totals
 * here and computes per-interval deltas from them.
 */
package com.ralviria.recordlib.service.stats;

public class StatsCounter {
    /**
     * Static, so every instance and thread shares these values.
     */
    public static volatile int frameCount = 0;
    public static volatile int slowSendCount = 0;
    public static volatile int errorCount = 0;
    private static StatsCounter instance;
    public static volatile int uploadSize;
    public static volatile long encodedFrameCount;
    public static volatile int dropFrameCount;
    public static volatile int sendBytes;

    public static StatsCounter getInstance() {
        synchronized (StatsCounter.class) {
            if (instance == null) {
                instance = new StatsCounter();
            }
            return instance;
        }
    }

    public int getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(int uploadSize) {
        synchronized (StatsCounter.class) {
            // Writing through this still targets the static field, so the instance serves only as
            // an access point.
            this.uploadSize = uploadSize;
        }
    }

    public long getEncodedFrameCount() {
        return encodedFrameCount;
    }

    public void setEncodedFrameCount(long encodedFrameCount) {
        synchronized (StatsCounter.class) {
            this.encodedFrameCount = encodedFrameCount;
        }
    }

    public void incrementFrameCount() {
        synchronized (StatsCounter.class) {
            frameCount++;
        }
    }

    public void setDropFrameCount(int count) {
        synchronized (StatsCounter.class) {
            dropFrameCount = count;
        }
    }

    public int getDropFrameCount() {
        return dropFrameCount;
    }

    /**
     * A plain unlocked write; it does not wait for an increment that holds the class lock.
     */
    public void resetFrameCount() {
        frameCount = 0;
    }

    public int getSendBytes() {
        return sendBytes;
    }

    public void setSendBytes(int sendBytes) {
        synchronized (StatsCounter.class) {
            this.sendBytes = sendBytes;
        }
    }

    public void incrementSlowSendCount() {
        synchronized (StatsCounter.class) {
            slowSendCount++;
        }
    }

    public int getSlowSendCount() {
        return slowSendCount;
    }

    public void resetSlowSendCount() {
        slowSendCount = 0;
    }

    public void incrementErrorCount() {
        synchronized (StatsCounter.class) {
            errorCount++;
        }
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void resetEncodedFrameCount() {
        encodedFrameCount = 0;
    }

    public void resetUploadSize() {
        uploadSize = 0;
    }

    public void clearEncodedFrameCount () {
        encodedFrameCount = 0;
    }

    public void resetDropFrameCount() {
        dropFrameCount = 0;
    }

    public void resetSendBytes() {
        sendBytes = 0;
    }

    /**
     * Zeroes every counter except errorCount, which keeps accumulating across resets;
     * encodedFrameCount is cleared twice, with the same effect as once.
     */
    public void resetAll() {
        resetFrameCount();
        resetSlowSendCount();
        resetUploadSize();
        clearEncodedFrameCount();
        resetEncodedFrameCount();
        resetSendBytes();
        resetDropFrameCount();
    }
}
