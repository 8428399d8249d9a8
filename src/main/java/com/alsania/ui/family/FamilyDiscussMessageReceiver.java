/*
 * Updates the discussion screen from connection broadcasts. A received-message action reloads the
 * room's messages, flags some of them, refreshes the adapter and scrolls to the bottom. A send
 * failure sets the matching message to state 4 and asks the UI handler to redraw. Login and close
 * actions switch the title between the room name and a disconnected label.
 */
package com.alsania.ui.family;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alsania.model.ChatMessage3;

import java.util.List;

public class FamilyDiscussMessageReceiver
        extends BroadcastReceiver {
    private final FamilyDiscussActivity activity;

    public FamilyDiscussMessageReceiver(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alsania.receive_openfireroommsg_success".equals(intent.getAction())) {
            this.activity.messages = this.activity.messageStore.loadMessages(this.activity.roomId, this.activity.userManager.getUserId());
            // Each neighbouring pair of datelines is compared. If the later message comes more
            // than 300 after the earlier one, the later message is flagged, and the first message
            // is flagged on every pass. For example, datelines 0, 100 and 500 flag the first and
            // third messages. With fewer than two messages the loop does not run and nothing is
            // flagged.
            for (int i = 0; i < this.activity.messages.size() - 1; i++) {
                ((ChatMessage3) this.activity.messages.get(0)).deleted = true;
                if (((ChatMessage3) this.activity.messages.get(i + 1)).getDateline() - ((ChatMessage3) this.activity.messages
                        .get(i)).getDateline() > 300L) {
                    ((ChatMessage3) this.activity.messages.get(i + 1)).deleted = true;
                }
            }
            this.activity.messageAdapter.updateMessages(this.activity.messages);

            // Selecting the last position scrolls the list to the newest message.
            this.activity.messageList.setSelection(this.activity.messageList.getCount() - 1);
        } else {
            Message m;
            if ("com.alsania.action_openfire_msg_sendfail".equals(intent.getAction())) {
                for (ChatMessage3 item : (List<ChatMessage3>) this.activity.messages) {
                    // msgid defaults to -1 when it is absent. Each message's seq is parsed as a
                    // long, so a seq that is not numeric throws here.
                    if (intent.getLongExtra("msgid", -1L) == Long.parseLong(item.getSeq())) {
                        item.setState(4);
                    }
                }
                m = this.activity.uiHandler.obtainMessage();
                // 10.0 is the level handler's refresh signal, not an amplitude.
                m.obj = Float.valueOf(10.0F);
                this.activity.uiHandler.sendMessage(m);
            } else {
                if ("com.alsania.action_openfire_login_success".equals(intent.getAction())) {
                    this.activity.titleText.setText(this.activity.roomName);
                } else if ("com.alsania.action_openfire_connect_close".equals(intent.getAction())) {
                    this.activity.titleText.setText("未连接");
                }
            }
        }
    }
}
