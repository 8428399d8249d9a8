/*
 * Runs on the UI thread after a successful connect and writes host.targetAvatar into hintText.
 */
package com.alsania.ui.view;

class ShowConnectedStatusRunnable implements Runnable {

		final ConnectThread thread;

		ShowConnectedStatusRunnable( ConnectThread connectThread) {
			this.thread = connectThread;
		}

		public void run() {
			thread.host.hintText.setText( thread.host.targetAvatar );
		}
	}
