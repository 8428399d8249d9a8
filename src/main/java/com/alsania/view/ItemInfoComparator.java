/*
 * Orders page records by ascending position, and the subtraction stays exact while both positions
 * are non-negative.
 */
package com.alsania.view;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator<ItemInfo2> {

    @Override
    public int compare(ItemInfo2 first, ItemInfo2 second) {
        return first.position - second.position;
    }
}
