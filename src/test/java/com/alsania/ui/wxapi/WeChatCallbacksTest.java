/*
 * Drives the two WeChat callback activities under Robolectric by building the launch intent WeChat
 * would send. fromWeChat merges a bundle, written by a PayResp or a ShowMessageFromWX.Req, with
 * the SDK's handshake extras and that object's command type. Each test then checks what the
 * activity leaves behind. A paid order leaves a toast and a finishing screen. A message naming a
 * room leaves a started PullStreamActivity. A message naming none leaves just a finishing screen.
 * The room test signs in first and answers the search and room-entry requests from a LocalServer.
 */
package com.alsania.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.ui.show.PullStreamActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens WeChat opens in the app: a payment's result, and a message that leads to a room. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbacksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent WeChat sends back, carrying its request or reply and the checks the SDK makes. */
    private Intent fromWeChat(Class<? extends Activity> screen, Bundle message, int command) {
        String content = "weixin://sendresp?appid=app";
        int version = 638058496;
        // The checksum extra is given the same content string, version and package as the extras
        // beside it, so keep all of them in step when changing any one.
        return new Intent(app, screen).putExtras(message)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", command);
    }

    @Test
    public void aPaidOrderIsToldAndTheScreenCloses() {
        PayResp paid = new PayResp();
        // An errCode of 0 is the case this test pairs with the pay_succeed toast.
        paid.errCode = 0;
        Bundle reply = new Bundle();
        // toBundle writes the reply's fields into the bundle that fromWeChat merges into the
        // intent, and getType supplies the matching command type.
        paid.toBundle(reply);
        // setup() runs create, start and resume, so the activity has handled the intent before the
        // assertions read the toast.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class, reply, paid.getType())).setup().get();

        assertEquals(app.getString(R.string.pay_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSharedRoomOpenedFromWeChatIsSearchedAndEntered() throws Exception {
        Ui.signIn();
        // Replies for the room search, which lists room 3002, and for entering that same room
        // 3002.
        try (LocalServer server = new LocalServer().reply("/inf/serv_searchroom_shall.php",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"rooms\":[{\"roomid\":3002,\"nickname\":\"晚风小屋\"}]}}")
                .reply("/v2/yrooms/3002/initialRooms", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"roomid\":3002}}")) {
            Robolectric.buildActivity(Activity.class).setup(); // the app is running
            ShowMessageFromWX.Req shown = new ShowMessageFromWX.Req();
            shown.message = new WXMediaMessage();
            // The extension is JSON naming a platform and a searchId; the last test sends plain
            // text instead.
            shown.message.messageExt = "{\"openPlatform\":\"wechatH5\",\"searchId\":\"5001\"}";
            Bundle request = new Bundle();
            shown.toBundle(request);
            WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                    fromWeChat(WXEntryActivity.class, request, shown.getType())).setup().get();
            Intent room = null;
            // Polls at most 1500 rounds, each idling the main looper 10 ms and sleeping 10 ms so
            // the server's threads can answer. room stays null if no activity was started in that
            // time.
            for (int i = 0; i < 1500 && (room = shadowOf(app).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }

            assertTrue(screen.isFinishing());
            assertEquals(PullStreamActivity.class.getName(), room.getComponent().getClassName());
        }
    }

    @Test
    public void aMessageFromWeChatThatNamesNoRoomClosesTheScreen() {
        ShowMessageFromWX.Req shown = new ShowMessageFromWX.Req();
        shown.message = new WXMediaMessage();
        // Plain text rather than JSON, so the message names no room to search.
        shown.message.messageExt = "你好";
        Bundle request = new Bundle();
        shown.toBundle(request);
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, request, shown.getType())).setup().get();

        assertTrue(screen.isFinishing());
    }
}
