/*
 * Tests private chat through the IM SDK classes. A helper logs in as a peer, sends texts to user
 * 1001, saves 1001's login and signs in to IM, so the messages exist before any screen opens. One
 * test sends two texts from the chat screen and counts the drawn rows. The other opens the home
 * screen, switches to the message tab, finds the row showing two unread and taps it, then checks
 * the intent of the chat screen it starts. The tall qualifier matters because getChildCount only
 * counts rows that were laid out.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.im.IMManager;
import com.alsania.testing.LocalServer;
import com.alsania.utils.PrefsStore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Private chat with the IM stand-in: the chat screen and the message tab's conversation list, on a
 * screen tall enough to draw every row (the rows' placeholder art is large).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class PrivateChatTest {

    /**
     * Used to save the login and to read the next started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void twoSentMessagesAndOneReceivedAreDrawnAsThreeRows() throws Exception {
        // No replies are registered; the server only needs to be running while the screens make
        // requests.
        try (LocalServer server = new LocalServer()) {
            // One received message, so after two sends the chat holds three messages.
            signInAfterMessagesFrom("2002", "你好");
            // as the user card's 私信 opens it (ActivityLauncher.openChat(activity, uid, "", 900))
            Intent open = new Intent(app, ChatNewActivity.class).putExtra("tUid", "2002")
                    .putExtra("conversationId", "").putExtra("msgType", 900);
            ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, open).setup().get();
            EditText input = chat.findViewById(R.id.et_chat_context);
            // Each text is typed and then sent in turn, so the field is reused.
            for (String text : new String[]{"在吗", "晚上好"}) {
                input.setText(text);
                chat.findViewById(R.id.btn_chat_send).performClick();
            }
            // Drains the main looper so both sends and the list updates are drawn before counting.
            shadowOf(Looper.getMainLooper()).idle();

            // 1 received plus 2 sent gives 3 laid-out children.
            assertEquals(3, ((RecyclerView) chat.findViewById(R.id.rvChat)).getChildCount());
        }
    }

    @Test
    public void theMessageTabDrawsAConversationWithItsUnreadCountAndOpensItsChat() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Two texts from 3003, which show as an unread count of "2".
            signInAfterMessagesFrom("3003", "一", "二");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Thread.sleep(400); // a tap within 400 ms of the last counts as a double click
            // The fourth bottom tab opens the message list in home_container.
            home.findViewById(R.id.home_bottom_tab4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
            RecyclerView list = tab.requireView().findViewById(R.id.rvMsgList);

            View row = null;
            // Keeps the last drawn row whose unread badge is visible and reads "2".
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView unread = list.getChildAt(i).findViewById(R.id.tv_chat_notification_num);
                if (unread.getVisibility() == View.VISIBLE && "2".contentEquals(unread.getText())) {
                    row = unread;
                }
            }
            assertNotNull("a drawn row with the 2 unread of 3003", row);
            // Climbs from the badge to the first ancestor with a click listener.
            while (!row.hasOnClickListeners()) { // the row's tap target, inside its swipe frame
                row = (View) row.getParent();
            }
            row.performClick();

            // The tap starts the chat; its intent must name ChatNewActivity and the peer.
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("3003", chat.getStringExtra("tUid"));
        }
    }

    /** The peer sends the texts to 1001; then 1001 logs in (with a bound phone) and signs in to IM. */
    private static void signInAfterMessagesFrom(String peer, String... texts) {
        // Logs in as the peer with an empty signature and no callback.
        V2TIMManager.getInstance().login(peer, "", null);
        V2TIMMessageManager messages = V2TIMManager.getMessageManager();
        for (String text : texts) {
            // Sends each text as a separate message to 1001.
            messages.sendMessage(messages.createTextMessage(text), "1001", "", null);
        }
        // Saves 1001 as the signed-in user, with mobilestatus 1 marking a bound phone.
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(),
                LoginResultInfo.jsonToLoginInfo("{\"uid\":1001,\"sessionid\":\"s-1001\",\"mobilestatus\":1}"));
        IMManager.login();
        // Runs whatever the IM login posted to the main looper before the caller opens screens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
