/*
 * Drives the profile card screens against a local HTTP stub that answers listed paths with canned
 * JSON. Each test saves a login to preferences, builds an activity, waits for the screen to apply
 * the replies, and then checks what it shows or opens. Robolectric records started activities
 * without launching them, so the tests take the recorded intent and build the next activity from
 * it. The shared waitFor helper alternates main-looper time with real sleeps, which gives replies
 * from other threads time to be posted back and handled.
 */
package com.alsania.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.testing.LocalServer;
import com.alsania.testing.RequestEngine;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab's own card and another user's card. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Test
    public void theCoinTapOpensTheRechargeScreenWithTheItemsOfTheReply() throws Exception {
        // The reply carries two products, and the recharge list is expected to show exactly these,
        // in the same order.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getsysproducts.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"money\":120,\"diamond\":7,"
                        + "\"goldingot\":0,\"wealthgrade\":3,\"convert\":[],\"products\":["
                        + "{\"productid\":1,\"name\":\"支付宝\",\"type\":116},{\"productid\":2,\"name\":\"微信\",\"type\":131}]}}")) {
            Application app = RuntimeEnvironment.getApplication();
            LoginResultInfo login = new LoginResultInfo();
            login.setUserId(1001);
            login.setSessionId("sess-1001");
            // The login is saved before any activity is built, so the screens read a signed-in
            // user with this id and session.
            PrefsStore.saveLoginInfo(app, login);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The fifth bottom tab is the Me tab; the idle lets its content attach before rl_coin
            // is looked up.
            home.findViewById(R.id.home_bottom_tab5).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            home.findViewById(R.id.rl_coin).performClick();
            // This consumes the intent the coin tap started; the test checks its target and then
            // builds ProductsActivity from it.
            Intent recharge = shadowOf(app).getNextStartedActivity();
            assertEquals(ProductsActivity.class.getName(), recharge.getComponent().getClassName());
            ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, recharge).setup().get();
            ListView list = products.findViewById(R.id.lv_system_product);
            // The request finishes off the main thread, so the test waits for both products of the
            // reply to reach the adapter.
            waitFor(() -> list.getAdapter().getCount() == 2);

            assertEquals("支付宝", name(list, 0));
            assertEquals("微信", name(list, 1));
        }
    }

    @Test
    public void anotherUsersCardShowsTheirName() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getprofile.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"uid\":2002,\"username\":\"小红\",\"gender\":1}}")) {
            Application app = RuntimeEnvironment.getApplication();
            LoginResultInfo login = new LoginResultInfo();
            login.setUserId(1001);
            PrefsStore.saveLoginInfo(app, login);
            // as a row of the feed opens it
            Intent intent = new Intent(app, CardActivity.class).putExtra("id", 2002);
            CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
            TextView nickname = card.findViewById(R.id.tv_user_nickname);
            // An empty nickname means the profile reply has not been applied yet.
            waitFor(() -> nickname.getText().length() > 0);

            assertEquals("小红", nickname.getText().toString());
        }
    }

    @Test
    public void aGenderTwoUsersCardOpensOnThePhotoTab() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_getprofile.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"uid\":2002,\"username\":\"小红\",\"gender\":2}}")) {
            Application app = RuntimeEnvironment.getApplication();
            LoginResultInfo login = new LoginResultInfo();
            login.setUserId(1001);
            PrefsStore.saveLoginInfo(app, login);
            // The profile is the same as above except for gender 2, which the assertions below
            // expect to select the second tab rather than the first.
            CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(app, CardActivity.class).putExtra("id", 2002)).setup().get();
            TextView nickname = card.findViewById(R.id.tv_user_nickname);
            waitFor(() -> nickname.getText().length() > 0);

            assertTrue(card.findViewById(R.id.card_tab2).isSelected());
            assertFalse(card.findViewById(R.id.card_tab1).isSelected());
        }
    }

    @Test
    public void followingAnotherUserAndOpeningTheirPrivilegesAndFollowsReachTheServer() throws Exception {
        String ok = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
        // Each stubbed path feeds one step: the profile with relation 0, the follow update, the
        // privileges' achievements and VIPs, and a follows list with one member.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getprofile.php", ok + "{\"uid\":2002,\"username\":\"小红\",\"relation\":0}}")
                .reply("/inf/serv_updatefriendship.php", ok + "{}}")
                .reply("/inf/v2/users/2002/achievement", ok + "{}}")
                .reply("/inf/serv_getprop_shall.php", ok + "{\"vips\":[{\"vip\":1,\"vip_url\":\"\"}]}}")
                .reply("/v2/users/following/followswithtop/2002", ok + "{\"hasNext\":0,\"members\":[{\"uid\":61,\"username\":\"阿木\",\"relation\":2}]}}");
             RequestEngine engine = new RequestEngine()) {
            Application app = RuntimeEnvironment.getApplication();
            LoginResultInfo login = new LoginResultInfo();
            login.setUserId(1001);
            PrefsStore.saveLoginInfo(app, login);
            CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(app, CardActivity.class).putExtra("id", 2002)).setup().get();
            TextView follow = card.findViewById(R.id.tv_card_follow);
            waitFor(() -> follow.getText().length() > 0);

            // Tapping follow sends the friendship update, and the label changes only after that
            // reply, so the test waits for the new text.
            card.findViewById(R.id.rl_card_follow).performClick();
            waitFor(() -> "已关注".contentEquals(follow.getText()));
            assertEquals("已关注", follow.getText().toString());
            card.findViewById(R.id.card_tab1).performClick();
            // server.body stays null for a path until a request has hit it, so this waits for the
            // first tab to call the achievements endpoint.
            waitFor(() -> server.body("/inf/v2/users/2002/achievement") != null);
            assertNotNull("the privileges ask for this user's achievements", server.body("/inf/v2/users/2002/achievement"));
            View vip = card.findViewById(R.id.iv_vip);
            // The VIP icon is sized to 15 dp once the single VIP entry of the reply is applied, so
            // comparing widths detects that step.
            waitFor(() -> vip.getLayoutParams().width == DensityUtil.dpToPx(15.0F));
            assertEquals("the VIP they hold gets its icon", DensityUtil.dpToPx(15.0F), vip.getLayoutParams().width);

            card.findViewById(R.id.ll_card_header_follow).performClick();
            // The header follow entry starts FriendActivity, and its recorded intent is used to
            // build that screen.
            FriendActivity follows = Robolectric.buildActivity(FriendActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ListView list = follows.findViewById(R.id.follow_fans_lv);
            // The test waits for more than one row before reading row 0, which holds the one
            // member of the reply.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            assertEquals("阿木", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_search_nickname)).getText().toString());
        }
    }

    /**
     * Builds the row view fresh, with no recycled view, and reads its tv_name text.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Returns as soon as the condition holds, or silently after 1500 rounds, leaving the caller's
     * assertion to report the failure. Each round advances the main looper 10 ms and sleeps 10 ms,
     * so the limit is about 15 seconds of wall time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
