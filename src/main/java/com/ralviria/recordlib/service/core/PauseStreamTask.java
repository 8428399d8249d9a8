/*
 * Executor task that stops the current streamer, then clears the client's streaming flag.
 */
package com.ralviria.recordlib.service.core;

class PauseStreamTask implements Runnable {

  final RecordClient client;

  PauseStreamTask(RecordClient client) {
    this.client = client;
  }

  @Override public void run() {
    client.streamer.stop();
    client.streaming = false;
  }
}
