/*
 * Callback told when a NoticeView's hold time has elapsed and its slide-out begins.
 */
package com.alsania.show.view;

public interface NoticeCallback {
	void onFinished(NoticeView view);
}
