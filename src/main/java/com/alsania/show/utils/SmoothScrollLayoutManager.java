/*
 * Gives RecyclerView a linear layout manager whose smooth scrolls run slower than the library
 * default.
 */
package com.alsania.show.utils;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public  class SmoothScrollLayoutManager extends LinearLayoutManager {
    protected SmoothScrollLayoutManager() {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At 480 dpi it is 0.3125, so a 1000-pixel
                // scroll takes about 312 ms.
                return 150f / displayMetrics.densityDpi; // 可以根据需要调整滑动速度
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
