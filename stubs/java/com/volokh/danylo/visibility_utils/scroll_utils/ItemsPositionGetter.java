// Stand-in for the list-visibility utilities' view getter (com.volokh.danylo.visibility_utils): gives the calculator
// a list's child views by their place on screen.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {

    View getChildAt(int index);

    int getChildCount();

    /** Adapter position of the first child view. */
    int getFirstVisiblePosition();
}
