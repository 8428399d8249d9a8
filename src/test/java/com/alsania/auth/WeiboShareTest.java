/*
 * Robolectric tests of the Weibo sign-in and request client against an in-process HttpServer.
 * serve binds a free local port and points WeiboApi.baseUrl at it. Its handler records each
 * URL-decoded request body in the given queue, then sends a fixed status and reply. stop() shuts
 * the server and restores the saved base URL after each test. The first test authorizes twice with
 * one SsoHandler and expects a new session, then an already-logged-in one with the same token. It
 * then posts a status whose body must carry the key, the text and that token. The second test
 * expects a 400 error reply to reach onWeiboError with its code and message.
 */
package com.alsania.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sjbase.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WeiboShareTest {

    private HttpServer server;
    /**
     * Read when JUnit builds the instance for each test, before serve changes the field, so stop()
     * can put it back.
     */
    private final String savedBaseUrl = WeiboApi.baseUrl;

    @After
    public void stop() {
        // Null when a test never called serve or failed before it.
        if (server != null) {
            server.stop(0);
        }
        WeiboApi.baseUrl = savedBaseUrl;
    }

    /**
     * Keeps one server per test in the field; a second call would replace the reference, and
     * stop() would close only the last server.
     */
    private void serve(String path, int code, String reply, BlockingQueue<String> bodies) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is read before replying.
                in.transferTo(body);
            }
            // Decoded so that assertions can match plain pairs such as "status=hello". With the
            // capacity-1 queues the tests pass, a second request would make add throw
            // IllegalStateException inside the handler.
            bodies.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count of the reply, not its character count.
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The base ends in "/2/", so a relative path like "statuses/update.json" lands on the
        // context registered as "/2/statuses/update.json".
        WeiboApi.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/2/";
    }

    @Test
    public void signInThenPostStatusReachesTheLocalServerWithTheToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        AuthSessionCallback callback = new AuthSessionCallback() {
            @Override
            public void onAuthSucceeded(AuthSession session) {
                // Records the session type and token, so the expected list can check that both
                // calls saw the same token.
                outcomes.add("new " + session.getType() + " " + session.getAccessToken());
            }

            @Override
            public void onAuthFailed(AuthSession session) {
                outcomes.add("failed");
            }

            @Override
            public void onAlreadyLoggedIn(AuthSession session) {
                outcomes.add("already " + session.getAccessToken());
            }
        };
        // "app-key" is read back through getAppKey below and must appear in the request body as
        // source=app-key.
        SsoHandler handler = new SsoHandler(activity, WeiboApi.getInstance("app-key"));
        new AuthSession(activity, 100, callback, handler).authorize();
        // Runs whatever the first authorization posted to the main looper before the second
        // starts, giving the expected order "new" then "already".
        shadowOf(Looper.getMainLooper()).idle();
        new AuthSession(activity, 100, callback, handler).authorize();
        // The token is read from the account after both calls and must match the token each
        // callback reported.
        String token = WeiboApi.getInstance().getAccount().getAccessToken();
        assertNotNull(token);
        assertEquals(List.of("new 100 " + token, "already " + token), outcomes);

        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
        serve("/2/statuses/update.json", 200, "{\"id\":7}", bodies);
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(1);
        RequestParams params = new RequestParams();
        params.put("source", WeiboApi.getAppKey());
        params.put("status", "hello");
        new WeiboClient(WeiboApi.getInstance()).request(activity,
                WeiboApi.BASE_URL + "statuses/update.json", params, "POST", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        replies.add(response);
                    }
                });
        // Waits up to 10 s; on timeout poll returns null and the assertion fails rather than
        // hanging.
        assertEquals("{\"id\":7}", replies.poll(10, TimeUnit.SECONDS));
        String body = bodies.poll(1, TimeUnit.SECONDS);
        // The body is the failure message so a mismatch shows what arrived; access_token is not
        // among the params set above, so the client must have added it.
        assertTrue(body, body.contains("source=app-key") && body.contains("status=hello")
                && body.contains("access_token=" + token));
    }

    @Test
    public void aWeiboErrorReplyReachesOnErrorWithItsCode() throws Exception {
        // A 400 reply with Weibo's error JSON; its error_code and error text are what the
        // assertions read back.
        serve("/2/statuses/upload.json", 400, "{\"error\":\"repeated content\",\"error_code\":20019}",
                new ArrayBlockingQueue<>(1));
        BlockingQueue<AuthException> errors = new ArrayBlockingQueue<>(1);
        WeiboParameters params = new WeiboParameters();
        params.putParam("status", "hello");
        new WeiboClient(WeiboApi.create()).upload(null, "https://upload.api.weibo.com/2/statuses/upload.json",
                params, "POST", new ResultCallback() {
                    @Override
                    public void onWeiboError(AuthException error) {
                        errors.add(error);
                    }
                });
        // Null here means the error never reached onWeiboError within 10 s.
        AuthException error = errors.poll(10, TimeUnit.SECONDS);
        assertNotNull(error);
        assertEquals(20019, error.getErrorCode());
        assertEquals("repeated content", error.getMessage());
    }
}
