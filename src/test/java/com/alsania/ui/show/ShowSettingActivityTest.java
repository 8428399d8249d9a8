/*
 * Opens the settings screen with an old notice, a greeting and room 3002, then feeds an edited
 * notice back to it as an OK result. It then leaves by the left navigation button without
 * submitting, and the screen's own result must still be RESULT_CANCELED.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The room's notice and greeting settings, opened with their current values. */
@RunWith(RobolectricTestRunner.class)
public class ShowSettingActivityTest {

    @Test
    public void aNoticeEditedButNotSubmittedIsNotReturnedAsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowSettingActivity.class)
                .putExtra("notice", "旧公告").putExtra("greetings", "欢迎").putExtra("roomid", 3002);
        ShowSettingActivity screen = Robolectric.buildActivity(ShowSettingActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btn_print).performClick();
        screen.findViewById(R.id.layout1).performClick();
        // The intent that the layout1 click started for a result is answered with RESULT_OK and an
        // "edit" extra carrying the new notice, as the editing screen would return it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("edit", "新公告"));

        // The left navigation button comes from the com.sjmedia R class, not the app's own R.
        screen.findViewById(com.sjmedia.R.id.btn_nav_left).performClick();

        // A notice that was received but not submitted must not turn the result into RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }
}
