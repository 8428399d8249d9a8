/*
 * Timer task that, once the streamer's visual parameters are set, draws the current local date and
 * time into a text bitmap, passes it with four of the streamer's float fields to the engine's
 * setOverlay, and recycles it.
 */
package com.ralviria.recordlib.service.core;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

class WatermarkTask extends TimerTask {

  final KSYStreamer streamer;

  WatermarkTask(KSYStreamer streamer) {
    this.streamer = streamer;
  }

  @Override public void run() {
    if (!streamer.visualParamsSet) {
      return;
    }

    // A new formatter is built on each run, since SimpleDateFormat is not thread-safe to share.
    SimpleDateFormat formatter =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    String currentTime = formatter.format(new Date());

    int textColor = streamer.beautyType;
    float textSize = 32.0f;
    Bitmap bitmap = com.ralviria.recordlib.service.util.BitmapUtil.createTextBitmap(currentTime, textColor, textSize);

    streamer.engine.setOverlay(bitmap, streamer.smoothness, streamer.ruddy, streamer.whitening,
        streamer.beautyIntensity);

    bitmap.recycle();
  }
}
