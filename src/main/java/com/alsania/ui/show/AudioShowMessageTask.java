/*
 * Handles one chat packet for an audio show room by reading its body as JSON and updating the
 * owning activity to match. CDATA markers are stripped before parsing, and the integer "type"
 * field then picks a branch. A message is acted on only when its "roomid" equals the activity's
 * room, except type 222, which is accepted for any room. Branches update the activity's status
 * info, side panel, message view, fragment, red packet fields and handler, and several reply over
 * the activity's connection with a type 215 request that echoes the incoming responseid. Any
 * exception is caught at the end and printed, which drops the rest of that packet.
 */
package com.alsania.ui.show;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.alsania.model.GiftInfo;
import com.alsania.model.PkMatch;
import com.alsania.show.connector.IqRequest;
import com.alsania.show.audio.VideoShowFragment;
import com.alsania.show.model.ChatMessage;
import com.alsania.ui.R;
import com.alsania.utils.Logger;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs the activity with one packet so the handling can be posted as a Runnable; it holds no
 * state beyond these two references.
 */
class AudioShowMessageTask implements Runnable {
    /**
     * Owning activity; run reads and writes its fields (controller, fragment, sideView,
     * messageView, connection, statusInfo, redPacket and others) directly.
     */
    final AudioShowActivity activity;
    /**
     * run casts this to Message, so any other packet type throws a ClassCastException, which the
     * outer catch absorbs.
     */
    private Packet packet;

    /**
     * Only stores the references; all parsing waits until run.
     */
    public AudioShowMessageTask(AudioShowActivity activit1, Packet packet1) {
        activity = activit1;
        packet = packet1;
    }

