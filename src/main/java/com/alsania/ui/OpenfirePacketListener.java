/*
 * Handles each XMPP packet delivered to this listener by parsing the message body as JSON and
 * dispatching on its type. Bodies containing familyid take the room path, which stores new room
 * messages in a RoomMessageStore and broadcasts them. Other bodies are handled only for chat-type
 * messages and go through an ActionCounter, which stores messages and history, keeps the
 * UnreadCounter singleton's total current and sends ordered broadcasts. The helper objects live as
 * fields on the service and are created on first use, so they are shared across packets. Most
 * content types answer the sender with a JSON receipt carrying the message's sequence number.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsania.database.ActionCounter;
import com.alsania.database.FoxMessageDao;
import com.alsania.database.RoomMessageStore;
import com.alsania.model.ChatHistoryRecord;
import com.alsania.model.ChatMessage;
import com.alsania.model.ChatMessage2;
import com.alsania.model.ChatMessage3;
import com.alsania.model.UnreadCounter;
import com.alsania.ui.notificationbox.PendingMessageSender;
import com.alsania.utils.AppInfo;
import com.alsania.utils.UserManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenfirePacketListener implements PacketListener {
    /**
     * The service owns the lazily created helpers (userConfig, xmppManager, cacheManager and
     * statManager). This listener fills each one in when it is null and reuses it for later
     * packets.
     */
    final ShowselfService service;

    public OpenfirePacketListener(ShowselfService service) {
        this.service = service;
    }

    @Override
    public void processPacket(Packet packet) {
        // An exception from the cast, JSON parsing or number parsing below ends handling of this
        // packet at the catch at the bottom. The steps after the failing one are skipped, and
        // nothing is rethrown to the connection.
        try {
            // This is the local receive time in whole seconds; for example, 12345 ms becomes 12.
            // It is used as the broadcast dateline and history time instead of the sender's own
            // timestamp.
            long curTime = System.currentTimeMillis() / 1000;
            // Assumes only Message packets reach this listener; any other packet fails this cast
            // and is dropped by the catch.
            Message message = (Message) packet;
            String from = packet.getFrom();
            String body = message.getBody();
            if (service.userConfig == null) {
                service.userConfig = UserManager.getInstance(service.getApplicationContext());
            }

            // A non-empty body containing the substring familyid is treated as a room message
            // whatever its XMPP message type. An empty or null body falls through to the else
            // branch.
            if (!TextUtils.isEmpty(body) && body.contains("familyid")) {
                ChatMessage3 chatMessage3 = ChatMessage3.fromJson(body);
                // The current user id is stamped on the message before the store is queried or
                // written.
                chatMessage3.setLoginUserId(service.userConfig.getUserId());
                if (service.xmppManager == null) {
                    service.xmppManager = new RoomMessageStore();
                }
                // Room types outside 0 to 3 are ignored and get no receipt.
                switch (chatMessage3.getType()) {
                    case 0:
                        // Type 0 is a delivery receipt for a room message this user sent. The
                        // stored entry with that seq moves to status 3, and a broadcast with no
                        // extras tells listeners to refresh.
                        service.xmppManager.updateStatus(chatMessage3.getSeq(), 3);
                        Intent intent = new Intent("com.alsania.receive_openfireroommsg_success");
                        service.sendBroadcast(intent);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // The sender's user part is the text before the first @; for example,
                        // 1001@host/res gives 1001. That value is the receipt's recipient.
                        String[] fromarray = from.trim().split("@");
                        // Only messages from other users that the store does not already hold are
                        // stored and broadcast. Echoes of this user's own posts and redelivered
                        // duplicates produce no second entry or broadcast.
                        if (chatMessage3.getUid() != service.userConfig.getUserId() && !service.xmppManager.exists(chatMessage3)) {
                            service.xmppManager.insert(chatMessage3);
                            Intent intentMsg = new Intent();
                            intentMsg.setAction("com.alsania.receive_openfireroommsg_success");
                            Bundle bundle = new Bundle();
                            bundle.putString("body", message.getBody());
                            bundle.putLong("dateline", curTime);
                            bundle.putInt("type", chatMessage3.getType());
                            intentMsg.putExtras(bundle);
                            service.sendBroadcast(intentMsg);
                        }
                        // The receipt is sent even when the message was skipped above as a
                        // duplicate or own post, so the sender still gets an acknowledgement. Its
                        // body is {"_res": seq}.
                        if (!TextUtils.isEmpty(chatMessage3.getSeq())) {
                            try {
                                JSONObject jReceipt = new JSONObject();
                                jReceipt.put("_res", chatMessage3.getSeq());
                                AppInfo.getInstance().sendMessage(fromarray[0], jReceipt.toString(), service.getApplicationContext());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

            } else {
                // Non-room bodies are processed only for chat-type messages; all other message
                // types are ignored.
                if (message.getType() == Message.Type.chat) {
                    if (service.cacheManager == null) {
                        service.cacheManager = new ActionCounter();
                    }
                    // Types with no case here, such as 5 to 19, leave the switch with no storage,
                    // broadcast or receipt.
                    ChatMessage chatMsg = ChatMessage.fromJson(body);
                    switch (chatMsg.getType()) {
                        case 0: // 回执
                            // The seq is parsed as a long to cancel the matching pending resend
                            // task. A non-numeric seq throws here, so the status update and
                            // broadcast below are skipped.
                            PendingMessageSender sender = PendingMessageSender.getInstance(service.getApplicationContext());
                            sender.cancelTask(Long.valueOf(Long.parseLong(chatMsg.getSeq())));
                            // Marks the sent message as status 3. The unread total is then
                            // recomputed from storage rather than adjusted, so it stays in step
                            // with the stored data.
                            service.cacheManager.updateStatus(chatMsg.getSeq(), 3);
                            UnreadCounter counter0 = UnreadCounter.getInstance();
                            counter0.setVisitorCount(service.cacheManager.countUnread(service.userConfig.getUserId()));

                            Intent intent = new Intent("com.alsania.send_openfiremsg_success");
                            // Sent as an ordered broadcast with no permission, so receivers run
                            // one at a time in priority order.
                            service.sendOrderedBroadcast(intent, null);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                            // The sender id is the user part of the address and must parse as an
                            // int; for example, 1001@host gives 1001. A non-numeric user part
                            // throws and drops the message.
                            String[] fromarray = from.trim().split("@");
                            // The stored message takes status 3 and the sender's dateline, while
                            // the history record below uses the local curTime.
                            ChatMessage2 chatMessage = new ChatMessage2(Integer.parseInt(fromarray[0]),
                                    service.userConfig.getUserId(), chatMsg.getContent(), chatMsg.getType(), 3,
                                    chatMsg.getDateline(), service.userConfig.getUserId(), chatMsg.getFilePath(), chatMsg.getFileLength(),
                                    chatMsg.getFileUrl(), chatMsg.getNickname(), chatMsg.getAvatar(), chatMsg.getGiftId(), chatMsg.getGiftName(), chatMsg.getGiftImage(), chatMsg.getGiftCount());
                            chatMessage.setSeq(chatMsg.getSeq());
                            ChatHistoryRecord chatHistoryRecord = new ChatHistoryRecord(
                                    Integer.parseInt(fromarray[0]),
                                    service.userConfig.getUserId(), chatMsg.getContent(), chatMsg.getType(), 3, curTime,
                                    service.userConfig.getUserId(), chatMsg.getNickname(), chatMsg.getAvatar(), chatMsg.getGender(), chatMsg.getVipLevel(), Integer.parseInt(fromarray[0]));
                            if (service.statManager == null) {
                                service.statManager = FoxMessageDao.getInstance();
                            }
                            // If hasVipQuota returns false for this pair, the message is stored
                            // with status 6; otherwise updateQuota is called for the current user.
                            // This check runs before the duplicate test below, so it also runs for
                            // redelivered messages.
                            if (!service.statManager.hasVipQuota("5", service.userConfig.getUserId(), Integer.parseInt(fromarray[0])))
                                chatMessage.setStatus(6);
                            else {
                                service.cacheManager.updateQuota(service.userConfig.getUserId());
                            }
                            // Only a message not already stored triggers the history save, the
                            // insert, the sender's chat-count increment, the unread recount and
                            // the broadcast carrying sender id and type. The recount comes after
                            // the insert so the new message is counted.
                            if (!service.cacheManager.exists(chatMessage)) {
                                service.cacheManager.saveHistory(chatHistoryRecord, false);
                                service.cacheManager.insert(chatMessage);
                                service.cacheManager.updateChatCount(1, chatMessage.getFuid(), service.userConfig.getUserId());
                                UnreadCounter counter1 = UnreadCounter.getInstance();
                                counter1.setVisitorCount(service.cacheManager.countUnread(service.userConfig.getUserId()));
                                Intent intentMsg = new Intent();
                                intentMsg.setAction("com.alsania.receive_openfiremsg");
                                Bundle bundle = new Bundle();
                                bundle.putString("from", fromarray[0]);
                                bundle.putInt("type", chatMsg.getType());
                                intentMsg.putExtras(bundle);
                                service.sendOrderedBroadcast(intentMsg, null);
                            }
                            // As in the room path, the receipt goes back whenever seq is
                            // non-empty, duplicates included.
                            if (!TextUtils.isEmpty(chatMsg.getSeq())) {
                                try {
                                    JSONObject jReceipt = new JSONObject();
                                    jReceipt.put("_res", chatMsg.getSeq());
                                    AppInfo.getInstance().sendMessage(fromarray[0], jReceipt.toString(), service.getApplicationContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // Type 4 stores no message. It only bumps the sender's chat count,
                        // recomputes unread, broadcasts and sends a receipt. It has no duplicate
                        // check, so each delivery bumps the count again.
                        case 4:
                            String[] fromarray1 = from.trim().split("@");
                            service.cacheManager.updateChatCount(1, Integer.parseInt(fromarray1[0]), service.userConfig.getUserId());
                            UnreadCounter counter2 = UnreadCounter.getInstance();
                            counter2.setVisitorCount(service.cacheManager.countUnread(service.userConfig.getUserId()));
                            Intent intentOther = new Intent();
                            intentOther.setAction("com.alsania.receive_openfiremsg");
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("from", fromarray1[0]);
                            bundle1.putInt("type", chatMsg.getType());
                            intentOther.putExtras(bundle1);
                            service.sendOrderedBroadcast(intentOther, null);
                            if (!TextUtils.isEmpty(chatMsg.getSeq())) {
                                try {
                                    JSONObject jReceipt = new JSONObject();
                                    jReceipt.put("_res", chatMsg.getSeq() + "");
                                    AppInfo.getInstance().sendMessage(fromarray1[0], jReceipt.toString(), service.getApplicationContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // Type 26 follows the same steps as types 1 to 3 and 20 to 25, including
                        // the quota check and duplicate test, with its own local variables.
                        case 26:
                            String[] fromarraygift = from.trim().split("@");
                            ChatMessage2 chatMessagegift = new ChatMessage2(Integer.parseInt(fromarraygift[0]),
                                    service.userConfig.getUserId(), chatMsg.getContent(), chatMsg.getType(), 3,
                                    chatMsg.getDateline(), service.userConfig.getUserId(), chatMsg.getFilePath(), chatMsg.getFileLength(),
                                    chatMsg.getFileUrl(), chatMsg.getNickname(), chatMsg.getAvatar(), chatMsg.getGiftId(), chatMsg.getGiftName(), chatMsg.getGiftImage(), chatMsg.getGiftCount());
                            chatMessagegift.setSeq(chatMsg.getSeq());
                            ChatHistoryRecord chatHistoryRecordgift = new ChatHistoryRecord(
                                    Integer.parseInt(fromarraygift[0]),
                                    service.userConfig.getUserId(), chatMsg.getContent(), chatMsg.getType(), 3, curTime,
                                    service.userConfig.getUserId(), chatMsg.getNickname(), chatMsg.getAvatar(), chatMsg.getGender(), chatMsg.getVipLevel(), Integer.parseInt(fromarraygift[0]));
                            if (service.statManager == null) {
                                service.statManager = FoxMessageDao.getInstance();
                            }
                            if (!service.statManager.hasVipQuota("5", service.userConfig.getUserId(), Integer.parseInt(fromarraygift[0])))
                                chatMessagegift.setStatus(6);
                            else {
                                service.cacheManager.updateQuota(service.userConfig.getUserId());
                            }
                            if (!service.cacheManager.exists(chatMessagegift)) {
                                service.cacheManager.saveHistory(chatHistoryRecordgift, false);
                                service.cacheManager.insert(chatMessagegift);
                                service.cacheManager.updateChatCount(1, chatMessagegift.getFuid(), service.userConfig.getUserId());
                                UnreadCounter counter_gift = UnreadCounter.getInstance();
                                counter_gift.setVisitorCount(service.cacheManager.countUnread(service.userConfig.getUserId()));
                                Intent intentgift = new Intent();
                                intentgift.setAction("com.alsania.receive_openfiremsg");
                                Bundle bundlegift = new Bundle();
                                bundlegift.putString("from", fromarraygift[0]);
                                bundlegift.putInt("type", chatMsg.getType());
                                intentgift.putExtras(bundlegift);
                                service.sendOrderedBroadcast(intentgift, null);
                            }
                            if (!TextUtils.isEmpty(chatMsg.getSeq())) {
                                try {
                                    JSONObject jReceipt = new JSONObject();
                                    jReceipt.put("_res", chatMsg.getSeq());
                                    AppInfo.getInstance().sendMessage(fromarraygift[0], jReceipt.toString(), service.getApplicationContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
