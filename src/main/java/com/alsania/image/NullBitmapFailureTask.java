/*
 * Reports onFailure on the handler thread when saveBitmap receives a null bitmap, before any save
 * thread starts.
 */
package com.alsania.image;

class NullBitmapFailureTask implements Runnable {

	final ImageUtils owner;
	final ImageSaveListener listener;

	NullBitmapFailureTask(ImageUtils owner, ImageSaveListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onFailure();
	}

}
