package com.alsania.view.recyclerview.recyclerview;

/** The tapped menu button: its index, and a way to close its row. */
public class SwipeMenuBridge {

    private final SwipeRecyclerView.SwipeRow row;
    private final int position;

    SwipeMenuBridge(SwipeRecyclerView.SwipeRow row, int position) {
        this.row = row;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        row.smoothScrollTo(0, 0);
    }
}
