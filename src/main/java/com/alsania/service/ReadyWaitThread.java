package com.alsania.service;

import android.content.Intent;

/**
 * Waits, off the main thread, until the service has its stored uploads, then hands the intent to
 * MediaActionHandler on the service's handler.
 */
class ReadyWaitThread extends Thread {

	final UploadMediaService service;
	final Intent intent;

	ReadyWaitThread(UploadMediaService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		service.loadStoredUploads();
		service.handler.post(new MediaActionHandler(this));
	}
}
