// Stand-in for the list-visibility calculator that keeps one item active (com.volokh.danylo.visibility_utils).
// When the list stops, it finds the child view shown most fully and, if that is another item than before, tells the callback.
package com.volokh.danylo.visibility_utils.calculator;

import android.graphics.Rect;
import android.view.View;

import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

/**
 * Scores each child by the visible share of its height (300 pixels tall with 150 shown scores 50).
 * The top score wins, a tie keeps the earlier child, and only a new winning position reaches the
 * callback.
 */
public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    private final DefaultSingleItemCalculatorCallback callback;
    private final List<?> items;
    private int activePosition = -1;

    public SingleListViewItemActiveCalculator(DefaultSingleItemCalculatorCallback callback, List<?> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        int first = getter.getFirstVisiblePosition();
        int best = -1;
        View bestView = null;
        int bestPercents = 0;
        Rect rect = new Rect();
        for (int i = 0; i < getter.getChildCount(); i++) {
            int position = first + i;
            View view = getter.getChildAt(i);
            if (position < firstVisiblePosition || position > lastVisiblePosition || position >= items.size()
                    || view == null || view.getHeight() == 0 || !view.getLocalVisibleRect(rect)) {
                continue;
            }
            int percents = rect.height() * 100 / view.getHeight();
            if (percents > bestPercents) {
                bestPercents = percents;
                best = position;
                bestView = view;
            }
        }
        if (best >= 0 && best != activePosition) {
            activePosition = best;
            callback.activate(items.get(best), bestView, best);
        }
    }
}
