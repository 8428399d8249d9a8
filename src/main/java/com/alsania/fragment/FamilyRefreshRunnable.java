/*
 * Starts the family fragment's pull refresh; FamilyFragment.onResume posts it 200 ms after each
 * resume.
 */
package com.alsania.fragment;

class FamilyRefreshRunnable implements Runnable {
    final FamilyFragment fragment;

    FamilyRefreshRunnable(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView.startRefresh();
    }
}
