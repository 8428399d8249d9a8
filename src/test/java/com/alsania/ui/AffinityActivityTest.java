/*
 * Drives the affinity board end to end. A host activity calls ActivityLauncher.openAffinity, and
 * the intent that call starts is used to build AffinityActivity. The test then runs the main
 * looper until the closeness reply fills in the fans. A tap on the rank button starts
 * AffinityRankActivity, whose header is polled until it shows the count of 35. Both screens read
 * the one reply registered with LocalServer for user 2002's closeness path, and the server stays
 * open across both steps.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsania.config.ActivityLauncher;
import com.alsania.testing.LocalServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The affinity board of user 2002, opened as ActivityLauncher.openAffinity opens it, and its rank screen. */
@RunWith(RobolectricTestRunner.class)
public class AffinityActivityTest {

    @Test
    public void theFansOfTheUserAndTheirRankAreShown() throws Exception {
        try (LocalServer server = new LocalServer().reply("/v2/closenessservices/users/2002/closeness",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"closeToMeCount\":35,"
                        + "\"closeToMe\":[{\"uid\":3001,\"nickname\":\"阿花\"},{\"uid\":3002,\"nickname\":\"小满\"}]}}")) {
            Activity host = Robolectric.setupActivity(Activity.class);
            ActivityLauncher.openAffinity(host, 2002, 0, "", -101020608);
            // The launcher only builds and starts an intent, so the host's shadow gives back that
            // intent for the board to be built from.
            Intent intent = shadowOf(host).getNextStartedActivity();
            AffinityActivity board = Robolectric.buildActivity(AffinityActivity.class, intent).setup().get();
            // Looked up before the wait, so the same view is checked once the reply has been
            // drawn.
            TextView secondFan = (TextView) board.findViewById(R.id.iv_fans_seond_love);
            // the labels start shown, so the reply's arrival is told by the first fan's avatar
            for (int i = 0; i < 1500 && board.findViewById(R.id.iv_fans_first).getTag() == null; i++) {
                // Each round runs the main-looper tasks due in the next 10 ms, then sleeps 5 ms so
                // background work can post its result. The 1500 rounds bound the wait at about 7.5
                // s of sleep before the assertions run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
            assertEquals(View.VISIBLE, secondFan.getVisibility());
            // The avatar's tag carries the uid of the first closeToMe entry, 3001, so the first
            // fan is the reply's first element.
            assertEquals(3001, board.findViewById(R.id.iv_fans_first).getTag());

            Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
            board.findViewById(R.id.btn_look_rank).performClick();
            // The value is null if the click started no screen, and the next assertion reports
            // exactly that.
            Intent rankIntent = shadowOf(board).getNextStartedActivity();
            assertNotNull(rankIntent);
            AffinityRankActivity rank = Robolectric.buildActivity(AffinityRankActivity.class, rankIntent).setup().get();
            TextView header = (TextView) rank.findViewById(R.id.tv_floating);
            // Same polling as above; it ends once the header contains the closeToMeCount of 35, or
            // after 1500 rounds.
            for (int i = 0; i < 1500 && !header.getText().toString().contains("35"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
            // The whole header must equal the format resource filled with "35" as a string, not
            // just contain the number.
            assertEquals(rank.getString(R.string.affinity_gross_fans_to_you, "35"), header.getText().toString());
        }
    }
}
