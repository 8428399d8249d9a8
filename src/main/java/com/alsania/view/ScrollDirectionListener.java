package com.alsania.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

    final CustomListView listView;

    ScrollDirectionListener(CustomListView customlistview) {
        listView = customlistview;
    }

    // true when the scroll is mainly vertical
    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        // f and f1 are the horizontal and vertical scroll distances. Equal distances count as
        // vertical.
        return Math.abs(f1) >= Math.abs(f);
    }
}
