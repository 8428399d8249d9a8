// Stand-in for the KSY streamer SDK's stats event receiver (recordlib's stats package, also named stat): gets each
// stats event as JSON text.
package com.ralviria.recordlib.service.stats;

public interface EventSink {
    void write(StringBuffer event);
}
