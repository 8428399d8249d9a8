/*
 * Checks a WheelView holding three items with five visible rows, driven by raw touch events. The
 * row height is taken from an unconstrained measure, and drags are sized in rows. A changing
 * listener records each old and new index pair. The test checks one step per dragged row and
 * checks that the index is held between the first and last item.
 */
package com.alsania.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    /** As the auction's price wheel uses it: a drag up by one row picks the next rate, and the
     *  index never leaves the items however far the drag goes. */
    @Test
    public void dragMovesOneItemPerRowAndStaysWithinItems() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        parent.addView(wheel);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(), new String[]{"10", "50", "100"}));
        final List<int[]> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured with no height limit, the wheel's height split over its five visible rows gives
        // one row in pixels, and every drag below is sized from it.
        float row = wheel.getMeasuredHeight() / 5f;

        // An upward drag of 1.5 rows should step from item 0 to item 1 and fire exactly one
        // change, 0 to 1.
        drag(wheel, 200, 200 - row * 1.5f);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(1, changes.get(0)[1]);

        // Ten rows up from item 1 would run past index 2, so the wheel is expected to stop at the
        // last item. The next drag, ten rows down, should stop at item 0.
        drag(wheel, 200, 200 - row * 10);
        assertEquals(2, wheel.getCurrentItem());
        drag(wheel, 200, 200 + row * 10);
        assertEquals(0, wheel.getCurrentItem());
    }

    /**
     * Feeds down, move and up straight to onTouchEvent at x 10, with event times 0, 10 and 20 ms,
     * so the move carries the whole distance in one step.
     */
    private static void drag(View view, float fromY, float toY) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }
}
