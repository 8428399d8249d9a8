/*
 * Plain per-page record holding an item with its position, scroll flag and layout factors.
 */
package com.alsania.view;

class ItemInfo2 {
    Object item;
    int position;
    boolean scrolling;
    float widthFactor;
    float offset;
}
