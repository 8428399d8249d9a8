// Stand-in for the KSY streamer SDK's focus control (recordlib's util package): the open camera and tap-to-focus on
// an area in the camera's -1000..1000 coordinates.
package com.ralviria.recordlib.service.util;

import android.graphics.Rect;
import android.hardware.Camera;

public interface CameraController {
    Camera getCamera();

    void setFocusArea(Rect area);

    void startFocus();

    void stopFocus();
}
