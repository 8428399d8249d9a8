/*
 * Callback told which tab index of an EnCustomTabView was selected.
 */
package com.alsania.view;

public interface OnTabSelectedListener extends EnCustomTabView.OnTabSelectListener {

    void onTabSelected(EnCustomTabView enCustomTabView, int i);
}
