/*
 * Opens the store, the own goods box and the recharge list under Robolectric against a StartServer
 * stub, and checks what a tap on a row sends or starts. signIn stubs the store info with a single
 * licence plate, admin_pid 7, for every test. Tests add their own replies, drive rows and dialogs
 * through tap, and poll with waitFor until the request bodies, toasts or texts they assert have
 * arrived. Any test that triggers a reply waits for its visible result before ending, so that
 * reply is not handled during the next test.
 */
package com.alsania.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.army.StoreFragment;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.AliRechargeActivity;
import com.alsania.ui.MyGoodsBoxActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.ui.StoreActivity;
import com.alsania.ui.friend.VehicleStoreFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store's rows: a licence plate bought, an own prop used, a recharge channel opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class StoreRowsTest {

    /**
     * Status envelope with code 0, left open for the data object and a final closing brace.
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void signIn() throws Exception {
        Ui.signIn();
        server = new StartServer();
        // Empty props, vips and vehicles leave the plate as the store's only item, priced 100 for
        // a duration of 30.
        server.replies.put("serv_getstoreinfo.php", OK + "{\"money\":50,\"props\":[],\"vips\":[],\"vehicles\":[],"
                + "\"plate_props\":[{\"admin_pid\":7,\"name\":\"京A888\",\"price\":\"100\",\"remain\":\"\",\"duration\":\"30\"}]}}");
    }

    @After
    public void close() {
        server.close();
    }

    /**
     * Up to 1500 rounds of 10 ms looper time plus a 5 ms real sleep. It returns silently on
     * timeout, so the asserts after it report any failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** A tap 400 ms after the last one, as the double-click guard wants. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(400);
        view.performClick();
        // Idles so a dialog opened or a screen started by the click exists before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StoreActivity openStore() {
        // Every test here opens the store with enter_vip set to false.
        return server.open(StoreActivity.class, new Intent(app, StoreActivity.class).putExtra("enter_vip", false)).get();
    }

    @Test
    public void aPlateBoughtInTheStoreIsAskedForByItsId() throws Exception {
        // Replacing ok swaps the reply's message for 已购买, the text later asserted as the latest
        // toast.
        server.replies.put("serv_buyprop.php", OK.replace("ok", "已购买") + "{}}");
        StoreFragment store = (StoreFragment) openStore().getSupportFragmentManager().findFragmentByTag("store");
        VehicleStoreFragment[] plates = new VehicleStoreFragment[1];
        // Selects tab 1 and scans the store's child fragments on every round, until the plate page
        // has been made and has its view.
        waitFor(() -> {
            store.setCurrentTab(1);
            for (Fragment page : store.getChildFragmentManager().getFragments()) {
                if (page instanceof VehicleStoreFragment && page.getView() != null) {
                    plates[0] = (VehicleStoreFragment) page;
                }
            }
            return plates[0] != null;
        });
        ListView list = plates[0].requireView().findViewById(R.id.lv_store_content);
        // Row 0 is the only plate. Its layout opens a dialog whose buy button leads to a
        // confirming alert, accepted with the positive button.
        tap(list.getChildAt(0).findViewById(R.id.rl_store_item_layout1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> server.bodies.containsKey("serv_buyprop.php"));

        // admin_pid must be the stubbed plate's id, and type 1 is the value the buy request
        // carries here.
        assertEquals(7, server.sent("serv_buyprop.php").getInt("admin_pid"));
        assertEquals(1, server.sent("serv_buyprop.php").getInt("type"));
        waitFor(() -> "已购买".equals(ShadowToast.getTextOfLatestToast())); // its reply, before the next test starts
        assertEquals("已购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnPropIsListedAndUsed() throws Exception {
        // One prop, id 3, with a balance of 50; the box lists it, and the use request must name
        // it.
        server.replies.put("serv_getprops.php", OK + "{\"money\":50,\"current_pid\":3,\"props\":["
                + "{\"admin_pid\":3,\"name\":\"喇叭\",\"category\":4,\"spend\":10,\"valid\":5}]}}");
        server.replies.put("serv_applyprop.php", OK + "{}}");
        // The store's right nav button starts the goods box; its intent is popped and built
        // through the server.
        tap(openStore().findViewById(R.id.btn_nav_right));
        Intent goods = shadowOf(app).getNextStartedActivity();
        Activity box = server.open(MyGoodsBoxActivity.class, goods).get();
        ListView list = box.findViewById(R.id.lv_store_content);
        // Waits until the list has laid out more than one child; child 0 is the row tapped below.
        waitFor(() -> list.getChildCount() > 1);

        // the balance the reload after the use finds
        server.replies.put("serv_getprops.php", server.replies.get("serv_getprops.php").replace("\"money\":50", "\"money\":40"));
        tap(list.getChildAt(0).findViewById(R.id.rl_store_item_layout1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_buy));
        // The dialog's button sends the apply request for the prop, not a buy.
        waitFor(() -> server.bodies.containsKey("serv_applyprop.php"));

        assertEquals(3, server.sent("serv_applyprop.php").getInt("admin_pid"));
        TextView money = box.findViewById(R.id.textView_store_my_money);
        // contentEquals compares against the CharSequence directly, without a toString.
        waitFor(() -> "40".contentEquals(money.getText())); // the reloaded list, before the next test starts
        assertEquals("40", money.getText().toString());
    }

    @Test
    public void aRechargeChannelsButtonOpensItsPayScreen() throws Exception {
        // One channel, type 116, which the pay screen must receive as its type extra.
        server.replies.put("serv_getsysproducts.php", OK + "{\"money\":120,\"diamond\":7,\"goldingot\":0,\"wealthgrade\":3,"
                + "\"convert\":[],\"products\":[{\"productid\":1,\"name\":\"支付宝\",\"type\":116}]}}");
        Activity products = server.open(ProductsActivity.class, new Intent(app, ProductsActivity.class)).get();
        ListView list = products.findViewById(R.id.lv_system_product);
        // Waits until a row beyond the header rows has been laid out.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());

        // The first row after the headers is the single channel; its action button starts the pay
        // screen.
        tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_action));

        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(AliRechargeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(116, pay.getIntExtra("type", 0));
    }
}
