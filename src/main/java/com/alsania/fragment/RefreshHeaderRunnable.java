/*
 * Starts FuncListFragment's pull-to-refresh when run; initViews posts it with a 200 ms delay.
 */
package com.alsania.fragment;

/**
 * 延迟开始刷新功能列表
 */
class RefreshHeaderRunnable implements Runnable {
	final FuncListFragment owner;

	RefreshHeaderRunnable(FuncListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshView.startRefresh();
	}
}
