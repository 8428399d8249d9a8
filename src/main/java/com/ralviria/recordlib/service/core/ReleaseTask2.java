package com.ralviria.recordlib.service.core;

class ReleaseTask2 implements Runnable {

  final RecordClient client;

  ReleaseTask2(RecordClient client) {
    this.client = client;
  }

  @Override public void run() {
    client.renderer.release();
    // The streamer only exists once a stream has been started.
    if (client.streamer != null) {
      client.streamer.release();
    }
    client.filterPipeline.release();

    // Shutdown runs last, so every task queued before release still runs first.
    client.executor.shutdown();
  }
}
