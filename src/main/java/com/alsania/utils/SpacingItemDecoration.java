/*
 * Gives every RecyclerView item the same fixed pixel insets, regardless of position; the
 * constructor takes them in right, top, left, bottom order.
 */
package com.alsania.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int right = 0;
    private int top = 0;
    private int left =0;
    private int bottom = 0;

    public SpacingItemDecoration(int right, int top, int left, int bottom) {
        this.right = right;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // These values overwrite the zeros set by super, and adjacent items add up: a bottom of 8
        // and a top of 8 leave 16 pixels between rows.
        outRect.top = top;
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
