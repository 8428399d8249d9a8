/*
 * Sets only the top offset of each RecyclerView item, picking one of two values by adapter
 * position.
 */
package com.alsania.show.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int threshold;
    private int firstTop;
    private int otherTop;

    public SpacingItemDecoration(int threshold, int firstTop, int otherTop) {
        this.threshold = threshold;
        this.firstTop = firstTop;
        this.otherTop = otherTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions at or above threshold get firstTop and lower ones get otherTop. Example:
        // threshold 1 gives position 0 otherTop and every later item firstTop; an item with no
        // adapter position (-1) gets otherTop.
        if (parent.getChildAdapterPosition(view) >= threshold) {
            outRect.top = firstTop;
        } else {
            outRect.top = otherTop;
        }
    }
}
