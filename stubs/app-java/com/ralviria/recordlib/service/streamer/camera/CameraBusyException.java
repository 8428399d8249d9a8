// Stand-in for the KSY streamer SDK's camera error (recordlib's streamer.camera package): this process already holds
// a camera.
package com.ralviria.recordlib.service.streamer.camera;

public class CameraBusyException extends Exception {
    public CameraBusyException(String message) {
        super(message);
    }
}
