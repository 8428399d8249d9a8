/*
 * Opens the end-of-live screen as the anchor (isMaster true) and calls its refresh callback
 * directly with a map of status code 0, an empty message, 7 tickets and 120 visitors. After
 * idling, it checks which fragment fills the content container and that two text views show those
 * numbers as strings.
 */
package com.alsania.show.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The end-of-live screen: the stats answer (task 21000) shows the anchor's audience and votes. */
@RunWith(RobolectricTestRunner.class)
public class AudienceStatFragmentTest {

    @Test
    public void theAnchorsStatsAnswerShowsVisitorsAndVotes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStopActivity.class)
                .putExtra("isMaster", true);
        LiveStopActivity activity = Robolectric.buildActivity(LiveStopActivity.class, intent).setup().get();
        // Runs the work posted during setup before the answer is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        HashMap<String, Object> answer = new HashMap<>();
        answer.put(ApiEndpoints.statusCodeKey, 0);
        answer.put(ApiEndpoints.messageKey, "");
        answer.put("tickets", 7);
        answer.put("visitors", 120);
        // Called on the test thread as the network callback would be; the idle after it lets any
        // posted work finish before the views are read.
        activity.refresh(21000, answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AudienceStatFragment);
        assertEquals("120", ((TextView) activity.findViewById(R.id.audience_num)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.yupiao_text)).getText().toString());
    }
}
