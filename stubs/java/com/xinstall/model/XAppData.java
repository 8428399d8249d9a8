// Stand-in for the XInstall attribution SDK: the parameters an install or a wake-up link carried.
package com.xinstall.model;

import java.util.Map;

/**
 * Immutable holder that keeps the map as passed, without copying it.
 */
public class XAppData {
    private final String channelCode;
    private final Map<String, String> extraData;
    private final boolean firstFetch;
    private final long timeSpan;

    public XAppData(String channelCode, Map<String, String> extraData, boolean firstFetch, long timeSpan) {
        this.channelCode = channelCode;
        this.extraData = extraData;
        this.firstFetch = firstFetch;
        this.timeSpan = timeSpan;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public boolean isFirstFetch() {
        return firstFetch;
    }

    public long getTimeSpan() {
        return timeSpan;
    }
}
