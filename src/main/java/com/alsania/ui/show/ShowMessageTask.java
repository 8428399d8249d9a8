/*
 * Processes one chat packet on the UI thread. It reads the message body, strips CDATA markers,
 * parses it as JSON and switches on the integer type to update live state, rankings, management
 * roles, effect banners, animations, red packets, PK views and rich text. Messages for another
 * room are dropped, except type 222. Several management types reply with a type 215
 * acknowledgement that carries the received type as its subtype and echoes the responseid. Any
 * exception, including a failed cast or a JSON parse error, is printed and swallowed, so a bad
 * message ends only its own task.
 */
package com.alsania.ui.show;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alsania.model.ChatMessage4;
import com.alsania.model.GiftInfo;
import com.alsania.model.PkMatch;
import com.alsania.show.connector.IqRequest;
import com.alsania.show.model.ChatMessage;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowMessageTask implements Runnable {
    /**
     * The packet is cast to a Smack Message when the task runs; a packet of any other kind fails
     * that cast and is dropped by the catch.
     */
    private Packet packet;
    final AudioShowActivity activity;

    public ShowMessageTask(AudioShowActivity activity, Packet packet) {
        this.activity = activity;
        this.packet = packet;
    }

    @Override
    public void run() {
        try {
            String message = ((Message) packet).getBody();
            if (TextUtils.isEmpty(message)) {
                return;
            }
            // Without room info the message is discarded, not kept for later.
            if (activity.roomInfo == null) {
                return;
            }
            // Every CDATA opening and closing marker in the body is removed. For example,
            // <![CDATA[{"type":105}]]> becomes {"type":105}; markers inside JSON string values are
            // removed as well.
            String temp = message.replaceAll("<!\\[CDATA\\[", "");
            String result = temp.replaceAll("\\]\\]>", "");
            JSONObject messagejson = new JSONObject(result);
            // optInt gives 0 for a missing type, and no case matches 0, so such a message does
            // nothing.
            int type = messagejson.optInt("type");
            // Type 222 is accepted for any room. Every other type must carry this room's roomid,
            // and a missing roomid reads as 0.
            if (type != 222 && messagejson.optInt("roomid") != activity.roomId) {
                return;
            }

            Log.e(">>>", result);

            switch (type) {
                // Sets live status 2, refreshes the status view with null, then passes the whole
                // message to the activity's live handler.
                case 201: {
                    activity.liveState.setStatus(2);
                    activity.statusView.refresh(null);
                    activity.handleLiveMessage(messagejson);
                    break;
                }
                // Rebuilds both ranking lists from the users and giftRank arrays. A missing or
                // empty array yields an empty list.
                case 202: {
                    JSONArray contributionRanks = messagejson.optJSONArray("users");
                    List<ChatMessage> contributionRankings = new ArrayList<ChatMessage>();
                    if (null != contributionRanks && contributionRanks.length() > 0) {
                        for (int i = 0, len = contributionRanks.length(); i < len; i++) {
                            ChatMessage segment = new ChatMessage();
                            JSONObject contributionRank = contributionRanks.getJSONObject(i);
                            segment.setAvatar(contributionRank.optString("avatar"));
                            segment.setUid(contributionRank.optInt("uid"));
                            segment.setNickname(contributionRank.optString("nickname"));
                            segment.setRole(contributionRank.optInt("role"));
                            segment.setAnonymous(contributionRank.optInt("isanonymous"));

                            try {
                                contributionRankings.add(segment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The rank view is updated only with a non-empty list, so an empty array
                    // leaves the previous user ranking on screen.
                    if (contributionRankings.size() > 0) {
                        activity.rankView.setUserRank(contributionRankings);
                    }


                    JSONArray giftRanks = messagejson.optJSONArray("giftRank");
                    List<GiftInfo> giftRankings = new ArrayList<GiftInfo>();
                    if (null != giftRanks && giftRanks.length() > 0) {
                        for (int i = 0, len = giftRanks.length(); i < len; i++) {
                            GiftInfo segment = new GiftInfo();
                            JSONObject giftRank;
                            // A bad gift entry is printed and skipped, so the remaining entries
                            // are still added.
                            try {
                                giftRank = giftRanks.getJSONObject(i);
                                segment.setGiftUrl(giftRank.optString("giftUrl"));
                                segment.setUid(giftRank.optInt("uid"));
                                segment.setNickname(giftRank.optString("nickname"));
                                segment.setGiftNum(giftRank.optInt("giftNum"));
                                segment.setAnonymous(giftRank.optInt("isanonymous"));
                                giftRankings.add(segment);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An empty gift list leaves the previous gift ranking displayed, as with the
                    // user list.
                    if (giftRankings.size() > 0) {
                        activity.rankView.setGiftRank(giftRankings);
                    }

                    // Posts what 2 at once and what 1 after 10 000 ms whenever either comparison
                    // returns false for its stored and new list.
                    if (!activity.isUserListChanged(activity.userRankList, contributionRankings)
                            || !activity.isGiftListChanged(activity.giftRankList, giftRankings)) {
                        activity.rankHandler.sendEmptyMessage(2);
                        activity.rankHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                    }
                    // The stored lists are replaced even when empty, so the next comparison is
                    // made against this message's lists.
                    activity.userRankList = contributionRankings;
                    activity.giftRankList = giftRankings;
                    break;
                }
                // The management message is always added. Only the named user sends the 215
                // acknowledgement with subtype 203, and that user's mute state is set to 1 even
                // when there is no connector.
                case 203: {
                    activity.addManageMessage(messagejson);

                    if (activity.currentUser.getUserId() == messagejson.optInt("uid")) {
                        if (activity.chatConnector != null) {
                            JSONObject newJsonObj = new JSONObject();
                            newJsonObj.put("type", 215);
                            newJsonObj.put("subtype", 203);
                            newJsonObj.put("uid", activity.currentUser.getUserId());
                            newJsonObj.put("responseid", messagejson.optString("responseid"));
                            newJsonObj.put("roomid", activity.roomId);
                            IqRequest iq = new IqRequest(newJsonObj.toString());
                            activity.chatConnector.sendRequest(iq);
                        }
                        activity.roomInfo.setMuteState(1);
                    }
                    break;
                }
                // Acts only for the named user and only when a connector exists: it shows a toast,
                // acknowledges with subtype 204, then finishes the activity. Without a connector
                // nothing happens beyond the management message.
                case 204: {
                    activity.addManageMessage(messagejson);

                    if (activity.currentUser.getUserId() == messagejson.optInt("uid")) {
                        if (activity.chatConnector != null) {
                            activity.showToast(R.string.ban_view);
                            JSONObject newJsonObj = new JSONObject();
                            newJsonObj.put("type", 215);
                            newJsonObj.put("subtype", 204);
                            newJsonObj.put("uid", activity.currentUser.getUserId());
                            newJsonObj.put("responseid", messagejson.optString("responseid"));
                            newJsonObj.put("roomid", activity.roomId);
                            IqRequest iq = new IqRequest(newJsonObj.toString());
                            activity.chatConnector.sendRequest(iq);
                            activity.finish();
                        }
                    }
                    break;
                }
                // Unlike 203 and 204, every client acknowledges, not only the named uid. The named
                // user then gets manager flag 1 in both the room info and the room panel, plus an
                // informational dialog.
                case 205: {
                    activity.addManageMessage(messagejson);

                    if (activity.chatConnector != null) {
                        JSONObject newJsonObj = new JSONObject();
                        newJsonObj.put("type", 215);
                        newJsonObj.put("subtype", 205);
                        newJsonObj.put("uid", activity.currentUser.getUserId());
                        newJsonObj.put("responseid", messagejson.optString("responseid"));
                        newJsonObj.put("roomid", activity.roomId);
                        IqRequest iq = new IqRequest(newJsonObj.toString());
                        activity.chatConnector.sendRequest(iq);
                    }
                    if (activity.currentUser.getUserId() == messagejson.optInt("uid")) {
                        activity.roomInfo.setRoomManager(1);
                        activity.roomPanel.managerFlag = 1;
                        // The dialog has one labelled button and an empty second label; both use
                        // the colour #007aff.
                        Utils.showDialog(activity, "提示", "主播把你设置为场控", "知道了",
                                Color.parseColor("#007aff"), "", Color.parseColor("#007aff"),
                                new SetControlDialogCallback(this));
                    }
                    break;
                }
                // Mirror of 205: every client acknowledges with subtype 206, and the named user
                // gets manager flag 0 and a notice dialog.
                case 206: {
                    activity.addManageMessage(messagejson);

                    if (activity.chatConnector != null) {
                        JSONObject newJsonObj = new JSONObject();
                        newJsonObj.put("type", 215);
                        newJsonObj.put("subtype", 206);
                        newJsonObj.put("uid", activity.currentUser.getUserId());
                        newJsonObj.put("responseid", messagejson.optString("responseid"));
                        newJsonObj.put("roomid", activity.roomId);
                        IqRequest iq = new IqRequest(newJsonObj.toString());
                        activity.chatConnector.sendRequest(iq);
                    }
                    if (activity.currentUser.getUserId() == messagejson.optInt("uid")) {
                        activity.roomInfo.setRoomManager(0);
                        activity.roomPanel.managerFlag = 0;
                        Utils.showDialog(activity, "提示", "您已被取消场控身份", "知道了",
                                Color.parseColor("#007aff"), "", Color.parseColor("#007aff"),
                                new CancelControlDialogCallback(this));
                    }
                    break;
                }
                // An entry by the anchor's own uid is ignored entirely. Without vehicle_url a text
                // entry line is added. With one, an effect banner is shown whose type is 2 for
                // role 0 or 1, 4 for role 2, 8 for role 3, and ChatMessage4's default for any
                // other role.
                case 104: {
                    String nickname = messagejson.optString("nickname");
                    int uid = messagejson.optInt("uid");
                    String levelImageUrl = messagejson.optString("levelUrl");
                    String animationUrl = messagejson.optString("vehicle_anim");

                    String vehicleUrl = messagejson.optString("vehicle_url");
                    if (uid != activity.anchorInfo.getUid()) {
                        if (TextUtils.isEmpty(vehicleUrl)) {
                            String gifText = messagejson.optString("text");
                            String color = messagejson.optString("texttag");
                            String nickColor = messagejson.optString("nickname");
                            String nickNameTag = messagejson.optString("nicknametag");
                            activity.showView.addEnterMessage(nickColor, nickNameTag, gifText, color, levelImageUrl, uid);
                        } else {
                            ChatMessage4 message4 = new ChatMessage4();
                            message4.url = vehicleUrl;
                            message4.uid = uid;
                            message4.avatar = messagejson.optString("avatar");
                            message4.nickname = nickname;
                            if ((messagejson.optInt("role") == 1) || (messagejson.optInt("role") == 0)) {
                                message4.type = 2;
                            } else if (messagejson.optInt("role") == 2) {
                                message4.type = 4;
                            } else if (messagejson.optInt("role") == 3) {
                                message4.type = 8;
                            }
                            activity.showEffectMessage(message4);
                        }
                        // The vehicle_anim animation plays once, whichever entry display was
                        // chosen above.
                        if (!TextUtils.isEmpty(animationUrl)) {
                            activity.playAnimation(animationUrl, 1 , nickname, null, null);
                        }
                    }
                    break;
                }
                // A flower_total_num of 0, or a missing one, leaves the shown count unchanged. The
                // flower message is added in every case.
                case 105: {
                    int num = messagejson.optInt("flower_total_num");
                    if (num != 0) {
                        activity.showView.setFlowerNum(num);
                    }
                    activity.addFlowerMessage(messagejson);
                    break;
                }
                // Both vnum_plus_guest and guest must be non-empty. Only vnum_plus_guest is stored
                // in the room info and shown in the view.
                case 220: {
                    String vnum = messagejson.optString("vnum_plus_guest");
                    String guest = messagejson.optString("guest");
                    if (!TextUtils.isEmpty(vnum) && !TextUtils.isEmpty(guest)) {
                        activity.roomInfo.setVisitorNum(vnum);
                        activity.showView.setVisitorNum(vnum);
                    }
                    break;
                }
                // An isAppShow value of 2 suppresses the message entirely. Otherwise it adds a
                // system message, plays the level animation when anim is set, and stores the
                // visitor count in the room info only; unlike 220, the view is not refreshed here.
                case 107:
                case 208: {
                    if (messagejson.optInt("isAppShow") != 2) {
                        activity.addSystemMessage(messagejson);
                        String animation = messagejson.optString("anim");
                        String nickname = messagejson.optString("nickname");
                        String level = messagejson.optString("newlevel");
                        String eventType = messagejson.optString("eventType");
                        if (!TextUtils.isEmpty(animation)) {
                            activity.playLevelAnimation(animation, nickname, level, eventType);
                        }

                        String vnum = messagejson.optString("vnum_plus_guest");
                        String guest = messagejson.optString("guest");
                        if (!TextUtils.isEmpty(vnum) && !TextUtils.isEmpty(guest)) {
                            activity.roomInfo.setVisitorNum(vnum);
                        }
                    }
                    break;
                }
                // The text field is passed to the barrage as its url argument, together with the
                // sender's name, avatar and uid.
                case 110: {
                    int senderId = messagejson.optInt("uid");
                    String senderName = messagejson.optString("nickname");
                    String senderImage = messagejson.optString("avatar");
                    String animationUrl = messagejson.optString("text");
                    ChatMessage4 chatMessage4 = new ChatMessage4();
                    chatMessage4.url = animationUrl;
                    chatMessage4.avatar = senderImage;
                    chatMessage4.nickname = senderName;
                    activity.barrageView.addBarrage(senderName, animationUrl, senderImage, senderId);
                    break;
                }

                // Gift ids 312, 313 and 410 skip the effect banner, but they still update host
                // value, flower count and animation.
                case 209: {

                    int giftId = messagejson.optInt("giftid");
                    if (giftId != 312 && giftId != 313 && giftId != 410) {
                        ChatMessage4 segment = new ChatMessage4();
                        segment.url = messagejson.optString("gifturl");
                        segment.uid = messagejson.optInt("from_uid");
                        segment.toUid = messagejson.optInt("to_uid");
                        segment.num = messagejson.optInt("realnum");
                        segment.giftId = giftId;
                        // The banner shows the sender's avatar when the gift goes to the anchor,
                        // and the receiver's avatar otherwise.
                        if (activity.anchorInfo.getUid() == messagejson.optInt("to_uid")) {
                            segment.avatar = messagejson.optString("from_avatar");
                        } else {
                            segment.avatar = messagejson.optString("to_avatar");
                        }
                        segment.subcategory = messagejson.optInt("subcategory");
                        segment.fromNickname = messagejson.optString("from_nickname");//fromNickname
                        segment.nickname = messagejson.optString("to_nickname");//toNickname
                        segment.type = 1;
                        activity.showEffectMessage(segment);
                    }
                    int gift_add_hostvalue = messagejson.optInt("gift_add_hostvalue");
                    if (gift_add_hostvalue > 0) {
                        activity.showView.addHostValue(gift_add_hostvalue);
                    }
                    // Unlike 105, the flower count is set without a zero check, so a missing field
                    // displays 0.
                    int num = messagejson.optInt("flower_total_num");

                    activity.showView.setFlowerNum(num);

                    String animation = messagejson.optString("anim");
                    if (!TextUtils.isEmpty(animation)) {
                        // The animation count is 1 unless gift_type is 4, in which case it is
                        // realnum clamped to at least 1. For example, realnum 0 gives 1 and
                        // realnum 5 gives 5.
                        int number = 1;
                        int type2 = messagejson.optInt("gift_type");
                        if (type2 == 4) {
                            number = messagejson.optInt("realnum");
                            if (number < 1) {
                                number = 1;
                            }
                        }
                        activity.playAnimation(animation, number, messagejson.optString("from_nickname"), null, null);
                    }
                    break;
                }

                // Prefers base64RichText, which is decoded to bytes and then to a string in the
                // platform default charset. That string is parsed as JSON and its text and
                // redirecturl are shown. Without it, plain richtext is shown with no link.
                case 222: {
                    String dataBase64Str = messagejson.optString("base64RichText");
                    if (!TextUtils.isEmpty(dataBase64Str)) {
                        String dataStr = new String(Base64.decode(messagejson.optString("base64RichText"), Base64.DEFAULT));
                        JSONObject dateJson = new JSONObject(dataStr);
                        activity.showView.addRichText(dateJson.optString("text"), dateJson.optString("redirecturl"));
                    } else {
                        activity.showView.addRichText(messagejson.optString("richtext"), null);
                    }
                    break;
                }

                // Subtypes 1, 2 and 3 map to effect types 5, 6 and 7. Any other subtype keeps the
                // default type but is still shown as an effect.
                case 240: {
                    activity.addSystemMessage(messagejson);
                    ChatMessage4 segment = new ChatMessage4();
                    segment.url = messagejson.optString("gifturl");
                    segment.uid = messagejson.optInt("uid");
                    segment.avatar = messagejson.optString("avatar");
                    segment.nickname = messagejson.optString("nickname");
                    segment.num = messagejson.optInt("realnum");
                    int subType = messagejson.optInt("subtype");
                    if (subType == 1) {
                        segment.type = 5;
                    } else if (subType == 2) {
                        segment.type = 6;
                    } else if (subType == 3) {
                        segment.type = 7;
                    }
                    activity.showEffectMessage(segment);
                    break;
                }
                // Only subtype 1 shows an effect banner, of type 9. The anim field plays once for
                // any subtype.
                case 241: {
                    ChatMessage4 segment = new ChatMessage4();
                    segment.url = messagejson.optString("gifturl");
                    segment.uid = messagejson.optInt("uid");
                    segment.avatar = messagejson.optString("avatar");
                    segment.nickname = messagejson.optString("nickname");
                    int subType = messagejson.optInt("subtype");
                    if (subType == 1) {
                        segment.type = 9;
                        activity.showEffectMessage(segment);
                    }
                    String animation = messagejson.optString("anim");
                    if (!TextUtils.isEmpty(animation)) {
                        activity.playAnimation(animation, 1, messagejson.optString("nickname"), null, null);
                    }
                    break;
                }

                // Every client acknowledges with subtype 213, and the named user's mute state
                // returns to 0, the reverse of 203.
                case 213: {
                    if (activity.chatConnector != null) {
                        JSONObject newJsonObj = new JSONObject();
                        newJsonObj.put("type", 215);
                        newJsonObj.put("subtype", 213);
                        newJsonObj.put("uid", activity.currentUser.getUserId());
                        newJsonObj.put("responseid", messagejson.optString("responseid"));
                        newJsonObj.put("roomid", activity.roomId);
                        IqRequest iq = new IqRequest(newJsonObj.toString());
                        activity.chatConnector.sendRequest(iq);
                    }
                    if (activity.currentUser.getUserId() == messagejson.optInt("uid")) {
                        activity.roomInfo.setMuteState(0);
                    }
                    break;
                }

                case 228: {
                    activity.addSystemMessage(messagejson);
                    break;
                }
                // liveStatus 3 forces a landscape activity back to portrait and closes each open
                // popup. If this device is pushing, it also stops the pusher and the live session
                // and finishes the activity.
                case 221: {
                    int subType = messagejson.optInt("liveStatus");
                    if (subType == 3) {
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (activity.roomPanel.popupWindow != null && activity
                                    .roomPanel.popupWindow.isShowing()) {
                                activity.roomPanel.popupWindow.dismiss();
                            }
                            if (activity.giftPopup != null && activity.giftPopup.isShowing()) {
                                activity.giftPopup.dismiss();
                            }
                            if (activity.showView.popupWindow != null && activity.showView.popupWindow
                                    .isShowing()) {
                                activity.showView.popupWindow.dismiss();
                            }
                            if (activity.morePopup != null && activity
                                    .morePopup.isShowing()) {
                                activity.morePopup.dismiss();
                            }
                        }
                        if (activity.isPushing) {
                            activity.pusher.stop();
                            activity.stopLive();
                            activity.finish();
                        }
                    }
                    // Status 1 with isMobile 0 switches to the room in roomid. Any other
                    // combination stores liveStatus as the new live state.
                    if (messagejson.optInt("status") == 1
                            && messagejson.optInt("isMobile") == 0) {
                        activity.switchRoom(messagejson.optInt("roomid"));
                    } else {
                        int currentStatus = activity.liveState.getStatus();
                        activity.liveState.setStatus(subType);
                        activity.statusView.refresh(null);
                        // A move from status 2 to 1 returns before room info is refreshed. For
                        // example, with current 2 and liveStatus 1, the status view updates but
                        // the room info view does not.
                        if (subType == 1
                                && currentStatus == 2) {
                            return;
                        }
                        activity.showView.refreshRoomInfo(activity.roomInfo);
                    }
                    break;
                }
                // Subtype 1 shows a speech notice naming the sender, and subtype 2 shows a notice
                // with the rich text. Other subtypes show nothing.
                case 229: {
                    String richText = messagejson.optString("richtext");
                    int subType = messagejson.optInt("subtype");
                    int stationId = messagejson.optInt("massRoomId");
                    String gongHuiName = messagejson.optString("massRoomName");
                    if (subType == 1) {
                        String sendMassNickname = messagejson.optString("sendMassNickname");
                        Utils.showMassRoomSpeech(activity, sendMassNickname, gongHuiName, stationId);
                    } else if (subType == 2) {
                        Utils.showMassRoomNotice(activity, richText, gongHuiName, stationId);
                    }
                    break;
                }
                case 230: {//插入特效动画
                    String animationUrl = messagejson.optString("animationUrl");
                    String nickname = messagejson.optString("nickname");
                    // An empty animationUrl skips the insert animation.
                    if (!TextUtils.isEmpty(animationUrl)) {
                        activity.playInsertAnimation(animationUrl, nickname);
                    }
                    break;
                }
                case 231: {//红包
                    int gameId = messagejson.optInt("gameId");
                    String nickname = messagejson.optString("nickname");
                    String avatar = messagejson.optString("avatar");
                    String dataJson = messagejson.optString("dataJson");
                    // dataJson arrives with single quotes, which are swapped for double quotes
                    // before parsing, so {'remainder':30} becomes {"remainder":30}. A value that
                    // still fails to parse drops the message.
                    dataJson = dataJson.replace("'", "\"");
                    JSONObject gameDataJson = new JSONObject(dataJson);
                    int time = gameDataJson.optInt("remainder");
                    int appearTime = gameDataJson.optInt("red_packet_display_time");
                    int surplusTime = gameDataJson.optInt("red_packet_list_display_time");
                    activity.showView.redPacketGameId = gameId;
                    // Second values from the message are stored as milliseconds. For example,
                    // remainder 30 starts the countdown at 30000.
                    activity.showView.redPacketListDisplayTime = surplusTime * 1000;
                    activity.showView.redPacketDisplayTime = appearTime * 1000;
                    activity.showView.redPacketAvatar = avatar;
                    activity.showView.redPacketNickname = nickname;
                    activity.showView.startRedPacket(time * 1000);
                    break;
                }

                // Subtypes 4 and 8 both restart the PK: start with the remaining time in
                // milliseconds, the PK id and the item count, then reset, then fill the list.
                // Subtype 6 shows the result, 7 refreshes the list, and others are ignored.
                case 234: {
                    PkMatch pkMatch = new PkMatch(messagejson);
                    int subType = messagejson.optInt("subtype");
                    switch (subType) {
                        case 4:
                            activity.showView.startPk(pkMatch.getRemainTime() * 1000, pkMatch.getPkId(), pkMatch.getItems().size());
                            activity.showView.resetPk();
                            activity.showView.updatePkList(pkMatch.getItems());
                            break;
                        case 6:
                            activity.showView.showPkResult();
                            break;
                        case 7:
                            activity.showView.updatePkList(pkMatch.getItems());
                            break;
                        case 8:
                            activity.showView.startPk(pkMatch.getRemainTime() * 1000, pkMatch.getPkId(), pkMatch.getItems().size());
                            activity.showView.resetPk();
                            activity.showView.updatePkList(pkMatch.getItems());
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Each subtype check below is a separate if, so one message runs every block its
                // subtype matches.
                case 223: {
                    int subtype = messagejson.optInt("subtype");
                    if (subtype == 1) {
                        int mobiletype = messagejson.optInt("mobiletype");
                        ChatMessage4 message4 = new ChatMessage4();
                        message4.avatar = messagejson.optString("avatar");
                        message4.nickname = messagejson.optString("nickname");
                        message4.uid = messagejson.optInt("uid");
                        String dataStr = messagejson.optString("gifturl");
                        message4.url = dataStr;
                        message4.num = messagejson.optInt("realnum");
                        // mobiletype 16, 17, 18, 19, 22 and 20 map to effect types 5, 6, 7, 9, 10
                        // and 3. Every other value, 21 included, goes to the live handler instead.
                        switch (mobiletype) {
                            case 16:
                                message4.type = 5;
                                activity.showEffectMessage(message4);
                                break;
                            case 17:
                                message4.type = 6;
                                activity.showEffectMessage(message4);
                                break;
                            case 18:
                                message4.type = 7;
                                activity.showEffectMessage(message4);
                                break;
                            case 19:
                                message4.type = 9;
                                activity.showEffectMessage(message4);
                                break;
                            case 22:
                                message4.type = 10;
                                activity.showEffectMessage(message4);
                                break;
                            case 20: {
                                message4.type = 3;
                                activity.showEffectMessage(message4);
                                break;
                            }
                            default:
                                activity.handleLiveMessage(messagejson);
                                break;
                        }
                    }
                    // Subtype 6 sets link state 56, and subtype 3 passes the whole message JSON to
                    // the lottery display.
                    if (subtype == 6) {
                        activity.updateLinkState(56);
                    }
                    if (subtype == 3) {
                        String json = messagejson.toString();
                        Utils.showLotteryMessage(activity, json);
                    }
                    String dataBase64Str = messagejson.optString("base64RichText");
                    // The Base64 rich text is shown only for subtypes 4 and 5; other subtypes
                    // ignore it even when it is present.
                    if ((!TextUtils.isEmpty(dataBase64Str)) && ((subtype == 4) || (subtype == 5))) {
                        String dataStr = new String(Base64.decode(messagejson.optString("base64RichText"), Base64.DEFAULT));
                        JSONObject dateJson = new JSONObject(dataStr);
                        activity.showView.addRichText(dateJson.optString("text"), dateJson.optString("redirecturl"));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
