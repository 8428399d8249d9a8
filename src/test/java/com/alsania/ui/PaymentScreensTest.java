/*
 * Exercises recharge, exchange, VIP and third-party payment screens against a StartServer. In that
 * server, replies maps script names to JSON and bodies records the requests received. Before each
 * test a fresh server starts, the user signs in and a two-amount list is registered; after each
 * test the server is closed. Tests open screens through server.open with the intent their caller
 * builds, choose amounts or offers in an AlertDialog through pick, and tap the action button. They
 * then check the decoded request fields from server.sent, toasts, the next started screen or
 * UserSession.
 */
package com.alsania.ui;

import static com.alsania.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge, exchange and VIP screens as the recharge list and the card open them, with a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    /**
     * Unlike the Me-tab tests, the status code is numeric and "data" is not opened. Replies append
     * ",\"data\":{...}" and one closing brace for the outer object.
     */
    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    /**
     * Two amounts, productid 30 then 50, so picker row 0 sends 30 and row 1 sends 50.
     */
    private static final String AMOUNTS = OK + ",\"data\":{\"recharge_list\":["
            + "{\"productid\":\"30\",\"money\":\"30\",\"gold\":\"3000\"},{\"productid\":\"50\",\"money\":\"50\",\"gold\":\"5000\"}]}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        // A new server per test keeps replies and recorded bodies from carrying over.
        server = new StartServer();
        Ui.signIn();
        // Registered for every test, because each recharge screen loads its amounts on open.
        server.replies.put("serv_getandroid_rechargelist.php", AMOUNTS);
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Clicks row `which` of the newest dialog list, passing it as both position and id. A dialog
     * must already be showing.
     */
    private static void pick(int which) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
    }

    @Test
    public void aPhoneCardRechargeIsOrderedAndItsResultShown() throws Exception {
        // The order reply hands back orderid o-1, which the screen must pass on to the result
        // request.
        server.replies.put("serv_android_recharge.php", OK + ",\"data\":{\"ret\":0,\"actiontime\":\"0\",\"orderid\":\"o-1\"}}");
        server.replies.put("serv_get_androidrecharge_result.php", OK + ",\"data\":{\"retmsg\":\"充值成功\"}}");
        // as the recharge list's China Mobile card row opens it
        RechargeActivity screen = server.open(RechargeActivity.class, new Intent(app, RechargeActivity.class)
                .putExtra("title", "移动充值卡").putExtra("type", 103).putExtra("category", 1)).get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        pick(1);
        ((EditText) screen.findViewById(R.id.et_recharge_cardnum_yidong)).setText("12345678901234567");
        ((EditText) screen.findViewById(R.id.et_recharge_pw_yidong)).setText("123456789012345678");
        screen.findViewById(R.id.btn_nav_right).performClick();
        // Waits for both the result request and the success text in the newest dialog, so both
        // asserts see finished state.
        waitFor(() -> server.bodies.containsKey("serv_get_androidrecharge_result.php")
                && Ui.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("充值成功"));

        assertEquals(50, server.sent("serv_android_recharge.php").getInt("productid"));
        assertEquals("o-1", server.sent("serv_get_androidrecharge_result.php").getString("orderid"));
    }

    @Test
    public void aBalanceRechargeOpensThePaymentPageOfTheOrder() throws Exception {
        // A successful reply whose retmsg is the payment page address.
        server.replies.put("serv_android_recharge.php", OK + ",\"data\":{\"ret\":0,\"retmsg\":\"http://127.0.0.1/pay/o-2\"}}");
        YBDepositPayActivity screen = server.open(YBDepositPayActivity.class, new Intent(app, YBDepositPayActivity.class)
                .putExtra("title", "易宝支付").putExtra("type", 121).putExtra("category", 1)).get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the amounts' reply offers them at once
        // Opens the amount picker, which pick(0) answers with the 30 amount.
        screen.findViewById(R.id.tv_recharge_type2_item).performClick();
        pick(0);
        screen.findViewById(R.id.btn_recharge).performClick();
        // Returns the intent of the screen started by the button.
        Intent page = server.nextScreen();

        assertEquals(YBWebviewRecharge.class.getName(), page.getComponent().getClassName());
        // The address from retmsg is passed on unchanged as the url extra.
        assertEquals("http://127.0.0.1/pay/o-2", page.getStringExtra("url"));
    }

    @Test
    public void buyingAVipWithGoldStoresTheNewLevel() throws Exception {
        // One level with two products, 71 and 72, costing 300 and 3000.
        server.replies.put("serv_getvipdetail.php", OK + ",\"data\":{\"curr_desc\":\"当前无会员\",\"info\":\"\",\"btn_show\":1,"
                + "\"owns\":[],\"vips\":[{\"vip\":1,\"name\":\"黄金会员\",\"perms\":[{\"p_name\":\"专属标识\"}],\"products\":["
                + "{\"productid\":71,\"name\":\"一个月\",\"spend\":300},{\"productid\":72,\"name\":\"一年\",\"spend\":3000}]}]}}");
        server.replies.put("serv_buy_vip.php", OK + ",\"data\":{\"type\":1,\"retmsg\":\"\",\"vip\":1}}");
        VIPActivity screen = server.open(VIPActivity.class, new Intent(app, VIPActivity.class)).get();
        ListView boards = screen.findViewById(R.id.lv_vip_content);
        // Row 1 is tapped, so the wait needs more than one row.
        waitFor(() -> boards.getAdapter().getCount() > 1);
        // The left button of that row buys the first product, 71.
        Ui.row(boards, 1).findViewById(R.id.tv_vip_btn_left).performClick();
        waitFor(() -> app.getString(R.string.buy_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(71, server.sent("serv_buy_vip.php").getInt("product_id"));
        // The reply's vip 1 must end up in the session.
        assertEquals(1, UserSession.getInstance().getVipLevel());
    }

    @Test
    public void exchangingDiamondsShowsTheNewBalance() throws Exception {
        // After the exchange the reply sets money to 1100 and diamonds to 0.
        server.replies.put("serv_exchangediamond.php", OK + ",\"data\":{\"money\":1100,\"diamonds\":0}}");
        // as the recharge list's exchange button opens it
        ConvertActivity screen = server.open(ConvertActivity.class, new Intent(app, ConvertActivity.class).putExtra("money", 100)
                .putExtra("jewel", 100).putExtra("jsonArray", "[{\"c_id\":1,\"diamond\":100,\"money\":1000}]")).get();
        // The single offer (c_id 1, 100 diamonds for 1000) is sent without a picker.
        screen.findViewById(R.id.bt_action).performClick();
        TextView money = screen.findViewById(R.id.tv_product_my_money);
        // Only the suffix is checked, so any label in front of the number is ignored.
        waitFor(() -> money.getText().toString().endsWith("1100"));

        assertEquals(1, server.sent("serv_exchangediamond.php").getInt("c_id"));
        assertTrue(((TextView) screen.findViewById(R.id.tv_product_my_jewel)).getText().toString().endsWith("0"));
    }

    @Test
    public void anEmptyExchangeListOpensTheScreenAndAsksForAChoice() throws Exception {
        ConvertActivity screen = server.open(ConvertActivity.class, new Intent(app, ConvertActivity.class).putExtra("money", 100)
                .putExtra("jewel", 100).putExtra("jsonArray", "[]")).get();
        // With "[]" offers there is nothing to send, so the screen should ask for a choice and
        // send no request.
        screen.findViewById(R.id.bt_action).performClick();

        assertEquals("请选择兑换数量", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.bodies.containsKey("serv_exchangediamond.php"));
    }

    @Test
    public void exchangingGoldIngotsForCoinsSendsTheChosenOffer() throws Exception {
        server.replies.put("serv_exchangediamond.php", OK + ",\"data\":{\"money\":200,\"diamonds\":0,\"goldingot\":0}}");
        // Two offer lists. The ingot list's only offer is c_id 3, so picking from it must send 3,
        // not the diamond offer's 1.
        NewConvertActivity screen = server.open(NewConvertActivity.class, new Intent(app, NewConvertActivity.class)
                .putExtra("money", 100).putExtra("jewel", 0).putExtra("goldingot", 5).putExtra("wealthgrade", 3)
                .putExtra("jsonArray", "[{\"c_id\":1,\"diamond\":100,\"money\":1000}]")
                .putExtra("jsonArray_goldingot", "[{\"c_id\":3,\"goldingot\":1,\"money\":100}]")).get();
        // Switches the segment to the ingot offers before the picker is opened.
        Ui.withText(screen.findViewById(R.id.cs_activity_list_top_segment), "元宝兑换秀币").performClick();
        // Opens the picker, which pick(0) answers with the c_id 3 offer.
        screen.findViewById(R.id.bt_selecter).performClick();
        pick(0);
        screen.findViewById(R.id.bt_action).performClick();
        waitFor(() -> server.bodies.containsKey("serv_exchangediamond.php"));

        assertEquals(3, server.sent("serv_exchangediamond.php").getInt("c_id"));
    }

    @Test
    public void aWeChatPaymentWithoutWeChatInstalledSaysSo() throws Exception {
        // Opened as the recharge list would for type 131.
        WXPayActivity screen = server.open(WXPayActivity.class, new Intent(app, WXPayActivity.class)
                .putExtra("title", "微信支付").putExtra("type", 131).putExtra("category", 1)).get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the amounts' reply offers them at once
        screen.findViewById(R.id.tv_recharge_type2_item).performClick();
        pick(0);
        // The test environment has no payment app installed, so the action button should only show
        // the install tip.
        screen.findViewById(R.id.btn_nav_right).performClick();

        assertEquals(app.getString(R.string.no_install_wx_tip), ShadowToast.getTextOfLatestToast());
    }
}
