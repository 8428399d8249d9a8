/*
 * Tests the room search, room history and viewing history screens under Robolectric against a
 * StartServer. start registers the viewing history reply before each test, because each screen
 * loads that history as it opens. The RecyclerView screens are read through items and bound, which
 * create and bind a holder for every adapter position, so the checks do not depend on layout. Each
 * test then taps search, follow or clear and waits for the reply to be redrawn.
 */
package com.alsania.ui;

import static com.alsania.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The viewing history and room search screens, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RoomSearchScreensTest {

    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    /**
     * One date group with two rooms: 晚风 (uid 2002, relation 0) and 星河 (uid 2003, relation 2); the
     * history screen is expected to label 0 as 关注 and 2 as 已关注.
     */
    private static final String HISTORY = OK + ",\"data\":{\"entities\":[{\"date\":\"2024-05-01\",\"rooms\":["
            + "{\"roomid\":4001,\"nickname\":\"晚风\",\"uid\":\"2002\",\"relation\":0},"
            + "{\"roomid\":4002,\"nickname\":\"星河\",\"uid\":\"2003\",\"relation\":2}]}]}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        server = new StartServer();
        Ui.signIn();
        // Registered before any screen is opened, since each of these screens asks for the history
        // when it opens.
        server.replies.put("viewHistorygroupbydate", HISTORY);
    }

    @After
    public void stop() {
        server.close();
    }

    /** The texts of each item the list's adapter binds, one string an item. */
    @SuppressWarnings("unchecked")
    private static List<String> items(RecyclerView list) {
        // For each position the holder's texts are joined with spaces, giving entries such as "晚风
        // 关注".
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            found.add(String.join(" ", Ui.texts(bound(list, i).itemView)));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is created for the position's own view type, so a date item and a room item
        // each get the layout they bind to.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theRoomSearchShowsTheHistoryThenTheRoomsFound() throws Exception {
        server.replies.put("serv_searchroom_shall.php", OK + ",\"data\":{\"rooms\":["
                + "{\"roomid\":4005,\"nickname\":\"晚风小屋\",\"uid\":2005},{\"roomid\":4006,\"nickname\":\"晚风电台\",\"uid\":2006}]}}");
        SearchRoomActivity screen = server.open(SearchRoomActivity.class, new Intent(app, SearchRoomActivity.class)).get();
        RecyclerView list = screen.findViewById(R.id.lv_store_content);
        // The room checks read index 1 onward, so the wait needs more than one item.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertTrue(items(list).toString(), items(list).get(1).startsWith("晚风"));

        ((EditText) screen.findViewById(R.id.et_search_key)).setText("晚风");
        // The nav-right button starts the search with the typed keyword.
        screen.findViewById(R.id.btn_nav_right).performClick();
        // "晚风电台" appears only in the search reply, so it marks that the found rooms have replaced
        // the history.
        waitFor(() -> items(list).toString().contains("晚风电台"));

        // The keyword is sent exactly as typed.
        assertEquals("晚风", server.sent("serv_searchroom_shall.php").getString("keyword"));
        // The first found room, 晚风小屋, takes index 1, where the history's first room was before.
        assertTrue(items(list).get(1), items(list).get(1).startsWith("晚风小屋"));
    }

    @Test
    public void followingARoomOfTheHistoryMarksItFollowed() throws Exception {
        server.replies.put("serv_updatefriendship.php", OK.replace("ok", "关注成功") + "}");
        // as the card's history row opens it
        RoomHistoryActivity screen = server.open(RoomHistoryActivity.class, new Intent(app, RoomHistoryActivity.class)).get();
        RecyclerView list = screen.findViewById(R.id.lv_store_content);
        // More than two items means the date item and both rooms are bound.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("晚风 关注", items(list).get(1));

        // The click listener set during binding is expected to act on the adapter's data even
        // though this holder is never attached.
        bound(list, 1).itemView.findViewById(R.id.tv_search_followed).performClick();
        // A fresh bind each poll shows the item's label once the follow reply has been handled.
        waitFor(() -> items(list).get(1).endsWith("已关注"));

        // The follow request carries the room's uid, sent as fuid.
        assertEquals(2002, server.sent("serv_updatefriendship.php").getInt("fuid"));
        // 星河 was already followed (relation 2) and keeps its label.
        assertEquals("星河 已关注", items(list).get(2));
    }

    @Test
    public void clearingTheViewingHistoryAsksTheServerAndReloadsIt() throws Exception {
        server.replies.put("del", OK + "}");
        HistoryRecordActivity screen = server.open(HistoryRecordActivity.class, new Intent(app, HistoryRecordActivity.class)).get();
        ListView list = screen.findViewById(R.id.history_list);
        waitFor(() -> Ui.texts(list).contains("星河"));
        // From here on the history is empty, so the reload after clearing has nothing to show.
        server.replies.put("viewHistorygroupbydate", OK + ",\"data\":{\"entities\":[]}}");

        screen.findViewById(R.id.tv_clear_record).performClick();
        // Clearing asks for confirmation in a dialog before any request is sent.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_confirm).performClick();
        waitFor(() -> !Ui.texts(list).contains("星河"));

        // The paths are printed if the check fails.
        assertTrue(server.paths.toString(), server.paths.contains("/v2/homepage/viewHistory/del"));
    }
}
