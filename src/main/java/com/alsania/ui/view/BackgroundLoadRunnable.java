/*
 * Queries one page of records for the session user into the menu view's menuList, using the
 * current offset and pageSize, then posts the callback, if any, to the activity's UI thread.
 */
package com.alsania.ui.view;

class BackgroundLoadRunnable implements Runnable {
	final Runnable callback;
	final ChatMenuView menuView;

	BackgroundLoadRunnable(ChatMenuView menuView, Runnable callback) {
		this.menuView = menuView;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Nulled first, so if the query throws, menuList stays null rather than holding an earlier
		// page.
		menuView.menuList = null;
		menuView.menuList = menuView.chatConnection.queryRecords(
				menuView.userSession.getUserId(), menuView.offset,
				menuView.pageSize);
		if (callback != null)
			menuView.activity.runOnUiThread(callback);
	}

}
