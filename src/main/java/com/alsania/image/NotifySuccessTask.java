/*
 * Posted to the handler after a save, calling the listener's onSuccess.
 */
package com.alsania.image;

class NotifySuccessTask implements Runnable {

	final SaveBitmapTask task;

	NotifySuccessTask(SaveBitmapTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onSuccess();
	}

}
