// Stand-in for the KSY streamer SDK's preview state listener (recordlib's streamer.camera package): the camera
// device holds it; the SDK's callbacks on it are not called by this program.
package com.ralviria.recordlib.service.streamer.camera;

public class PreviewListener {
}
