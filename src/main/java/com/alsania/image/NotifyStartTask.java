/*
 * Posted to the handler to call the save listener's onStart.
 */
package com.alsania.image;

class NotifyStartTask implements Runnable {

	final SaveBitmapTask task;

	NotifyStartTask(SaveBitmapTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onStart();
	}

}
