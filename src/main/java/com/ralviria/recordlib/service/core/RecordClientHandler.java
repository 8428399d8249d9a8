/*
 * Applies status codes posted by RecordClient on the thread that created the client, because the
 * no-argument Handler constructor binds to that thread's looper. Codes without a case, such as 6
 * and 7, are ignored.
 */
package com.ralviria.recordlib.service.core;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

class RecordClientHandler extends Handler {

  final RecordClient client;

  RecordClientHandler(RecordClient client) {
    this.client = client;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        break;
      case 1:
        client.finishStart();
        break;
      case 4:
        // cameraId holds the rotation saved by refreshCameraInfo, so orientation is recomputed
        // only after the display has turned.
        if (com.ralviria.recordlib.service.streamer.camera.CameraUtil.getDisplayRotation(client.context) != client.cameraId) {
          client.refreshCameraInfo();
        }
        break;
      case 8:
        client.cameraThread = null;
        client.setState(1);
        // Before API 11, the preview display is attached again here once the camera is ready.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && client.cameraDevice != null && client.surfaceHolder != null) {
          client.cameraDevice.attachPreviewDisplay(client.surfaceHolder);
        }
        client.updateViewSize();
        break;
      case 9:
        client.cameraThread = null;
        // Makes every later startCamera return without opening the camera; RecordClient never
        // clears it.
        client.startFailed = true;
        if (client.eventListener != null) {
          client.eventListener.onStreamEvent(-2001, 0, 0, null);
        }
        break;
      case 10:
        client.cameraThread = null;
        // Same as above for a busy camera, which is reported as -2002.
        client.resourceFailed = true;
        if (client.eventListener != null) {
          client.eventListener.onStreamEvent(-2002, 0, 0, null);
        }
        break;
      case 11:
        // Posted once, for the first preview frame.
        if (client.eventListener != null) {
          client.eventListener.onStreamEvent(1000, 0, 0, null);
        }
        break;
    }
  }
}
