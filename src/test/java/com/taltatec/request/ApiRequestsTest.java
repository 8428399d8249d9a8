/*
 * Runs ApiRequests against a JDK HttpServer on a free local port and checks what reaches the
 * server and what comes back. Each test points the hosts at that server, hands the engine its info
 * and a session, and subscribes an observer. The test then idles the main looper until the
 * observer has a result. The POST test decrypts the body with the same key it gave the engine. The
 * GET test decodes the raw query. HostConfig and ApiUrls are static and shared, so their values
 * are saved when the instance is created and restored after each test.
 */
package com.taltatec.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsania.net.HostConfig;
import com.sjbase.BaseApplication;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taltatec.ApiUrls;
import com.taltatec.NetEngine;
import com.taltatec.TaltaTecEngineInfo;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.taltatec.util.DesCrypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiRequestsTest {

    private HttpServer server;
    /**
     * Captured when the test instance is created, before a test rewrites the hosts, and put back
     * in stop.
     */
    private final String[] saved = {HostConfig.defaultHost, HostConfig.backupHost,
            ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        HostConfig.defaultHost = saved[0];
        HostConfig.backupHost = saved[1];
        ApiUrls.phpBaseUrl = saved[2];
        ApiUrls.javaBaseUrl = saved[3];
        ApiUrls.baseUrl = saved[4];
    }

    @Test
    public void postReachesTheServerEncodedAndTheReplyComesBackOnTheMainThread() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        AtomicReference<String> body = new AtomicReference<>();
        // The handler records the parsed query and the raw body before the reply is written.
        String local = serve("/v2/rooms/enter", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"seats\":5}}", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            body.set(read(exchange.getRequestBody()));
        });
        // The default host carries an /inf suffix; the backup host is the bare server address.
        HostConfig.defaultHost = local + "/inf";
        HostConfig.backupHost = local;
        // as the app's start hands the hosts and the body key to the engine
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                HostConfig.defaultHost + "/", HostConfig.backupHost + "/", false);
        // The body is encrypted with this key, and it is decrypted with the same key below.
        info.aesKey = "k3y-for-test";
        NetEngine.getInstance().setEngineInfo(info);
        // The session given here should appear as sessionid in the body and as accessToken in the
        // query.
        NetEngine.getInstance().dispatch("session-7");

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", 42);
        AtomicReference<BaseResp> result = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        ApiRequests.post("v2/rooms/enter", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp res) {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                result.set(res);
            }
        });
        // The reply is delivered through the main looper, so it must be idled. The loop waits up
        // to 500 rounds of 10 ms real sleep.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        JSONObject sent = new JSONObject(DesCrypto.decrypt(body.get(), "k3y-for-test"));
        assertEquals(42, sent.getInt("roomid"));
        assertEquals("session-7", sent.getString("sessionid"));
        // The raw query is the assertion message, so a failure shows what was sent.
        assertTrue(query.get(), query.get().contains("accessToken=session-7") && query.get().contains("sign="));
        assertTrue(onMain.get());
        assertEquals(0, result.get().getStatus().getStatuscode());
        assertEquals(5, new JSONObject(result.get().getData()).getInt("seats"));
    }

    @Test
    public void aGetValueWithSpacesAmpersandAndHashReachesTheServerWholeAndAFlatReplyWithAListIsASuccess() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        // This reply is flat: statuscode and message at the top level, with a JSON array as data.
        String local = serve("/v2/army/query", "{\"statuscode\":0,\"message\":\"ok\",\"data\":[{\"seats\":5},{\"seats\":8}]}",
                exchange -> query.set(exchange.getRequestURI().getRawQuery()));
        NetEngine.getInstance().setEngineInfo(new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.ShowSelf,
                local + "/inf/", local + "/", false));
        NetEngine.getInstance().dispatch("session-7");

        Map<String, Object> params = new HashMap<>();
        // Space, ampersand and hash must be percent-encoded by the client, or the value would
        // split the query or be cut off at the hash.
        params.put("name", "Tom & Jerry #1");
        AtomicReference<BaseResp> result = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        ApiRequests.get("v2/army/query", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String msg, BaseResp res) {
                code.set(statusCode);
                result.set(res);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Splits on & and then on the first =, decoding after splitting, so an encoded %26 inside
        // the value survives as a literal ampersand. A key with no = maps to "".
        Map<String, String> sent = new HashMap<>();
        for (String pair : query.get().split("&")) {
            String[] kv = pair.split("=", 2);
            sent.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        assertEquals(query.get(), "Tom & Jerry #1", sent.get("name"));
        assertEquals("session-7", sent.get("accessToken"));
        // the status at the top, without a status object, and a list as data
        assertEquals(Integer.valueOf(0), code.get());
        assertEquals(8, new JSONArray(result.get().getData()).getJSONObject(1).getInt("seats"));
    }

    /** Starts the local server: path answers reply, after seen has read the request. Returns its address. */
    private String serve(String path, String reply, HttpHandler seen) throws IOException {
        // Port 0 lets the system pick a free port. The returned address reads the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            seen.handle(exchange);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so non-ASCII replies
            // are framed correctly. Closing the body stream completes the exchange.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read returns -1 at end of stream, then decodes the whole
        // body as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
