/*
 * Robolectric test that opens one user's entry in an activity and checks both replies a
 * LocalServer gives. The entry info fills the name view and the comment list fills the message
 * list. The test starts the screen with the entry and user ids plus an empty ActivityDetail as
 * extras, then drives the main looper until both views are filled or the wait runs out.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.model.ActivityDetail;
import com.alsania.testing.LocalServer;
import com.alsania.ui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One user's entry in an activity, opened with the extras StopedActiActivity puts on its entry button. */
@RunWith(RobolectricTestRunner.class)
public class ActvyPersonActivityTest {

    @Test
    public void theEntryAndTheMessagesLeftOnItAreBothShown() throws Exception {
        // Envelope prefix with status code "0"; each reply appends its data object and one more
        // brace to close the envelope.
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        try (LocalServer server = new LocalServer()
                .reply("/inf/serv_getactuserinfo.php", ok + "{\"nickname\":\"阿青\",\"declaration\":\"投我一票\"}}")
                .reply("/inf/serv_getactcomment.php", ok + "{\"comment\":[{\"mid\":9,\"text\":\"加油\",\"aNickname\":\"小林\"}]}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActvyPersonActivity.class);
            intent.putExtra("id", 202);
            intent.putExtra("fuid", 3001);
            // An empty ActivityDetail is enough because only the two server replies are checked.
            intent.putExtra("activityInfo", new ActivityDetail());
            ActvyPersonActivity activity = Robolectric.buildActivity(ActvyPersonActivity.class, intent).setup().get();
            TextView name = (TextView) activity.findViewById(R.id.act_person_name);
            ListView messages = (ListView) activity.findViewById(R.id.act_person_list);
            // Up to 1500 rounds, each moving the main looper's clock 10 ms and sleeping 5 ms of
            // real time so background requests can finish. The loop ends as soon as the name has
            // text and the list has at least one row, and simply runs out otherwise, leaving the
            // asserts to fail.
            for (int i = 0; i < 1500 && (name.length() == 0 || messages.getAdapter().getCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }

            assertEquals("阿青", name.getText().toString());
            // The comment reply holds one entry, so exactly one row is expected.
            assertEquals(1, messages.getAdapter().getCount());
        }
    }
}
