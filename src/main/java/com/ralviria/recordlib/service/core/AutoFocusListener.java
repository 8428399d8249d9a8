/*
 * Autofocus callback that cancels autofocus on the client's camera device as soon as a focus pass
 * ends, whether or not it succeeded.
 */
package com.ralviria.recordlib.service.core;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

  final RecordClient client;

  AutoFocusListener(RecordClient client) {
    this.client = client;
  }

  @Override public void onAutoFocus(boolean success, Camera camera) {
    client.cameraDevice.cancelAutoFocus();
  }
}
