package com.alsania.ui.notificationbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The exposure list, opened as the message center's exposure row opens it (with the user's "id"). */
@RunWith(RobolectricTestRunner.class)
public class ExposureNotificationActivityTest {

    @Test
    public void theListOpensForTheGivenUserAndItsCloseButtonEndsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExposureNotificationActivity.class);
        intent.putExtra("id", 5150);

        ActivityController<ExposureNotificationActivity> controller =
                Robolectric.buildActivity(ExposureNotificationActivity.class, intent).setup();
        ExposureNotificationActivity activity = controller.get();

        assertEquals(5150, activity.userId);
        assertEquals(activity.getString(R.string.exposure_notification_title),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        // as the system ends a finished screen: its list's reply then reaches no screen of a later test
        controller.pause().stop().destroy();
    }
}
