package com.alsania.show.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.alsania.show.bean.ShowRoomInfo;

import com.alsania.testing.LocalServer;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.view.TinderStackLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The hall (the home screen's first tab): a fate message shows the fate bubble, whose tap opens the fate cards,
 * whose follow button follows the top card's user.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryRoomFragmentTest {

    @Test
    public void anotherTagsPageListsTheRoomsOfItsReply() throws Exception {
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        try (LocalServer server = new LocalServer()
                .reply("/v2/homepage/tags", ok + "{\"entities\":[{\"id\":1,\"tagName\":\"热门\"},{\"id\":5,\"tagName\":\"唱歌\"}]}}")
                .reply("/v2/homepage/rooms/5", ok + "{\"entities\":[{\"roomid\":4001,\"nickname\":\"晚风\"},{\"roomid\":4002,"
                        + "\"nickname\":\"星河\"},{\"roomid\":4003,\"nickname\":\"小鹿\"}]}}")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
            ViewPager tags = home.findViewById(R.id.pager);
            for (int i = 0; i < 1500 && (tags.getAdapter() == null || tags.getAdapter().getCount() < 2); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }

            tags.setCurrentItem(1); // the tag's tab
            ListView list = home.findViewById(R.id.lv_store_content);
            List<ShowRoomInfo> rooms = null;
            for (int i = 0; i < 1500 && (rooms == null || rooms.isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
                ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                rooms = ReflectionHelpers.getField(adapter, "rooms");
            }
            assertEquals("星河", rooms.get(1).nickname);
            assertEquals(3, rooms.size());
        }
    }

    @Test
    public void tappingTheFateBubbleOpensTheFateCards() throws Exception {
        try (LocalServer server = new LocalServer().reply("/v2/homepage/tags",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"entities\":[{\"id\":1,\"tagName\":\"热门\"}]}}")) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
            for (int i = 0; i < 1500 && home.findViewById(R.id.rlv_fate_anchor_bg) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alsania.fate")
                    .putExtra("msg", "{\"data\":[{\"uid\":41,\"roomid\":7041,\"avatar\":\"\"}]}"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View bubble = home.findViewById(R.id.rlv_fate_anchor_bg);
            assertEquals(View.VISIBLE, bubble.getVisibility());

            bubble.performClick();

            PopupWindow cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(cards);
            assertTrue(cards.isShowing());
            assertTrue(cards.getContentView().findViewById(R.id.fate_anchor_gray_bg).getBackground().getAlpha() < 255);
        }
    }

    @Test
    public void theFateCardsFollowButtonFollowsTheTopCardsUserAndTakesItOff() throws Exception {
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        try (StartServer server = new StartServer()) {
            server.replies.put("tags", ok + "{\"entities\":[{\"id\":1,\"tagName\":\"热门\"}]}}");
            server.replies.put("destiny", ok + "{\"hasNext\":false,\"data\":[{\"uid\":41,\"roomid\":7041,\"nickname\":\"甲\"},"
                    + "{\"uid\":42,\"roomid\":7042,\"nickname\":\"乙\"},{\"uid\":43,\"roomid\":7043,\"nickname\":\"丙\"}]}}");
            server.replies.put("serv_updatefriendship.php", ok + "{}}");
            HomeActivity home = server.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
            Ui.waitFor(() -> home.findViewById(R.id.rlv_fate_anchor_bg) != null);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alsania.fate")
                    .putExtra("msg", "{\"data\":[{\"uid\":41,\"roomid\":7041,\"avatar\":\"\"}]}"));
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.rlv_fate_anchor_bg).performClick();
            View cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            TinderStackLayout stack = cards.findViewById(R.id.fv_tinder_fate_anchor);
            Ui.waitFor(() -> stack.getChildCount() == 3);

            cards.findViewById(R.id.iv_fate_follow).performClick();

            Ui.waitFor(() -> server.bodies.containsKey("serv_updatefriendship.php") && stack.getChildCount() == 2);
            assertEquals(41, server.sent("serv_updatefriendship.php").getInt("fuid"));
            assertEquals(2, stack.getChildCount());
        }
    }
}
