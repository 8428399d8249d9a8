/*
 * Posted to the handler when a save throws, calling the listener's onFailure.
 */
package com.alsania.image;

class SaveFailureTask implements Runnable {

	final SaveBitmapTask task;

	SaveFailureTask(SaveBitmapTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onFailure();
	}

}