    @Override
    public void run() {

        try {
            String message = ((Message) packet).getBody();
            // An empty or null body returns before any parsing or logging.
            if (TextUtils.isEmpty(message))
                return;
            // Several branches call controller without their own check, and this return keeps
            // every branch from running while it is unset.
            if (activity.controller == null)
                return;
            // Every CDATA marker is removed, wherever it occurs, so "<![CDATA[{...}]]>" becomes
            // the bare JSON "{...}" before parsing.
            message = message.replaceAll("<!\\[CDATA\\[", "");
            message = message.replaceAll("\\]\\]>", "");
            // Malformed JSON throws JSONException here and is handled by the outer catch, so
            // nothing else happens for this packet.
            JSONObject text = new JSONObject(message);
            // optInt gives 0 for a missing type, and 0 matches no case, so such a message is at
            // most logged.
            int type = text.optInt("type");

            // A missing "roomid" reads as 0, so a message without it passes this check only when
            // activity.roomId is also 0.
            if (type == 222 || text.optInt("roomid") == activity.roomId) {
                Log.e(">>>pc", message);
                switch (type) {
                    // Types 201 and 221 share this branch.
                    case 201:
                    case 221:
                        Logger.log("AudioShowActivity", "type:" + type);
                        Logger.log("AudioShowActivity", "body:" + message);
                        // Only status 3 together with isMobile 1 closes the room; any other
                        // combination takes the update path below.
                        if (text.optInt("status") == 3 && text.optInt("isMobile") == 1) {
                            activity.onRoomClosed(text.optInt("roomid"));
                        } else {
                            // statusInfo is written first because the mode choice further down
                            // reads getStatus back from it.
                            activity.statusInfo.setAppStatus(text.optInt("app_status"));
                            activity.statusInfo.setStatus(text.optInt("status"));
                            // The status label shows only for a viewer who is not the owner while
                            // status is 1; otherwise it is hidden.
                            if (text.optInt("status") == 1 && !activity.isOwner())
                                activity.fragment.findView(R.id.tv_status).setVisibility(View.VISIBLE);
                            else
                                activity.fragment.findView(R.id.tv_status).setVisibility(View.GONE);

                            // The side panel is hidden for viewers and shown for the owner.
                            if (!activity.isOwner())
                                activity.sideView.hideSide();
                            else
                                activity.sideView.showSide();

                            // The photo flag is cleared before onHostChanged runs, so the fragment
                            // redraws with it already reset.
                            if (activity.fragment != null) {
                                ((VideoShowFragment) activity.fragment).isPhotoShowing = false;
                                activity.fragment.onHostChanged();
                            }
                            // The listener receives a null view, so its onClick has to work
                            // without one.
                            if (activity.clickListener != null)
                                activity.clickListener.onClick(null);


                            // Status 1 selects mode 0 and every other status selects mode 3; for
                            // example status 2 gives setMode(3).
                            if (activity.statusInfo.getStatus() == 1)
                                activity.setMode(0);
                            else
                                activity.setMode(3);
                        }

                        break;
                    case 202:
                        // Type 202 carries the room's user list and gift ranking.
                        JSONArray userArray = text.optJSONArray("users");
                        List<ChatMessage> users = new ArrayList<>();
                        // A missing or empty "users" array leaves the list empty.
                        if (userArray != null && userArray.length() > 0) {
                            int length = userArray.length();
                            for (int i = 0; i < length; i++) {
                                ChatMessage user = new ChatMessage();
                                // getJSONObject is outside the inner try, so an element that is
                                // not an object throws to the outer catch and ends handling of the
                                // whole message.
                                JSONObject userobj = userArray.getJSONObject(i);
                                user.setAvatar(userobj.optString("avatar"));
                                user.setUid(userobj.optInt("uid"));
                                user.setNickname(userobj.optString("nickname"));
                                user.setRole(userobj.optInt("role"));
                                user.setAnonymous(userobj.optInt("isanonymous"));
                                try {
                                    users.add(user);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The side view is updated only with a non-empty list, so an empty payload
                        // leaves the previous display in place.
                        if (users.size() > 0)
                            activity.sideView.setUsers(users);
                        JSONArray GiftArray = text.optJSONArray("giftRank");
                        List<GiftInfo> giftRank = new ArrayList<GiftInfo>();
                        // Unlike the user loop, each gift entry has its own try, so a bad entry is
                        // skipped and the rest kept; with three entries where the second is not an
                        // object, giftRank ends with two.
                        if (GiftArray != null && GiftArray.length() > 0) {
                            int length = GiftArray.length();
                            for (int i = 0; i < length; i++) {
                                GiftInfo Gift = new GiftInfo();
                                try {
                                    JSONObject levelobj = GiftArray.getJSONObject(i);
                                    Gift.setGiftUrl(levelobj
                                            .optString("giftUrl"));
                                    Gift.setUid(levelobj.optInt("uid"));
                                    Gift.setNickname(levelobj
                                            .optString("nickname"));
                                    Gift.setGiftNum(levelobj.optInt("giftNum"));
                                    Gift.setAnonymous(levelobj.optInt("isanonymous"));
                                    giftRank.add(Gift);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        if (giftRank.size() > 0)
                            activity.sideView.setGiftRank(giftRank);

                        // The comparison runs against the stored lists before the lines below
                        // replace them. Any difference sends handler message 2 at once and message
                        // 1 after 10 * 1000 = 10000 ms.
                        if (!AudioShowActivity.isSameUsers(activity, activity.anchorList, users)||!activity.isSameGiftRank(activity.giftRankList, giftRank)) {
                            activity.handler.sendEmptyMessage(2);
                            activity.handler.sendEmptyMessageDelayed(1, 10 * 1000);
                        }
                        // Both lists are stored even when empty, so the next comparison is made
                        // against the empty lists although the side view kept its old content.
                        activity.anchorList = users;
                        activity.giftRankList = giftRank;
                        break;

                    // Type 108 shows a chat line built from sender, receiver and text.
                    case 108:
                        activity.fragment.showChatMessage(text.optString("from_nickname"),
                                text.optString("to_nickname"), text.optString("text"));
                        break;
                    case 105:
                        activity.messageView.addRichText(text.optInt("range"),
                                text.optString("richtext"));
                        // A missing flowerTotalNum reads as 0, and that 0 is passed to the
                        // fragment.
                        int total = text.optInt("flowerTotalNum");
                        activity.fragment.updateFlowerTotal(total);
                        break;
                    case 107:
                    case 208:
                        // A missing isAppShow reads as 0, which counts as shown.
                        int isAppShow = text.optInt("isAppShow");
                        int value = text.optInt("giftAddHostValue");
                        // Host value is added only when positive, and even when isAppShow is 2.
                        if (value > 0)
                            activity.fragment.addHostValue(value);
                        if (isAppShow != 2) {
                            activity.messageView.addRichText(text.optInt("range"),
                                    text.optString("richtext"));
                            String anim = text.optString("anim");
                            String giftUserNickName = text.optString("nickname");
                            String giftNewLevel = text.optString("newlevel");
                            String eventType = text.optString("eventType");
                            // The animation plays only with a non-empty anim; the other three
                            // strings are passed as read and may be empty.
                            if (!TextUtils.isEmpty(anim)) {
                                activity.playAnim(anim, giftUserNickName, giftNewLevel, eventType);
                            }
                            String vnum_plus_guest = text.optString("vnum_plus_guest");
                            String guest = text.optString("guest");
                            // The visitor count and guest entry are updated only when both fields
                            // are non-empty.
                            if (!TextUtils.isEmpty(vnum_plus_guest) && !TextUtils.isEmpty(guest)) {
                                activity.controller.setVnum(vnum_plus_guest);
                                activity.messageView.addGuest(vnum_plus_guest, guest);
                            }
                        }
                        break;
                    case 110:
                        // Type 110 sends its rich text to the notifier instead of the message
                        // list.
                        activity.notifier.show(text.optString("richtext"));
                        break;
                    case 111:
                        activity.messageView.addRichText(text.optInt("range"),
                                text.optString("richtext"));
                        // Unlike types 107 and 208, the host value is added unconditionally,
                        // including 0.
                        activity.fragment.addHostValue(text.optInt("giftAddHostValue"));
                        break;
                    case 203:
                        activity.messageView.addRichText(text.optInt("range"),
                                text.optString("richtext"));
                        // The reply and state change happen only when the message names the
                        // current user's uid and carries a non-empty responseid.
                        if (activity.userInfo.getUid() == text.optInt("uid") && !TextUtils.isEmpty(text.optString("responseid"))) {
                            // The reply has type 215, a subtype equal to the incoming type, the
                            // user's uid, the echoed responseid and the room id, sent as an
                            // IqRequest. The state change and rank display below run whether or
                            // not a connection exists.
                            if (activity.connection != null) {
                                JSONObject request2 = new JSONObject();
                                request2.put("type", 215);
                                request2.put("subtype", 203);
                                request2.put("uid", activity.userInfo.getUid());
                                request2.put("responseid", text.optString("responseid"));
                                request2.put("roomid", activity.roomId);
                                IqRequest iq2 = new IqRequest(request2.toString());
                                activity.connection.send(iq2);
                            }
                            activity.controller.setState(1);
                            activity.sideView.showRank();
                        }
                        break;
                    case 204:
                        activity.messageView.addRichText(text.optInt("range"),
                                text.optString("richtext"));
                        if (activity.userInfo.getUid() == text.optInt("uid") && !TextUtils.isEmpty(text.optString("responseid"))) {
                            if (activity.connection != null) {
                                // The toast appears only when a connection exists, right before
                                // the reply is sent.
                                AudioShowActivity.showToast(activity, R.string.linemai_already_joined);
                                JSONObject request1 = new JSONObject();
                                request1.put("type", 215);
                                request1.put("subtype", 204);
                                request1.put("uid", activity.userInfo.getUid());
                                request1.put("responseid", text.optString("responseid"));
                                request1.put("roomid", activity.roomId);
                                IqRequest iq1 = new IqRequest(request1.toString());
                                activity.connection.send(iq1);
                            }
                        }
                        break;
                    case 205:
                        activity.messageView.addRichText(text.optInt("range"),
                                text.optString("richtext"));
                        // Type 205 uses the same uid and responseid check, but only replies.
                        if (activity.userInfo.getUid() == text.optInt("uid") && !TextUtils.isEmpty(text.optString("responseid"))) {
                            if (activity.connection != null) {
                                JSONObject request1 = new JSONObject();
                                request1.put("type", 215);
                                request1.put("subtype", 205);
                                request1.put("uid", activity.userInfo.getUid());
                                request1.put("responseid", text.optString("responseid"));
                                request1.put("roomid", activity.roomId);
                                IqRequest iq1 = new IqRequest(request1.toString());
                                activity.connection.send(iq1);
                            }
                        }
                        break;
                    case 206:
                        activity.messageView.addRichText(text.optInt("range"),
                                text.optString("richtext"));
                        // Type 206 replies without checking the uid, and the responseid is sent
                        // even when empty.
                        if (activity.connection != null) {
                            JSONObject request1 = new JSONObject();
                            request1.put("type", 215);
                            request1.put("subtype", 206);
                            request1.put("uid", activity.userInfo.getUid());
                            request1.put("responseid", text.optString("responseid"));
                            request1.put("roomid", activity.roomId);
                            IqRequest iq1 = new IqRequest(request1.toString());
                            activity.connection.send(iq1);
                        }
                        break;
                    case 209:
                        activity.messageView.addRichText(text.optInt("range"),
                                text.optString("richtext"));
                        // Type 209 adds host value and flower total unconditionally, then may play
                        // an animation.
                        String anim = text.optString("anim");
                        int total2 = text.optInt("flowerTotalNum");
                        int value1 = text
                                .optInt("giftAddHostValue");
                        activity.fragment.addHostValue(value1);
                        activity.fragment.updateFlowerTotal(total2);

                        if (!TextUtils.isEmpty(anim)) {
                            int animRepeatCount = 1;
                            // Only giftType 4 repeats the animation by its duration, with a
                            // minimum of 1: duration 0 gives 1 and duration 5 gives 5. Any other
                            // gift type plays once.
                            if (text.optInt("giftType") == 4) {
                                int duration = text.optInt("duration");
                                animRepeatCount = duration < 1 ? 1: duration;

                            }
                            activity.playAnim(anim, animRepeatCount, null, null, null);
                        }
                        break;
                    case 213:
                        // Type 213 replies without checking uid or responseid, then sets state 0
                        // and shows the rank, even without a connection.
                        if (activity.connection != null) {
                            JSONObject request2 = new JSONObject();
                            request2.put("type", 215);
                            request2.put("subtype", 213);
                            request2.put("uid", activity.userInfo.getUid());
                            request2.put("responseid", text.optString("responseid"));
                            request2.put("roomid", activity.roomId);
                            IqRequest iq2 = new IqRequest(request2.toString());
                            activity.connection.send(iq2);
                        }
                        activity.controller.setState(0);
                        activity.sideView.showRank();

                        break;

                    case 220:
                        String vnum_plus_guest = text.optString("vnum_plus_guest");
                        String guest = text.optString("guest");
                        // Same visitor and guest update as in types 107 and 208, here as a message
                        // of its own.
                        if (!TextUtils.isEmpty(vnum_plus_guest) && !TextUtils.isEmpty(guest)) {
                            activity.controller.setVnum(vnum_plus_guest);
                            activity.messageView.addGuest(vnum_plus_guest, guest);
                        }
                        break;
                    case 222:
                        // A non-empty base64RichText is decoded into JSON giving the notice text
                        // and redirect URL; without it, the plain richtext is shown with a null
                        // URL.
                        if (!TextUtils.isEmpty(text.optString("base64RichText"))) {
                            // The decoded bytes become a String in the platform default charset,
                            // and invalid Base64 throws to the outer catch.
                            String noticeText = new String(Base64.decode(text.optString("base64RichText"), Base64.DEFAULT));
                            JSONObject noticeJO = new JSONObject(noticeText);
                            activity.fragment.showNotice(noticeJO.optString("text"), noticeJO.optString("redirecturl"));
                        } else {
                            activity.fragment.showNotice(text.optString("richtext"), null);
                        }
                        break;
                    case 223:
                        // The raw base64RichText string is added as rich text first, whatever the
                        // subtype.
                        String base64RichText = text.optString("base64RichText");
                        int subtype = text.optInt("subtype");
                        activity.messageView.addRichText(text.optInt("range"),
                                base64RichText);
                        // For subtype 2 or 3 the view is cleared right after that add, so the line
                        // just added is removed too.
                        if (subtype == 2 || subtype == 3) {
                            activity.messageView.clear();
                        }
                        if (subtype == 6) {
                            activity.showMessage(56);
                        }
                        String userAvatarc = text.optString("from_level_url");
                        // For subtype 2 the avatar is loaded only when from_level_url is
                        // non-empty.
                        if (subtype == 2 && !TextUtils.isEmpty(userAvatarc)) {
                            activity.fragment.loadAvatar(userAvatarc);
                            ((VideoShowFragment) activity.fragment).setAnchorAvatar(userAvatarc);

                        }
                        // Subtypes 4 and 5 decode the same field into JSON and add a second entry
                        // with its text, color and redirect URL.
                        if (!TextUtils.isEmpty(base64RichText) && (subtype == 4 || subtype == 5)) {

                            byte[] decoded = Base64.decode(base64RichText, Base64.DEFAULT);
                            base64RichText = new String(decoded);
                            JSONObject richTextJO = new JSONObject(base64RichText);
                            activity.messageView.addRichText(richTextJO.optString("text"), richTextJO.optString("color"), richTextJO.optString("redirecturl"));
                        }
                        break;

                    case 224:
                        // richText and subtype are declared in earlier cases and reused by the
                        // cases below, since all cases share one scope.
                        String richText = text.optString("richtext");
                        activity.notifier.show(richText);
                        break;
                    // Types 225, 226 and 228 add rich text the same way, while 227 goes to the
                    // notifier like 224.
                    case 225:
                        richText = text.optString("richtext");
                        activity.messageView.addRichText(text.optInt("range"),
                                richText);
                        break;
                    case 226:
                        richText = text.optString("richtext");
                        activity.messageView.addRichText(text.optInt("range"),
                                richText);
                        break;
                    case 227:
                        richText = text.optString("richtext");
                        activity.notifier.show(richText);
                        break;
                    case 228:
                        richText = text.optString("richtext");
                        activity.messageView.addRichText(text.optInt("range"),
                                richText);
                        break;
                    case 229://群发
                        richText = text.optString("richtext");
                        // Subtype 1 shows the sender's nickname with the target room, subtype 2
                        // shows the rich text, and any other subtype does nothing.
                        subtype = text.optInt("subtype");
                        int massRoomId = text.optInt("massRoomId");
                        String massRoomName = text.optString("massRoomName");
                        if (subtype == 1) {
                            String sendMassNickname = text.optString("sendMassNickname");
                            Utils.showMassMessage(activity, sendMassNickname, massRoomName, massRoomId);

                        } else if (subtype == 2) {
                            Utils.showMassRichText(activity, richText, massRoomName, massRoomId);
                        }
                        break;
                    case 230:
                        String url = text.optString("animationUrl");
                        String nickname = text.optString("nickname");
                        // The animation plays only when animationUrl is non-empty.
                        if (!TextUtils.isEmpty(url))
                            activity.playAnim(url, nickname);
                        break;
                    case 231:
                        int gameId = text.optInt("gameId");
                        String avatar = text.optString("avatar");
                        nickname = text.optString("nickname");
                        String dataJson = text.optString("dataJson");
                        // Single quotes in dataJson are turned into double quotes so the
                        // JSONObject constructor below can parse it.
                        dataJson = dataJson.replace("'", "\"");

                        JSONObject jsonObject = new JSONObject(dataJson);
                        int remainder = jsonObject.optInt("remainder");
                        int red_packet_display_time = jsonObject.optInt("red_packet_display_time");
                        int red_packet_list_display_time = jsonObject.optInt("red_packet_list_display_time");
                        activity.redPacket.id = gameId;
                        // The times arrive in seconds and are stored in milliseconds;
                        // red_packet_display_time 5 becomes displayTime 5000.
                        activity.redPacket.listTime = red_packet_list_display_time * 1000;
                        activity.redPacket.displayTime = red_packet_display_time * 1000;
                        activity.redPacket.avatar = avatar;
                        activity.redPacket.nickname = nickname;
                        // The remaining time is also given in seconds, so remainder 30 makes the
                        // fragment count down 30000 ms.
                        activity.fragment.setRedPacketTime(remainder * 1000);
                        break;
                    case 232:
                        Logger.log("AudioShowActivity", "type:" + type);
                        Logger.log("AudioShowActivity", "body:" + message);
                        // Type 232 only logs and triggers the same click listener used in the 201
                        // and 221 branch.
                        activity.clickListener.onClick(null);
                        break;
                    case 234:
                        // The match is built from the whole message object before the fragment
                        // type is checked.
                        PkMatch pkMatch = new PkMatch(text);
                        if (activity.fragment instanceof VideoShowFragment) {
                            VideoShowFragment videoShowFragment = (VideoShowFragment) activity.fragment;
                            switch (text.optInt("subtype")) {
                                // Subtypes 4 and 8 do the same thing: set rank mode with the rest
                                // time in milliseconds, the PK type and the item count, then show
                                // the panel and fill it.
                                case 4:
                                    videoShowFragment.showRankMode(pkMatch.getPkRestTime() * 1000, pkMatch.getPkType(), pkMatch.getItems().size());
                                    videoShowFragment.showRankPanel();
                                    videoShowFragment.setRankData(pkMatch.getItems());
                                    break;
                                case 8:
                                    videoShowFragment.showRankMode(pkMatch.getPkRestTime() * 1000, pkMatch.getPkType(), pkMatch.getItems().size());
                                    videoShowFragment.showRankPanel();
                                    videoShowFragment.setRankData(pkMatch.getItems());
                                    break;
                                // Subtype 7 only refreshes the data, 6 hides the panel, and any
                                // other subtype does nothing.
                                case 7:
                                    videoShowFragment.setRankData(pkMatch.getItems());
                                    break;
                                case 6:
                                    videoShowFragment.hideRankPanel();
                                    break;

                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Catching Exception here means a failure at any step leaves the earlier steps of that
            // message applied and skips the rest.
            e.printStackTrace();
        }
    }
}
