/*
 * Fetches a room's initial data from the server and opens the matching room screen. startAudioRoom
 * sends a host into their own room as PushStreamActivity or ChatRoomActivity, chosen by show type
 * and role. preEnterRoom, reached through enterLiveRoom, sends a viewer into PullStreamActivity or
 * ChatRoomActivity. Both request the same v2/yrooms/{id}/initialRooms path and share the static
 * roomRequestPending flag, so a call from either path is dropped while a request is pending. The
 * RoomInfo parsed from the response's data object goes onto the caller's intent under "roomInfo"
 * before launch, and UserRoute holds the integer codes for where an entry came from.
 */
package com.alsania.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.config.DialogHelper;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.RoomInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

public class AudioShowActivityUtil {
    /**
     * Set just before a request is sent and cleared first thing in its callback; because it is
     * static and read by both startAudioRoom and preEnterRoom, a pending host request also blocks
     * a viewer request and the reverse.
     */
    private static boolean roomRequestPending = false; // 进入房间锁

    /**
     * Read only by preEnterRoom here: when true, an entry with isEnter from any screen other than
     * the two room screens is refused with a toast.
     */
    public static boolean voiceRoomActive = false; //是否有正在进行中的语音厅

    public static void startAudioRoom(final BaseActivity activity, final Intent intent, int roomId, final int requestCode) {
        if (roomRequestPending) {
            return;
        }
        roomRequestPending = true;
        RequestParams params = new RequestParams();
        // The show type comes from the launching intent, and is 0 when the extra is absent.
        params.put("showType", intent.getIntExtra("showType", 0));
        ResponseParser parser = new ResponseParser(1);
        String url = BaseHttpRequest.convertString(
                String.format(Locale.CHINA, "v2/yrooms/%d/initialRooms",
                        roomId), 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest req, Object response) {
                // Cleared before any branch so every outcome, including a failed connection,
                // releases the lock for the next call.
                roomRequestPending = false;
                if (!(response instanceof JSONObject)) {
                    Utils.showToastResource(R.string.dialog_text_can_not_connect_serv);
                    return;
                }
                JSONObject jsonResponse = (JSONObject) response;
                // optInt yields 0 when statuscode is missing, so a response with data but no
                // statuscode is treated as success.
                int state = jsonResponse.optInt("statuscode");
                String msg = jsonResponse.optString("message");
                JSONObject data = jsonResponse.optJSONObject("data");
                if (state != 0 || data == null) {
                    // Only this status code gets a confirm dialog; its click listener does
                    // nothing, and every other failure shows the server message as a toast.
                    if (state == -44006) {
                        DialogHelper.showConfirmDialog(activity, msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }
                        );
                    } else
                        Utils.showShortToast(msg);
                } else {
                    RoomInfo roomInfo = RoomInfo.jsonToBean(data.toString());
                    if (roomInfo == null) {
                        Utils.showShortToast(msg);
                        return;
                    }
                    // Show type 0 opens the push screen for any role; show type 1 needs role 10 to
                    // open the chat room; anything else, such as type 1 with role 5, ends with the
                    // no-permission toast and nothing is started.
                    if (roomInfo.getShowType() == 0)
                        intent.setClass(activity, PushStreamActivity.class);
                    else if (roomInfo.getShowType() == 1 && roomInfo.getRole() == 10) {
                        intent.setClass(activity, ChatRoomActivity.class);
                        intent.putExtra("avatar", PrefsStore.getLoginInfo().getAvatar());
                        intent.putExtra("skipStartLive", false);
                    } else {
                        Utils.showShortToast("您没有开播权限");
                        roomRequestPending = false;
                        return;
                    }
                    intent.putExtra("roomInfo", roomInfo);
                    // A request code of 0 means the caller wants no result, so the screen is
                    // started plainly.
                    if (requestCode != 0) {
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Forwards unchanged; isEnter set to true turns on the guards in preEnterRoom that skip or
     * refuse switching rooms.
     */
    public static void enterLiveRoom(Context context, Intent intent, int roomId, boolean isEnter) {
        preEnterRoom(context, intent, roomId, isEnter);
    }

    /** Opens the anchor's own room; the route it came from goes with the intent. */
    public static void enterPushRoom(BaseActivity activity, Intent intent, int roomId, int userRoute) {
        intent.putExtra("userRoute", userRoute);
        // Passing 0 as the request code makes startAudioRoom use startActivity rather than
        // startActivityForResult.
        startAudioRoom(activity, intent, roomId, 0);
    }

    /**
     * Unlike startAudioRoom it sends no showType parameter and does not check the role; the room
     * type alone, taken from the response, picks the target screen.
     */
    public static void preEnterRoom(final Context context, final Intent intent, final int showID, final boolean isEnter) {
        if (roomRequestPending)
            return;
        roomRequestPending = true;
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/yrooms/%d/initialRooms", showID), 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                roomRequestPending = false;
                if (!(response instanceof JSONObject)) {
                    LogUtil.info("forceFinishDialog","pullRoomActivity");
                    Utils.showToastResource(R.string.dialog_text_can_not_connect_serv);
                    return;
                }
                JSONObject jsonResponse = (JSONObject) response;
                int state = jsonResponse.optInt("statuscode");
                String msg = jsonResponse.optString("message");
                JSONObject data = jsonResponse.optJSONObject("data");
                // A failed status or a missing data object falls through to the message toast at
                // the end.
                if (state == 0 && data != null) {

                    RoomInfo roomInfo = RoomInfo.jsonToBean(data.toString());
                    if (roomInfo == null) {
                        Utils.showShortToast(msg);
                        return;
                    }
                    // optString gives an empty string when big_avatar is absent, so the extra is
                    // always set.
                    final String bigAvatar = data.optString("big_avatar");
                    // True only when diversionUser is exactly 1; a missing field reads as 0 and
                    // gives false.
                    final boolean diversionUser = data.optInt("diversionUser") == 1;
                    intent.putExtra("bigAvatar",bigAvatar);
                    intent.putExtra("diversionUser",diversionUser);
                    final int showType = roomInfo.getShowType();
                    intent.putExtra("roomInfo", roomInfo);
                    LogUtil.info("toPullStreamActivity", "toPullStreamActivity:"+context);
                    // If the caller is already a closing screen of the same room type, the switch
                    // is abandoned rather than launching into a screen that is going away.
                    if (context instanceof PullStreamActivity && showType == 0 && ((PullStreamActivity) context).isFinishing() && isEnter) {
                        roomRequestPending = false;
                        return;
                    }
                    if (context instanceof ChatRoomActivity && showType == 1 && ((ChatRoomActivity) context).isFinishing() && isEnter) {
                        roomRequestPending = false;
                        return;
                    }
                    if (context instanceof PullStreamActivity && showType == 1 && isEnter) {
                        //正在普通直播间时不进入语音直播间
                        roomRequestPending = false;
                        return;
                    }
                    if (context instanceof ChatRoomActivity && showType == 0 && isEnter) {
                        //正在语音直播间时不进入普通直播间
                        roomRequestPending = false;
                        return;
                    }
                    // Example: with a voice room active and isEnter true, a call from a home
                    // screen shows the toast and starts nothing, while a call from either room
                    // screen passes this check.
                    if (voiceRoomActive && isEnter) {
                        if (!(context instanceof ChatRoomActivity) && !(context instanceof PullStreamActivity)) {
                            Utils.showShortToast("您有正在进行中的语音厅，请先关闭");
                            return;
                        }
                    }
                    if (showType == 1) {
                        //语聊直播间
                        intent.setComponent(new ComponentName(context, ChatRoomActivity.class));
                        // Leaving a normal room for a voice room finishes the current pull screen
                        // and flags lateInitCocos for the new one.
                        if (context instanceof PullStreamActivity) {
                            ((PullStreamActivity) context).finish();
                            intent.putExtra("lateInitCocos",true);
                        }
                        context.startActivity(intent);
                    } else if (showType == 0) {
                        //普通直播间
                        intent.setComponent(new ComponentName(context, PullStreamActivity.class));
                        // Going the other way, the chat room's leaveRoom is called instead of
                        // finish before the pull screen starts, again with lateInitCocos.
                        if (context instanceof ChatRoomActivity) {
                            ((ChatRoomActivity) context).leaveRoom();
                            intent.putExtra("lateInitCocos",true);
                        }
                        context.startActivity(intent);
                    } else if (showType < 0) {
                        Utils.showShortToast("房间类型错误preEnter showType = " + showType);
                    } else {
                        Utils.showShortToast("请升级app体验新的房间玩法 showType = " + showType);
                    }
                } else {
                    Utils.showShortToast(msg);
                }
            }

        });
    }

