// Stand-in for the KSY streamer SDK's shared state (recordlib's streamer.util package): the config's front-camera
// flag and the last screen picture the hardware streamer took.
package com.ralviria.recordlib.service.streamer.util;

import android.graphics.Bitmap;

public class StreamerGlobals {
    public static volatile boolean autoFocus;
    public static volatile Bitmap previewImage;
}
