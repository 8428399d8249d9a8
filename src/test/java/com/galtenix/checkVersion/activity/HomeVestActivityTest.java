/*
 * Starts the home screen against a local server and checks what its room lists render. Each test
 * opens a LocalServer with a canned reply in try-with-resources, so the server closes even when an
 * assertion fails. After opening the activity, the test polls the main looper until the list has
 * inflated rows. The hall tab loads rooms when the screen opens. The follow tab loads only after
 * its tab is tapped.
 */
package com.galtenix.checkVersion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.ui.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home screen LaunchNavigator opens when the server answers viewStatus 2. */
@RunWith(RobolectricTestRunner.class)
public class HomeVestActivityTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";

    /**
     * setup() drives the activity through create, start and resume, so the first tab's request is
     * already sent when this returns.
     */
    private static HomeVestActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeVestActivity.class);
        return Robolectric.buildActivity(HomeVestActivity.class, intent).setup().get();
    }

    /**
     * Up to 1500 rounds of 10 ms looper time plus a 5 ms real sleep, about 7.5 s. It returns
     * without failing, so a timeout shows up in the assertions that follow.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    @Test
    public void theHallTabListsTheRoomsOfEachTheme() throws Exception {
        try (LocalServer server = new LocalServer().reply("/v2/homepage/rooms/1", OK
                + "{\"hallRooms\":[{\"roomid\":801,\"nickname\":\"小鹿\"},{\"roomid\":802,\"nickname\":\"阿星\"}]}}")) {
            HomeVestActivity activity = open();
            ListView list = (ListView) activity.findViewById(R.id.lv_store_content);
            waitUntil(() -> list.getChildCount() > 0
                    && list.getChildAt(0).findViewById(R.id.tv_nickname) != null);

            // A hall row holds two rooms side by side: the first reply entry fills anchor1 and the
            // second fills anchor2.
            View row = list.getChildAt(0);
            assertEquals("小鹿", ((TextView) row.findViewById(R.id.anchor1).findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("阿星", ((TextView) row.findViewById(R.id.anchor2).findViewById(R.id.tv_nickname)).getText().toString());
        }
    }

    @Test
    public void theFollowTabShowsTheFollowedRoomsAsCards() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_get_shalllist.php", OK
                + "{\"rooms\":[{\"roomid\":901,\"nickname\":\"晚风\",\"member_num\":\"12\"}]}}")) {
            HomeVestActivity activity = open();
            Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
            activity.findViewById(R.id.home_bottom_tab2).performClick();
            // Runs the tab switch so the follow request is sent before polling starts.
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.lv_store_content);
            waitUntil(() -> list.getChildCount() > 0
                    && list.getChildAt(0).findViewById(R.id.room_theme_rl1) != null);

            // With only one followed room, the row's first card is shown with its nickname and the
            // second card is gone.
            ViewGroup card = (ViewGroup) list.getChildAt(0).findViewById(R.id.room_theme_rl1);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals("晚风", ((TextView) card.findViewById(R.id.iv_room_list_anchor_nickname)).getText().toString());
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.room_theme_rl2).getVisibility());
        }
    }

    @Test
    public void aHallWithNoRoomsShowsNoRoomRow() throws Exception {
        try (LocalServer server = new LocalServer().reply("/v2/homepage/rooms/1", OK + "{\"hallRooms\":[]}}")) {
            HomeVestActivity activity = open();
            View refresh = activity.findViewById(R.id.refresh_activity);
            // The list is not checked until the server has seen the hall request and the refresh
            // view's private headerState field is no longer 4. The extra 100 ms then lets any rows
            // the reply produces be laid out.
            waitUntil(() -> server.queries.containsKey("/v2/homepage/rooms/1")
                    && ReflectionHelpers.<Integer>getField(refresh, "headerState") != 4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            ListView list = (ListView) activity.findViewById(R.id.lv_store_content);
            // Any row present must hold no room card. A list with no rows at all also passes.
            for (int i = 0; i < list.getChildCount(); i++) {
                assertNull(list.getChildAt(i).findViewById(R.id.anchor1));
            }
        }
    }
}
