/*
 * Opens the review-mode home screen against a local server, signed in, and taps its bottom tabs.
 * Each test registers canned replies for the endpoints a tab requests, taps the tab, then polls
 * the main looper until the expected text appears. The server is made fresh before each test and
 * closed after it. Replies are keyed by request path, and the profile reply's uid must match the
 * uid inside the achievement path.
 */
package com.galtenix.checkVersion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.R;
import com.galtenix.checkVersion.activity.HomeVestActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The review-mode home, as LaunchNavigator opens it when the server answers viewStatus 2: its recharge and card tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeVestTest {

    /**
     * The shared success envelope with statuscode "0". Each reply appends its data object and one
     * more closing brace to finish the outer object.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private HomeVestActivity home;

    @Before
    public void openHome() throws Exception {
        server = new LocalServer();
        // Signs in before the activity is built, so the tabs start in a signed-in state.
        Ui.signIn();
        home = Robolectric.buildActivity(HomeVestActivity.class).setup().get();
        Thread.sleep(400); // a tap within 400 ms of the last is dropped
    }

    @After
    public void close() {
        server.close();
    }

    @Test
    public void theRechargeTabShowsTheBalance() throws Exception {
        // The reply must be registered before the tap, because the tab requests it as soon as it
        // opens.
        server.reply("/inf/serv_getsysproducts.php", OK + "{\"money\":150}}");
        home.findViewById(R.id.home_bottom_tab3).performClick();
        // The reply arrives off the main thread and the tab's views may not be inflated yet, so
        // this waits for the view to exist and to end with the amount.
        waitFor(() -> home.findViewById(R.id.tv_product_my_money) != null
                && ((TextView) home.findViewById(R.id.tv_product_my_money)).getText().toString().endsWith("150"));

        // Expected text is the my_money string, two spaces, then the amount from the reply.
        assertEquals(app.getString(R.string.my_money) + "  150",
                ((TextView) home.findViewById(R.id.tv_product_my_money)).getText().toString());
    }

    @Test
    public void theCardTabShowsTheProfileAndTheWealthStillToGo() throws Exception {
        server.reply("/inf/serv_getprofile.php", OK + "{\"uid\":1001,\"username\":\"阿福\",\"money\":150}}")
                .reply("/inf/v2/users/1001/achievement", OK + "{\"wealth_info\":{\"grade\":2,\"short_score\":1000}}}");
        home.findViewById(R.id.home_bottom_tab4).performClick();
        waitFor(() -> home.findViewById(R.id.tv_upgrade_wealth_value) != null
                && ((TextView) home.findViewById(R.id.tv_upgrade_wealth_value)).getText().length() > 0
                && ((TextView) home.findViewById(R.id.tv_nickname)).getText().length() > 0);

        assertEquals("阿福", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("秀币余额:  150", ((TextView) home.findViewById(R.id.tv_charge)).getText().toString());
        // The short_score of 1000 is expected with a grouping separator, giving "1,000".
        assertEquals("还差1,000秀钻", ((TextView) home.findViewById(R.id.tv_upgrade_wealth_value)).getText().toString());
    }

    @Test
    public void theBasicInfoRowOpensTheProfileBeforeTheProfileHasArrived() throws Exception {
        // A nonzero statuscode makes the profile request fail with that message, while the
        // achievement request still succeeds.
        server.reply("/inf/serv_getprofile.php", "{\"status\":{\"statuscode\":\"1\",\"message\":\"稍后再试\"}}")
                .reply("/inf/v2/users/1001/achievement", OK + "{\"wealth_info\":{\"grade\":2,\"short_score\":1000}}}");
        home.findViewById(R.id.home_bottom_tab4).performClick();
        // One idle runs the tab switch before the profile reply can arrive, so the next tap
        // happens while the profile is still missing.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_basic_info).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // both replies handled, so that neither lands in the next test's start
        waitFor(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast())
                && ((TextView) home.findViewById(R.id.tv_upgrade_wealth_value)).getText().length() > 0);
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 500 rounds, each advancing the main looper by 10 ms and sleeping 10 ms of real
     * time, so about 5 s at most. On timeout it returns quietly and the following assertions
     * report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
