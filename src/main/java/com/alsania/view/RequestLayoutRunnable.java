/*
 * Runnable that asks the held HorizontalListView for a new layout pass when it runs.
 */
package com.alsania.view;

class RequestLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    RequestLayoutRunnable(HorizontalListView horizontallistview) {
    	listView = horizontallistview;
    }

    @Override
    public void run() {
    	listView.requestLayout();
    }
}
