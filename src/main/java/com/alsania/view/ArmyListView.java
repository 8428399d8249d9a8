/*
 * A ListView that measures itself tall enough to lay out every row, instead of limiting itself to
 * the height its parent offers.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ArmyListView extends ListView {

    public ArmyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArmyListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits; with
        // AT_MOST, the list takes as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
