/*
 * Robolectric tests that start the discussion screen with an activity id, name and rules URL as
 * intent extras. They check the nav title, that the rules control starts HtmlDisplayActivity with
 * that URL, and that the back control finishes the screen. Each test opens a LocalServer with no
 * replies in try-with-resources, so it is closed when the test ends even if an assertion fails.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An activity's discussion, opened with the extras StopedActiActivity puts on its banner click. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDiscussActivityTest {

    /**
     * Builds the intent with all three extras and drives the activity through Robolectric's
     * setup(), which runs create, start and resume, so views can be found and clicked on return.
     */
    private ActivityDiscussActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDiscussActivity.class);
        intent.putExtra("aid", 202);
        intent.putExtra("aname", "春季赛");
        intent.putExtra("ruleUrl", "https://rules.example/act/202");
        return Robolectric.buildActivity(ActivityDiscussActivity.class, intent).setup().get();
    }

    @Test
    public void theRulesButtonOpensTheRulesOfTheActivity() throws Exception {
        try (LocalServer server = new LocalServer()) {
            ActivityDiscussActivity activity = open();
            // The title comes straight from the "aname" extra.
            assertEquals("春季赛", ((TextView) activity.findViewById(R.id.tv_nav_title)).getText().toString());

            activity.findViewById(R.id.discuss_click_listener_item_7f).performClick();

            // Returns null if the click started nothing, which is why assertNotNull runs before
            // the component is read.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(HtmlDisplayActivity.class.getName(), next.getComponent().getClassName());
            // The "ruleUrl" extra is expected to pass unchanged to the rules screen under the key
            // "url".
            assertEquals("https://rules.example/act/202", next.getStringExtra("url"));
        }
    }

    @Test
    public void theBackButtonClosesTheDiscussion() throws Exception {
        try (LocalServer server = new LocalServer()) {
            ActivityDiscussActivity activity = open();

            activity.findViewById(R.id.discuss_click_listener_item).performClick();

            // isFinishing turns true once the activity has called finish(), so no further
            // lifecycle steps are needed here.
            assertTrue(activity.isFinishing());
        }
    }
}
