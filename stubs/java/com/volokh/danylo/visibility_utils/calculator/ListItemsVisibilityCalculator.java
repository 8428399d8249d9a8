// Stand-in for the list-visibility calculator (com.volokh.danylo.visibility_utils): onScrollStateIdle(getter,
// first, last) runs when a list stops scrolling.
package com.volokh.danylo.visibility_utils.calculator;

import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

public interface ListItemsVisibilityCalculator {

    void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition);
}
