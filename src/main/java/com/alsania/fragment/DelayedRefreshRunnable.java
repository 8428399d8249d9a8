/*
 * Starts the owner PosterListFragment's refreshView refresh when run, so the refresh can be posted
 * with a delay.
 */
package com.alsania.fragment;

/**
 * 文件名称：DelayedRefreshRunnable.java
 * 文件描述：延迟通知刷新
 *
 */
class DelayedRefreshRunnable implements Runnable {
    final PosterListFragment owner;

    DelayedRefreshRunnable(PosterListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshView.startRefresh();
    }
}
