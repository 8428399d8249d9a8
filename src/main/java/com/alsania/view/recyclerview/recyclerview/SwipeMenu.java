/*
 * Keeps the buttons of one side of a swipe row in the order they were added. getMenuItems returns
 * the live list itself.
 */
package com.alsania.view.recyclerview.recyclerview;

import java.util.ArrayList;
import java.util.List;

/** The buttons on one side of a row. */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public boolean hasMenuItems() {
        return !items.isEmpty();
    }
}
