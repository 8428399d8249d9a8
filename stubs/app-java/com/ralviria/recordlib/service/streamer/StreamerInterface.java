// Stand-in for the KSY streamer SDK's engine callback (recordlib's streamer package): the hardware engine asks the
// streamer that owns it to start the picture-in-picture player.
package com.ralviria.recordlib.service.streamer;

public interface StreamerInterface {
    void startPlayback();
}
