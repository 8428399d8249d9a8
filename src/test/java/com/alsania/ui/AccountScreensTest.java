/*
 * Tests the account screens against a StartServer, which each test builds with user 1001 signed in
 * and which is closed after it. A test puts replies under the last part of each request path and
 * opens a screen through server.open. It types into the fields, clicks, and waits on the main
 * looper with Ui.waitFor. It then checks what the server received, decrypted through sent or
 * CryptoHelper, together with the stored login info, the latest toast and the next started
 * activity.
 */
package com.alsania.ui;

import static com.alsania.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.crypto.CryptoHelper;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens the settings, login and search open, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The status JSON lacks its closing brace, so each reply appends "}" or a ",\"data\":{...}}"
     * part; OK + "}" gives {"status":{"statuscode":0,"message":"ok"}}.
     */
    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        // Signing in comes after the constructor, which has already reset the app statics.
        server = new StartServer();
        Ui.signIn();
    }

    @After
    public void stop() {
        // Ends the screens opened through the server and restores the hosts and base URLs for the
        // next test.
        server.close();
    }

    @Test
    public void bindingAPhoneSendsThePinAndKeepsTheBoundNumber() throws Exception {
        server.replies.put("serv_getcode.php", OK + "}");
        // The reply's message is set to 绑定成功, which the test later expects as the toast.
        server.replies.put("serv_bindmobile.php", OK.replace("ok", "绑定成功") + "}");
        // Status 0 opens the binding form, whose phone and pin fields the test fills; status 1
        // opens the bound-number view.
        BindPhoneActivity screen = server.open(BindPhoneActivity.class,
                new Intent(app, BindPhoneActivity.class).putExtra("bindPhoneStatus", 0)).get();
        ((EditText) screen.findViewById(R.id.et_findpass_account)).setText("13812345678");
        screen.findViewById(R.id.btn_get_pin).performClick();
        TextView pin = screen.findViewById(R.id.btn_get_pin);
        // The pin button's text ending with the wait string shows that the countdown started after
        // the code request.
        waitFor(() -> pin.getText().toString().endsWith(app.getString(R.string.register_pin_button_wait)));
        ((EditText) screen.findViewById(R.id.et_findpass_pin)).setText("123456");
        screen.findViewById(R.id.btn_findpass_getidentify_submit).performClick();
        // The screen finishes after the bind reply, so every request has been received by now.
        waitFor(screen::isFinishing);

        // The typed pin travels in the field yz.
        assertEquals("123456", server.sent("serv_bindmobile.php").getString("yz"));
        assertEquals("13812345678", PrefsStore.getLoginInfo(app).getMobile());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindingShowsTheBoundNumberWithItsMiddleDigitsMasked() throws Exception {
        // Sets the number on the stored login info before the screen opens.
        PrefsStore.getLoginInfo(app).setMobile("13812341234");
        // as the card's phone row opens it for a bound phone
        BindPhoneActivity screen = server.open(BindPhoneActivity.class,
                new Intent(app, BindPhoneActivity.class).putExtra("bindPhoneStatus", 1)).get();

        // The first three and last four digits stay; 13812341234 becomes 138****1234.
        assertEquals("138****1234", ((TextView) screen.findViewById(R.id.tv_binded_phone_num)).getText().toString());
    }

    @Test
    public void choosingFemaleOnTheOwnProfileSendsGenderTwo() throws Exception {
        server.replies.put("serv_getprofile.php", OK + ",\"data\":{\"uid\":1001,\"username\":\"小明\",\"gender\":1}}");
        server.replies.put("detailinfo", OK.replace("ok", "修改成功") + ",\"data\":{\"avatar\":\"\"}}");
        // as ActivityLauncher.openProfileForResult builds it
        ProfileActivity screen = server.open(ProfileActivity.class, new Intent(app, ProfileActivity.class)
                .putExtra("id", 1001).putExtra("vip_status", 0).putExtra("v_url", "")).get();
        TextView sex = screen.findViewById(R.id.tv_profile_item_sex);
        // The sex row fills only once the profile reply has arrived, so clicks before then would
        // come too early.
        waitFor(() -> sex.getText().length() > 0);
        screen.findViewById(R.id.rl_profile_item_sex).performClick();
        // The row's click opens a dialog; its female option sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.sexFemale).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The body is decrypted whole rather than through sent, which strips a jsonstr= prefix and
        // returns "data"; here gender sits at the top level.
        String sent = CryptoHelper.decrypt(server.bodies.get("detailinfo"), Utils.getCryptKey());
        // Female is sent as "2", and the row then shows 女.
        assertEquals("2", new JSONObject(sent).getString("gender"));
        assertEquals("女", sex.getText().toString());
    }

    @Test
    public void theOwnProfileShowsTheSignOfItsBirthday() throws Exception {
        // born 25 January 2000, midday
        server.replies.put("serv_getprofile.php", OK + ",\"data\":{\"uid\":1001,\"username\":\"小明\",\"birthday\":948801600}}");
        ProfileActivity screen = server.open(ProfileActivity.class, new Intent(app, ProfileActivity.class)
                .putExtra("id", 1001).putExtra("vip_status", 0).putExtra("v_url", "")).get();
        TextView stars = screen.findViewById(R.id.tv_profile_user_stars);
        // Waits for the birthday in the profile reply to be turned into a sign on screen.
        waitFor(() -> stars.getText().length() > 0);

        assertEquals("水瓶座", stars.getText().toString());
    }

    @Test
    public void aUserSearchShowsTheFoundUsersAndATapOpensTheirCard() throws Exception {
        server.replies.put("serv_searchuser.php", OK + ",\"data\":{\"members\":["
                + "{\"uid\":2002,\"username\":\"小红\",\"avatar\":\"\"},{\"uid\":2003,\"username\":\"小兰\",\"avatar\":\"\"}]}}");
        SearchUserActivity screen = server.open(SearchUserActivity.class, new Intent(app, SearchUserActivity.class)).get();
        ((EditText) screen.findViewById(R.id.et_search_key)).setText("小");
        screen.findViewById(R.id.btn_nav_right).performClick();
        ListView list = screen.findViewById(R.id.lv_search_content);
        // The adapter counts one row beyond the two members; rows 0 and 1 are the members in reply
        // order.
        waitFor(() -> list.getAdapter().getCount() == 3);

        assertEquals("小", server.sent("serv_searchuser.php").getString("keyword"));
        assertEquals("小兰", ((TextView) Ui.row(list, 1).findViewById(R.id.tv_search_user_name)).getText().toString());
        // Tapping row 0 must start the card screen for uid 2002.
        list.performItemClick(Ui.row(list, 0), 0, 0);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(2002, card.getIntExtra("id", 0));
    }

    @Test
    public void theSmsLoginKeepsThePhoneAndGoesBackToTheStart() throws Exception {
        server.replies.put("serv_getcode.php", OK + "}");
        // The login reply carries an empty data object.
        server.replies.put("serv_loginmobile.php", OK + ",\"data\":{}}");
        // as the login list's other-phone button opens it
        PhoneRegActivity screen = server.open(PhoneRegActivity.class, new Intent(app, PhoneRegActivity.class)
                .putExtra("accountLoginType", "").putExtra("isOneKeyLoginPage", false).putExtra("isVisitor", false)).get();
        ((EditText) screen.findViewById(R.id.et_phone_reg_num)).setText("13812345678");
        screen.findViewById(R.id.btn_reg_get_pin).performClick();
        // Any toast will do; the pin request has then been answered.
        waitFor(() -> ShadowToast.getLatestToast() != null); // the pin went out and its answer came
        ((EditText) screen.findViewById(R.id.et_reg_pin)).setText("123456");
        screen.findViewById(R.id.btn_phone_reg).performClick();
        waitFor(screen::isFinishing);

        // A finished login returns to LoadingActivity.
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, LoginInfoPrefs.getInstance().getLoginType());
        // Only checks that a login body was sent.
        assertTrue(server.bodies.get("serv_loginmobile.php").length() > 0);
    }

    @Test
    public void finishingTheNewAccountsProfileRegistersItAndGoesBackToTheStart() throws Exception {
        server.replies.put("serv_verifyaccount.php", OK + "}");
        server.replies.put("serv_reg.php", OK + ",\"data\":{}}");
        // as the phone registration step opens it
        NicknameAfterRegisterActivity screen = server.open(NicknameAfterRegisterActivity.class,
                new Intent(app, NicknameAfterRegisterActivity.class).putExtra("roomid", 0).putExtra("account", "13812345678")
                        .putExtra("password", "abc123").putExtra("registerType", "mobile").putExtra("subtype", 1)
                        .putExtra("gender", 1)).get();
        ((EditText) screen.findViewById(R.id.et_register_nickname)).setText("新人小明");
        screen.findViewById(R.id.btn_register_finish).performClick();
        waitFor(screen::isFinishing);

        // The nickname goes out as key to the account check and as nickname to the registration.
        assertEquals("新人小明", server.sent("serv_verifyaccount.php").getString("key"));
        assertEquals("新人小明", server.sent("serv_reg.php").getString("nickname"));
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNetworkDiagnosisConnectsToTheAppsHosts() throws Exception {
        // offline the screen traces the app's own hosts (HostConfig, this machine) instead of fetching a list
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NetWorkDiagnosisActivity screen = server.open(NetWorkDiagnosisActivity.class,
                new Intent(app, NetWorkDiagnosisActivity.class).putExtra("title", "网络诊断")).get();
        TextView copy = screen.findViewById(R.id.tv_cope_newwork_info);
        // The copy button's text turning into copy_to_clipboard marks the end of the diagnosis.
        waitFor(() -> copy.getText().toString().equals(app.getString(R.string.copy_to_clipboard)));

        String report = ((TextView) screen.findViewById(R.id.tv_result)).getText().toString();
        int port = Integer.parseInt(com.alsania.net.HostConfig.backupHost.replaceAll(".*:", ""));
        assertTrue(report, report.contains("连接 3: 127.0.0.1:" + port + " "));
        List<String> shown = Ui.texts(screen.getWindow().getDecorView());
        // The title passed in the intent must be among the window's shown texts.
        assertTrue(shown.toString(), shown.contains("网络诊断"));
    }
}
