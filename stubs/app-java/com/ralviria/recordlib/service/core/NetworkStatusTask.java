// Stand-in for KSYStreamer's network trace timer (recordlib's core package; the SDK's own file is missing): run each
// second while a stream is traced, it reports the stream's network status every fifth run, the 5-second interval
// StreamEventReporter averages over.
package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.stats.StreamEventReporter;

import java.util.TimerTask;

class NetworkStatusTask extends TimerTask {
    final KSYStreamer streamer;
    private int runs;

    NetworkStatusTask(KSYStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if (++runs % 5 == 0 && streamer.streaming) {
            StreamEventReporter.getInstance().reportNetworkStatus(streamer.config, streamer.sessionId,
                    streamer.streamId, streamer.appContext, streamer.getFps(), streamer.getStreamDuration(),
                    streamer.getEncodedFrames());
        }
    }
}
