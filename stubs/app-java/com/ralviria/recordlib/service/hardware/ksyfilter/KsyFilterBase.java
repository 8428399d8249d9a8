// Stand-in for the KSY streamer SDK's filter base (recordlib's hardware.ksyfilter package): what takes the stream's
// watermarks, the time picture and the logo, as fractions of the frame.
package com.ralviria.recordlib.service.hardware.ksyfilter;

import android.graphics.Bitmap;

public abstract class KsyFilterBase {
    public abstract void setTimeWatermark(Bitmap bitmap, float x, float y, float width, float alpha);

    public abstract void setWatermarkLogo(String path, float x, float y, float width, float height, float alpha);
}
