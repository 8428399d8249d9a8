/*
 * Robolectric tests for an army's group-chat settings and members screens. Before each test the
 * user is signed in and a LocalServer answers the announcement, three members, the online and
 * total counts (2 of 3) and the user's role 2. Each test starts one screen with its caller's
 * extras, waits on the looper until the list or title fills, then checks texts and, for the
 * settings screen, the intent the announcement row starts.
 */
package com.alsania.ui.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An army's group-chat settings and the screens they open, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ChatArmyScreensTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        Ui.signIn();
        // Members have roles 2, 3 and 1; the role reply gives this user role 2 in army 5.
        server = new LocalServer()
                .reply("/v2/army/group/announcement/5", OK + "{\"announcement\":\"周末集结\",\"modifierName\":\"阿青\"}}")
                .reply("/v2/army/group/member/5", OK + "{\"entities\":[{\"uid\":1001,\"role\":2,\"nickName\":\"我\"},"
                        + "{\"uid\":61,\"role\":3,\"nickName\":\"阿木\"},{\"uid\":62,\"role\":1,\"nickName\":\"小禾\"}]}}")
                .reply("/v2/army/group/member/number/5", OK + "{\"online\":2,\"total\":3}}")
                .reply("/v2/army/role/info", OK + "{\"aid\":5,\"role\":2}}");
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void theLeaderSeesTheAnnouncementAndMembersAndOpensTheAnnouncementToEdit() throws Exception {
        // as the army page's group-chat button opens it
        Intent intent = new Intent(app, ChatArmyManagerActivity.class).putExtra("armyId", 5).putExtra("mArmyName", "青龙");
        ChatArmyManagerActivity screen = Robolectric.buildActivity(ChatArmyManagerActivity.class, intent).setup().get();
        RecyclerView members = screen.findViewById(R.id.recycler_view);
        // Four adapter items are expected for the three members replied, so the list holds one
        // item besides them.
        waitFor(() -> members.getAdapter().getItemCount() == 4);

        // Title built from the "mArmyName" extra and the online/total counts, 2 and 3.
        assertEquals("青龙(2/3)", ((TextView) screen.findViewById(com.sjmedia.R.id.tv_nav_title)).getText().toString());
        assertEquals("周末集结", ((TextView) screen.findViewById(R.id.tv_announce_setting)).getText().toString());
        // With role 2 the bottom button is expected to read the dismiss-army text.
        assertEquals(screen.getString(R.string.dismiss_army), ((TextView) screen.findViewById(R.id.tv_bottom)).getText().toString());
        screen.findViewById(R.id.rl_announce).performClick();
        Intent announce = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatArmyAnnounceActivity.class.getName(), announce.getComponent().getClassName());
        // The role from the server is passed on to the announcement screen as the "role" extra.
        assertEquals(2, announce.getIntExtra("role", 0));
    }

    @Test
    public void theMembersScreenCountsAndListsTheMembers() throws Exception {
        // as the settings' "more" button opens it
        Intent intent = new Intent(app, ChatArmyMembersActivity.class).putExtra("id", 5);
        ChatArmyMembersActivity screen = Robolectric.buildActivity(ChatArmyMembersActivity.class, intent).setup().get();
        TextView title = screen.findViewById(com.sjmedia.R.id.tv_nav_title);
        // Waits until the total of 3 reaches the title.
        waitFor(() -> title.getText().toString().contains("3"));

        assertEquals("群成员(3)", title.getText().toString());
        // At least three, so rows besides the members do not break the check.
        assertTrue(((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 3);
    }

    /**
     * 1500 rounds at most, each 10 ms of looper time and 10 ms of real sleep; it returns silently
     * on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
