// Stand-in for the KSY streamer SDK's camera settings helper (recordlib's streamer.camera package): the focus mode
// (kept in focusMode) and the settings a video preview needs.
package com.ralviria.recordlib.service.streamer.camera;

import android.hardware.Camera;

import java.util.List;

public class ParameterHelper {
    /** The focus mode last set, "" while none was. */
    public static volatile String focusMode = "";

    /** Continuous video focus where the camera offers it, else "auto". */
    public static void applyFocusMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        for (String mode : new String[]{Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO}) {
            if (modes.contains(mode)) {
                parameters.setFocusMode(mode);
                focusMode = mode;
                return;
            }
        }
    }

    /** A recording hint, so that the camera keeps the frame rate steady. */
    public static void applyDefaults(Camera.Parameters parameters) {
        parameters.setRecordingHint(true);
    }

    /** No device is known here to need other settings. */
    public static void applyDeviceQuirks(Camera.Parameters parameters) {
    }
}
