/*
 * Tests the start with an account login already stored, against a local StartServer that answers
 * by path. Each test stores the credentials and launches LoadingActivity. It then asserts on the
 * next screen, on the requests the server logged in order, and on the home tabs, the refused-login
 * extras or the chat receipt. A new server is made before each test and closed after it, so
 * replies and logged paths do not carry between tests.
 */
package com.alsania.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsania.army.ArmyMainFragment;
import com.alsania.army.RoomListFragment;
import com.alsania.army.SquareFragment;
import com.alsania.testing.LocalXmppServer;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NotificationListFragment;
import com.alsania.ui.R;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.card.OwnCardFragment;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.testing.StartServer;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start with an account login stored by an earlier session, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class StoredLoginStartTest {

    /**
     * A fresh instance per test; its replies map and paths list are changed by the tests and read
     * in assertions.
     */
    private StartServer server;

    @Before
    public void startServer() throws IOException {
        server = new StartServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aStoredAccountLoginReachesTheHomeScreen() throws Exception {
        // Sets up the default answers of a successful start; the login reply is the one for the
        // serv_login.php path.
        server.answerStart("serv_login.php");
        storeAccountLogin("13800000000", "secret-pw");

        Intent next = launchAndWaitForNextScreen();

        assertNotNull("a screen follows the start; requests: " + server.paths, next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The decoded request body the app sent to serv_login.php must carry the stored account
        // and password unchanged.
        JSONObject login = server.sent("serv_login.php");
        assertEquals("13800000000", login.getString("account"));
        assertEquals("secret-pw", login.getString("pass"));
        // The stored user id of 1001 comes from the server's login reply.
        assertEquals(1001, PrefsStore.getLoginInfo().getUserId());
        // The order of requests is checked: pond/auth must be logged, and it must come before the
        // sig request. If sig is missing, indexOf returns -1, so the check also fails.
        int pondAuth = server.paths.indexOf("/v2/social/chat/user/pond/auth");
        assertTrue(server.paths.toString(), pondAuth >= 0 && pondAuth < server.paths.indexOf("/v2/social/chat/user/sig"));

        HomeActivity home = server.open(HomeActivity.class, next).get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment hall = fragments.findFragmentById(R.id.home_container);
        // The hall page, RoomListFragment, is the first one shown, and tab 1 starts selected.
        assertTrue("the hall is shown first: " + hall, hall instanceof RoomListFragment && hall.isVisible());
        assertTrue(home.findViewById(R.id.home_bottom_tab1).isSelected());
        int[] tabs = {R.id.home_bottom_tab1, R.id.home_bottom_tab2, R.id.home_bottom_tab3,
                R.id.home_bottom_tab4, R.id.home_bottom_tab5};
        String[] labels = {"大厅", "广场", "护卫队", "消息", "我的"};
        Class<?>[] pages = {RoomListFragment.class, SquareFragment.class, ArmyMainFragment.class,
                NotificationListFragment.class, OwnCardFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            View tab = home.findViewById(tabs[i]);
            assertEquals(labels[i], ((TextView) tab.findViewById(R.id.tv_text)).getText().toString());
            // Tab 0 is already shown, so only its label is checked. Each later tab is clicked, the
            // main looper is idled, and the page in home_container must be the matching class,
            // visible, with the tab selected.
            if (i > 0) {
                Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Fragment page = fragments.findFragmentById(R.id.home_container);
                assertTrue(labels[i] + " shows " + page, pages[i].isInstance(page) && page.isVisible());
                assertTrue(tab.isSelected());
            }
        }
    }

    @Test
    public void aStoredLoginReachesTheHomeScreenWhenTheWhiteUserCheckGetsNoReadableAnswer() throws Exception {
        server.answerStart("serv_login.php");
        // An unreadable "busy" answer to the white-user check must still let the start reach the
        // home screen.
        server.replies.put("isGovernmentWhiteUser", "busy");
        storeAccountLogin("13800000000", "secret-pw");

        Intent next = launchAndWaitForNextScreen();

        assertNotNull("a screen follows the start; requests: " + server.paths, next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRefusedStoredLoginLeadsBackToTheLoginListWithTheServersReason() throws Exception {
        // Only activation and login are answered here. The login answer has status code 10002 and
        // a message, so the stored login is refused.
        server.replies.put("serv_activate.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}}");
        server.replies.put("serv_login.php", "{\"status\":{\"statuscode\":10002,\"message\":\"密码错误\"}}");
        storeAccountLogin("13800000000", "changed-elsewhere");

        Intent next = launchAndWaitForNextScreen();

        assertNotNull("a screen follows the start; requests: " + server.paths, next);
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());
        // The server's code and message reach LoginListActivity unchanged as the "errorCode" and
        // "errorMsg" extras.
        assertEquals(10002, next.getIntExtra("errorCode", 0));
        assertEquals("密码错误", next.getStringExtra("errorMsg"));
        // After a refused login, the chat sign-in path must not be requested at all.
        assertFalse("no IM sign-in after a refused login: " + server.paths, server.paths.contains("/v2/social/chat/user/pond/auth"));
    }

    @Test
    public void theServiceGetsTheChatPacketsOfTheServerTheLoginReplyNames() throws Exception {
        try (LocalXmppServer chat = new LocalXmppServer()) {
            server.answerStart("serv_login.php");
            server.replies.put("serv_login.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"uid\":1001,"
                    + "\"sessionid\":\"sess-1001\",\"xmppserver\":\"127.0.0.1\",\"xmppport\":" + chat.port() + "}}");
            storeAccountLogin("13800000000", "secret-pw");
            assertEquals(HomeActivity.class.getName(), launchAndWaitForNextScreen().getComponent().getClassName());
            // Started services are read one at a time until ShowselfService turns up; any others
            // started earlier are skipped.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (!ShowselfService.class.getName().equals(service.getComponent().getClassName())) {
                service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            ServiceController<ShowselfService> controller = Robolectric.buildService(ShowselfService.class, service).create();
            ShowselfService chatService = controller.get();

            // Sending waits until the user has signed in to the chat server and the service's
            // packet listener is registered. Otherwise the packet could arrive before anyone
            // listens.
            waitFor(() -> chat.isSignedIn("1001")
                    && ConnectionManager.getInstance().containsPacketListener(chatService.packetListener));
            // Message 7007 is sent from user 2002 to user 1001.
            chat.send("2002", "1001", "{\"_seq\":\"7007\",\"type\":1,\"message\":\"你好\",\"name\":\"小红\"}");

            waitFor(() -> !chat.messages.isEmpty()); // the service's listener answers with a receipt
            String receipt = chat.messages.get(0);
            // ended as the system ends it, so that no later test's chat runs into this one's connection
            controller.destroy();
            waitFor(() -> !ConnectionManager.getInstance().isConnected());
            // The receipt must be addressed to the sender at the chat host, and it must carry
            // "_res" and the sequence id 7007.
            assertTrue(receipt, receipt.contains("to=\"2002@127.0.0.1\"") && receipt.contains("_res") && receipt.contains("7007"));
        }
    }

    /**
     * Polls the condition for up to 10 s of real time, idling the main looper and sleeping 10 ms
     * between checks. The final assertion fails the test if the condition never became true.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What LoginWithAccountActivity keeps after a login, and the flags of an agreed first start. */
    private static void storeAccountLogin(String account, String password) {
        // Login type 0 with fast login turned off makes the start take the account-and-password
        // path, not the one-key path.
        LoginInfoPrefs prefs = LoginInfoPrefs.getInstance();
        prefs.setLoginType(0);
        prefs.setFastLogin(false);
        prefs.saveAccountCredentials(0, account, password);
        // Also stores the flags of an agreement accepted before, so the start shows no agreement
        // dialog.
        StartServer.agreedBefore();
    }

    private Intent launchAndWaitForNextScreen() throws InterruptedException {
        // Launches the way the launcher does and returns the next screen that the server helper
        // sees started.
        server.open(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return server.nextScreen();
    }
}
