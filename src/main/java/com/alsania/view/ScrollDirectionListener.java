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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the horizontal and vertical scroll distances. Equal distances
        // count as vertical.
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}
