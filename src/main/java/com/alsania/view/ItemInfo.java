/*
 * Plain per-page record holding object, position, offset, widthFactor and scrolling.
 */
package com.alsania.view;

class ItemInfo {
   Object object;
   float offset;
   float widthFactor;
   boolean scrolling;
   int position;
}
