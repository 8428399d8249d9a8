/*
 * Holds the ordered buttons of one row's swipe menu, together with the context a creator can use
 * to build them; getMenuItems returns the live list, not a copy.
 */
package com.alsania.view.swipeview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons that a row shows when it is swiped left. */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return items.get(index);
    }
}
