// Stand-in for the list-visibility calculator (com.volokh.danylo.visibility_utils), shrunk name: a(getter, first,
// last) runs when a list stops scrolling. calculator.ListItemsVisibilityCalculator is the same under its full name.
package com.volokh.danylo.visibility_utils.a;

import com.volokh.danylo.visibility_utils.scroll_utils.a_2;

public interface c {

    void a(a_2 getter, int firstVisiblePosition, int lastVisiblePosition);
}
