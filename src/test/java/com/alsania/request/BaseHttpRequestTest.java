package com.alsania.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.dynamicspace.requests.DynamicSpaceRequests;
import com.alsania.testing.LocalServer;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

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
            PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);

            AtomicReference<Object> praise = new AtomicReference<>();
            AtomicReference<Boolean> onMain = new AtomicReference<>();
            new DynamicSpaceRequests().praiseDynamic(42, (obj, isPraise) -> {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                praise.set(obj);
            }, true);
            for (int i = 0; i < 500 && onMain.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            String body = server.body(path);
            assertNotNull("the request reached the server", body);
            JSONObject sent = new JSONObject(CryptoHelper.decrypt(part(body, "jsonstr"), Utils.getNativeKey()))
                    .getJSONObject("data");
            assertEquals(42, sent.getInt("rid"));
            assertEquals("CREATE", sent.getString("operate"));
            assertEquals("sess-9", sent.getString("sessionid"));
            assertTrue(server.queries.get(path), server.queries.get(path).contains("accessToken=sess-9"));
            assertTrue("the listener runs on the main thread", onMain.get());
            assertEquals(77, ((DynamicPraiseInfo) praise.get()).getPuid());
        }
    }

    /** The text of a multipart form part. */
    private static String part(String body, String name) {
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
    }
}
