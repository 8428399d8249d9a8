/*
 * Background thread that connects the host's session for the current user, sends a ping to the
 * chat partner, and then posts a connected or not-connected status to the UI thread.
 */
package com.alsania.ui.view;

class ConnectThread extends Thread {

	final AudioShowChatView host;

	ConnectThread(AudioShowChatView host) {
		this.host = host;
	}

	public void run() {
		try {
			host.sessionManager.connect(host.currentUser.getUserId());
			host.sessionManager.sendPing(host.targetUid + "", host.pingMessage, host.activity);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Because this is in finally, the status is updated even when connect or sendPing
			// threw.
			if (host.sessionManager.isConnected()) {

				host.activity.runOnUiThread(new ShowConnectedStatusRunnable(this));
			} else {

				host.activity.runOnUiThread(new ShowDisconnectedStatusRunnable(this));
			}
		}

	}

}
