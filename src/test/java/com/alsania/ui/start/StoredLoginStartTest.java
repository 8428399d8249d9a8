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
import com.alsania.crypto.CryptoHelper;
import com.alsania.net.HostConfig;
import com.alsania.net.ServerUrls;
import com.alsania.testing.LocalXmppServer;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NotificationListFragment;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.card.OwnCardFragment;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start with an account login stored by an earlier session, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class StoredLoginStartTest {

    private HttpServer server;
    /** Reply bodies by the last part of the request path; other paths get 404. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /** The screens started here; they are ended after the test as the system ends finished ones. */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final String[] saved = {HostConfig.defaultHost, HostConfig.currentHost, HostConfig.backupHost,
            ServerUrls.infoUrlDefault, ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        HostConfig.defaultHost = local + "/inf";
        HostConfig.currentHost = local + "/inf";
        HostConfig.backupHost = local;
        ServerUrls.infoUrlDefault = HostConfig.defaultHost;
        // as PrivacyUtils.initSDK hands the hosts to the engine (it runs once a process)
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        info.aesKey = Utils.getNativeKey();
        NetEngine.getInstance().setEngineInfo(info);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop(0);
        HostConfig.defaultHost = saved[0];
        HostConfig.currentHost = saved[1];
        HostConfig.backupHost = saved[2];
        ServerUrls.infoUrlDefault = saved[3];
        ApiUrls.phpBaseUrl = saved[4];
        ApiUrls.javaBaseUrl = saved[5];
        ApiUrls.baseUrl = saved[6];
    }

    @Test
    public void aStoredAccountLoginReachesTheHomeScreen() throws Exception {
        replies.put("serv_activate.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}}");
        replies.put("serv_login.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},"
                + "\"data\":{\"uid\":1001,\"showid\":5001,\"sessionid\":\"sess-1001\",\"nickname\":\"小明\"}}");
        replies.put("auth", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"success\":true}}");
        replies.put("sig", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"imUserSig\":\"sig-1001\"}}");
        replies.put("android", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"viewStatus\":1}}");
        replies.put("isGovernmentWhiteUser", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"success\":false}}");
        storeAccountLogin("13800000000", "secret-pw");

        Intent next = launchAndWaitForNextScreen();

        assertNotNull("a screen follows the start; requests: " + paths, next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        JSONObject login = new JSONObject(CryptoHelper.decrypt(
                bodies.get("serv_login.php").substring("jsonstr=".length()), Utils.getCryptKey())).getJSONObject("data");
        assertEquals("13800000000", login.getString("account"));
        assertEquals("secret-pw", login.getString("pass"));
        assertEquals(1001, PrefsStore.getLoginInfo().getUserId());
        int pondAuth = paths.indexOf("/v2/social/chat/user/pond/auth");
        assertTrue(paths.toString(), pondAuth >= 0 && pondAuth < paths.indexOf("/v2/social/chat/user/sig"));

        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, next).setup();
        screens.add(homeScreen);
        HomeActivity home = homeScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment hall = fragments.findFragmentById(R.id.home_container);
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
    public void aRefusedStoredLoginLeadsBackToTheLoginListWithTheServersReason() throws Exception {
        replies.put("serv_activate.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}}");
        replies.put("serv_login.php", "{\"status\":{\"statuscode\":10002,\"message\":\"密码错误\"}}");
        storeAccountLogin("13800000000", "changed-elsewhere");

        Intent next = launchAndWaitForNextScreen();

        assertNotNull("a screen follows the start; requests: " + paths, next);
        assertEquals(LoginListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10002, next.getIntExtra("errorCode", 0));
        assertEquals("密码错误", next.getStringExtra("errorMsg"));
        assertFalse("no IM sign-in after a refused login: " + paths, paths.contains("/v2/social/chat/user/pond/auth"));
    }

    @Test
    public void theServiceGetsTheChatPacketsOfTheServerTheLoginReplyNames() throws Exception {
        try (LocalXmppServer chat = new LocalXmppServer()) {
            replies.put("serv_activate.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}}");
            replies.put("serv_login.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"uid\":1001,"
                    + "\"sessionid\":\"sess-1001\",\"xmppserver\":\"127.0.0.1\",\"xmppport\":" + chat.port() + "}}");
            replies.put("auth", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"success\":true}}");
            replies.put("sig", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"imUserSig\":\"sig-1001\"}}");
            replies.put("android", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"viewStatus\":1}}");
            replies.put("isGovernmentWhiteUser", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"success\":false}}");
            storeAccountLogin("13800000000", "secret-pw");
            assertEquals(HomeActivity.class.getName(), launchAndWaitForNextScreen().getComponent().getClassName());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (!ShowselfService.class.getName().equals(service.getComponent().getClassName())) {
                service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            ShowselfService chatService = Robolectric.buildService(ShowselfService.class, service).create().get();

            waitFor(() -> chat.isSignedIn("1001")
                    && ConnectionManager.getInstance().containsPacketListener(chatService.packetListener));
            chat.send("2002", "1001", "{\"_seq\":\"7007\",\"type\":1,\"message\":\"你好\",\"name\":\"小红\"}");

            waitFor(() -> !chat.messages.isEmpty()); // the service's listener answers with a receipt
            String receipt = chat.messages.get(0);
            assertTrue(receipt, receipt.contains("to=\"2002@127.0.0.1\"") && receipt.contains("_res") && receipt.contains("7007"));
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What LoginWithAccountActivity keeps after a login, and the flags of an agreed first start. */
    private static void storeAccountLogin(String account, String password) {
        LoginInfoPrefs prefs = LoginInfoPrefs.getInstance();
        prefs.setLoginType(0);
        prefs.setFastLogin(false);
        prefs.saveAccountCredentials(0, account, password);
        PrivacyUtils.instance.setPrivacyAccepted(ShowSelfApp.getContext(), true);
        PrefsStore.saveRecommendShowed(false);
        PrefsStore.saveMsgPermissionShown(true);
    }

    private Intent launchAndWaitForNextScreen() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        screens.add(Robolectric.buildActivity(LoadingActivity.class, launch).setup());
        long end = System.currentTimeMillis() + 15000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(5);
            }
        }
        return next;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        String key = path.substring(path.lastIndexOf('/') + 1);
        bodies.put(key, read(exchange.getRequestBody()));
        String reply = replies.get(key);
        byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
