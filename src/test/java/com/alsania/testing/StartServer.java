package com.alsania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alsania.crypto.CryptoHelper;
import com.alsania.net.HostConfig;
import com.alsania.net.ServerUrls;
import com.alsania.service.RequestDispatcher;
import com.alsania.ui.ShowSelfApp;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A server on this machine that answers the program's start: HostConfig, the info host and the
 * request engine point at it, and each request is answered by the last part of its path (others get
 * 404). The screens opened through it are ended on close, as the system ends finished ones.
 */
public final class StartServer implements AutoCloseable {

    public final Map<String, String> replies = new ConcurrentHashMap<>();
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final HttpServer server;
    private final String[] saved = {HostConfig.defaultHost, HostConfig.currentHost, HostConfig.backupHost,
            ServerUrls.infoUrlDefault, ApiUrls.phpBaseUrl, ApiUrls.javaBaseUrl, ApiUrls.baseUrl};

    public StartServer() throws IOException {
        // as the real start's provider inits blankj's utils with each app (the host keeps their statics)
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // screens an earlier test left open in this process must not take this one's replies
        RequestDispatcher.refreshables.clear();
        LocalServer.resetAppStatics();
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

    /** The flags of a start whose agreement was accepted before. */
    public static void agreedBefore() {
        PrivacyUtils.instance.setPrivacyAccepted(ShowSelfApp.getContext(), true);
        PrefsStore.saveRecommendShowed(false);
        PrefsStore.saveMsgPermissionShown(true);
    }

    /** Replies of a start whose login (at loginPath) is accepted for user 1001, up to the home screen. */
    public void answerStart(String loginPath) {
        replies.put("serv_activate.php", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"}}");
        replies.put(loginPath, "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},"
                + "\"data\":{\"uid\":1001,\"showid\":5001,\"sessionid\":\"sess-1001\",\"nickname\":\"小明\"}}");
        replies.put("auth", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"success\":true}}");
        replies.put("sig", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"imUserSig\":\"sig-1001\"}}");
        replies.put("android", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"viewStatus\":1}}");
        replies.put("isGovernmentWhiteUser", "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"success\":false}}");
    }

    /** Opens a screen from its intent; it is ended on close. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** The next screen started, waiting up to 15 s for the server's answers; null if none. Finished screens end. */
    public Intent nextScreen() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(5);
            }
        }
        for (ActivityController<?> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
        return next;
    }

    /** The "data" of the encrypted request sent to a path, or null if none came. */
    public JSONObject sent(String path) throws Exception {
        String body = bodies.get(path);
        return body == null ? null : new JSONObject(CryptoHelper.decrypt(
                body.substring("jsonstr=".length()), Utils.getCryptKey())).getJSONObject("data");
    }

    @Override
    public void close() {
        LocalServer.endScreens(); // with the screens opened through it
        LocalServer.resetAppStatics();
        server.stop(0);
        HostConfig.defaultHost = saved[0];
        HostConfig.currentHost = saved[1];
        HostConfig.backupHost = saved[2];
        ServerUrls.infoUrlDefault = saved[3];
        ApiUrls.phpBaseUrl = saved[4];
        ApiUrls.javaBaseUrl = saved[5];
        ApiUrls.baseUrl = saved[6];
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
