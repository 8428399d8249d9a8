/*
 * Builds and drives a bottom popup menu of moderation actions for one chosen user in the room
 * shown by an AudioShowActivity. showManageDialog stores the user in targetUser; in audio rooms it
 * first loads the user's host state over HTTP and only then calls showPopup, otherwise it shows at
 * once. bindViews inflates fresh rows, hides or relabels them from the room mode and the user's
 * roles, and wires them all to one shared ProfileClickListener. A tap either posts an EventBus
 * event, sends an HTTP post that updates targetUser's role on success, or queues a punish
 * ServiceTask whose reply comes back through messageHandler to onTaskResult. punishPending and
 * punishType carry state from punishUser to that reply.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.chatroom.event.ChatRoomMicOptionEvent;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.AttackValueInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.AttackResultDialog;
import com.alsania.view.PopupDialog;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class RoomUserProfilePopup {

    private AudioShowActivity activity;

    /**
     * The user the menu acts on; every click branch and network callback reads it, and the manager
     * callbacks change its role in place, so later label choices see the new role.
     */
    private UserBean targetUser;

    /**
     * Only onManagerStateLoaded writes this, and only when the reply has statuscode 0 and a data
     * object; it picks the host row's label and colour and decides whether a host tap removes or
     * adds.
     */
    private boolean isHost;
    /**
     * Set after a mute, kick or block request is queued and cleared by onTaskResult, so a second
     * request is ignored while one is in flight.
     */
    private boolean punishPending;

    /**
     * The type given to the latest punishUser call; onTaskResult reads it to choose between a
     * toast (type 4) and the result dialog, so it must be set before the task is queued.
     */
    private int punishType = 1;
    /**
     * These row and divider references are reassigned by every bindViews call, so they always
     * point at the views of the most recently built menu.
     */
    private RelativeLayout rootLayout;
    private TextView toAudioRoomManagerView;
    private View audioRoomManagerLine;
    private TextView toManagerView;
    private View toManagerLine;
    private TextView toAudienceView;
    private View toAudienceLine;
    private TextView micDownView;
    private View micDownLine;
    private TextView micShutView;
    private View micShutLine;
    private TextView muteView;
    private View muteLine;
    private TextView kickOutView;
    private View kickOutLine;
    private TextView reportView;
    private TextView cancelView;
    private TextView adminView;
    private View adminLine;
    private TextView blockView;
    private View blockLine;
    private TextView kickTimeView;
    private View kickMuteLine;
    /**
     * Read once in the constructor and used only for the tracker's uid; punishUser reads the login
     * info again on each call.
     */
    LoginResultInfo loginInfo;
    /**
     * One listener instance is shared by all rows and tells them apart by view id.
     */
    private ProfileClickListener clickListener;
    /**
     * Created on the first showPopup and reused afterwards; showManageDialog dismisses it when it
     * is still visible before a new menu is built.
     */
    private PopupDialog popup;
    /*
    接收网络报的handler
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (messageHandler != null) {
                // The task id, the reply map and arg1 are passed as varargs; onTaskResult reads
                // only the first two.
                onTaskResult(msg.what, msg.obj, msg.arg1);
            }
        }

    };

    /**
     * Login info is captured here, so a later login change is not seen by trackUserPageAction.
     */
    public RoomUserProfilePopup(AudioShowActivity activity) {
        this.loginInfo = PrefsStore.getLoginInfo(activity);
        this.activity = activity;
        clickListener = new ProfileClickListener();
    }

    /**
     * A null user is ignored and leaves the previous target and any open menu untouched.
     */
    public void showManageDialog(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        targetUser = userBean;
        // Dismissing first means the new menu replaces an open one instead of stacking on it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Audio rooms defer the menu until the host lookup replies; if that reply is not a
        // JSONObject, or the activity is finishing, the menu is not shown at all.
        if (activity.mRoomInfo.isAudioRoom()) {
            loadAudioManagerState(userBean.getUid());
        } else {
            showPopup();
        }
    }

    private void showPopup() {
        if (popup == null) {
            popup = new PopupDialog();
        }
        // The menu spans the full width, wraps its height and sits at the bottom; a new content
        // view is built on every show.
        popup.showWithListener(activity, createProfileView(), 1f, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, null);

    }

    /**
     * A fresh inflation per show lets bindViews start from the layout's default visibility each
     * time.
     */
    private View createProfileView() {
        View view = View.inflate(activity, R.layout.room_user_profile_sub_layout, null);
        bindViews(view);
        return view;
    }

    /**
     * Visibility is set in two passes: first by activity.mPushOrPull, then by activity.isChatRoom,
     * and the second pass overrides the first for the host and mic rows, so reordering the blocks
     * changes which rows appear.
     */
    private void bindViews(View v) {
        rootLayout = (RelativeLayout) v.findViewById(R.id.rl_root);
        toAudioRoomManagerView = (TextView) v.findViewById(R.id.tv_user_profile_to_audio_room_manager);
        audioRoomManagerLine = v.findViewById(R.id.v_user_profile_to_audio_room_manager_line);
        toManagerView = (TextView) v.findViewById(R.id.tv_user_profile_to_manager);
        toManagerLine = v.findViewById(R.id.v_user_profile_to_manager_line);
        toAudienceView = (TextView) v.findViewById(R.id.tv_user_profile_to_audience);
        toAudienceLine = v.findViewById(R.id.v_user_profile_to_audience_line);
        micDownView = (TextView) v.findViewById(R.id.tv_user_profile_mic_down);
        micDownLine = v.findViewById(R.id.v_user_profile_mic_down_line);
        micShutView = (TextView) v.findViewById(R.id.tv_user_profile_shut);
        micShutLine = v.findViewById(R.id.v_user_profile_mic_shut_line);
        muteView = (TextView) v.findViewById(R.id.tv_user_profile_mute);
        muteLine = v.findViewById(R.id.v_user_profile_mute_line);
        kickOutView = (TextView) v.findViewById(R.id.tv_user_profile_kick_out);
        kickOutLine = v.findViewById(R.id.v_user_profile_kick_out_line);
        reportView = (TextView) v.findViewById(R.id.tv_user_profile_report);
        cancelView = (TextView) v.findViewById(R.id.tv_user_profile_cancel);
        adminView = (TextView) v.findViewById(R.id.tv_user_profile_admin);
        adminLine = v.findViewById(R.id.v_user_profile_to_admin_line);
        blockView = (TextView) v.findViewById(R.id.tv_user_profile_block);
        blockLine = v.findViewById(R.id.v_user_profile_to_block_line);
        kickTimeView = (TextView) v.findViewById(R.id.tv_user_profile_kick_time);
        kickMuteLine = v.findViewById(R.id.v_user_profile_kick_mute_line);
        // In this mode the admin row is hidden while block is shown; a target with role 1 loses
        // the to-manager row, any other role loses the to-audience row.
        if (activity.mPushOrPull) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            adminView.setVisibility(View.GONE);
            blockView.setVisibility(View.VISIBLE);
            blockLine.setVisibility(View.VISIBLE);
            adminLine.setVisibility(View.GONE);
            if (targetUser.getRole() == 1) {
                toManagerView.setVisibility(View.GONE);
                toManagerLine.setVisibility(View.GONE);
            } else {
                toAudienceView.setVisibility(View.GONE);
                toAudienceLine.setVisibility(View.GONE);
            }
            if (targetUser.getRole() == 3) {
                // The admin label is set here even though this branch hides the admin row.
                adminView.setText("取消管理员");
            } else {
                adminView.setText("设为管理员");
            }
            // isHost picks the label and a distinct colour so the row states whether a tap removes
            // or adds the host.
            if (isHost) {
                toAudioRoomManagerView.setText("取消主持人");
                toAudioRoomManagerView.setTextColor(Color.parseColor("#ff3b30"));
            } else {
                toAudioRoomManagerView.setText("设为主持人");
                toAudioRoomManagerView.setTextColor(Color.parseColor("#007aff"));
            }
        } else {
            // Outside mPushOrPull mode the role-change, host, block and admin rows all start
            // hidden.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            toManagerView.setVisibility(View.GONE);
            toManagerLine.setVisibility(View.GONE);
            toAudioRoomManagerView.setVisibility(View.GONE);
            audioRoomManagerLine.setVisibility(View.GONE);
            toAudienceView.setVisibility(View.GONE);
            toAudienceLine.setVisibility(View.GONE);
            blockView.setVisibility(View.GONE);
            blockLine.setVisibility(View.GONE);
            adminView.setVisibility(View.GONE);
            adminLine.setVisibility(View.GONE);
            // When the target is the current anchor, every punishment row and its dividers are
            // hidden, leaving only report and cancel among the rows handled here.
            if (targetUser.getUid() == activity.mCurrentAnchor.getAnchor_uid()) {
                muteView.setVisibility(View.GONE);
                muteLine.setVisibility(View.GONE);
                kickOutView.setVisibility(View.GONE);
                kickOutLine.setVisibility(View.GONE);
                kickTimeView.setVisibility(View.GONE);
                blockView.setVisibility(View.GONE);
                blockLine.setVisibility(View.GONE);
                kickMuteLine.setVisibility(View.GONE);
            } else {
                // For any other target, block appears only when own role is 2 or 3; for example
                // own role 3 shows it, own role 0 keeps it hidden.
                if (targetUser.getOwnRole() == 3 ||
                        targetUser.getOwnRole() == 2) {
                    blockView.setVisibility(View.VISIBLE);
                    blockLine.setVisibility(View.VISIBLE);
                } else {
                    blockView.setVisibility(View.GONE);
                    blockLine.setVisibility(View.GONE);
                }
            }
        }


        // Not a chat room: host and mic rows are always hidden, whatever the first pass did.
        if (!activity.isChatRoom) {
            toAudioRoomManagerView.setVisibility(View.GONE);
            audioRoomManagerLine.setVisibility(View.GONE);
            micShutView.setVisibility(View.GONE);
            micShutLine.setVisibility(View.GONE);
            micDownView.setVisibility(View.GONE);
            micDownLine.setVisibility(View.GONE);
        } else {
            // In a chat room the to-manager and mic rows start hidden; the mic rows may come back
            // below.
            toManagerView.setVisibility(View.GONE);
            toManagerLine.setVisibility(View.GONE);
            micShutView.setVisibility(View.GONE);
            micShutLine.setVisibility(View.GONE);
            micDownView.setVisibility(View.GONE);
            micDownLine.setVisibility(View.GONE);
            // Only own role 10 relabels the host row here, using target role 11 as the
            // current-host test.
            if (targetUser.getOwnRole() == 10) {
                if (targetUser.getRole() == 11) {
                    toAudioRoomManagerView.setText("取消主持人");
                } else {
                    toAudioRoomManagerView.setText("添加主持人");
                }
            }
            // Viewers with own role 2 or 10, or 11 while on the anchor mic, get role-based
            // trimming: target role 1 or 12 hides to-manager, role 0 or 13 hides to-audience, and
            // any other role hides neither.
            if (targetUser.getOwnRole() == 2
                    || targetUser.getOwnRole() == 10
                    || (targetUser.getOwnRole() == 11 && activity instanceof ChatRoomActivity && ((ChatRoomActivity) activity).isOnAnchorMic())) {
                if (targetUser.getRole() == 1
                        || targetUser.getRole() == 12) {
                    toManagerView.setVisibility(View.GONE);
                    toManagerLine.setVisibility(View.GONE);
                } else if (targetUser.getRole() == 0
                        || targetUser.getRole() == 13) {
                    toAudienceView.setVisibility(View.GONE);
                    toAudienceLine.setVisibility(View.GONE);
                }
            }
            if (targetUser.getOwnRole() == 10
                    || (targetUser.getOwnRole() == 11 && activity instanceof ChatRoomActivity && ((ChatRoomActivity) activity).isOnAnchorMic())) {
                // The mic rows return only when the target's seat number is 0 or higher, because
                // both mic events need that seat number.
                if (targetUser.getSeatNum() > -1) {
                    micShutView.setVisibility(View.VISIBLE);
                    micShutLine.setVisibility(View.VISIBLE);
                    micDownView.setVisibility(View.VISIBLE);
                    micDownLine.setVisibility(View.VISIBLE);
                }
            }
        }

        // Every row gets the listener, including hidden ones, since hidden views cannot be tapped
        // anyway.
        toManagerView.setOnClickListener(clickListener);
        toAudioRoomManagerView.setOnClickListener(clickListener);
        toAudienceView.setOnClickListener(clickListener);

        muteView.setOnClickListener(clickListener);
        kickOutView.setOnClickListener(clickListener);
        reportView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        kickTimeView.setOnClickListener(clickListener);
        blockView.setOnClickListener(clickListener);
        micDownView.setOnClickListener(clickListener);
        micShutView.setOnClickListener(clickListener);
    }

    /**
     * type: 管理员操作类型(1.设置管理员 2.取消管理员)
     *
     * @param type
     */
    public void setManager(final int type) {
        // Sends type 1 to set and 2 to remove admin; on status 0 the local role becomes 3 for type
        // 1 and 0 for any other type, and the server message is shown in both cases.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", targetUser.getUid());
        params.put("type", type);
        int roomId = activity.getRoomId();
        // The int room id fills the %s slot as its decimal string, giving for example
        // v2/yrooms/42/manager/operate.
        ApiRequests.post(String.format("v2/yrooms/%s/manager/operate", roomId), params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int statusCode, String message, BaseResp baseResp) {
                        if (statusCode == 0) {
                            //管理员的id为3，0为普通用户
                            if (type == 1) {
                                targetUser.setRole(3);
                            } else {
                                targetUser.setRole(0);
                            }
                        }
                        Utils.showTipToast(message);
                    }
                });

    }

    /**
     * Adds or removes the host: on status 0 type 1 sets role 11 and any other type sets 13; the
     * click listener sends 1 or 3, and the message toast appears whether or not it succeeded.
     */
    public void setAudioRoomManager(final int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("targetUid", targetUser.getUid());
        int roomId = activity.getRoomId();
        params.put("type", type);
        params.put("roomId", roomId);
        // The acting user's id is taken from the stored current user, not from loginInfo.
        params.put("uid", PrefsStore.getCurrentUser().getUserId());
        ApiRequests.post("v2/yrooms/room/manage", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int statusCode, String message, BaseResp baseResp) {
                        if (statusCode == 0) {
                            if (type == 1) {
                                targetUser.setRole(11);
                            } else {
                                targetUser.setRole(13);
                            }
                        }
                        Utils.showTipToast(message);
                    }
                });

    }

    /**
     * GET of the host state for one uid, with the uid added as a query parameter; Locale.CHINA
     * fixes how %d formats the room id.
     */
    private void loadAudioManagerState(int uid) {
        RequestParams requestParams = new RequestParams();
        ResponseParser responseParser = new ResponseParser(1);
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        String reqUrl = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/yrooms/audio/%d/manager", activity.getRoomId()), hashMap);
        // The reply is delivered to onManagerStateLoaded through the method reference.
        new BaseHttpRequest(reqUrl, requestParams, responseParser, this.activity).sendGet(this::onManagerStateLoaded);
    }

    /**
     * Any JSONObject reply shows the menu, even with a non-zero statuscode, in which case isHost
     * keeps its previous value.
     */
    private void onManagerStateLoaded(BaseHttpRequest request, Object result) {
        if (result instanceof JSONObject && activity != null && !activity.isFinishing()) {
            JSONObject jsonObject = (JSONObject) result;
            // 成功获取
            int code = jsonObject.optInt("statuscode");
            if (code == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // A missing success key reads as false, so the host row then offers to add.
                    isHost = data.optBoolean("success");
                }
            }
            showPopup();
        }
    }

    /**
     * 统计 菜单项 Touid 被操作用户 Uid Roomid
     *
     * @param reason 打点的原因
     */
    public void trackUserPageAction(String reason) {
        // Logs a click event whose action is the given reason, tagged with the acting uid, the
        // target uid and the room id.
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Room")
                .withPage("ActionToUserPage")
                .withAction(reason)
                .withType(EventType.Click)
                .withParam("uid", loginInfo.getUserId())
                .withParam("touid", targetUser.getUid())
                .withParam("roomId", activity.getRoomId())
                .build());
    }

    /**
     * 房间踢人，禁言，拉黑功能
     *
     * @param type    1禁言，2踢出，4拉黑
     * @param seconds 时长（秒）
     */
    public void punishUser(int type, int seconds) {
        // Set before queuing because onTaskResult reads it when the reply arrives.
        punishType = type;
        LoginResultInfo loginResultInfo = PrefsStore.getLoginInfo(activity);
        HashMap<Object, Object> data = new HashMap<Object, Object>();
        data.put("uid", loginResultInfo.getUserId());
        data.put("fuid", targetUser.getUid());// 禁言人的uid
        data.put("type", type);
        data.put("roomId", activity.getRoomId());
        data.put("seconds", seconds);
        // Task 200081 carries the map and is answered through messageHandler; callers set
        // punishPending right after this call returns.
        activity.addTask(new ServiceTask(200081, data), activity,
                messageHandler);
    }

    /**
     * 显示惩罚
     */
    private void showAttackPopup(int type, AttackValueInfo attackValueInfo) {
        // Each result shows a new centred dialog of 303 by 295 dp, with its content built by
        // AttackResultDialog for this punish type and user.
        PopupDialog attackPopup = new PopupDialog();
        AttackResultDialog attackDialog = new AttackResultDialog(activity, attackPopup,
                type, targetUser, activity.getRoomId(), attackValueInfo);
        attackPopup.showDialog(activity, attackDialog.createView(), 1.0f, Gravity.CENTER,
                DensityUtil.dpToPx(303.0F), DensityUtil.dpToPx(295.0F), 0);
    }

    private void onTaskResult(Object... params) {
        // The pending flag is cleared and the progress dismissed before any other check, so a
        // reply arriving while the activity exits still frees the guard for later taps.
        punishPending = false;
        Utils.dismissProgress((Context) null);
        if (activity != null && !activity.mShouldExitActivity) {
            int id = (Integer) params[0];
            // params[1] is the reply map; a null map leaves nothing shown.
            HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
            if (hashMap != null) {
                int code = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
                String msg = (String) hashMap.get(ApiEndpoints.messageKey);
                switch (id) {
                    case 200081:
                        // Only a code equal to ApiEndpoints.pendingCount takes the result branch;
                        // any other code shows the server message.
                        if (ApiEndpoints.pendingCount == code) {
                            // Block (type 4) reports by toast, using the reason text on failure;
                            // mute and kick open the result dialog instead.
                            if (punishType == 4) {
                                AttackValueInfo value = (AttackValueInfo) hashMap.get("attackValueInfo");
                                if (value.success) {
                                    Utils.showShortToast("拉黑成功");
                                } else {
                                    Utils.showShortToast(value.reason);
                                }
                            } else {
                                showAttackPopup(punishType, (AttackValueInfo) hashMap.get("attackValueInfo"));
                            }
                        } else {
                            Utils.showShortToast(msg);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            LogUtil.debug("AudioShowActivity", "refresh->mShouldExitActivity=true");
        }
    }

    /**
     * 个人档的监听事件，包括踢人，禁言，举报等操作
     */
    public class ProfileClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped before any row is handled.
            if (Utils.isDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                // The privilege change is done by whoever receives this event; payload 7 and the
                // target uid go out after the menu closes.
                case R.id.tv_user_profile_to_manager:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SEND_PRIVILEGE_REQUEST, new RoomUIMainEvent.RoomUIMainPayload(7, targetUser.getUid())));
                    }
                    break;
                case R.id.tv_user_profile_to_audio_room_manager:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    // The tap follows the label: a current host (role 11 for own role 10, else the
                    // loaded host flag) is removed (type 3); otherwise it is added (type 1).
                    if (targetUser.getOwnRole() == 10 ? targetUser.getRole() == 11 : isHost) {
                        setAudioRoomManager(3);

                    } else {
                        setAudioRoomManager(1);
                    }
                    break;
                case R.id.tv_user_profile_shut:
                    // The mic rows post events with the room id, seat number and uid, and leave
                    // the menu open.
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.Companion.forceCloseMic(activity.roomid, targetUser.getSeatNum(), targetUser.getUid()));
                    break;
                case R.id.tv_user_profile_to_audience:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        // Same event as the to-manager row, with payload 8.
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SEND_PRIVILEGE_REQUEST, new RoomUIMainEvent.RoomUIMainPayload(8, targetUser.getUid())));
                    }
                    break;
                case R.id.tv_user_profile_mic_down:
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.Companion.forceDownMic(activity.roomid, targetUser.getSeatNum(), targetUser.getUid()));
                    break;
                case R.id.tv_user_profile_mute:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        // The track comes first, so a tap is logged even when a punish request is
                        // already pending and nothing is sent.
                        trackUserPageAction("ReportBlockButton");
                        if (!punishPending) {
                            // Mute is punish type 1 for 600 seconds.
                            punishUser(1, 600);
                            punishPending = true;
                        }
                    }
                    break;
                case R.id.tv_user_profile_kick_out:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        trackUserPageAction("ReportKickButton");
                        if (!punishPending) {
                            // This kick row is type 2 for 3600 seconds; the kick-time row below
                            // uses 600.
                            punishUser(2, 3600);
                            punishPending = true;
                        }
                    }
                    break;
                case R.id.tv_user_profile_kick_time:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        trackUserPageAction("ReportKickButton");
                        if (!punishPending) {
                            punishUser(2, 600);
                            punishPending = true;
                        }
                    }
                    break;
                case R.id.tv_user_profile_report:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        trackUserPageAction("Report");
                        // The report page URL is built from the target uid, room id and target
                        // role, and shown with type 2 and no title.
                        String url = ResourceConfig.getReportUrl(targetUser.getUid(), activity.getRoomId(), targetUser.getRole());
                        Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("url", url);
                        intent.putExtra("displayTitle", false);
                        activity.startActivity(intent);
                    }
                    break;
                case R.id.tv_user_profile_cancel:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    break;
                case R.id.tv_user_profile_admin:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        // Target role 3 sends type 2 to remove admin; any other role sends type 1
                        // to set it.
                        setManager(targetUser.getRole() == 3 ? 2 : 1);
                        //  type: 管理员操作类型(1.设置管理员 2.取消管理员)
                    }
                    break;
                case R.id.tv_user_profile_block:
                    if (null != popup) {
                        popup.dismiss();
                    }
                    if (null != targetUser) {
                        // Blocking has no duration and shares the pending guard.
                        if (!punishPending) {
                            punishUser(4, 0);
                            punishPending = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