    /**
     * 用户上报行为流向枚举
     */
    public enum UserRoute {
        /**
         * Codes run from 1 to 65, then 67; RANK_TAB_BASE is the prefix that getRankUserRoute
         * builds ranking codes on.
         */
        UNKNOWN(-1),
        CHAT_ANCHOR_DETAIL(1),
        ROOM_SCROLL_FORWARD(2),
        ROOM_SCROLL_BACKWARD(3),
        GLOBAL_TRACK(4),
        SECONDARY_TRACK(5),
        SUPER_TRACK(6),
        CRUSH_VALUE(7),
        LEFT_SLIDE_RECOMMENDATION_DIALOG(8),
        EXIT_ROOM_RECOMMENDATION_DIALOG(9),
        CARD_PAGE_ENTER_ROOM(10),
        CARD_PAGE_ROOM_MANAGER(11),
        CARD_PAGE_ROOM_WARD(12),
        PK_NORMAL(13),
        PK_KISS_QUEEN(14),
        PK_FIGHT_THE_LANDLORD(15),
        SEARCH_RECOMMENDATION(16),
        SEARCH_RESULT(17),
        FROM_GAME(18),
        ROOM_CHEST_PAGE_ROOM_MANAGER(19),
        ARMY_THIS_WEEK_ANCHOR(20),
        ARMY_LAST_WEEK_ANCHOR(21),
        ROOM_WEEK_STAR(22),
        BIND_PHONE_PAGE(23),
        ARMY_ASSEMBLE_PAGE(24),
        ARMY_MOMENTS_PAGE(25),
        ARMY_ASSEMBLE_HISTORY(26),
        SPACE_TRACK(27),
        ROOM_BROADCAST(28),
        ROOM_OPEN_RED_PACKET(29),
        CARD_PAGE_VISITOR(30),
        CHAT_USER_LIST(31),
        CHAT_DETAILS(32),
        HOME_PAGE_INTENT(33),
        HOME_VEST_PAGE_INTENT(34),
        HOME_VEST_HALL_PAGE(35),
        ARMY_DETAILS_PAGE_ANCHOR(36),
        ARMY_DETAILS_PAGE_ANCHOR_MORE(37),
        MOMENTS_AVATAR(38),
        MOMENTS_LIVE_STATUS(39),
        MOMENTS_PRAISE_LIST(40),
        MOMENTS_COMMENT_NICKNAME(41),
        MOMENTS_COMMENT_AVATAR(42),
        MOMENTS_COMMENT_USER_TO_REPLY(43),
        PK_ANCHOR_COUNTERPART(44),
        PK_ARRANGE_MIC(45),
        PK_RICH_MAN(46),
        LEFT_SLIDE_FOLLOW_MODULE(47),
        USER_TASK_NOTIFICATION(48),
        PUSH_NOTIFICATION(49),
        ONE_YUAN_KISS_ANCHOR(50),
        ROOM_POSTER_BANNER(51),
        ROOM_FULL_SCREEN_H5(52),
        HALL_MORE_ANCHOR_PAGE(53),
        HOME_ON_CREATE(54),
        HOME_ADVERTISEMENT(55),
        INDEPENDENT_FULL_SCREEN_H5(56),
        ROOM_MSG_PROTOCOL(57),
        ROOM_BULLET_SCREEN(58),
        HISTORY_RECORD_ITEM(59),
        FOLLOW_AND_FANS_ITEM(60),
        CAT_DOG(61),
        PROTOCOL_H5_FULL_SCREEN_ROOM(62),
        GLOBAL_TRACK_GIFT(63),
        GLOBAL_TRACK_REDPACK(64),
        CENTER_POSITION(65),
        BIG_EVENT(67),
        // 排行榜 根节点
        RANK_TAB_BASE(800),
        HOME_TAB_BASE(900),
        PROTOCOL_UNKNOWN(1000);

        /**
         * The integer reported for this route, returned by getValue.
         */
        private int value;

        private UserRoute(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 获取排行榜用户上报行为流向枚举
         *
         * @param tabIndex 排行榜 Tab 索引
         * @param subTabIndex 排行榜 SubTab 索引
         * @return 拼接后的流向值，无法解析时为 RANK_TAB_BASE 的值
         */
        public static int getRankUserRoute(int tabIndex, int subTabIndex) {
            // The "00" pattern pads each index to at least two digits, so 3 becomes "03" while 123
            // stays "123".
            DecimalFormat decimalFormat = new DecimalFormat("00");
            // The base value 800 is joined as text, not added: tab 1 and sub-tab 3 give "800" +
            // "01" + "03" = "8000103", which parses to 8000103.
            String rankUserRouteString = RANK_TAB_BASE.value + decimalFormat.format(tabIndex)+decimalFormat.format(subTabIndex);
            try {
                return Integer.parseInt(rankUserRouteString);
            } catch (NumberFormatException numberFormatException) {
                return RANK_TAB_BASE.value;
            }
        }
    }
}
