// Stand-in for the list-visibility utilities' view getter (com.volokh.danylo.visibility_utils), shrunk name: gives
// the calculator a list's child views by their place on screen. ItemsPositionGetter is the same under its full name.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface a_2 {

    View getChildAt(int index);

    int getChildCount();

    /** Adapter position of the first child view. */
    int getFirstVisiblePosition();
}
