/*
 * Shows an OutsideTouchDialog over a bare activity, sends it one ACTION_OUTSIDE touch and reports
 * whether it is still showing. The listener's return value decides the outcome, and the test runs
 * the helper once letting the touch through and once consuming it.
 */
package com.alsania.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;

import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutsideTouchDialogTest {

    /**
     * Builds a fresh activity and dialog on each call, so the two cases share no dialog.
     */
    private static boolean showingAfterOutsideTouch(boolean consume) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OutsideTouchDialog dialog = new OutsideTouchDialog(activity, R.style.red_packet_dialog);
        // The listener returns the flag as given, so true means the listener takes the touch.
        dialog.setOutsideClickListener(() -> consume);
        dialog.show();
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        dialog.dispatchTouchEvent(outside);
        // Idling the main looper lets any dismissal posted by the touch run before isShowing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.isShowing();
    }

    /** As the red packet dialog uses it: a listener that lets the touch through closes the dialog. */
    @Test
    public void outsideTouchClosesUnlessListenerConsumesIt() {
        assertFalse(showingAfterOutsideTouch(false));
        assertTrue(showingAfterOutsideTouch(true));
    }
}
