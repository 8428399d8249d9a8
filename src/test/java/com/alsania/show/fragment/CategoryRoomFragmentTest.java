/*
 * Drives the hall tab of the home screen. A broadcast with action com.alsania.fate and a JSON msg
 * makes the fate bubble visible, and tapping the bubble opens a popup whose TinderStackLayout
 * holds the fate cards. The first test uses a LocalServer that answers only the tags path and
 * polls by hand. The other tests go through fateCards, which fills a StartServer's replies, opens
 * the home screen, sends the broadcast, taps the bubble and waits for three cards. They then
 * follow or drag the top card and check the stack and the recorded follow request.
 */
package com.alsania.show.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.view.TinderStackLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hall (the home screen's first tab): a fate message shows the fate bubble, whose tap opens the fate cards,
 * whose follow button follows the top card's user.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryRoomFragmentTest {

    @Test
    public void tappingTheFateBubbleOpensTheFateCards() throws Exception {
        // try-with-resources closes the server, which ends open screens and restores the hosts
        // even when an assertion fails.
        try (LocalServer server = new LocalServer().reply("/v2/homepage/tags",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"entities\":[{\"id\":1,\"tagName\":\"热门\"}]}}")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
            // Polls up to 1500 rounds of 10 ms looper time plus 5 ms of real sleep until the
            // bubble view has been inflated.
            for (int i = 0; i < 1500 && home.findViewById(R.id.rlv_fate_anchor_bg) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alsania.fate")
                    .putExtra("msg", "{\"data\":[{\"uid\":41,\"roomid\":7041,\"avatar\":\"\"}]}"));
            // 50 ms of looper time lets the receiver and the view updates it posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View bubble = home.findViewById(R.id.rlv_fate_anchor_bg);
            assertEquals(View.VISIBLE, bubble.getVisibility());

            bubble.performClick();

            PopupWindow cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(cards);
            assertTrue(cards.isShowing());
            // An alpha below 255 means the gray backdrop is translucent rather than opaque.
            assertTrue(cards.getContentView().findViewById(R.id.fate_anchor_gray_bg).getBackground().getAlpha() < 255);
        }
    }

    /** The fate cards of three users (甲 41, 乙 42, 丙 43), as the bubble of a fate message opens them. */
    private static View fateCards(StartServer server) throws InterruptedException {
        // An empty suffix gives a destiny list of exactly three users.
        return fateCards(server, "");
    }

    /** The same, with more users after the three. */
    private static View fateCards(StartServer server, String more) throws InterruptedException {
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        server.replies.put("tags", ok + "{\"entities\":[{\"id\":1,\"tagName\":\"热门\"}]}}");
        // more is placed inside the data array after the third user, so it must start with a
        // comma, as in the fourth-card test.
        server.replies.put("destiny", ok + "{\"hasNext\":false,\"data\":[{\"uid\":41,\"roomid\":7041,\"nickname\":\"甲\"},"
                + "{\"uid\":42,\"roomid\":7042,\"nickname\":\"乙\"},{\"uid\":43,\"roomid\":7043,\"nickname\":\"丙\"}" + more + "]}}");
        // An empty data object is the whole reply to the follow request.
        server.replies.put("serv_updatefriendship.php", ok + "{}}");
        HomeActivity home = server.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        Ui.waitFor(() -> home.findViewById(R.id.rlv_fate_anchor_bg) != null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alsania.fate")
                .putExtra("msg", "{\"data\":[{\"uid\":41,\"roomid\":7041,\"avatar\":\"\"}]}"));
        // Runs the receiver, so the bubble is tapped after it has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rlv_fate_anchor_bg).performClick();
        View cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TinderStackLayout stack = cards.findViewById(R.id.fv_tinder_fate_anchor);
        // The stack shows three cards even when more users are listed, which the fourth-card test
        // relies on.
        Ui.waitFor(() -> stack.getChildCount() == 3);
        return cards;
    }

    @Test
    public void theFateCardsFollowButtonFollowsTheTopCardsUserAndTakesItOff() throws Exception {
        try (StartServer server = new StartServer()) {
            View cards = fateCards(server);
            TinderStackLayout stack = cards.findViewById(R.id.fv_tinder_fate_anchor);

            cards.findViewById(R.id.iv_fate_follow).performClick();

            // Waits until the follow request's body has been recorded and the stack has dropped to
            // two cards, whichever happens last.
            Ui.waitFor(() -> server.bodies.containsKey("serv_updatefriendship.php") && stack.getChildCount() == 2);
            // fuid 41 is the first user in the destiny list, and its card is the top one.
            assertEquals(41, server.sent("serv_updatefriendship.php").getInt("fuid"));
            assertEquals(2, stack.getChildCount());
        }
    }

    @Test
    public void aFateCardTakenOffBringsInTheFourthUsersCard() throws Exception {
        try (StartServer server = new StartServer()) {
            View cards = fateCards(server, ",{\"uid\":44,\"roomid\":7044,\"nickname\":\"丁\"}");
            TinderStackLayout stack = cards.findViewById(R.id.fv_tinder_fate_anchor);

            cards.findViewById(R.id.iv_fate_follow).performClick();

            Ui.waitFor(() -> server.bodies.containsKey("serv_updatefriendship.php") && stack.getChildCount() == 3);
            assertEquals(3, stack.getChildCount());
            // The incoming card is added at index 0, the bottom of the stack; the top card is the
            // last child.
            assertEquals("丁", ((TextView) stack.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        }
    }

    @Test
    public void draggingTheTopFateCardLeftPassesItWithoutAFollow() throws Exception {
        try (StartServer server = new StartServer()) {
            TinderStackLayout stack = fateCards(server).findViewById(R.id.fv_tinder_fate_anchor);
            // The last child is drawn on top, so index 2 is the first user's card.
            View top = stack.getChildAt(2);
            // The move covers a full screen width to the left, from x 100 to 100 minus the width;
            // the three events share down time 0 and have event times 0, 10 and 20 ms.
            int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;

            top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            top.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 - width, 100, 0));
            top.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 - width, 100, 0));

            Ui.waitFor(() -> stack.getChildCount() == 2);
            assertEquals(2, stack.getChildCount());
            // Once child 2 is removed, the second user's card at index 1 becomes the top.
            assertEquals("乙", ((TextView) stack.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
            assertFalse(server.bodies.containsKey("serv_updatefriendship.php"));
        }
    }
}
