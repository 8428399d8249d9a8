/*
 * Exercises the request stack against a LocalServer. It sends a praise post and decrypts its
 * multipart body. It follows a session-expired reply to its broadcast and the dropped login,
 * parses a non-JSON reply to the failure code, and checks that a form post's error status is kept.
 * Tests that need a session store a login in PrefsStore first. The session id sent is checked
 * against that stored value. Each asynchronous call is followed by up to 1500 rounds of idling the
 * main looper until its listener fills an AtomicReference.
 */
package com.alsania.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.dynamicspace.parsers.StatusParser;
import com.alsania.dynamicspace.requests.DynamicSpaceRequests;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.HostConfig;
import com.alsania.testing.LocalServer;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The async stack: BaseHttpRequest.sendPost builds the encrypted body, the server's reply is parsed
 * and handed to the RequestListener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpRequestTest {

    @Test
    public void praisePostReachesTheServerAndItsParsedReplyComesBackOnTheMainThread() throws Exception {
        String path = "/dynspacemsg/praise/operate";
        try (LocalServer server = new LocalServer().reply(path, "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                + "\"data\":{\"entities\":[{\"puid\":77,\"proomId\":5,\"pavatar\":\"a.png\"}]}}")) {
            LoginResultInfo login = new LoginResultInfo();
            login.setSessionId("sess-9");
            login.setUserId(11);
            // The request reads the session from the stored login; "sess-9" must show up in both
            // the body and the query below.
            PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);

            AtomicReference<Object> praise = new AtomicReference<>();
            AtomicReference<Boolean> onMain = new AtomicReference<>();
            // The third argument true makes the request's operate field "CREATE", as the assertion
            // below checks.
            new DynamicSpaceRequests().praiseDynamic(42, (obj, isPraise) -> {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                praise.set(obj);
            }, true);
            // Stops as soon as the listener has run, which sets onMain.
            for (int i = 0; i < 1500 && onMain.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            String body = server.body(path);
            assertNotNull("the request reached the server", body);
            // The body is multipart; its jsonstr part holds the encrypted JSON, decrypted with the
            // native key, and the fields sit under "data".
            JSONObject sent = new JSONObject(CryptoHelper.decrypt(part(body, "jsonstr"), Utils.getNativeKey()))
                    .getJSONObject("data");
            assertEquals(42, sent.getInt("rid"));
            assertEquals("CREATE", sent.getString("operate"));
            assertEquals("sess-9", sent.getString("sessionid"));
            // The session also travels in the query string as accessToken; the query is the
            // failure message.
            assertTrue(server.queries.get(path), server.queries.get(path).contains("accessToken=sess-9"));
            assertTrue("the listener runs on the main thread", onMain.get());
            // The reply's first entity is parsed into a DynamicPraiseInfo, so puid 77 comes from
            // the canned JSON.
            assertEquals(77, ((DynamicPraiseInfo) praise.get()).getPuid());
        }
    }

    @Test
    public void aReplySayingTheSessionExpiredLogsTheUserOut() throws Exception {
        // Status code "-100" is the expired-session case.
        try (LocalServer server = new LocalServer().reply("/dynspacemsg/delete/42",
                "{\"status\":{\"statuscode\":\"-100\",\"message\":\"登录已失效\"},\"data\":{}}")) {
            Application app = RuntimeEnvironment.getApplication();
            LoginResultInfo login = new LoginResultInfo();
            login.setSessionId("sess-old");
            PrefsStore.saveLoginInfo(app, login);
            // as the login screen leaves it when it closes
            ShowSelfApp.setVideoEnabled(false);

            AtomicReference<HashMap<?, ?>> result = new AtomicReference<>();
            new DynamicSpaceRequests().deleteDynamic(42, (obj, flag) -> result.set((HashMap<?, ?>) obj));
            for (int i = 0; i < 1500 && result.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // One more idle after the listener so the broadcast and its receiver run before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();

            // The string "-100" in the JSON is stored as the int -100 in the result map.
            assertEquals(-100, result.get().get(ApiEndpoints.statusCodeKey));
            Intent expired = null;
            // Keeps the last broadcast with the expired-session action, if any.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("SHOWSELF_SESSION_EXPIRED_ACTION".equals(sent.getAction())) {
                    expired = sent;
                }
            }
            assertNotNull("the session-expired broadcast goes out", expired);
            assertEquals("登录已失效", expired.getStringExtra("message"));
            // The receiver clears sessionId from the "login_info" preferences, so reading it gives
            // the null default.
            assertNull("SessionExpiredReceiver drops the stored login",
                    app.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("sessionId", null));
        }
    }

    @Test
    public void aReplyWithoutItsStatusGivesTheFailureCodeWhereASuccessGivesItsCode() {
        // An HTML body has no status object, so the JSON-object parser returns a result with the
        // status code -1000.
        JSONObject result = (JSONObject) new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE)
                .parseResponse("<html>Bad Gateway</html>");

        assertEquals(-1000, result.optInt(ApiEndpoints.statusCodeKey));
    }

    @Test
    public void aFormPostsPlainStatusReplyKeepsTheServersCodeAndMessage() throws Exception {
        try (LocalServer server = new LocalServer().reply("/inf/form/op",
                "{\"status\":{\"statuscode\":\"-1\",\"message\":\"稍后再试\"}}")) {
            AtomicReference<HashMap<?, ?>> result = new AtomicReference<>();
            // The reply is registered at "/inf/form/op", the path this URL reaches on the local
            // server.
            new BaseHttpRequest(HostConfig.currentHost + "/form/op", new RequestParams(), new StatusParser(),
                    RuntimeEnvironment.getApplication()).sendFormWithHandler((request, obj) -> result.set((HashMap<?, ?>) obj), null);
            for (int i = 0; i < 1500 && result.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // The string "-1" arrives as the int -1 and the message as given, not replaced by a
            // failure code.
            assertEquals(-1, result.get().get(ApiEndpoints.statusCodeKey));
            assertEquals("稍后再试", result.get().get(ApiEndpoints.messageKey));
        }
    }

    /** The text of a multipart form part. */
    private static String part(String body, String name) {
        // Finds the part's name header, then the blank line that ends the part's headers; +4 skips
        // that CRLF CRLF, and the text ends at the next CRLF and boundary dashes. For a part with
        // header name="jsonstr", then a blank line, then abc and CRLF--, it returns "abc".
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
    }
}
