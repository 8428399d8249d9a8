/*
 * Orders ItemInfo records by ascending position; the raw compare casts both arguments, so other
 * types throw ClassCastException.
 */
package com.alsania.view;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {
    public int compareItems(ItemInfo first, ItemInfo second) {
		return (first.position - second.position);
	}

   public int compare(Object first, Object second) {
	   return compareItems((ItemInfo)first, (ItemInfo)second);
   }
}
