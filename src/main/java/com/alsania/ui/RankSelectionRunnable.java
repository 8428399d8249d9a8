/*
 * Scrolls the activity's listView to selectedIndex, read when the runnable runs rather than when
 * it is created.
 */
package com.alsania.ui;

class RankSelectionRunnable implements Runnable {
    final RankActivity activity;

    RankSelectionRunnable(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.setSelection(this.activity.selectedIndex);
    }
}
