/*
 * Delivers events from outside the home screen and checks what it shows or starts: chat-server
 * pushes handed straight to ShowselfService's packet listener, a customer-service broadcast, and a
 * custom-scheme link. A fresh StartServer is made before each test and closed after it, and the
 * static chat pause flag is reset at the same point. openHome saves login info, makes the shadow
 * ActivityManager report HomeActivity as the top task, and opens it through the server. Push tests
 * create the service, feed it one Message, wait for a dialog, and destroy the service before
 * asserting.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.net.HostConfig;
import com.alsania.testing.StartServer;
import com.alsania.testing.Ui;
import com.alsania.ui.activity.UpdateAppActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.PrefsStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What reaches the home screen from outside it: the server's H5 pop-up and forced update, customer service's unread count and its link. */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeJobsTest {

    /**
     * Left open on purpose: tests append ",\"data\":{...}}" to finish the JSON object.
     */
    private static final String OK = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StartServer server;

    @Before
    public void start() throws Exception {
        server = new StartServer();
    }

    @After
    public void stop() {
        server.close();
        // The flag is static, so without this a forced update in one test would leave the chat
        // paused for the next.
        ShowselfService.isChatPaused = false; // a forced update pauses the chat
    }

    private HomeActivity openHome(String login) {
        // The login JSON supplies uid, showid and sessionid; every test here uses uid 1001 and
        // showid 5001.
        PrefsStore.saveLoginInfo(app, LoginResultInfo.jsonToLoginInfo(login));
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, HomeActivity.class);
        // The single task's top activity is HomeActivity, so code asking the ActivityManager which
        // screen is in front sees the home screen.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));
        return server.open(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
    }

    @Test
    public void anH5NoticePushedByTheChatServerOpensOverTheHall() throws Exception {
        // pop-ups an earlier test's screens left behind would hold this one back
        ReflectionHelpers.setStaticField(com.alsania.h5notice.H5NotificationDialog.class, "instance", null);
        ReflectionHelpers.setStaticField(com.alsania.view.UpdateNotifier.class, "instance", null);
        ShowselfService.isChatPaused = false;
        openHome("{\"uid\":1001,\"showid\":5001,\"sessionid\":\"sess-1001\"}");
        // Only create runs; no connection is made, since the push is given to packetListener
        // directly below.
        ServiceController<ShowselfService> service = Robolectric.buildService(ShowselfService.class,
                new Intent(app, ShowselfService.class)).create();
        // the chat server's push, as Smack hands it to the service's listener
        Message push = new Message("1001@127.0.0.1", Message.Type.chat);
        push.setFrom("10000@127.0.0.1/app");
        // Type 1006 with location hall, closeable true and an h5url on the local host; validTime
        // is a large number.
        push.setBody("{\"_seq\":\"8008\",\"type\":1006,\"location\":\"hall\",\"closeable\":true,"
                + "\"validTime\":2000000000,\"h5url\":\"http://127.0.0.1/notice.html\"}");
        service.get().packetListener.processPacket(push);
        // Ui.waitFor polls until the notice's dialog exists.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Destroyed before the asserts, so the test does not leave a live service behind.
        service.destroy();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the notice's dialog", dialog);
        // Ui.web finds the WebView inside the dialog's window; its shadow records the last loaded
        // URL.
        String shown = shadowOf(Ui.web(dialog.getWindow().getDecorView())).getLastLoadedUrl();
        // The shown URL is the h5url with an activity query parameter appended; only the prefix is
        // checked.
        assertTrue(shown, shown.startsWith("http://127.0.0.1/notice.html?activity="));
    }

    @Test
    public void aForcedUpdatePushedByTheChatServerCantBePutOffAndDownloadsTheNewVersion() throws Exception {
        ReflectionHelpers.setStaticField(com.alsania.view.UpdateNotifier.class, "instance", null);
        ShowselfService.isChatPaused = false;
        // The server answers requests for showself.apk with this body, which the download must
        // save unchanged.
        server.replies.put("showself.apk", "PK new version");
        // The download URL points at HostConfig.backupHost, the host the saved file is later
        // compared against.
        String apk = HostConfig.backupHost + "/showself.apk";
        openHome("{\"uid\":1001,\"showid\":5001,\"sessionid\":\"sess-1001\"}");
        // Drains the activities the home screen started itself, so the next screen read is the one
        // the update starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        ServiceController<ShowselfService> service = Robolectric.buildService(ShowselfService.class,
                new Intent(app, ShowselfService.class)).create();
        Message push = new Message("1001@127.0.0.1", Message.Type.chat);
        push.setFrom("10000@127.0.0.1/app");
        // The message field is itself a JSON string nested in the body, carrying the frame page,
        // the download URL and forceUpdate true.
        push.setBody(new JSONObject().put("_seq", "8009").put("type", 1010).put("message", new JSONObject()
                .put("framePicUrl", "http://127.0.0.1/update.html").put("downloadUrl", apk).put("forceUpdate", true)
                .toString()).toString());
        service.get().packetListener.processPacket(push);
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        service.destroy();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update's dialog must not be cancelable, so back or an outside tap cannot
        // dismiss it.
        assertFalse("a forced update's dialog can't be closed", shadowOf(dialog).isCancelable());
        WebView page = Ui.web(dialog.getWindow().getDecorView());
        // Calling the page's WebViewClient with the custom scheme stands in for a tap on the
        // page's button.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "showself://download"); // the page's button
        Intent update = server.nextScreen();
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());
        // The update screen gets the apk URL from the push as its url extra.
        assertEquals(apk, update.getStringExtra("url"));

        String folder = app.getCacheDir() + "/update"; // the server's start set the class to it (LocalServer.resetAppStatics)
        UpdateAppActivity screen = server.open(UpdateAppActivity.class, update).get();
        // Waits until the update screen starts its next activity, the installer, which happens
        // once the download is done.
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        // The installer intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file holds exactly the bytes the server returned for showself.apk.
        assertEquals("PK new version", new String(Files.readAllBytes(new File(folder, "showself.apk").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void customerServicesUnreadBroadcastCountsAMessageAndAlertsTheApp() {
        openHome("{\"uid\":1001,\"showid\":5001,\"sessionid\":\"sess-1001\"}");
        // The unread-count broadcast is sent with only an action, no extras.
        app.sendBroadcast(new Intent("sobot_unreadCountBrocast"));
        // Runs the main looper so the receiver registered by the home screen handles the broadcast
        // before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The stored count for showid 5001 goes from none to 1 for one broadcast.
        assertEquals(1, PrefsStore.getSobotShowId(5001));
        // The app answers by sending its own broadcast with this action, which other screens can
        // listen for.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.haixiu.receive_sobot_msg".equals(sent.getAction())));
    }

    @Test
    public void thePullCustomerServiceLinkOpensTheServiceChatWithTheUidTheServerNames() throws Exception {
        // The customer-service lookup answers with uid 9000, the uid the chat screen must receive.
        server.replies.put("customerServiceInfo", OK + ",\"data\":{\"uid\":9000}}");
        HomeActivity home = openHome("{\"uid\":1001,\"showid\":5001,\"sessionid\":\"sess-1001\"}");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }

        // Opening the custom link makes the app ask the server for the service account before any
        // screen starts.
        CustomUrlUtil.openUrl(home, "showself://pullCustomerService");
        Intent next = server.nextScreen();

        // The recorded request paths go into the message, so a missing screen shows which requests
        // were made.
        assertNotNull("a screen follows; requests: " + server.paths, next);
        assertEquals("com.alsania.ui.notificationbox.ChatServiceCenterActivity", next.getComponent().getClassName());
        // fuid carries the uid 9000 from the server's reply; 0 would mean the extra was missing.
        assertEquals(9000, next.getIntExtra("fuid", 0));
        assertTrue(server.paths.toString(), server.paths.contains("/v2/users/customerServiceInfo"));
    }
}
