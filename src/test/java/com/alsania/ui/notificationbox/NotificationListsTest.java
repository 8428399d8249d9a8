/*
 * Checks the message center's system-notice and comment-notice screens against fixed JSON replies,
 * reading the rows their lists bind. Each test stubs one endpoint, builds the activity with
 * Robolectric, and calls firstRow, which polls until the adapter holds the expected rows plus one
 * footer and then binds row 0. The paging test replays touch scrolls through the list's own scroll
 * listener, then counts the comment-list requests StartServer recorded.
 */
package com.alsania.ui.notificationbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The message center's system notices and comment notices, as its rows open them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListsTest {

    /**
     * Success envelope prefix; each reply appends its data object and closes with "}}", one brace
     * for data and one for the envelope.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Runs before every test, so each screen is built after Ui.signIn.
        Ui.signIn();
    }

    @Test
    public void theSystemNoticesOfTheReplyAreListed() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getsystemnews.php", OK + "{\"systems\":["
                + "{\"image\":\"\",\"title\":\"维护通知\",\"note\":\"今晚维护\",\"dateline\":1700000000},"
                + "{\"image\":\"\",\"title\":\"活动\",\"note\":\"周末活动\",\"dateline\":1700000100}]}}")) {
            // The screen reads its kind from these extras; the comment screens below are built
            // with no intent at all.
            Intent intent = new Intent(app, SystemNotificationActivity.class).putExtra("type", "system").putExtra("currentType", 1);
            ListView list = Robolectric.buildActivity(SystemNotificationActivity.class, intent).setup().get().findViewById(R.id.list);
            // Two notices are stubbed, so firstRow waits for 3 adapter entries: the two rows and
            // the footer.
            View first = firstRow(list, 2);

            assertEquals("维护通知", text(first, R.id.title_tv));
            assertEquals("今晚维护", text(first, R.id.detail_tv));
        }
    }

    @Test
    public void theCommentNoticesOfTheReplyAreListedWithTheirSenders() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getcommentlist.php", OK + "{\"comments\":["
                + "{\"senderUid\":61,\"senderNickname\":\"阿木\",\"note\":\"好看\",\"type\":1},"
                + "{\"senderUid\":62,\"senderNickname\":\"小禾\",\"note\":\"赞\",\"type\":1}]}}")) {
            DiscussNotificationActivity screen = Robolectric.buildActivity(DiscussNotificationActivity.class).setup().get();
            View first = firstRow(screen.findViewById(R.id.topic_list), 2);

            assertEquals("阿木", text(first, R.id.feed_title));
        }
    }

    @Test
    public void theBackButtonOfTheCommentNoticesClosesThem() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getcommentlist.php", OK + "{\"comments\":["
                + "{\"senderUid\":61,\"senderNickname\":\"阿木\",\"note\":\"好看\",\"type\":1}]}}")) {
            DiscussNotificationActivity screen = Robolectric.buildActivity(DiscussNotificationActivity.class).setup().get();
            // Waiting here means the back tap lands on a screen whose load has already finished.
            firstRow(screen.findViewById(R.id.topic_list), 1); // its reply, before the tap
            screen.findViewById(R.id.left_btn).performClick();

            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void draggingTheListsEndWhileTheNextCommentsLoadAsksForThemOnce() throws Exception {
        StringBuilder comments = new StringBuilder("{\"senderUid\":61,\"senderNickname\":\"阿木\",\"note\":\"好看\",\"type\":1}");
        // Starts at 1 because the first comment is already in the builder, which gives 20 comments
        // in all.
        for (int i = 1; i < 20; i++) {
            comments.append(",{\"senderUid\":61,\"senderNickname\":\"阿木\",\"note\":\"好看\",\"type\":1}");
        }
        // StartServer keeps its replies in a map keyed by file name and records every requested
        // path, which the final count reads.
        try (StartServer server = new StartServer()) {
            server.replies.put("serv_getcommentlist.php", OK + "{\"comments\":[" + comments + "]}}");
            DiscussNotificationActivity screen = server.open(DiscussNotificationActivity.class, null).get();
            ListView list = screen.findViewById(R.id.topic_list);
            firstRow(list, 20); // a full first page
            // The private listener is read by reflection so scroll callbacks can be replayed
            // without a real touch gesture.
            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
            // the user drags the list, its end (the footer) in view, and it goes on scrolling before the next page came
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            // First visible 11 plus 10 visible equals the total of 21, so the last entry (the
            // footer) is in view; the second identical call stands for scrolling that continues
            // before the next page has arrived.
            scroll.onScroll(list, 11, 10, 21);
            scroll.onScroll(list, 11, 10, 21);
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // 20 rows from each page, hence 40 rows plus the footer.
            firstRow(list, 40);

            // One request for the first page and one for the next: the repeated scroll must not
            // add a third.
            assertEquals(2, server.paths.stream().filter(path -> path.endsWith("serv_getcommentlist.php")).count());
        }
    }

    /** Waits until the list's adapter holds the rows (and its footer), then binds the first. */
    private static View firstRow(ListView list, int rows) throws InterruptedException {
        // Each of at most 1500 rounds advances the main looper 10 ms and sleeps 10 ms of real time
        // for the request thread; rows + 1 counts the footer.
        for (int i = 0; i < 1500 && list.getAdapter().getCount() < rows + 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails both on a timeout and on more entries than expected.
        assertEquals(rows + 1, list.getAdapter().getCount());
        // A null convertView makes the adapter build and bind a fresh view for position 0.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
