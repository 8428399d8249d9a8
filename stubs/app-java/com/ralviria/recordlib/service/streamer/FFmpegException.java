// Stand-in for the KSY streamer SDK's native streamer error (recordlib's streamer package).
package com.ralviria.recordlib.service.streamer;

public class FFmpegException extends Exception {
    public FFmpegException(String message) {
        super(message);
    }
}
