/*
 * Adds a fixed gap below every RecyclerView item by setting only the bottom offset to the pixel
 * spacing given at construction.
 */
package com.alsania.shortvideo.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置底部间距
        outRect.bottom = spacing;
    }
}
