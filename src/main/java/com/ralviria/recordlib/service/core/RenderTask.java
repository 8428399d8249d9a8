/*
 * Executor task that attaches the renderer's SurfaceTexture as the camera preview target once per
 * camera open, when both exist, then asks the GL view to redraw.
 */
package com.ralviria.recordlib.service.core;

import android.util.Log;

import java.io.IOException;

class RenderTask implements Runnable {

  final RecordClient client;

  RenderTask(RecordClient client) {
    this.client = client;
  }

  @Override public void run() {

    if (!client.textureBound && client.renderer.getSurfaceTexture() != null && client.cameraDevice != null) {
      try {
        client.cameraDevice.getCamera().setPreviewTexture(client.renderer.getSurfaceTexture());
      } catch (IOException e) {
        e.printStackTrace();
      }

      Log.e("QYRecordClient", "do bindSurfaceTextureAndRender.. done");
      // Set even if setPreviewTexture threw. releaseCamera and startCamera clear it so the next
      // open binds again.
      client.textureBound = true;
    }

    if (client.glView != null) {
      client.glView.requestRender();
    }
  }
}
