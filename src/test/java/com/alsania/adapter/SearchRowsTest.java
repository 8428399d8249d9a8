/*
 * Drives the search, friend-list and ranking screens under Robolectric against a StartServer stub.
 * It checks that tapping a row starts the right screen with the right extras, or sends the right
 * request. Each test registers canned replies in server.replies, opens a screen through
 * server.open, then types or taps. It polls with waitFor until the main looper has run the reply
 * handling, then reads the intents Robolectric recorded. signIn runs before every test and stubs
 * the friendship update for all of them, and close shuts the server down after each one.
 */
package com.alsania.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.CardActivity;
import com.alsania.ui.ChatNewActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.PKActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.R;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.SearchUserActivity;
import com.alsania.ui.SiftActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rows of the search, friend and area lists: enter a room, open a chat, follow and open a card, pick an area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SearchRowsTest {

    /**
     * Opening of a reply's status envelope with status code 0. Callers append the data object plus
     * one more closing brace, so OK + "{}}" is a complete object whose data is empty.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Made fresh in signIn and closed in close, so each test sees only its own replies and
     * recorded requests.
     */
    private StartServer server;

    @Before
    public void signIn() throws Exception {
        Ui.signIn();
        // The friendship reply is only used by the follow-list test, but stubbing it here makes it
        // ready whenever a follow goes out.
        server = new StartServer();
        server.replies.put("serv_updatefriendship.php", OK + "{}}");
    }

    @After
    public void close() {
        server.close();
    }

    /**
     * Alternates 10 ms of main looper time with a 5 ms real sleep, so replies finished on other
     * threads get posted and run. After 1500 rounds (about 7.5 s of sleeping) it gives up
     * silently, leaving the asserts that follow to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
        view.performClick();
        // Idles so the work posted by the click has run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity from Robolectric's queue. Each call removes it, and null
     * means none was started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theRoomSearchEntersAFoundRoom() throws Exception {
        server.replies.put("viewHistorygroupbydate", OK + "{\"entities\":[]}}");
        // Searching rooms for 舞 finds room 401, and the join reply names the same room with
        // showType 0.
        server.replies.put("serv_searchroom_shall.php", OK + "{\"rooms\":[{\"roomid\":401,\"nickname\":\"舞者\"}]}}");
        server.replies.put("initialRooms", OK + "{\"roomid\":401,\"showType\":0}}");
        // as the hall's search button opens it
        Activity search = server.open(SearchRoomActivity.class, new Intent(app, SearchRoomActivity.class)).get();
        // A RecyclerView lays out its rows only after the reply arrives, hence the polling below.
        RecyclerView rows = search.findViewById(R.id.lv_store_content);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("舞");
        tap(search.findViewById(R.id.btn_nav_right));
        // Waits on the child at index 1 rather than 0, as that is the child expected to hold the
        // found room's id view.
        waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(1).findViewById(R.id.tv_room_id) != null);
        tap(rows.getChildAt(1));
        // One-element array so the lambda can store the intent; a local captured by a lambda must
        // be effectively final.
        Intent[] room = new Intent[1];
        // Stores and tests in one expression, because next removes the intent from the queue and a
        // second call would return null.
        waitFor(() -> (room[0] = next()) != null);

        assertEquals(PullStreamActivity.class.getName(), room[0].getComponent().getClassName());
        assertEquals(401, room[0].getIntExtra("roomid", 0));
    }

    @Test
    public void aFoundUsersChatButtonOpensTheirChat() throws Exception {
        // One member, uid 5001, whose chat button must start the chat with "5001" as a string
        // extra.
        server.replies.put("serv_searchuser.php", OK + "{\"members\":[{\"uid\":5001,\"username\":\"小兰\"}]}}");
        Activity search = server.open(SearchUserActivity.class, new Intent(app, SearchUserActivity.class)).get();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("小");
        tap(search.findViewById(R.id.btn_nav_right));
        ListView rows = search.findViewById(R.id.lv_search_content);
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.iv_btn_chat) != null);

        tap(rows.getChildAt(0).findViewById(R.id.iv_btn_chat));

        // Read without waiting, as tap has already idled the looper after the click.
        Intent chat = next();
        assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5001", chat.getStringExtra("tUid"));
    }

    @Test
    public void aRowReusedForTheUsersOwnEntryShowsNoChatButton() throws Exception {
        // Two members, 5001 and 1001; the second stands for the signed-in user's own entry.
        server.replies.put("serv_searchuser.php", OK + "{\"members\":[{\"uid\":5001,\"username\":\"小兰\"},"
                + "{\"uid\":1001,\"username\":\"小明\"}]}}");
        Activity search = server.open(SearchUserActivity.class, new Intent(app, SearchUserActivity.class)).get();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("小");
        tap(search.findViewById(R.id.btn_nav_right));
        ListView rows = search.findViewById(R.id.lv_search_content);
        // Both rows must exist, and the first must have its chat button, before that row is
        // reused.
        waitFor(() -> rows.getChildCount() > 1 && rows.getChildAt(0).findViewById(R.id.iv_btn_chat) != null);

        // the first user's row, scrolled away and reused for the signed-in user's own entry
        View own = rows.getAdapter().getView(1, rows.getChildAt(0), rows);

        // Not VISIBLE accepts GONE or INVISIBLE. The view recycled from 5001's row, where the
        // button showed, must hide it for position 1.
        assertNotEquals(View.VISIBLE, own.findViewById(R.id.iv_btn_chat).getVisibility());
    }

    @Test
    public void theFollowListFollowsAUserAndOpensTheirCard() throws Exception {
        // Keyed by 1001, the fuid passed below. The single member 6001 is the one followed and
        // then opened.
        server.replies.put("1001", OK + "{\"hasNext\":0,\"members\":[{\"uid\":6001,\"username\":\"阿福\",\"relation\":0}]}}");
        // as a card's follow count opens it
        Intent intent = new Intent(app, FriendActivity.class).putExtra("fuid", 1001).putExtra("tab", 1).putExtra("isMe", true);
        // Array so the polling lambda can keep the list it finds.
        ListView[] rows = new ListView[1];
        Activity friends = server.open(FriendActivity.class, intent).get();
        // Looks the list up on every round, since it may not be inflated yet. Waiting for more
        // than one child allows for a header above the first user.
        waitFor(() -> (rows[0] = friends.findViewById(R.id.follow_fans_lv)) != null && rows[0].getChildCount() > 1);
        // Skipping getHeaderViewsCount children lands on the first user row.
        View row = rows[0].getChildAt(rows[0].getHeaderViewsCount());

        tap(row.findViewById(R.id.tv_search_followed));
        // Waits for the follow request to be recorded before clicking the row, so the asserted
        // body is the one the follow button sent.
        waitFor(() -> server.bodies.containsKey("serv_updatefriendship.php"));
        // Delivers an item click at the row's list position with id 0, as a tap on the row would.
        rows[0].performItemClick(row, rows[0].getHeaderViewsCount(), 0);

        // sent parses the recorded request for that key; its fuid must be the followed user.
        assertEquals(6001, server.sent("serv_updatefriendship.php").getInt("fuid"));
        Intent card = next();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(6001, card.getIntExtra("id", 0));
    }

    @Test
    public void theBoardsAreaPickerReturnsTheAreaTapped() throws Exception {
        // Two areas, 北京 with id 11 and 上海 with id 12.
        server.replies.put("rankInfo", OK + "{\"persons\":[],\"areas\":[{\"home_area\":\"北京\",\"default_area\":\"11\",\"area_lists\":"
                + "[{\"area_id\":11,\"area_name\":\"北京\"},{\"area_id\":12,\"area_name\":\"上海\"}]}]}}");
        Activity board = server.open(PKActivity.class, new Intent(app, PKActivity.class)).get();
        // Waits until the request has gone out, then runs 500 ms more so its reply is applied
        // before the filter button is tapped.
        waitFor(() -> server.paths.contains("/v2/homepage/ranks/rankInfo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(board.findViewById(R.id.sex_btn));
        // The intent the button started is popped and used to build the picker, carrying whatever
        // extras the board put in it.
        Activity sift = server.open(SiftActivity.class, next()).get();
        ListView areas = sift.findViewById(R.id.lv_city_list);

        // Child 1 is the second area, so the confirmed result should hold area_id 12 and 上海.
        tap(areas.getChildAt(1));
        tap(sift.findViewById(R.id.btn_board_right));

        // Robolectric keeps the result the picker set when it confirmed on the activity's shadow.
        Intent result = shadowOf(sift).getResultIntent();
        assertEquals(12, result.getIntExtra("area_id", 0));
        assertEquals("上海", result.getStringExtra("area_name"));
    }

    @Test
    public void choosingMenBeforeAnyBoardsCameLoadsTheBoardsAgain() throws Exception {
        server.replies.put("rankInfo", OK + "{\"persons\":[],\"areas\":[{\"home_area\":\"北京\",\"default_area\":\"11\",\"area_lists\":"
                + "[{\"area_id\":11,\"area_name\":\"北京\"}]}]}}");
        PKActivity board = server.open(PKActivity.class, new Intent(app, PKActivity.class)).get();
        waitFor(() -> server.paths.contains("/v2/homepage/ranks/rankInfo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Feeds a picker result straight into the board's result handler (gender 1, area 北京), as
        // if the picker had returned.
        board.onActivityResult(5656, 333, new Intent().putExtra("gender", 1).putExtra("area_name", "北京"));
        // Counts every path ending in /rankInfo. Opening the board makes the first, so 2 means the
        // result started one more load.
        waitFor(() -> server.paths.stream().filter(path -> path.endsWith("/rankInfo")).count() == 2);

        // Checked again, because waitFor does not fail on timeout.
        assertEquals(2, server.paths.stream().filter(path -> path.endsWith("/rankInfo")).count());
    }
}
