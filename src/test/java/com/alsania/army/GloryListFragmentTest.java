/*
 * Robolectric tests that open the glory list inside FragmentContainerActivity, tap one of its
 * entries, and follow the tap to the board it starts. A LocalServer answers two requests: the list
 * of entries and the board of persons. Each test opens the server in try-with-resources, so it is
 * closed even when an assertion fails. tapGlory returns the started intent. The test then builds
 * that activity from the same intent, and firstName reads the name in its top row. Server replies
 * arrive off the main thread, so waitUntil keeps running the main looper until the expected view
 * state appears.
 */
package com.alsania.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.ui.AreaCache;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.PKActivity;
import com.alsania.ui.R;
import com.alsania.ui.RedPersonActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The glory list (10062) as the push for it opens it, and the two boards its entries open (1002, 1012). */
@RunWith(RobolectricTestRunner.class)
public class GloryListFragmentTest {

    /**
     * Envelope every reply starts with: status code "0", then the data object, which callers
     * append and close with a final brace.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    /**
     * Two persons with no role, "大熊" first, so both boards are expected to show that name on top;
     * the single area's home_area is what AreaCache should report after the PK board loads.
     */
    private static final String BOARD = OK + "{\"persons\":[{\"uid\":71,\"username\":\"大熊\"},{\"uid\":72,\"username\":\"小七\"}],"
            + "\"areas\":[{\"home_area\":\"北京\",\"default_area\":\"11\",\"area_lists\":[]}]}}";

    /**
     * Returns quietly after 1500 rounds if the condition never holds, and the assertion after it
     * then fails. Each round moves the looper clock 10 ms and sleeps 5 ms so background replies
     * can land, which bounds the wait to at least about 7.5 s of real time.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Opens the glory list and taps its entry at the position given; returns the screen the tap starts. */
    private static Intent tapGlory(int position) throws InterruptedException {
        // The className extra names the fragment class the container activity hosts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        intent.putExtra("className", GloryListFragment.class.getName());
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_activity_rank);
        // Rows are read and tapped only after the list has more than two children.
        waitUntil(() -> list.getChildCount() > 2);
        // Row 0 must be the "红人馆" entry, so position 0 means the red person entry and position 1
        // the PK entry, in the order the funcs appear in the reply.
        assertEquals("红人馆", ((TextView) list.getChildAt(0).findViewById(R.id.tv_stars_title)).getText().toString());
        list.performItemClick(list.getChildAt(position), position, position);
        // Returns the intent the click started, or null if it started none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits for the first row and its rank name view, because a row may exist before its layout
     * holds that view; the name is read only then.
     */
    private static String firstName(Activity board, int listId) throws InterruptedException {
        ListView list = (ListView) board.findViewById(listId);
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_home_gvitem_rank_number1) != null);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_home_gvitem_rank_number1)).getText().toString();
    }

    private static LocalServer server() throws Exception {
        // Two funcs in reply order; the tests check that the first opens RedPersonActivity and the
        // second PKActivity.
        return new LocalServer().reply("/inf/serv_get_auctionlist.php", OK + "{\"funcs\":["
                + "{\"title\":\"红人馆\",\"type\":1,\"subtype\":0,\"template\":4},"
                + "{\"title\":\"PK榜\",\"type\":1,\"subtype\":1,\"template\":1}]}}")
                .reply("/v2/homepage/ranks/rankInfo", BOARD); // the single board's path (ApiClient.getSingleBoard)
    }

    @Test
    public void theRedPersonEntryOpensItsBoardOfPersons() throws Exception {
        try (LocalServer server = server()) {
            Intent next = tapGlory(0);
            assertNotNull(next);
            assertEquals(RedPersonActivity.class.getName(), next.getComponent().getClassName());

            // The board is built from the exact intent the tap started, so whatever extras the
            // list put on it reach the board.
            assertEquals("大熊", firstName(Robolectric.buildActivity(RedPersonActivity.class, next).setup().get(), R.id.lv_activity_red));
        }
    }

    @Test
    public void thePkEntryOpensTheBoardWithItsHomeArea() throws Exception {
        try (LocalServer server = server()) {
            Intent next = tapGlory(1);
            assertEquals(PKActivity.class.getName(), next.getComponent().getClassName());

            assertEquals("大熊", firstName(Robolectric.buildActivity(PKActivity.class, next).setup().get(), R.id.lv_total_board));
            // The home area comes from the board reply's areas, not from anything the test sets.
            assertEquals("北京", AreaCache.getAreaName());
        }
    }

    @Test
    public void aBoardRowReusedForPersonsWithoutARoleShowsNoRoleBadge() throws Exception {
        try (LocalServer server = server()) {
            // Built with a bare intent, without going through the glory list.
            Activity board = Robolectric.buildActivity(RedPersonActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), RedPersonActivity.class)).setup().get();
            // Called only to wait until row 0 is bound; its result is not needed here.
            firstName(board, R.id.lv_activity_red);
            ListView list = (ListView) board.findViewById(R.id.lv_activity_red);
            ImageView badge = (ImageView) list.getChildAt(0).findViewById(R.id.iv_home_gvitem_red_state1);
            // Puts a drawable on the badge so that stale state left on the row would be visible.
            badge.setImageResource(R.drawable.feed); // the badge a role-103 person left on the row

            // Passing the existing row as convertView takes the adapter's reuse path; since
            // BOARD's persons carry no role, binding them must clear the badge.
            list.getAdapter().getView(0, list.getChildAt(0), list);

            assertNull(badge.getDrawable());
        }
    }
}
