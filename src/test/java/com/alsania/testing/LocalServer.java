package com.alsania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.HandlerThread;

import androidx.core.content.FileProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.net.HostConfig;
import com.alsania.request.BaseHttpRequest;
import com.alsania.tracker.Tracker;
import com.alsania.ui.activity.UpdateAppActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LocationHelper;
import com.alsania.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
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
        endScreens();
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
     * - the shared HTTP client, which would keep the connections of such requests;
     * - the update screen's folder and FileProvider's roots, read once from the app that first used
     *   them (each test's app has its own folders);
     * - the location helper, whose client keeps the app (and its location service) of the test that made it.
     */
    public static void resetAppStatics() {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -1000L);
        ReflectionHelpers.setStaticField(SJAccountUtils.class, "lastClickTime", -1000L);
        ReflectionHelpers.setStaticField(AudioShowActivityUtil.class, "roomRequestPending", false);
        ReflectionHelpers.setStaticField(BaseHttpRequest.class, "sharedClient", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        String folder = RuntimeEnvironment.getApplication().getCacheDir() + "/update";
        ReflectionHelpers.setStaticField(UpdateAppActivity.class, "updateDir", folder);
        UpdateAppActivity.apkPath = folder + "/showself.apk";
        ReflectionHelpers.setStaticField(LocationHelper.class, "instance", null);
        Tracker tracker = ReflectionHelpers.getStaticField(Tracker.class, "instance");
        if (tracker != null) {
            HandlerThread thread = ReflectionHelpers.getField(tracker, "handlerThread");
            shadowOf(thread.getLooper()).idle();
            thread.quit();
            ReflectionHelpers.setStaticField(Tracker.class, "instance", null);
        }
    }

    /**
     * Ends the screens this test opened and left open, as the system ends them: a window the host
     * keeps past its test would still be laid out (and its views' listeners called) in later tests.
     */
    public static void endScreens() {
        for (Stage stage : EnumSet.of(Stage.CREATED, Stage.STARTED, Stage.RESTARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED)) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                ActivityController<?> screen = ReflectionHelpers.getField(Shadow.extract(activity), "controller");
                if (stage == Stage.RESUMED) {
                    screen.pause();
                }
                if (stage != Stage.CREATED && stage != Stage.STOPPED) {
                    screen.stop();
                }
                screen.destroy();
            }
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
