/*
 * Declares selecting and clearing items by position, reading selected ids and positions, and
 * reporting a result.
 */
package com.alsania.message;

import java.util.List;

public interface SelectionView {
    void clearSelection();
    List<Long> getSelectedIds();
    List<Integer> getSelectedPositions();
    void deselect(int itemPosition);
    void select(int itemPosition);
    void onResult(boolean success, String errorMsg);
}
