/*
 * Drives the family search screen against a stubbed search endpoint after signing in. The first
 * test searches, waits for a result row, checks its member count text, and checks that tapping the
 * row starts the family home for that family's id. The second runs two searches in a row where the
 * second reply is empty. It checks that the earlier result is removed rather than kept.
 */
package com.alsania.ui.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family search, as the family tab's search button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchFamilyActivityTest {

    @Test
    public void aFoundFamilyIsListedAndOpensItsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        try (LocalServer server = new LocalServer().reply("/inf/serv_searchfamily.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                + "\"data\":{\"familys\":[{\"familyId\":9,\"name\":\"星河\",\"signature\":\"一起玩\",\"memberCount\":5,\"memberLimit\":50}]}}")) {
            SearchFamilyActivity screen = Robolectric.buildActivity(SearchFamilyActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.keyword_edit)).setText("星");
            screen.findViewById(R.id.search_button).performClick();
            ListView list = screen.findViewById(R.id.search_list_view);
            // Polls until the adapter reports two or more rows, using up to 1500 rounds of 10 ms
            // looper time plus a 10 ms sleep.
            for (int i = 0; i < 1500 && list.getAdapter().getCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            View row = list.getAdapter().getView(0, null, list);

            // The member text is memberCount over memberLimit, so 5 and 50 give "5/50".
            assertEquals("5/50", ((TextView) row.findViewById(R.id.child_for_family_activity_stateView)).getText().toString());
            // Clicking row 0 must start MyFamilyActivity with the row's familyId 9 as the
            // family_id extra.
            list.performItemClick(row, 0, 0);
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(MyFamilyActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(9, home.getIntExtra("family_id", 0));
        }
    }

    @Test
    public void aNewSearchThatFindsNothingClearsTheEarlierFamilies() throws Exception {
        Ui.signIn();
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"familys\":";
        // The shorter path answers the first search; the full path, added after it, the second.
        try (LocalServer server = new LocalServer().reply("/inf/serv_searchfamily", ok + "[{\"familyId\":9,\"name\":\"星河\"}]}}")) {
            SearchFamilyActivity screen = Robolectric.buildActivity(SearchFamilyActivity.class).setup().get();
            EditText keyword = screen.findViewById(R.id.keyword_edit);
            keyword.setText("星");
            screen.findViewById(R.id.search_button).performClick();
            Ui.waitFor(() -> screen.families.size() == 1);
            // This is added only once the first result is listed, so the single family is already
            // in the list when the empty reply arrives.
            server.reply("/inf/serv_searchfamily.php", ok + "[]}}");

            keyword.setText("月");
            screen.findViewById(R.id.search_button).performClick();
            // Both conditions are required: the second request reached the full path, and the list
            // is empty after it.
            Ui.waitFor(() -> server.body("/inf/serv_searchfamily.php") != null && screen.families.isEmpty());
            assertEquals(0, screen.families.size());
        }
    }
}
