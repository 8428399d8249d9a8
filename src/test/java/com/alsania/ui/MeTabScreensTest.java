/*
 * Drives four screens reached from the Me tab in Robolectric against a LocalServer that answers
 * fixed JSON per request path. Each test opens an activity with the intent its caller builds, taps
 * views, and then pumps the main looper through waitFor until a request body, toast or fragment
 * view appears. It then asserts on what was sent, the toast shown, the broadcasts recorded or the
 * rows drawn. The server is closed by try-with-resources when each test ends.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.army.StoreFragment;
import com.alsania.crypto.CryptoHelper;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.friend.VehicleTabFragment;
import com.alsania.utils.Utils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens the Me tab opens: Alipay recharge, the profile edit, the store. */
@RunWith(RobolectricTestRunner.class)
public class MeTabScreensTest {

    /**
     * Reply prefix with a string status code of "0" that leaves "data" open. Each reply appends a
     * data object and one more brace to close the outer object, so OK + "{}}" yields a reply whose
     * data is empty.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    /**
     * Used to build intents and read strings; shadowOf(app) also records every broadcast sent
     * during a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Runs before each test, so every screen below starts with a signed-in user.
        Ui.signIn();
    }

    @Test
    public void anAlipayPurchaseAnsweredUnpaidTellsTheUserAndLeavesTheBalance() throws Exception {
        // The amounts list holds one entry, so the picker has exactly one row. The channel reply
        // carries ret 0 and an order string, and the test expects that to end in the pay-failed
        // toast.
        try (LocalServer server = new LocalServer()
                .reply("/inf/serv_getandroid_rechargelist.php", OK + "{\"recharge_list\":["
                        + "{\"productid\":\"30\",\"money\":\"30\",\"gold\":\"3000\"}]}}")
                .reply("/v2/pay/alipay/app/channel", OK + "{\"ret\":0,\"retMsg\":\"order=30&sign=x\"}}")) {
            // as ChargeFragment's Alipay row opens it
            Intent intent = new Intent(app, AliRechargeActivity.class).putExtra("title", app.getString(R.string.alipay))
                    .putExtra("type", 116).putExtra("category", 1);
            // setup() runs create, start and resume, which sends the amounts request; the picker
            // dialog only appears once that reply is handled.
            AliRechargeActivity screen = Robolectric.buildActivity(AliRechargeActivity.class, intent).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            ListView items = picker.getListView();
            // Row 0 is the only amount, productid 30.
            items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);

            screen.findViewById(R.id.bt_pay).performClick();
            // The toast is the first visible result of the order request, so the asserts wait for
            // it.
            waitFor(() -> ShadowToast.getLatestToast() != null);

            assertNotNull("the order was asked for", server.body("/v2/pay/alipay/app/channel"));
            assertEquals(app.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
            assertFalse("an unpaid order keeps the screen open", screen.isFinishing());
        }
    }

    @Test
    public void leavingTheRechargeListBeforeItsBalanceCameSendsNoBalance() throws Exception {
        // Answers the products request with status code -1, so the list load fails before any
        // balance arrives.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getsysproducts.php",
                "{\"status\":{\"statuscode\":\"-1\",\"message\":\"稍后再试\"}}")) {
            ActivityController<ProductsActivity> screen = Robolectric.buildActivity(ProductsActivity.class).setup();
            // Waits for both the request reaching the server and the error toast, so the failure
            // has been handled before the screen is torn down.
            waitFor(() -> server.body("/inf/serv_getsysproducts.php") != null && ShadowToast.getLatestToast() != null);
            // Tears the screen down only after the failed load, which is the case the broadcast
            // check covers.
            screen.pause().stop().destroy();

            // Scans every broadcast of the test; none may carry the update_money action.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                assertFalse("no balance of 0 is sent", "com.alsania.update_money".equals(sent.getAction()));
            }
        }
    }

    @Test
    public void savingANewNicknameSendsIt() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/serv_updateprofile.php", OK + "{}}")) {
            // as QqLoginManager opens it after a first sign-in
            Intent intent = new Intent(app, ChangeProfileActivity.class).putExtra("username", "qq用户")
                    .putExtra("avatarUrl", "").putExtra("gender", 1).putExtra("fromtype", 1).putExtra("roomid", 0);
            ChangeProfileActivity screen = Robolectric.buildActivity(ChangeProfileActivity.class, intent).setup().get();
            ((EditText) screen.findViewById(R.id.input_nickname)).setText("新昵称");
            // btn_right is the save action that posts the profile.
            screen.findViewById(R.id.btn_right).performClick();
            waitFor(() -> server.body("/inf/serv_updateprofile.php") != null);

            String body = server.body("/inf/serv_updateprofile.php");
            assertNotNull("the profile went out", body);
            // The body is form data "jsonstr=<cipher>". The prefix is cut off, the rest decrypted
            // with the app key, and the nickname read from data.username.
            JSONObject sent = new JSONObject(CryptoHelper.decrypt(body.substring("jsonstr=".length()), Utils.getCryptKey()));
            assertEquals("新昵称", sent.getJSONObject("data").getString("username"));
        }
    }

    @Test
    public void theStoreListShowsTwoVehicles() throws Exception {
        // Two vehicles and empty props and vips lists, so only the vehicle tab has content.
        try (LocalServer server = new LocalServer().reply("/inf/serv_getstoreinfo.php", OK + "{\"money\":50,"
                + "\"props\":[],\"vips\":[],\"vehicles\":[{\"admin_pid\":1,\"name\":\"跑车\",\"price\":\"100\"},"
                + "{\"admin_pid\":2,\"name\":\"飞艇\",\"price\":\"200\"}]}}")) {
            Intent intent = new Intent(app, StoreActivity.class).putExtra("enter_vip", false);
            StoreActivity screen = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
            StoreFragment store = (StoreFragment) screen.getSupportFragmentManager().findFragmentByTag("store");
            // The vehicle tab's view is created only after the store reply is handled, so this
            // wait doubles as waiting for the reply.
            waitFor(() -> vehicles(store) != null);

            ListView list = vehicles(store).getView().findViewById(R.id.lv_store_content);
            // Row 0 holds up to three items side by side. Two vehicles fill slots 1 and 2, which
            // leaves slot 3 hidden.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("跑车", ((TextView) row.findViewById(R.id.tv_store_nane_money1)).getText().toString());
            assertEquals("飞艇", ((TextView) row.findViewById(R.id.tv_store_nane_money2)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.rl_store_item_layout3).getVisibility());
        }
    }

    /**
     * Returns the first child page whose class is exactly VehicleTabFragment (subclasses do not
     * match) and whose view exists, or null, so waitFor can poll it.
     */
    private static Fragment vehicles(StoreFragment store) {
        for (Fragment page : store.getChildFragmentManager().getFragments()) {
            if (page.getClass() == VehicleTabFragment.class && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * Runs up to 1500 rounds, each advancing the main looper by 10 ms and then sleeping 10 ms of
     * real time so server threads can answer; the wait is about 15 s at most. On timeout it
     * returns quietly and the following asserts fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
