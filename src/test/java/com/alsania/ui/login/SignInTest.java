/*
 * Walks sign-in by QQ, Weibo and one-key login, the pin check of password recovery, and an account
 * switch against a StartServer on this machine. Each test gets a new server in the before step,
 * which is closed after the test. openLoginList starts LoadingActivity as the launcher does and
 * follows each started screen through server.nextScreen and server.open. signInAndReachHome adds a
 * ticked agreement and a button tap, and reachHome follows the start on to HomeActivity and
 * returns the JSON the server received at the login path. The QQ and Weibo tests then ask the same
 * SDK directly and compare the account and token it gives with what was posted.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.accountswitch.AccountSwitchActivity;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.accountswitch.bean.UserAccountInfo;
import com.alsania.testing.StartServer;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppConfig;
import com.alsania.utils.LoginInfoPrefs;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in from the login list, password recovery and account switch, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StartServer server;
    /**
     * Set by openLoginList and read by signInAndReachHome, so openLoginList must run first.
     */
    private Activity loginList;

    @Before
    public void startServer() throws IOException {
        server = new StartServer();
        // Called before any screen opens, so every test starts with the agreement already
        // accepted.
        StartServer.agreedBefore();
        // the one-key stand-in lives once a process: close what an earlier test left waiting
        PhoneNumberAuthHelper oneKey = PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null);
        oneKey.setAuthListener(null);
        oneKey.quitLoginPage();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void qqSignInSendsTheStandInsAccountAndReachesHome() throws Exception {
        // The QQ type and credentials are expected in the posted body. For example, an openid of X
        // must arrive as account "qqX".
        JSONObject login = signInAndReachHome(R.id.ivQQLogin, "serv_loginqq.php");

        JSONObject[] qq = new JSONObject[1]; // the stand-in's account, the same each time
        // Asking the Tencent SDK directly returns the same account the app received. Idling the
        // main looper delivers onComplete before the asserts read it.
        Tencent.createInstance(AppConfig.qqAppId, ShowSelfApp.getContext()).login(null, "", new IUiListener() {
            public void onComplete(Object response) { qq[0] = (JSONObject) response; }
            public void onError(com.tencent.tauth.UiError error) { }
            public void onCancel() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Type 2 marks a QQ login, and the token must be the SDK's access_token unchanged.
        assertEquals(2, login.getInt("type"));
        assertEquals("qq" + qq[0].getString("openid"), login.getString("account"));
        assertEquals(qq[0].getString("access_token"), login.getString("token"));
    }

    @Test
    public void weiboSignInSendsTheStandInsAccountAndReachesHome() throws Exception {
        if (ShowSelfApp.getInstance2().weiboApi == null) {
            ShowSelfApp.getInstance2().initWeibo(); // the start's SDK setup makes it once a process
        }
        JSONObject login = signInAndReachHome(R.id.ivWeiboLogin, "serv_loginweibo.php");

        Oauth2AccessToken[] weibo = new Oauth2AccessToken[1];
        // The same pattern applies to Weibo. Type 1 marks it, and the account is "sina" followed
        // by the uid.
        ShowSelfApp.getInstance2().weiboApi.authorize(null, new WbAuthListener() {
            public void onComplete(Oauth2AccessToken token) { weibo[0] = token; }
            public void onError(UiError error) { }
            public void onCancel() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, login.getInt("type"));
        assertEquals("sina" + weibo[0].getUid(), login.getString("account"));
        assertEquals(weibo[0].getAccessToken(), login.getString("token"));
    }

    @Test
    public void oneKeySignInSendsTheStandInsTokenAndReachesHome() throws Exception {
        // The login path is registered before the start opens, as signInAndReachHome also does.
        server.answerStart("serv_logindypns.php");
        Intent page = openLoginList();
        // Builds the one-key page from the intent the login list started over itself.
        Activity auth = server.open(LoginAuthActivity.class, page).get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = auth.getWindow().getDecorView();
        // The privacy line is tapped before the login button. withText picks the first view whose
        // whole text matches the string.
        withText(root, auth.getString(R.string.str_one_key_login_privacy_before)).performClick();
        withText(root, auth.getString(R.string.one_key_login_btn_text)).performClick();

        JSONObject login = reachHome("serv_logindypns.php");

        // Type 8 marks one-key login. The expected token is a name-based (MD5, version 3) UUID of
        // "gatewayauth:" plus the package name, so the value is fixed for a given package.
        assertEquals(8, login.getInt("type"));
        assertEquals(UUID.nameUUIDFromBytes(("gatewayauth:" + auth.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString(), login.getString("token"));
    }

    @Test
    public void aPassedPinCheckHandsItsTokenToTheNewPasswordStep() throws Exception {
        // The check replies with statuscode 0 as a number and a token of "reset-77", which must
        // reach the next screen unchanged.
        server.replies.put("serv_check_code.php",
                "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"token\":\"reset-77\"}}");
        Activity identify = server.open(FindPassGetIdentifyActivity.class,
                new Intent(ShowSelfApp.getContext(), FindPassGetIdentifyActivity.class)).get();
        ((EditText) identify.findViewById(R.id.et_findpass_account)).setText("13800000000");
        ((EditText) identify.findViewById(R.id.et_findpass_pin)).setText("123456");
        identify.findViewById(R.id.btn_findpass_getidentify_submit).performClick();

        Intent next = server.nextScreen();

        // The message lists the request paths, so a failure shows how far the flow got.
        assertNotNull("a screen follows the check; requests: " + server.paths, next);
        assertEquals(FindPassEnterNewPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reset-77", next.getStringExtra("token"));
        // The pin travels to the server under the key "yz".
        assertEquals("123456", server.sent("serv_check_code.php").getString("yz"));
    }

    @Test
    public void switchingToTheSecondSavedAccountSendsItsLogin() throws Exception {
        server.answerStart("serv_login.php");
        LoginInfoPrefs.getInstance().setLoginType(0);
        // The stored credentials and both saved accounts are in place before LoadingActivity
        // opens, so the start signs in as 1001 with them.
        LoginInfoPrefs.getInstance().saveAccountCredentials(0, "13800000000", "pw-1");
        saveAccount(1001, "13800000000", "pw-1");
        saveAccount(1002, "13900000000", "pw-2");
        server.open(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Activity home = server.open(HomeActivity.class, server.nextScreen()).get(); // user 1001's

        SJAccountSwitchManager.toAccountSwitchActivity(home, true, 0); // as the settings' 切换账号 opens it
        Activity switcher = server.open(AccountSwitchActivity.class, server.nextScreen()).get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView accounts = switcher.findViewById(R.id.change_account_recycler);
        // Two saved accounts give two rows, and position 1 is the second one, 13900000000.
        assertEquals(2, accounts.getAdapter().getItemCount());
        accounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The start has already posted serv_login.php for 13800000000, so the body is re-read
        // every 5 ms. The loop stops once it shows the second account or after 15 s of wall time.
        long end = System.currentTimeMillis() + 15000;
        JSONObject login = server.sent("serv_login.php");
        while (!"13900000000".equals(login.getString("account")) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            login = server.sent("serv_login.php");
        }
        assertEquals("13900000000", login.getString("account"));
        assertEquals("pw-2", login.getString("pass"));
    }

    /** Opens the login list as the start does when no login is stored; the one-key page it opens over itself. */
    private Intent openLoginList() throws InterruptedException {
        server.open(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Intent list = server.nextScreen();
        assertEquals(LoginListActivity.class.getName(), list.getComponent().getClassName());
        // Stored in the field for signInAndReachHome to tick the agreement and tap a login button
        // on it.
        loginList = server.open(LoginListActivity.class, list).get();
        Intent page = server.nextScreen();
        assertEquals(LoginAuthActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    private JSONObject signInAndReachHome(int button, String loginPath) throws Exception {
        // Registered before openLoginList, because openLoginList starts LoadingActivity.
        server.answerStart(loginPath);
        openLoginList();
        ((CheckBox) loginList.findViewById(R.id.cbAgreement)).setChecked(true);
        // The agreement is ticked just before this tap, so the tap proceeds to sign in rather than
        // showing the agreement.
        loginList.findViewById(button).performClick();
        return reachHome(loginPath);
    }

    /** The start that the login list hands on to reaches the home screen; what it sent to loginPath. */
    private JSONObject reachHome(String loginPath) throws Exception {
        Intent loading = server.nextScreen();
        assertNotNull("the sign-in hands on to the start", loading);
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        server.open(LoadingActivity.class, loading);
        Intent next = server.nextScreen();
        assertNotNull("a screen follows the start; requests: " + server.paths, next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The message prints every request path, so a missing login post shows what was sent
        // instead.
        assertTrue(server.paths.toString(), server.bodies.containsKey(loginPath));
        return server.sent(loginPath);
    }

    private static void saveAccount(int uid, String account, String password) {
        // For example, uid 1001 gives the name "user1001" and 5001 as the fifth argument, while
        // the account and password are the ones passed in.
        UserAccountInfo info = new UserAccountInfo("", "user" + uid, "", uid + 4000, uid, 0, account);
        info.setPassword(password);
        SJAccountSwitchManager.saveLoginAccount(info);
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given
     * string, or null when no view in the tree matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
