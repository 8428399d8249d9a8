/*
 * Turns gestures detected on a HorizontalListView into list behaviour. Down and fling events are
 * handed back to the list, scrolls add to its nextX offset and request layout, and taps or long
 * presses are hit-tested against the visible children to report an adapter position. That position
 * is leftViewIndex + 1 + the child index, so with leftViewIndex at -1 the first visible child is
 * position 0.
 */
package com.alsania.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   HorizontalListViewGestureListener(HorizontalListView listView) {
      this.listView = listView;
   }

   /**
    * Compares in screen coordinates on both sides, using the view's on-screen location and the
    * event's raw x and y, so where the list sits inside its parents does not skew the hit test.
    */
   private boolean isTouchInView(MotionEvent event, View view) {
      Rect rect = new Rect();
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int left = location[0];
      int width = view.getWidth();
      int top = location[1];
      int height = view.getHeight();
      rect.set(left, top, width + left, height + top);
      return rect.contains((int)event.getRawX(), (int)event.getRawY());
   }

   public boolean onDown(MotionEvent event) {
      return this.listView.onDown(event);
   }

   public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
      return this.listView.onFling(event1, event2, velocityX, velocityY);
   }

   /**
    * Reports only the first child under the touch; if no long-click listener is set, the search
    * stops and nothing is reported.
    */
   public void onLongPress(MotionEvent event) {
      for(int index = 0; index < this.listView.getChildCount(); ++index) {
         View child = this.listView.getChildAt(index);
         if(this.isTouchInView(event, child)) {
            HorizontalListView view = this.listView;
            if(view.itemLongClickListener != null) {
               view.itemLongClickListener.onItemLongClick(this.listView, child, view.leftViewIndex + 1 + index, view.adapter.getItemId(view.leftViewIndex + 1 + index));
               return;
            }
            break;
         }
      }

   }

   public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
      // nextX is changed under the list's lock, and requestLayout then lets the list's layout pass
      // apply the new offset.
      synchronized(this.listView) {
         HorizontalListView view = this.listView;
         view.nextX += (int)distanceX;
      }
      this.listView.requestLayout();
      return true;
   }

   /**
    * The click listener fires before the selected listener for the same child, and the tap is
    * reported as consumed even when no child was hit.
    */
   public boolean onSingleTapConfirmed(MotionEvent event) {
      for(int index = 0; index < this.listView.getChildCount(); ++index) {
         View child = this.listView.getChildAt(index);
         if(this.isTouchInView(event, child)) {
            if(this.listView.itemClickListener != null) {
               HorizontalListView view = this.listView;
               view.itemClickListener.onItemClick(this.listView, child, view.leftViewIndex + 1 + index, this.listView.adapter.getItemId(index + (1 + this.listView.leftViewIndex)));
            }

            if(this.listView.itemSelectedListener != null) {
               HorizontalListView view = this.listView;
               view.itemSelectedListener.onItemSelected(this.listView, child, view.leftViewIndex + 1 + index, this.listView.adapter.getItemId(index + (1 + this.listView.leftViewIndex)));
               return true;
            }

            return true;
         }
      }

      return true;
   }
}
