/*
 * Ordered-broadcast receiver that keeps an open chat panel in step with message events, acting
 * only while the panel is shown. On send success or an incoming message it reloads the
 * conversation from the chat database, marks which messages show a timestamp and scrolls to the
 * end. On send failure it marks the message failed and posts a refresh to the panel's handler.
 * Login and connection-close events change the hint text.
 */
package com.alsania.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alsania.model.ChatMessage2;

import java.util.Collections;

public class OpenfireMsgReceiver extends BroadcastReceiver {
	final AudioShowChatView panel;

	public OpenfireMsgReceiver(AudioShowChatView panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (panel == null || !panel.isShown()) {
			return;
		}
		if ("com.alsania.send_openfiremsg_success".equals(intent
				.getAction())) {
			// Offset 0 with the current list size as the count reloads the same number of
			// messages, now with their stored state.
			panel.messages = panel.chatDatabase.queryMessages(panel.myUid,
					panel.targetUid, 0, panel.messages.size());
			// After reversing, the pass below compares each message with the next one.
			Collections.reverse(panel.messages);
			for (int i = 0; i < panel.messages.size() - 1; i++) {
				panel.messages.get(0).showTime = true;
				// A gap above 5 * 60 = 300 shows the later message's time. For example, times 1000
				// and 1400 differ by 400, so the second shows its time. The first message is
				// flagged whenever there are at least two.
				if ((panel.messages.get(i + 1).getTime() - panel.messages.get(i)
						.getTime()) > (5 * 60)) {
					panel.messages.get(i + 1).showTime = true;
				}
			}
			if (panel.messageAdapter != null) {
				panel.messageAdapter.setData(panel.messages, true);
			}
			if (panel.messageList != null) {
				panel.messageList.setSelection(panel.messageAdapter.getCount());
			}
			// Stops the ordered broadcast here, so lower-priority receivers do not handle it.
			abortBroadcast();
		} else if ("com.alsania.receive_openfiremsg"
				.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			String fromUserId = bundle.getString("from");
			int type = bundle.getInt("type");
			// Only messages from the open conversation's target update its notification and read
			// state. parseInt throws NumberFormatException when "from" is not a number.
			if (Integer.parseInt(fromUserId) == panel.targetUid) {
				// Type 4 keeps the notification; every other type cancels it.
				if (type != 4) {
					panel.sessionManager.cancelNotification(
							String.valueOf(panel.targetUid), panel.pingMessage,
							context);
				}
				panel.chatDatabase.updateReadState(1, panel.targetUid, panel.myUid);
			}

			// Unread counts are refreshed only when the settings cache grants permission "5" for
			// this user and target.
			if (panel.settingsCache.isAllowed("5", panel.currentUser.getUserId(),
					panel.targetUid))
				panel.chatDatabase.refreshUnread(panel.currentUser.getUserId());

			// One more than the current size, so the new message joins without pushing out the
			// oldest one shown.
			panel.messages = panel.chatDatabase.queryMessages(panel.myUid,
					panel.targetUid, 0, panel.messages.size() + 1);
			Collections.reverse(panel.messages);
			for (int i = 0; i < panel.messages.size() - 1; i++) {
				panel.messages.get(0).showTime = true;
				if ((panel.messages.get(i + 1).getTime() - panel.messages.get(i)
						.getTime()) > (5 * 60)) {
					panel.messages.get(i + 1).showTime = true;
				}
			}
			panel.messageAdapter.setData(panel.messages, true);
			panel.messageList.setSelection(panel.messageAdapter.getCount());
			abortBroadcast();
		} else if ("com.alsania.action_openfire_msg_sendfail"
				.equals(intent.getAction())) {
			if (panel.messages != null) {
				// A missing extra gives -1, which then must match a parsed message id to mark
				// anything.
				long msgid = intent.getLongExtra("msgid",
						-1);
				for (ChatMessage2 msg : panel.messages) {
					// Each message id is parsed as a long. The first match is marked with status 4
					// and the search stops.
					if (msgid == Long.parseLong(msg.getId())) {
						msg.setStatus(4);
						break;
					}
				}
			}
			Message msg = panel.callbackHandler.obtainMessage();
			// The message carries the Float 10; VoiceLevelHandler treats 10 as a request to rebind
			// the message list and scroll to its end.
			msg.obj = 10f;
			panel.callbackHandler.sendMessage(msg);
			abortBroadcast();
		} else if ("com.alsania.action_openfire_login_success"
				.equals(intent.getAction())) {
			// Login and connection events are not aborted, so later receivers still get them.
			panel.hintText.setText(panel.targetAvatar);
		} else if ("com.alsania.action_openfire_connect_close"
				.equals(intent.getAction())) {
			// A fixed literal replaces the hint text when the connection closes.
			panel.hintText.setText("未连接");
		}
	}
}
