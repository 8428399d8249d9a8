/*
 * Resets the pager's scroll state to 0 and then repopulates its pages, in that order.
 */
package com.alsania.view;

class ResetScrollRunnable implements Runnable {
    final ShowPosterViewPager owner;

    ResetScrollRunnable(ShowPosterViewPager pager) {
        owner = pager;
    }

    @Override
    public void run() {
        owner.setScrollState(0);
        owner.populate();
    }
}
