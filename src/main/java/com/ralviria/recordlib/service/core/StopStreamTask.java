/*
 * Executor task that tears down camera capture through stopCapture2, then stops the streamer's
 * audio.
 */
package com.ralviria.recordlib.service.core;

class StopStreamTask implements Runnable {

  final RecordClient client;

  StopStreamTask(RecordClient client) {
    this.client = client;
  }

  @Override public void run() {
    client.stopCapture2();
    client.streamer.stopAudio();
  }
}
