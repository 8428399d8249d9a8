/*
 * Adapter observer that makes a HorizontalListView redraw and lay out again when its data changes.
 */
package com.alsania.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView horizontallistview) {
    	listView = horizontallistview;
    }

    @Override
    public void onChanged() {
        // dataChanged is written while holding the list view's own monitor.
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        // Invalidated data calls reset on the view instead of only flagging a change.
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
