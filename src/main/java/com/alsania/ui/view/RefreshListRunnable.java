/*
 * Reloads the host's message adapter from host.messages; ChatScrollListener posts it when the list
 * reaches its top.
 */
package com.alsania.ui.view;

class RefreshListRunnable implements Runnable {

	final ChatScrollListener listener;

	RefreshListRunnable(ChatScrollListener chatScrollListener) {
		this.listener = chatScrollListener;
	}

	@Override
	public void run() {
		this.listener.host.messageAdapter.setItems(this.listener.host.messages, true);
	}

}
