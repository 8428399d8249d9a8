/*
 * Posted by UploadCallback.onRemove. Shows the message and removes taskId from shareTargets, then
 * dispatches the next share with the same path and params, or calls notifyWaiter once none remain.
 */
package com.alsania.service;

import com.alsania.utils.Utils;

class UploadFailureTask implements Runnable {
	
	final UploadCallback parent;
	final String message;
	final Integer taskId;
	
	UploadFailureTask(UploadCallback parent, String message, Integer result) {
		this.parent = parent;
		this.message = message;
		this.taskId = result;
	}

	@Override
	public void run() {
		Utils.showMessage(parent.service.getApplicationContext(), message);
		parent.service.shareTargets.remove(taskId);
		if (parent.service.shareTargets.size() > 0)
			parent.service.dispatchShare(parent.mediaPath, parent.params);
		else
			parent.service.notifyWaiter();
	}
	
}
