// Stand-in for the KSY streamer SDK's helpers (recordlib's streamer.util package): takes a config's shared flags,
// and draws an activity's window into a bitmap.
package com.ralviria.recordlib.service.streamer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralviria.recordlib.service.core.StreamConfig;

public class StreamerUtils {

    public static void applyConfig(StreamConfig config) {
        StreamerGlobals.autoFocus = config.isAutoFocus();
    }

    /** The activity's window as it is drawn now; null for another context or a window not laid out yet. */
    public static Bitmap captureScreen(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        View view = ((Activity) context).getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
