/*
 * Robolectric tests for the home screen's army tab. Before each test the user is signed in, a
 * LocalServer answers the anchor rank lists and role, and a RequestEngine is opened. A test starts
 * HomeActivity, taps the army tab, and waits until expected texts appear anywhere in the window.
 * After each test the activity, if started, is torn down, then the engine and the server are
 * closed.
 */
package com.alsania.ui.army2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.testing.LocalServer;
import com.alsania.testing.RequestEngine;
import com.alsania.testing.Ui;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home screen's army tab: its anchor ranks and, for a member, the army's own page. */
@RunWith(RobolectricTestRunner.class)
public class ArmyTabTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private RequestEngine engine;
    /**
     * Kept as a controller so stop() can run the rest of the lifecycle on it.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void start() throws Exception {
        Ui.signIn();
        // The price rank has one anchor with sellPrice 300 and army "青龙", and the seize rank is
        // empty. The role reply marks the user as joined to army 5.
        server = new LocalServer()
                .reply("/v2/army/rank/anchor/price", OK + "{\"entities\":[{\"anchorUid\":2002,\"nickName\":\"主播木\",\"armyName\":\"青龙\",\"sellPrice\":300}]}}")
                .reply("/v2/army/rank/anchor/seize", OK + "{\"entities\":[]}}")
                .reply("/v2/army/role/info", OK + "{\"aid\":5,\"role\":2,\"joined\":1}}");
        engine = new RequestEngine();
    }

    @After
    public void stop() {
        // Null when a test never reached openArmyTab.
        if (home != null) {
            home.pause().stop().destroy();
        }
        engine.close();
        server.close();
    }

    @Test
    public void theRankPageShowsTheTopAnchorWithPriceAndArmy() throws Exception {
        HomeActivity activity = openArmyTab();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("主播木"));

        List<String> shown = texts(activity.getWindow().getDecorView());
        // sellPrice 300 is expected to show as the plain text "300".
        assertTrue(shown.toString(), shown.contains("300") && shown.contains("青龙"));
    }

    @Test
    public void aMembersOwnPageListsTheArmysAnchorsAndMembers() throws Exception {
        // The same army object answers both the user's own army and army 5's detail.
        String army = OK + "{\"aid\":5,\"name\":\"青龙\",\"joined\":1,\"militaryExploit\":{\"memberNum\":1}}}";
        server.reply("/v2/army/self", army).reply("/v2/army/detail/5", army)
                .reply("/v2/army/anchor/5", OK + "{\"entities\":[{\"uid\":2003,\"nickName\":\"主播禾\",\"sellPrice\":120}]}}")
                .reply("/v2/army/member/5", OK + "{\"entities\":[{\"uid\":61,\"nickName\":\"阿木\",\"proffer\":20}]}}");
        HomeActivity activity = openArmyTab();
        ViewPager pages = activity.findViewById(R.id.pagers);
        // Switches the tab's pager to its fourth page, where the army's own anchors and members
        // are listed.
        pages.setCurrentItem(3);
        waitFor(() -> texts(activity.getWindow().getDecorView()).containsAll(List.of("主播禾", "阿木")));

        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(List.of("主播禾", "阿木")));
    }

    private HomeActivity openArmyTab() throws InterruptedException {
        // setup() runs the activity through create, start and resume before the tab is clicked.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
        home.get().findViewById(R.id.home_bottom_tab3).performClick();
        // Runs work the click posted, so the tab's content exists before the caller waits on it.
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    /**
     * Depth-first walk collecting every TextView's text, visible or not.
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

    /**
     * Up to 1500 rounds of 10 ms on the looper clock and 10 ms of real sleep; on timeout it
     * returns without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
