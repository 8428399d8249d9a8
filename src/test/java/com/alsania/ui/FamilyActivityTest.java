/*
 * Drives FamilyActivity under Robolectric against a local server that answers the family endpoints
 * with canned JSON. Each test then pumps the main looper in a bounded loop until the asynchronous
 * reply has taken effect. One test checks that the message button turns visible when the posters
 * reply marks the user as a member with my_class 1. The other taps the my-family image until a
 * screen starts, and checks that it is MyFamilyActivity with the family_id from the check reply.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alsania.testing.LocalServer;
import com.alsania.ui.family.MyFamilyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family tab (FamilyActivity, as the old navigation opens it); code 10098 tells the user's family. */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityTest {

    @Test
    public void aFamilyManagerGetsTheMessageButton() throws Exception {
        // The posters reply carries is_family_member 1 and my_class 1, the case that shows the
        // button; try-with-resources closes the server when the test ends.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getfamilyposters.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"family_name\":\"星光家族\","
                        + "\"is_family_member\":1,\"family_id\":31,\"family_status\":1,\"my_class\":1,\"posters\":[]}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyActivity.class);
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class, intent).setup().get();
            View messageButton = activity.findViewById(R.id.message_button);
            // Each pass advances the looper's clock by 10 ms and sleeps 5 ms so the network thread
            // can post its result; at most 1500 passes, then the assertion decides.
            for (int i = 0; i < 1500 && messageButton.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }

            // If the loop ran out without the button showing, the failure surfaces here.
            assertEquals(View.VISIBLE, messageButton.getVisibility());
        }
    }

    @Test
    public void myFamilyOpensTheFamilyTheCheckNames() throws Exception {
        // The posters reply has an empty list only; the family id comes from the check reply's
        // data (status 2, family_id 31).
        try (LocalServer server = new LocalServer().reply("/inf/serv_getfamilyposters.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"posters\":[]}}")
                .reply("/inf/serv_checkfamily.php",
                        "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"status\":2,\"family_id\":31}}")) {
            Application app = RuntimeEnvironment.getApplication();
            FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class, new Intent(app, FamilyActivity.class)).setup().get();
            Intent family = null;
            // getNextStartedActivity removes the intent from the queue, so assigning it in the
            // condition keeps the first started screen for the asserts.
            for (int i = 0; i < 1500 && (family = shadowOf(app).getNextStartedActivity()) == null; i++) {
                // a tap while the tab's own request (10098) is out is dropped, so it is made until one goes
                activity.findViewById(R.id.my_family_image).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }

            assertEquals(MyFamilyActivity.class.getName(), family.getComponent().getClassName());
            // 31 is the family_id of the check reply; the default 0 would mean the extra was
            // missing.
            assertEquals(31, family.getIntExtra("family_id", 0));
        }
    }
}
