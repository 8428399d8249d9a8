// Stand-in for the list-visibility calculator (com.volokh.danylo.visibility_utils), full name of a.c.
package com.volokh.danylo.visibility_utils.calculator;

import com.volokh.danylo.visibility_utils.a.c;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

public interface ListItemsVisibilityCalculator extends c {

    default void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        a(getter, firstVisiblePosition, lastVisiblePosition);
    }
}
