/*
 * Robolectric tests for the fan-club screens, each answered by a LocalServer set up per test. A
 * test registers replies for the closeness paths, starts one screen with the extras its caller
 * would put, and waits until expected strings appear in the view tree. It then asserts on those
 * texts, adapter counts, started activities or requests the server recorded. Sign-in runs before
 * each test, and the server is closed after each one. The texts helpers walk the whole window so
 * rows inside lists are found too.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.show.bean.FansClosenessBean;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Fan clubs: an anchor's own club, the clubs a user joined and a club's members, on a screen tall enough to draw every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FansClubTest {

    /**
     * Success envelope prefix; each reply appends its data and one closing brace.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    /**
     * Two fans shared by the member and joined-club replies, so each list built from it is
     * expected to have two rows.
     */
    private static final String FANS = "[{\"uid\":61,\"targetUid\":2002,\"nickname\":\"阿木\",\"clubName\":\"木团\",\"targetRoomId\":3002},"
            + "{\"uid\":62,\"targetUid\":2003,\"nickname\":\"小禾\",\"clubName\":\"禾团\",\"targetRoomId\":3003}]";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        Ui.signIn();
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void anAnchorsClubShowsItsNameAndMembers() throws Exception {
        // The path ending in the anchor's own id returns the club itself, and the shorter path
        // returns its members. "2名团成员" in the expected texts matches closeToMeCount 2.
        server.reply("/v2/closenessservices/users/1001/closeness/1001", OK + "{\"closeness\":{\"clubName\":\"我的团\"}}}")
                .reply("/v2/closenessservices/users/1001/closeness", OK + "{\"closeToMeCount\":2,\"closeToMe\":" + FANS + "}}");
        // as the Me tab's fans row opens it for an anchor
        List<String> shown = List.of("我的团", "2名团成员", "阿木");
        Activity screen = open(new Intent(app, AnchorFansListActivity.class).putExtra("anchorId", 1001), AnchorFansListActivity.class, shown);

        assertTrue(texts(screen).toString(), texts(screen).containsAll(shown));
        // Two adapter items, one per entry in FANS.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_glory_user)).getAdapter().getItemCount());
    }

    @Test
    public void theEditIconDoesNothingWhileTheClubIsMissing() throws Exception {
        // the club's own reply fails, its members come
        server.reply("/v2/closenessservices/users/1001/closeness/1001", "{\"status\":{\"statuscode\":\"-1\",\"message\":\"busy\"}}")
                .reply("/v2/closenessservices/users/1001/closeness", OK + "{\"closeToMeCount\":2,\"closeToMe\":" + FANS + "}}");
        // Only a member name is awaited, since the club name from the failed reply will not show.
        Activity screen = open(new Intent(app, AnchorFansListActivity.class).putExtra("anchorId", 1001), AnchorFansListActivity.class, List.of("阿木"));

        screen.findViewById(R.id.iv_edit_fans).performClick();
        // The application shadow records every started activity, so null here means the edit icon
        // started none.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theClubsAUserJoinedAreListed() throws Exception {
        // Joined clubs come back under closeTo and closeToCount, not the closeToMe keys the
        // anchor's screen reads.
        server.reply("/v2/closenessservices/users/1001/closeness", OK + "{\"closeToCount\":2,\"closeTo\":" + FANS + "}}");
        // as the Me tab's fans row opens it for a viewer
        List<String> shown = List.of("木团", "禾团");
        Activity screen = open(new Intent(app, MyFansActivity.class), MyFansActivity.class, shown);

        assertTrue(texts(screen).toString(), texts(screen).containsAll(shown));
    }

    @Test
    public void anExpiredClubCountsTheDaysSinceItExpired() throws Exception {
        // Expiry set 2 days and 1 hour before now, in seconds. The expected text counts 3 days for
        // it, so a partial day is shown as a full one. joinTime 864000 is 10 days of seconds and
        // is expected to show as 11.
        long expired = System.currentTimeMillis() / 1000 - 2 * 86400 - 3600;
        server.reply("/v2/closenessservices/users/1001/closeness", OK + "{\"closeToCount\":1,\"closeTo\":[{\"uid\":61,"
                + "\"targetUid\":2002,\"clubName\":\"木团\",\"expired\":1,\"joinTime\":864000,\"expireTime\":" + expired + "}]}}");
        List<String> shown = List.of("成为粉丝11天,已过期3天");
        Activity screen = open(new Intent(app, MyFansActivity.class), MyFansActivity.class, shown);

        assertTrue(texts(screen).toString(), texts(screen).containsAll(shown));
    }

    @Test
    public void aClubsMembersAreListedUnderTheAnchorsName() throws Exception {
        server.reply("/v2/closenessservices/users/2002/closeness", OK + "{\"closeToMeCount\":2,\"closeToMe\":" + FANS + "}}");
        // Only targetUid is set, and the request path is expected to carry it (2002).
        FansClosenessBean club = new FansClosenessBean();
        club.setTargetUid(2002);
        // as a room's fan-club dialog opens it
        Intent intent = new Intent(app, FansListActivity.class).putExtra("FansClosenessBean", club).putExtra("name", "主播木");
        // The "name" extra is expected among the shown texts alongside both members.
        List<String> shown = List.of("主播木", "阿木", "小禾");
        Activity screen = open(intent, FansListActivity.class, shown);

        assertTrue(texts(screen).toString(), texts(screen).containsAll(shown));
    }

    @Test
    public void aClubsMembersCanBeRefreshedAfterARefusedPage() throws Exception {
        String path = "/v2/closenessservices/users/2002/closeness";
        // A refusal whose message the screen is expected to show as a toast.
        server.reply(path, "{\"status\":{\"statuscode\":\"-1\",\"message\":\"稍后再试\"},\"data\":{}}");
        FansClosenessBean club = new FansClosenessBean();
        club.setTargetUid(2002);
        Intent intent = new Intent(app, FansListActivity.class).putExtra("FansClosenessBean", club).putExtra("name", "主播木");
        FansListActivity screen = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        Ui.waitFor(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Clears what the server recorded from the first load, so the check below only sees a
        // request made after the refresh.
        server.queries.clear();

        screen.reloadFromStart(); // as a pull to refresh does
        // Polls real time only, up to 300 × 10 ms, without idling the looper, since only the
        // outgoing request is awaited.
        for (int i = 0; i < 300 && !server.queries.containsKey(path); i++) {
            Thread.sleep(10);
        }

        assertTrue(server.queries.containsKey(path));
    }

    /**
     * Starts the screen, waits for every expected string, then idles the main looper so work
     * posted during the wait runs before the caller asserts.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type, List<String> shown) throws InterruptedException {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Ui.waitFor(() -> texts(screen).containsAll(shown));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Walks from the decor view so the title bar and every list row are included.
     */
    private static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first, adding a TextView's text before its children's. It has no visibility check, so
     * hidden views count too. For a view that is not a ViewGroup, the loop condition fails at once
     * and only its own text, if any, is returned.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
