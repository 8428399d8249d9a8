/*
 * Executor task that starts the streamer and sets the streaming flag only after start returns.
 */
package com.ralviria.recordlib.service.core;

class StartStreamTask implements Runnable {

  final RecordClient client;

  StartStreamTask(RecordClient client) {
    this.client = client;
  }

  @Override public void run() {
    client.streamer.start();
    client.streaming = true;
  }
}
