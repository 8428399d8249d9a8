/*
 * Launches LoadingActivity from a launcher intent with no login stored and taps through two
 * dialogs: the agreement and then the one with tv_know. Each step is followed by idling the main
 * looper so the work it posts runs. The test then checks that the first activity started from the
 * application is LoginListActivity.
 */
package com.alsania.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alsania.ui.LoadingActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's start as a launcher runs it: ShowSelfApp from the manifest, then LoadingActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoStoredLoginTheAgreedStartReachesTheLoginList() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // Idling runs the work posted during setup, which is when the agreement dialog comes up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement dialog shows over the splash", agreement);
        agreement.findViewById(R.id.tv_dialog_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the agreement is accepted, the latest dialog is the next one, which holds tv_know.
        Dialog permissions = ShadowDialog.getLatestDialog();
        permissions.findViewById(R.id.tv_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the activities started from the application. This takes the oldest
        // one not yet read, which is the screen the start hands over to.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen follows the start", next);
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());
    }
}
