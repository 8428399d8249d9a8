/*
 * Orders pager children so every page sorts before every decor view, and pages sort by ascending
 * layout position. Both views must carry ShowPosterViewPager.LayoutParams, or the cast throws.
 */
package com.alsania.view;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View> {

    // decor views sort after pages, pages by position
    @Override
    public int compare(View first, View second) {
        ShowPosterViewPager.LayoutParams firstParams = (ShowPosterViewPager.LayoutParams) first
                .getLayoutParams();
        ShowPosterViewPager.LayoutParams secondParams = (ShowPosterViewPager.LayoutParams) second
                .getLayoutParams();
        if (firstParams.isDecor != secondParams.isDecor) {
            return firstParams.isDecor ? 1 : -1;
        }
        // For example, positions 3 and 1 give 2, so the view at position 1 sorts first.
        return firstParams.position - secondParams.position;
    }
}
