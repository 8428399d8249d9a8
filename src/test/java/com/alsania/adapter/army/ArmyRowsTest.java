/*
 * Opens the army tab, an army's page, the army search and the join-request messages under
 * Robolectric against a StartServer stub. Each test checks which screen a row starts and with what
 * id extra. Rows are found without fixed positions: shownList walks the view tree for a shown
 * ListView whose children hold a given view id, and rowWith waits for that list and picks the n-th
 * such row. signIn stubs the seize and price boards with four anchors whose room ids and army ids
 * follow from their index. armyOpened and cardOpened pop the next started intent, check its
 * screen, and return it or its id.
 */
package com.alsania.adapter.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.ArmyPersonActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.ArmyMessageActivity;
import com.alsania.ui.activity.SearchNewArmyActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The army tab's lists, its search and its join requests, opened as the army tab opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ArmyRowsTest {

    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    /**
     * Four armies with aid 61 to 64, reused for the rank boards and the search.
     */
    private static final String ARMIES = OK + "{\"entities\":[{\"aid\":61,\"name\":\"青龙\"},{\"aid\":62,\"name\":\"白虎\"},"
            + "{\"aid\":63,\"name\":\"朱雀\"},{\"aid\":64,\"name\":\"玄武\"}]}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void signIn() throws Exception {
        Ui.signIn();
        server = new StartServer();
        StringBuilder anchors = new StringBuilder(OK + "{\"entities\":[");
        for (int i = 0; i < 4; i++) {
            // For i from 0 to 3 this builds 主播i in room 9100 + i of army 70 + i, so the anchor
            // with i = 3 has room 9103 and army 73. The comma goes before every entry but the
            // first.
            anchors.append(i > 0 ? "," : "").append("{\"nickName\":\"主播").append(i).append("\",\"roomId\":").append(9100 + i)
                    .append(",\"armyName\":\"军团").append(i).append("\",\"armyId\":").append(70 + i).append("}");
        }
        // Both boards get the same four anchors.
        server.replies.put("seize", anchors + "]}}");
        server.replies.put("price", anchors + "]}}");
    }

    @After
    public void close() {
        server.close();
    }

    /**
     * Up to 1500 rounds of 10 ms looper time plus a 5 ms real sleep, ending silently on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** The shown list under root whose rows hold the view id given. */
    private static ListView shownList(View root, int rowChild) {
        // Only a shown list counts, so lists on pages that are not on screen are passed over even
        // when their rows match.
        if (root instanceof ListView && root.isShown()) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(rowChild) != null) {
                    return list;
                }
            }
        }
        // Depth-first over the children. The loop does not run for views that aren't groups, which
        // ends the recursion.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = shownList(((ViewGroup) root).getChildAt(i), rowChild);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits for a shown list, then counts only the children that hold rowChild, so headers and
     * other rows are skipped. found++ == index compares before incrementing, so index 0 gives the
     * first match; null comes back if too few match.
     */
    private static View rowWith(View root, int rowChild, int index) throws InterruptedException {
        ListView[] list = new ListView[1];
        waitFor(() -> (list[0] = shownList(root, rowChild)) != null);
        int found = 0;
        for (int i = 0; i < list[0].getChildCount(); i++) {
            if (list[0].getChildAt(i).findViewById(rowChild) != null && found++ == index) {
                return list[0].getChildAt(i);
            }
        }
        return null;
    }

    private Activity openArmyTab() throws InterruptedException {
        Activity home = server.open(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
        // The tab click is not idled here; the callers' polling runs the looper.
        home.findViewById(R.id.home_bottom_tab3).performClick();
        return home;
    }

    private Intent armyOpened() {
        // Fails the test unless the next started screen is an army's page.
        Intent army = shadowOf(app).getNextStartedActivity();
        assertEquals(ArmyPersonActivity.class.getName(), army.getComponent().getClassName());
        return army;
    }

    @Test
    public void theSeizeBoardEntersAnAnchorsRoomAndOpensTheirArmy() throws Exception {
        Activity home = openArmyTab();
        // The first row with a guild label is the anchor with i = 3, as the room 9103 and army 73
        // asserted below show. Anchor 0 is shown in the army_all_rank1 slot instead.
        View fourth = rowWith(home.findViewById(R.id.home_container), R.id.tv_anchor_guild, 0);
        TextView top = home.findViewById(R.id.army_all_rank1).findViewById(R.id.tv_member_nickname);
        // Polled because the top slot only gets its text once the board reply is handled.
        waitFor(() -> top.getText().length() > 0);
        assertEquals("主播0", top.getText().toString());

        // Stubbed just before the tap that enters the room, naming room 9103.
        server.replies.put("initialRooms", OK + "{\"roomid\":9103,\"showType\":0}}");
        fourth.performClick();
        Intent[] room = new Intent[1];
        waitFor(() -> (room[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The guild label is clicked only after the room intent was taken, so the next started
        // intent is the army's page.
        fourth.findViewById(R.id.tv_anchor_guild).performClick();

        assertEquals(PullStreamActivity.class.getName(), room[0].getComponent().getClassName());
        assertEquals(9103, room[0].getIntExtra("roomid", 0));
        assertEquals(73, armyOpened().getIntExtra("jid", 0));
    }

    @Test
    public void theArmyBoardOpensAnArmy() throws Exception {
        // Each of the four board types gets the same four armies.
        for (String type : new String[]{"1", "2", "3", "4"}) {
            server.replies.put(type, ARMIES);
        }
        Activity home = openArmyTab();
        ViewPager[] pages = new ViewPager[1];
        waitFor(() -> (pages[0] = home.findViewById(R.id.pagers)) != null);
        pages[0].setCurrentItem(2); // the rank tab

        // The first rank row opens army 64, the last of the reply.
        rowWith(home.findViewById(R.id.home_container), R.id.tv_rank_name, 0).performClick();

        assertEquals(64, armyOpened().getIntExtra("jid", 0));
    }

    @Test
    public void anArmysAnchorsAndMembersOpenTheirCards() throws Exception {
        // Role reply for army 31: role 1, joined.
        server.replies.put("info", OK + "{\"aid\":31,\"role\":1,\"joined\":1}}");
        // the army's detail, its anchors and its members (the three paths end in the army id)
        server.replies.put("31", OK + "{\"aid\":31,\"name\":\"雷霆\",\"leaderName\":\"老王\",\"joined\":1,"
                + "\"militaryExploit\":{\"memberNum\":5,\"memberTotal\":50},\"entities\":[{\"uid\":8801,\"nickName\":\"主播甲\"}]}}");
        // as a rank row opens it
        Activity page = server.open(ArmyPersonActivity.class, new Intent(app, ArmyPersonActivity.class).putExtra("jid", 31)).get();

        // The anchors page shows first; its row opens the card of 8801.
        rowWith(page.getWindow().getDecorView(), R.id.tv_anchor_worth, 0).performClick();
        assertEquals(8801, cardOpened());
        ((ViewPager) page.findViewById(R.id.pagers)).setCurrentItem(1);
        // The members page reads the same reply, so its first row opens the same card.
        rowWith(page.getWindow().getDecorView(), R.id.tv_member_income, 0).performClick();
        assertEquals(8801, cardOpened());
    }

    private int cardOpened() {
        // Fails the test unless the next started screen is a card.
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        return card.getIntExtra("id", 0);
    }

    @Test
    public void theArmySearchOpensAFoundArmy() throws Exception {
        server.replies.put("popular", OK + "{\"entities\":[]}}");
        server.replies.put("query", ARMIES);
        Activity search = server.open(SearchNewArmyActivity.class, new Intent(app, SearchNewArmyActivity.class)).get();
        ((EditText) search.findViewById(R.id.et_search_army)).setText("青");
        // The search click is not idled. rowWith's polling runs the looper until results show, and
        // the first row should be army 61, the first of the reply.
        search.findViewById(R.id.btn_search).performClick();

        rowWith(search.getWindow().getDecorView(), R.id.tv_rank_name, 0).performClick();

        assertEquals(61, armyOpened().getIntExtra("jid", 0));
    }

    @Test
    public void aLeaderAgreesToAJoinRequest() throws Exception {
        // One join request, vid 501, from user 8801.
        server.replies.put("info", OK + "{\"entities\":[{\"vid\":501,\"uid\":8801,\"name\":\"申请人\",\"validateNotes\":\"让我加入\"}]}}");
        // Keyed by the request's vid, which the approve path ends with.
        server.replies.put("501", OK + "{}}");
        // as the army tab's menu opens the messages of a leader
        Activity messages = server.open(ArmyMessageActivity.class, new Intent(app, ArmyMessageActivity.class).putExtra("leaderFlag", 1)).get();
        // Switches the messages screen to its verify list, where the join request appears.
        messages.findViewById(R.id.tv_army_message_verify).performClick();
        View request = rowWith(messages.getWindow().getDecorView(), R.id.tv_message_agree, 0);

        request.findViewById(R.id.tv_message_agree).performClick();
        waitFor(() -> server.paths.contains("/v2/army/approve/501"));
        // Polled, since the state label is expected to show only once the approve reply is
        // handled.
        waitFor(() -> request.findViewById(R.id.tv_message_state).getVisibility() == View.VISIBLE);

        assertEquals("已同意", ((TextView) request.findViewById(R.id.tv_message_state)).getText().toString());
    }
}
