// Stand-in for the list-visibility calculator that keeps one item active (com.volokh.danylo.visibility_utils), full
// name of a.d.
package com.volokh.danylo.visibility_utils.calculator;

import com.volokh.danylo.visibility_utils.a.d;

import java.util.List;

public class SingleListViewItemActiveCalculator extends d implements ListItemsVisibilityCalculator {

    public SingleListViewItemActiveCalculator(DefaultSingleItemCalculatorCallback callback, List<?> items) {
        super(callback, items);
    }
}
