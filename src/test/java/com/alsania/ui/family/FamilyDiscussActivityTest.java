/*
 * Exercises the family group chat screen through its fields. The tests cover sending a typed
 * message, receiving a message via the room-message store and a broadcast, and toggling the extra
 * panel. A message can reach the list from the send button or from a reload after the room
 * broadcast, and both paths are checked to land in the same messages list.
 */
package com.alsania.ui.family;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsania.database.RoomMessageStore;
import com.alsania.model.ChatMessage3;
import com.alsania.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family group chat, opened with the extras MyFamilyActivity.openDiscuss puts. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDiscussActivityTest {

    @Test
    public void aSentMessageIsListedAndAReceivedOneJoinsItOnTheRoomBroadcast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDiscussActivity.class);
        intent.putExtra("family_id", 31);
        intent.putExtra("family_name", "星光家族");
        FamilyDiscussActivity activity = Robolectric.buildActivity(FamilyDiscussActivity.class, intent).setup().get();
        assertEquals("星光家族", ((TextView) activity.findViewById(R.id.tv_nav_title)).getText().toString());

        activity.inputEdit.setText("大家好");
        activity.findViewById(R.id.btn_nav_right).performClick();

        // A send clears the input and appends exactly one message tagged with the family id from
        // the extras.
        assertEquals("", activity.inputEdit.getText().toString());
        assertEquals(1, activity.messageList.getAdapter().getCount());
        ChatMessage3 sent = (ChatMessage3) activity.messages.get(0);
        assertEquals("大家好", sent.getMessage());
        assertEquals(31, sent.getFamilyId());

        ChatMessage3 received = ChatMessage3.fromJson("{\"familyid\":31,\"uid\":9,\"type\":1,\"message\":\"欢迎\",\"_seq\":\"s9\"}");
        // The stored message gets the same user id the activity itself holds.
        received.setLoginUserId(activity.userManager.getUserId());
        new RoomMessageStore().insert(received);
        // setPackage limits delivery to this app. The idle then runs the screen's receiver on the
        // main looper, after which the stored message appears as the second entry.
        activity.sendBroadcast(new Intent("com.alsania.receive_openfireroommsg_success")
                .setPackage(activity.getPackageName()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, activity.messageList.getAdapter().getCount());
        assertEquals("欢迎", ((ChatMessage3) activity.messages.get(1)).getMessage());
    }

    @Test
    public void theExtraPanelOpensWithOneTapAfterTheVoiceToggleClosedIt() {
        FamilyDiscussActivity activity = Robolectric.buildActivity(FamilyDiscussActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FamilyDiscussActivity.class).putExtra("family_id", 31)).setup().get();
        // Extra opens the panel and the voice toggle then closes it; the next extra tap must open
        // it again in a single tap.
        activity.findViewById(R.id.toolbar_extra).performClick();
        activity.findViewById(R.id.toolbar_testchat).performClick();
        assertEquals(View.GONE, activity.extraPanel.getVisibility());

        activity.findViewById(R.id.toolbar_extra).performClick();
        assertEquals(View.VISIBLE, activity.extraPanel.getVisibility());
    }
}
