/*
 * Receives the card header's tab changes and action button taps.
 */
package com.alsania.fragment;

public interface HeaderListener {

    /**
     * position is 1, 2 or 3, as set by TabClickListener2.
     */
    void onTabSelected(int position);

    void onActionClick();
}
