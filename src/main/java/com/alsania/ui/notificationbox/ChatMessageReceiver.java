/*
 * Broadcast receiver bound to one ChatActivity that reacts to chat events by action string. On
 * send success, or on an incoming message from the open peer, it reloads the conversation,
 * reverses it into display order, marks which messages show a time stamp and redraws the list. On
 * send failure it marks the matching message failed and posts to the activity's UI handler. Login
 * and connection close only change the title. The message events call abortBroadcast, so
 * lower-priority receivers of an ordered broadcast do not get them.
 */
package com.alsania.ui.notificationbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alsania.model.ChatMessage2;

import java.util.Collections;

public class ChatMessageReceiver extends BroadcastReceiver {

    final ChatActivity activity;

    public ChatMessageReceiver(ChatActivity chatActivity) {

        activity=chatActivity;
    }
    @Override
    public void onReceive(Context context, Intent myIntent) {
        if ("com.alsania.send_openfiremsg_success".equals(myIntent.getAction())) {
            // Reloads as many messages as are already shown, from offset 0. activity.messages must
            // already exist, since its size sets the count.
            activity.messages = activity.messageManager.loadMessages(activity.selfId, activity.peerId, 0, activity.messages.size());
            //倒序输出消息
            Collections.reverse(activity.messages);
            // The first message always gets showTime. A gap of over 300 s between neighbours marks
            // the later one.
            if (!activity.messages.isEmpty()) {
                activity.messages.get(0).showTime=true;
            }
            for (int i = 0; i < activity.messages.size() - 1; i++) {
                //判断发送信息时间，如果5分钟以上，要显示时间
                if (activity.messages.get(i + 1).getTime() - activity.messages.get(i).getTime() > 300)
                {
                    activity.messages.get(i + 1).showTime=true;
                }
            }
            activity.chatAdapter.setMessages(activity.messages, true);
            activity.chatListView.setSelection(activity.chatAdapter.getCount());
            abortBroadcast();
        } else if ("com.alsania.receive_openfiremsg".equals(myIntent.getAction())) {
            Bundle bundle = myIntent.getExtras();
            // The sender id arrives as a string and is parsed as an int; fromPeer is true only for
            // the open conversation.
            String msgFromId = bundle.getString("from");
            int msgType = bundle.getInt("type");
            boolean fromPeer = Integer.parseInt(msgFromId) == activity.peerId;
            if (fromPeer) {
                // From the peer, type 4 raises no notification while other types do; the peer's
                // messages are marked read either way.
                if (msgType != 4) {
                    activity.pushHelper.showNotification(activity.peerId + "", activity.chatTitle, activity);
                }
                activity.messageManager.markRead(1, activity.peerId, activity.selfId);
            }
            // Whatever the sender, unread counts are cleared when the policy allows code "5" for
            // the current user and peer.
            boolean chat = activity.chatPolicy.checkSendPermission("5", activity.currentUser.getUserId(), activity.peerId);
            if (chat) {
                activity.messageManager.clearUnread(activity.currentUser.getUserId());
            }
            // Messages from anyone else stop here, after the unread handling, without touching the
            // list.
            if (!fromPeer) {
                return;
            }
            // One more than the shown count is loaded, so the new incoming message fits.
            activity.messages = activity.messageManager.loadMessages(activity.selfId, activity.peerId, 0, activity.messages.size() + 1);
            //倒序输出消息
            Collections.reverse(activity.messages);
            if (!activity.messages.isEmpty()) {
                activity.messages.get(0).showTime=true;
            }
            for (int i = 0; i < activity.messages.size() - 1; i++) {
                //判断发送信息时间，如果5分钟以上，要显示时间
                if (activity.messages.get(i + 1).getTime() - activity.messages.get(i).getTime() > 300)
                    activity.messages.get(i + 1).showTime=true;
            }
            activity.chatAdapter.setMessages(activity.messages, true);
            activity.chatListView.setSelection(activity.chatAdapter.getCount());
            abortBroadcast();
        } else if ("com.alsania.action_openfire_msg_sendfail".equals(myIntent.getAction())) {
            if (activity.messages != null) {
                // The extra is matched against each msgId, the local id set when sending; -1 is
                // used when the extra is missing.
                long msgId = myIntent.getLongExtra("msgid", -1);
                for (ChatMessage2 msg : activity.messages) {
                    if (msgId == Long.parseLong(msg.getMsgId())) {
                        // Status 4 replaces the 2 given at creation; only the first match changes.
                        msg.setStatus(4);
                        break;
                    }
                }
            }
            // Posts a message whose obj is the Float 10.0 to the activity's UI handler.
            Message message = activity.uiHandler.obtainMessage();
            message.obj = 10.0F;
            activity.uiHandler.sendMessage(message);
            abortBroadcast();
        } else if ("com.alsania.action_openfire_login_success".equals(myIntent.getAction())) {
            // Login and close do not abort the broadcast; they only set the title.
            activity.titleView.setText(activity.peerNickname);
        } else if ("com.alsania.action_openfire_connect_close".equals(myIntent.getAction())) {
            activity.titleView.setText("未连接");
        }
    }

}
