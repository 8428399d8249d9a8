package com.alsania.ui;

/**
 * Runnable that calls loadMore on the PK activity, reached through the scroll listener that
 * created it.
 */
class PKLoadMoreTask implements Runnable {
    final PKScrollListener listener;

    PKLoadMoreTask(PKScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadMore();
    }
}
