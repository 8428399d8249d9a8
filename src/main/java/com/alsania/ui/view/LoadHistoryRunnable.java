/*
 * Loads one page of history for the current chat from chatDatabase, puts it in front of
 * host.messages, marks which messages show a timestamp, and then runs the given callback on the UI
 * thread.
 */
package com.alsania.ui.view;

import com.alsania.model.ChatMessage2;
import com.alsania.utils.Utils;

import java.util.Collections;
import java.util.List;

class LoadHistoryRunnable implements Runnable {

	final AudioShowChatView host;
	final Runnable r;

	LoadHistoryRunnable(AudioShowChatView host, Runnable runnable) {
		this.host = host;
		this.r = runnable;
	}

	public void run() {
		// The offset is the number of messages already held, read before the clear below.
		List list = this.host.chatDatabase.loadHistory(this.host.myUid, this.host.targetUid,
				this.host.messages.size(), this.host.pageSize);
		// A null result skips everything, including the callback.
		if (list != null) {
			Collections.reverse(list);
			if (this.host.currentPage == 0)
				this.host.messages.clear();
			// A page shorter than pageSize means no older history is left, which turns off the
			// top-of-list trigger in ChatScrollListener.
			if (list.size() < this.host.pageSize) {
				this.host.canRecord = false;
			} else {
				this.host.canRecord = true;
			}
			this.host.currentPage = (this.host.messages.size() + list.size());
			this.host.messages.addAll(0, list);
			// Show a timestamp on the first message and wherever more than five minutes passed
			for (int i = 0; i < -1 + this.host.messages.size(); i++) {
				((ChatMessage2) this.host.messages.get(0)).showTime = true;
				int next = i + 1;
				// Example: times 100, 250 and 700 give gaps of 150 and 450, so besides the first
				// message only the third gets showTime.
				long interval = ((ChatMessage2) this.host.messages.get(next)).getTime()
						- ((ChatMessage2) this.host.messages.get(i)).getTime();
				if (interval > 300L)
					((ChatMessage2) this.host.messages.get(next)).showTime = true;
			}
			Utils.notifyHistoryLoaded(this.host.activity);
			if (this.r != null)
				this.host.activity.runOnUiThread(this.r);
			return;
		}
	}
}
