package com.alsania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.net.HostConfig;
import com.alsania.request.BaseHttpRequest;
import com.alsania.tracker.Tracker;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A JDK HTTP server on 127.0.0.1 that HostConfig's hosts point at while a test runs: each path
 * answers a fixed reply, and the last request body and query of each path are kept.
 */
public final class LocalServer implements AutoCloseable {

    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    public final Map<String, String> queries = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String[] saved = {HostConfig.defaultHost, HostConfig.currentHost, HostConfig.backupHost};

    public LocalServer() throws IOException {
        resetAppStatics();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        HostConfig.defaultHost = local + "/inf";
        HostConfig.setCurrentHost(local + "/inf");
        HostConfig.backupHost = local;
    }

    public LocalServer reply(String path, String json) {
        server.createContext(path, exchange -> {
            bodies.put(path, read(exchange.getRequestBody()));
            queries.put(path, String.valueOf(exchange.getRequestURI().getRawQuery()));
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        return this;
    }

    public String body(String path) {
        byte[] body = bodies.get(path);
        return body == null ? null : new String(body, StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close() {
        resetAppStatics();
        server.stop(0);
        HostConfig.defaultHost = saved[0];
        HostConfig.setCurrentHost(saved[1]);
        HostConfig.backupHost = saved[2];
    }

    /**
     * Sets back what the app keeps in statics from test to test (the host keeps its classes):
     * - the tracker singleton keeps the application of the test that made it; its uploads (at its
     *   start, and at the twentieth event) read that app's package, which is gone once the host ends
     *   the test, and the crash handler then ends the JVM. So its thread finishes what it was given
     *   while the app is there, and each test starts and ends without one;
     * - the two tap guards' last tap, so that a test's first tap is not taken for a double tap;
     * - the room-entry lock, which an entry whose reply never came (its server ended with the test)
     *   would hold for every later test;
     * - the shared HTTP client, which would keep the connections of such requests.
     */
    public static void resetAppStatics() {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -1000L);
        ReflectionHelpers.setStaticField(SJAccountUtils.class, "lastClickTime", -1000L);
        ReflectionHelpers.setStaticField(AudioShowActivityUtil.class, "roomRequestPending", false);
        ReflectionHelpers.setStaticField(BaseHttpRequest.class, "sharedClient", null);
        Tracker tracker = ReflectionHelpers.getStaticField(Tracker.class, "instance");
        if (tracker != null) {
            HandlerThread thread = ReflectionHelpers.getField(tracker, "handlerThread");
            shadowOf(thread.getLooper()).idle();
            thread.quit();
            ReflectionHelpers.setStaticField(Tracker.class, "instance", null);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
