/*
 * Merges the page of records waiting in the menu view's menuList into its messages list, advances
 * the paging state, then has the view re-sort and redraw.
 */
package com.alsania.ui.view;

class ApplyLoadedDataRunnable implements Runnable {
	final ChatMenuView menuView;
	ApplyLoadedDataRunnable(ChatMenuView menuView)
	{
		this.menuView=menuView;
	}
	@Override
	public void run() {
		// A null menuList means no page is waiting, so nothing changes. Offset 0 means a first
		// page, so the old messages are dropped first.
		if (menuView.menuList != null) {
			if (menuView.offset == 0)
				menuView.messages.clear();
			// A short page marks the end. With pageSize 20, 7 records set hasMore false, while 20
			// records move offset from 0 to 20 for the next query.
			if (menuView.menuList.size() < menuView.pageSize) {
				menuView.hasMore = false;
			} else {
				menuView.hasMore = true;
				menuView.offset += menuView.pageSize;
			}

			menuView.messages.addAll(menuView.menuList);
			// menuList is emptied and set back to null once copied, so a later run finds no page
			// to apply.
			menuView.menuList.clear();
			menuView.menuList = null;
			menuView.sortAndRefresh();
		}
	}

}
