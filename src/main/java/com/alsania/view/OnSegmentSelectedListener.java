/*
 * Callback that takes the index of a selected segment.
 */
package com.alsania.view;

public interface OnSegmentSelectedListener {

    void onSelected(int i);
}
