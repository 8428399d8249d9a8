/*
 * Shows an empty subclass of the abstract BaseDialogFragment in a FragmentActivity, recreates the
 * activity, and checks that the dialog is no longer found by its tag afterwards.
 */
package com.permissionx.guolindev.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogFragmentTest {

    /** The smallest permission dialog: BaseDialogFragment is abstract. */
    public static class RationaleDialog extends BaseDialogFragment {
    }

    /** A permission dialog that the system recreates (rotation) closes instead of coming back. */
    @Test
    public void recreatedDialogClosesItself() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        new RationaleDialog().show(host.get().getSupportFragmentManager(), "rationale");
        // show() commits its transaction asynchronously, so the looper must run before the tag can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("rationale") != null);

        // recreate() destroys and rebuilds the activity with its saved state, so the fragment
        // manager would normally restore the dialog.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.get().getSupportFragmentManager().findFragmentByTag("rationale") != null);
    }
}
