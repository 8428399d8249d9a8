/*
 * Runs RechargeActivity under Robolectric against a LocalServer whose replies are registered by
 * path before the activity is built, because the activity fetches its amount list as it opens.
 * Each test waits for the amount dialog, picks its first item and presses the nav-right button.
 * The first test follows a card top-up from the order to the result query and checks the message
 * shown; the second opens type 126 without hint extras and expects the card error toast.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alsania.domain.LoginResultInfo;
import com.alsania.testing.LocalServer;
import com.alsania.utils.PrefsStore;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A recharge card top-up, opened with the intent ChargeFragment builds for the mobile card (103). */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    /**
     * The status object left open for a data part; here statuscode is the string "0".
     */
    private static final String OK = "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"}";

    /**
     * Runs pending main-looper tasks and sleeps 10 ms, up to 1500 rounds (about 15 s), so replies
     * posted back to the main thread get handled; on timeout it returns quietly and the following
     * assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns "" when there is no dialog or no message, so callers can test length without a null
     * check.
     */
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    @Test
    public void anAcceptedOrderIsQueriedAndItsResultShown() throws Exception {
        // The three paths in the order the top-up uses them: amount list, order, then result
        // query.
        try (LocalServer server = new LocalServer()
                .reply("/inf/serv_getandroid_rechargelist.php", OK + ",\"data\":{\"recharge_list\":"
                        + "[{\"productid\":\"31\",\"money\":\"50\",\"gold\":\"5000\"}]}}")
                .reply("/inf/serv_android_recharge.php", OK + ",\"data\":{\"ret\":\"0\",\"retmsg\":\"订单已受理\","
                        + "\"actiontime\":\"0\",\"orderid\":\"R1\"}}")
                .reply("/inf/serv_get_androidrecharge_result.php", OK + ",\"data\":{\"retmsg\":\"充值成功，获得5000秀币\"}}")) {
            // A stored login with user id 1001 is in place before the activity is built.
            LoginResultInfo login = new LoginResultInfo();
            login.setUserId(1001);
            PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
            intent.putExtra("title", "移动充值卡");
            intent.putExtra("type", 103);
            intent.putExtra("nohint", "卡号");
            intent.putExtra("pwhint", "密码");
            intent.putExtra("category", 1);
            RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();

            // The amount list dialog appears once the list reply is handled; item 0 is the only
            // entry, product 31.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ((EditText) activity.findViewById(R.id.et_recharge_cardnum_yidong)).setText("12345678901234567");
            ((EditText) activity.findViewById(R.id.et_recharge_pw_yidong)).setText("123456789012345678");
            // The nav-right button submits the card number and password.
            activity.findViewById(R.id.btn_nav_right).performClick();

            await(() -> shownMessage().length() > 0);
            // The message shown is the result query's retmsg, not the order's "订单已受理", which
            // proves the result query ran after the order was accepted.
            assertEquals("充值成功，获得5000秀币", shownMessage());
        }
    }

    @Test
    public void theTelecomEditionWithNoCardFieldsShowsTheCardErrorInsteadOfCrashing() throws Exception {
        // Only the list is answered; the submit in this test is expected to stop before any order
        // request.
        try (LocalServer server = new LocalServer()
                .reply("/inf/serv_getandroid_rechargelist.php", OK + ",\"data\":{\"recharge_list\":"
                        + "[{\"productid\":\"31\",\"money\":\"50\",\"gold\":\"5000\"}]}}")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
            intent.putExtra("title", "电信版");
            intent.putExtra("type", 126); // as RechargeClickListener opens it
            intent.putExtra("category", 1);
            RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();

            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Submitting with no card fields filled is expected to show account_pwd_error as a
            // toast.
            activity.findViewById(R.id.btn_nav_right).performClick();

            assertEquals(activity.getString(R.string.account_pwd_error), ShadowToast.getTextOfLatestToast());
        }
    }
}
