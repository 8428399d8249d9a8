// Stand-in for the KSY streamer SDK's defaults (recordlib's streamer package): no push address is built in, so a
// stream goes only where the app's config points it.
package com.ralviria.recordlib.service.streamer;

public class StreamerDefaults {
    public static final String DEFAULT_URL = "";
}
