/*
 * Handles camera-setup messages on the looper it is given, which RecordClient takes from its
 * camera_setup_thread: code 100 opens the camera, code 5 switches it, and all other codes are
 * ignored.
 */
package com.ralviria.recordlib.service.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CameraSetupHandler extends Handler {

  final RecordClient client;

  CameraSetupHandler(RecordClient client, Looper looper) {
    super(looper);
    this.client = client;
  }

  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        break;
      case 5:
        client.switchCamera();
        break;
      case 100:
        client.openCamera();
        break;
    }
  }
}
