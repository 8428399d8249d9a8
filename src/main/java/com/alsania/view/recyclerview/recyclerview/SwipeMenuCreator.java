package com.alsania.view.recyclerview.recyclerview;

/** Fills a row's menus; the third value is the row's adapter position. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
