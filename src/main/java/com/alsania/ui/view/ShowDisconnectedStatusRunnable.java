/*
 * Runs on the UI thread when ConnectThread ends without a connection and sets hintText to 未连接.
 */
package com.alsania.ui.view;

class ShowDisconnectedStatusRunnable implements Runnable {
		
		final ConnectThread thread;

		ShowDisconnectedStatusRunnable(ConnectThread connectThread) {
			this.thread = connectThread;
		}

		public void run() {
			thread.host.hintText.setText("未连接");
		}
	}
