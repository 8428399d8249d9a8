/*
 * Runs ChatActivity against a LocalServer with a saved login for uid 1001 and a peer with fuid
 * 2002, passed under the "userInfo" extra. The first test sends a text and reads the stored
 * conversations for 1001 back from MessageProvider. The second test adds its own receiver for the
 * incoming-message action after the screen is set up. It then sends one ordered broadcast from
 * another user and one from the peer, and records which of them get past the screen.
 */
package com.alsania.ui.notificationbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.provider.MessageProvider;
import com.alsania.testing.LocalServer;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The stored private chat (ChatActivity), as the message tab's conversation row opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void aSentTextIsStoredWithItsConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            // The login is saved before the screen is built, so the screen runs as user 1001.
            PrefsStore.saveLoginInfo(app, LoginResultInfo.jsonToLoginInfo(
                    "{\"uid\":1001,\"sessionid\":\"sess-1001\",\"mobilestatus\":1}"));
            MessageUserInfo peer = new MessageUserInfo();
            peer.setFuid(2002);
            peer.setNickname("小红");
            // as ActivityLauncher.openPrivateChat builds it
            ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                    new Intent(app, ChatActivity.class).putExtra("userInfo", peer)).setup();
            ((EditText) screen.get().findViewById(R.id.et_show_emoticons)).setText("晚上好");
            // The text goes through the send button, and idling lets the main-thread work it posts
            // finish.
            screen.get().findViewById(R.id.bt_show_send_message).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The screen is taken through to destroy before the store is read, so the check covers
            // what remains after the screen closes.
            screen.pause().stop().destroy();

            // Conversations are looked up by the signed-in uid, 1001. Exactly one is expected,
            // with fuid 2002 and the sent text as its message.
            List<MessageUserInfo> conversations = new MessageProvider().getMessageUsers(1001);
            assertEquals(1, conversations.size());
            assertEquals(2002, conversations.get(0).getFuid());
            assertEquals("晚上好", conversations.get(0).getMessage());
        }
    }

    @Test
    public void anotherUsersMessageStillReachesTheLowerReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            PrefsStore.saveLoginInfo(app, LoginResultInfo.jsonToLoginInfo(
                    "{\"uid\":1001,\"sessionid\":\"sess-1001\",\"mobilestatus\":1}"));
            MessageUserInfo peer = new MessageUserInfo();
            peer.setFuid(2002);
            // The chat screen is set up first, so its receivers are registered before the test's
            // receiver below.
            Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("userInfo", peer)).setup();
            List<String> seen = new ArrayList<>();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    seen.add(intent.getStringExtra("from"));
                }
            }, new IntentFilter("com.alsania.receive_openfiremsg"));
            // as OpenfirePacketListener sends them: one from another user, one from the peer
            for (String from : new String[] {"3003", "2002"}) {
                // The broadcast is ordered, so a receiver that handles it can keep it from later
                // ones. Each send is idled before the next.
                app.sendOrderedBroadcast(new Intent("com.alsania.receive_openfiremsg").putExtra("from", from).putExtra("type", 1), null);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only "3003" arrives, so the peer's own message, 2002, stops at the chat screen,
            // while another user's message still passes on.
            assertEquals(List.of("3003"), seen);
        }
    }
}
