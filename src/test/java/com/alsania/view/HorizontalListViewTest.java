/*
 * Lays out a HorizontalListView 350 by 50 over an adapter of ten views, each 100 by 50. It checks
 * which items become children and where they sit, first at rest and then after a leftward drag.
 * layout measures and places the list exactly, as a parent would, so the result does not depend on
 * a window.
 */
package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under the plain Application class instead of the manifest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalListViewTest {

    /** Items sit side by side from the left edge, only those in view are children, and a drag to
     *  the left brings later items in, the first child then showing the adapter's next item. */
    @Test
    public void laysOutVisibleItemsLeftToRightAndScrollsByDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] items = new View[10];
        for (int i = 0; i < items.length; i++) {
            items[i] = new View(activity);
            items[i].setLayoutParams(new ViewGroup.LayoutParams(100, 50));
        }
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return items.length; }
            public Object getItem(int position) { return items[position]; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return items[position]; }
        });
        layout(list);
        // With 100 px items in 350 px, items 0 to 3 start at 0, 100, 200 and 300; item 3 is cut
        // off at the right edge, so there are four children.
        assertEquals(4, list.getChildCount());
        assertSame(items[3], list.getChildAt(3));
        assertEquals(300, list.getChildAt(3).getLeft());

        long t = SystemClock.uptimeMillis();
        // A down at x 300 and a move to x 150 drag the items 150 px left. Item 0 then spans -150
        // to -50 and leaves the view. Item 1, at 100 - 150 = -50, becomes the first child. Item 4,
        // at 250 to 350, becomes the last child.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 25, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 25, 0));
        layout(list);
        assertSame(items[1], list.getChildAt(0));
        assertEquals(-50, list.getChildAt(0).getLeft());
        assertSame(items[4], list.getChildAt(list.getChildCount() - 1));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        // Measured exactly 350 by 50 and placed at the origin.
        view.layout(0, 0, 350, 50);
    }
}
