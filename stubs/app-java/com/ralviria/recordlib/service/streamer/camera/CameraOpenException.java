// Stand-in for the KSY streamer SDK's camera error (recordlib's streamer.camera package): the camera could not be opened.
package com.ralviria.recordlib.service.streamer.camera;

public class CameraOpenException extends Exception {
    public CameraOpenException(String message, Throwable cause) {
        super(message, cause);
    }
}
