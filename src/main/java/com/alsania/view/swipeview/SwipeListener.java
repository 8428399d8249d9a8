package com.alsania.view.swipeview;

/** A tap on a menu button: the row's position, its menu and the button's index. */
public interface SwipeListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
