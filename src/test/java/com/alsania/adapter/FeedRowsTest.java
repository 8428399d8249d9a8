/*
 * Robolectric tests that open a screen on a local test server holding canned JSON replies, wait
 * for the reply to fill the screen's list, and then click into a row. Each test checks the
 * activity started next, usually the user card with its "id" extra, or checks the request or
 * stored data an action produced. The helpers share one pattern: waitFor advances the main looper
 * until a condition holds. list finds the screen's ListView, and firstRow returns its first row
 * below the headers. The test location and the resource set's constants are static state, so the
 * tests that change them put them back afterwards.
 */
package com.alsania.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.domain.db.MessageInfo;
import com.alsania.fragment.UserListFragment;
import com.alsania.provider.MessageProvider;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.GloryActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.ChatServiceCenterActivity;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.ProfileOptions;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Rows of the feeds, comments, glory and service chat lists: each opens the card of its own user, or acts on its item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FeedRowsTest {

    /**
     * The success prefix: a status object with statuscode "0", then the "data" key. Each reply
     * appends the data object plus one more brace to close the outer object; for example, OK +
     * "{}}" yields an empty data object.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void signIn() throws Exception {
        Ui.signIn();
        server = new StartServer();
    }

    /**
     * ProfileOptions holds the location statically, so it is zeroed here. Otherwise the nearby
     * test's fix would carry into later tests.
     */
    @After
    public void close() {
        server.close();
        ProfileOptions.latitude = 0;
        ProfileOptions.longitude = 0;
    }

    /**
     * Each round runs 10 ms of main-looper time and then sleeps 5 ms of real time, letting the
     * server and background threads answer. After 1500 rounds (at least 7.5 s of sleep) it returns
     * without failing, so a timeout shows up as the next assertion failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /**
     * Depth-first search for the first ListView in the view tree. Returns null if the tree has
     * none.
     */
    private static ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first item row of the screen's list, once the reply has filled it. */
    private static View firstRow(Activity screen, int rowChild) throws InterruptedException {
        // The wait requires the row past the headers to contain the given view. A placeholder or
        // empty-state row without that id is therefore not taken for the first item.
        ListView rows = list(screen.getWindow().getDecorView());
        waitFor(() -> rows.getChildCount() > rows.getHeaderViewsCount()
                && rows.getChildAt(rows.getHeaderViewsCount()).findViewById(rowChild) != null);
        return rows.getChildAt(rows.getHeaderViewsCount());
    }

    /**
     * Takes the next started activity from the application's queue, so each call consumes one
     * start. It asserts that the activity is the user card and returns the "id" extra, or 0 if the
     * extra is missing.
     */
    private int cardOpened() {
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        return card.getIntExtra("id", 0);
    }

    @Test
    public void theFriendsFeedOpensTheFollowedUsersCardAndTheirPhoto() throws Exception {
        // The feed item's follow_uid and owner_uid are both 8001, which the avatar's card and the
        // photo viewer's "fuid" are checked against.
        server.replies.put("serv_user_attention.php", OK + "{\"users\":[{\"follow_uid\":8001,\"follow_nickname\":\"阿美\","
                + "\"relation_uid\":8002,\"photo_id\":55,\"owner_uid\":8001,\"type\":1,\"tags\":\"旅行\",\"note\":\"海边\"}]}}");
        Intent intent = new Intent(app, FindActivity.class).putExtra("className", UserListFragment.class.getName())
                .putExtra("title", "好友动态").putExtra("type", 2);
        View row = firstRow(server.open(FindActivity.class, intent).get(), R.id.feed_avatar);

        row.findViewById(R.id.feed_avatar).performClick();
        assertEquals(8001, cardOpened());
        // The row's content area opens the photo viewer rather than the card.
        row.findViewById(R.id.content).performClick();
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoScrollActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(8001, photo.getIntExtra("fuid", 0));
    }

    @Test
    public void aNearbyUsersCellOpensTheirCard() throws Exception {
        ProfileOptions.latitude = 30.5; // a location fix, as LocationHelper stores it
        ProfileOptions.longitude = 114.3;
        server.replies.put("serv_getnearby.php", OK + "{\"nearby\":[{\"persons\":[{\"uid\":7001,\"distance\":\"1.5\",\"gender\":2}]}]}}");
        // as the push's "附近" action opens it
        Intent intent = new Intent(app, FindActivity.class).putExtra("className",
                com.alsania.ui.fragment.UserListFragment.class.getName()).putExtra("title", "附近");
        // The nearby reply groups people into "persons" arrays inside "nearby", and the first cell
        // of the first group holds uid 7001.
        View row = firstRow(server.open(FindActivity.class, intent).get(), R.id.nearby_first_cell);

        row.findViewById(R.id.nearby_first_cell).performClick();

        assertEquals(7001, cardOpened());
    }

    @Test
    public void aPhotosCommentsOpenTheirAuthorAndDeleteTheUsersOwn() throws Exception {
        // The first comment (mid 81) is the one the test treats as the user's own, and the second
        // is by uid 3003. The deletion is checked against the first comment's mid.
        server.replies.put("serv_getalbumcomment.php", OK + "{\"msgnum\":2,\"comment\":["
                + "{\"mid\":81,\"aUid\":1001,\"aNickname\":\"我\",\"text\":\"真好\",\"dateline\":\"1700000000\"},"
                + "{\"mid\":82,\"aUid\":3003,\"aNickname\":\"小雨\",\"text\":\"不错\",\"dateline\":\"1700000000\"}]}}");
        server.replies.put("serv_delete_usercomment.php", OK + "{}}");
        // as the photo viewer's comment button opens it
        Intent intent = new Intent(app, PhotoCommentsActivity.class).putExtra("pid", 9).putExtra("fuid", 2002)
                .putExtra("fnickname", "小红").putExtra("imageurl", "");
        Activity comments = server.open(PhotoCommentsActivity.class, intent).get();
        View mine = firstRow(comments, R.id.tv_photo_comment_note);
        ListView rows = list(comments.getWindow().getDecorView());

        // The author avatar is clicked on the second item row (header count + 1).
        rows.getChildAt(rows.getHeaderViewsCount() + 1).findViewById(R.id.iv_photo_comment_cell_avatar).performClick();
        assertEquals(3003, cardOpened());
        mine.findViewById(R.id.tv_photo_comment_note).performClick();
        // Tapping the user's own comment raises a dialog, and its btn_two starts the delete
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
        // The wait ends once the delete endpoint has received a request body, so the body can be
        // read below.
        waitFor(() -> server.bodies.containsKey("serv_delete_usercomment.php"));

        assertEquals(81, server.sent("serv_delete_usercomment.php").getInt("comment_id"));
    }

    @Test
    public void theGloryListOpensTheBiddersCard() throws Exception {
        server.replies.put("serv_get_auctionlist.php", OK + "{\"auctionlist\":[{\"auctor\":\"3301\",\"auctor_nickname\":\"买家\","
                + "\"target_uid\":3302,\"target_nickname\":\"主播\",\"dateline\":1700000000}]}}");
        // as the glory tab's entries open it
        Intent intent = new Intent(app, GloryActivity.class).putExtra("title", "荣耀").putExtra("type", 1)
                .putExtra("subtype", 0).putExtra("template", 1);
        View row = firstRow(server.open(GloryActivity.class, intent).get(), R.id.iv_glory_avatar_user);

        row.findViewById(R.id.iv_glory_avatar_user).performClick();

        assertEquals(3301, cardOpened());
    }

    @Test
    public void theServiceChatOpensTheAgentsCardAndDeletesAMessage() throws Exception {
        // the resource set's customer service range, as the downloaded set holds it (put back at the end)
        Object resourceSet = DefaultResourceProvider.getInstance().getResourceMap();
        // The resource map's private "dataLists" field is swapped by reflection for a set holding
        // only the customer-service uid range 9000–9999. The finally block puts the stored value
        // back so later tests see the real set.
        Object stored = ReflectionHelpers.getField(resourceSet, "dataLists");
        ReflectionHelpers.setField(resourceSet, "dataLists", Map.of("constants",
                List.of(Map.of("key", "user.customer.service.uid.min", "value", "9000"),
                        Map.of("key", "user.customer.service.uid.max", "value", "9999"))));
        try {
            MessageProvider messages = new MessageProvider();
            // Two messages are stored for user 1001: one from agent 9001 and the user's reply to
            // 9001.
            for (int from : new int[]{9001, 1001}) {
                MessageInfo message = new MessageInfo();
                message.setUid(1001);
                message.setFrom(from);
                message.setTo(from == 1001 ? 9001 : 1001);
                message.setType(1);
                message.setMessage(from == 1001 ? "我的充值没到账" : "您好");
                // The agent's message is 60 s earlier, so it sorts first and the user's own
                // message is the second row.
                message.setSysdateline(from == 1001 ? 1700000060L : 1700000000L); // the agent's first
                messages.saveMessage(message);
            }
            // as CustomerServiceHelper opens it with the agent's uid
            Intent intent = new Intent(app, ChatServiceCenterActivity.class).putExtra("fuid", 9001);
            Activity chat = server.open(ChatServiceCenterActivity.class, intent).get();
            View agents = firstRow(chat, R.id.iv_chat_you_avatar);
            ListView rows = list(chat.getWindow().getDecorView());

            agents.findViewById(R.id.iv_chat_you_avatar).performClick();
            assertEquals(9001, cardOpened());
            // Child 1 is the user's message; a long click on its content raises the message's
            // action dialog.
            rows.getChildAt(1).findViewById(R.id.tv_chat_me_content).performLongClick();
            // The dialog is shown through a posted main-thread task, so the looper is idled before
            // the latest dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
            // The adapter drops to one row when the deletion has been applied to the list.
            waitFor(() -> rows.getAdapter().getCount() == 1);

            // Reading storage directly with the same agent range shows that the deletion reached
            // the database and not only the adapter.
            assertEquals(1, messages.getMessagesPage(1001, 9000, 9999, 0, 20).size());
        } finally {
            ReflectionHelpers.setField(resourceSet, "dataLists", stored);
        }
    }
}
