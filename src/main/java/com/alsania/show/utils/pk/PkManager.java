/*
 * Routes a live room's PK socket messages to the on-screen panels and drives the one-key gift
 * prompt. Raw JSON enters through handlePkMessage, handlePkStatus and the three other-mode
 * handlers, which read subtype and status codes and pick a panel and a call on it. The standard
 * and four-person match flows also start or stop stream mixing when the activity is pushing
 * (mPushOrPull). autoMatch, pkStyle, pkType and the two ordered rooms are kept between messages,
 * so later messages and resetAll act on the most recent values. The gift prompt needs initGiftView
 * first; after that, a click sends an HTTP request that may be retried once with a confirmation
 * flag.
 */
package com.alsania.show.utils.pk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.pk.PKAnchorInfo;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;
import com.alsania.domain.pk.PKInfo;
import com.alsania.domain.pk.PKOtherInfo;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.PKLaunchingEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.show.utils.facebeauty.RoomPkLauncher;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns one instance of each PK panel for a single room screen and is the only dispatcher shown
 * here that maps message codes to panel calls; lifecycle callbacks reset all of them together.
 */
public class PkManager implements LifecycleObserver {
    /**
     * Host screen; room id, push state, current anchor, balance and several shared lists are read
     * from it and written back to it.
     */
    private final AudioShowActivity activity;
    /**
     * Panel for the random match that runs when a standard PK message's match value is not 2; it
     * is sized by anchor count.
     */
    private final PkLayout fourPersonPanel;//四人随机
    /**
     * Two-anchor panel used by handleStandardPk when pkStyle is not 0.
     */
    private final PkViewManager secondaryPanel;
    /**
     * Panel for the link-mic statuses 206 to 211.
     */
    private final PkInviteGameManager linkMicPanel;//连麦
    /**
     * Panel for invite PKs with more than two rooms, and for two-room invites whose pkType is 4.
     */
    private final PkMultiController multiPanel;//多人pk
    /**
     * Default two-anchor panel; it also backs the getters, the gift-PK anchor card and two-room
     * invites whose pkType is 3.
     */
    private final PkGoldCenterManager standardPanel;
    /**
     * Target of handleFkStatus.
     */
    private final PkFightKingView pkBannerView;
    /**
     * Target of handlePkEvent.
     */
    private final PkChunHuangManager pkEventView;
    /**
     * Target of handleBattleEvent.
     */
    private final RichManPkPanel pkBattleView;

    /**
     * Screen callback for invite dialogs. handlePkStatus calls it for statuses 101 to 104, and
     * some branches call it without a null check.
     */
    private final RoomPkLauncher viewCallback;

    /**
     * pkStyle from the last handlePkMessage call; 0 selects standardPanel and any other value
     * selects secondaryPanel.
     */
    private int pkStyle;
    /**
     * pkType of the last parsed invite status; updatePanelsForSize reads it to decide wish-list
     * visibility.
     */
    private int pkType;
    /**
     * Ordered rooms of the last two-room invite status. With any other room count they keep their
     * previous values.
     */
    private InvitePkRoomBean firstRoom;
    private InvitePkRoomBean secondRoom;
    /**
     * Read once from stored preferences when the manager is created; a later change of user does
     * not update it.
     */
    private int userId = PrefsStore.getUserInfo(ShowSelfApp.getInstance2()).getUserId();

    /**
     * Every panel is created over the same root layout. Both score views are passed to both the
     * standard and the secondary panel, and the gift animation layer is shared by the event and
     * battle views.
     */
    public PkManager(AudioShowActivity activity, RelativeLayout rootView, PkScoreView pkScorePayTimesView, PkScoreView pk5ScorePayTimesView, RoomPkLauncher viewCallback, RelativeLayout showGiftAnimationView) {
        register();
        this.activity = activity;
        fourPersonPanel = new PkLayout(activity, rootView);
        this.pkBannerView = new PkFightKingView(activity, rootView);
        this.pkEventView = new PkChunHuangManager(activity, rootView, showGiftAnimationView);
        this.pkBattleView = new RichManPkPanel(activity, rootView, showGiftAnimationView);
        standardPanel = new PkGoldCenterManager(activity, rootView, pkScorePayTimesView, pk5ScorePayTimesView);
        secondaryPanel = new PkViewManager(activity, rootView, pkScorePayTimesView, pk5ScorePayTimesView);
        multiPanel = new PkMultiController(activity, rootView);
        linkMicPanel = new PkInviteGameManager(activity, rootView);
        this.viewCallback = viewCallback;
    }

    //region 重置所有pk界面
    public void resetAll() {
        // Tears down every panel whatever mode is active; it is the shared cleanup behind
        // onNewIntent and onDestroy. Each panel is hidden or ended before its stream is stopped.
        if (fourPersonPanel != null) {
            fourPersonPanel.hide();
            fourPersonPanel.stopPk();
        }
        if (standardPanel != null) {
            standardPanel.endPk();
            standardPanel.resetAnchorCard();
            // Uses the autoMatch saved by the last standard PK message; it is still 0 if none has
            // arrived.
            standardPanel.stopPkRtc(autoMatch);
        }

        if (secondaryPanel != null) {
            secondaryPanel.resetPk();
            secondaryPanel.stopPushRtc(autoMatch);
        }

        if (multiPanel != null) {
            multiPanel.closePk();
        }

        if (linkMicPanel != null) {
            linkMicPanel.hidePkLayout();
        }

        if (pkBannerView != null) {
            pkBannerView.reset();
        }

        if (pkEventView != null) {
            pkEventView.close();
        }

        if (pkBattleView != null) {
            pkBattleView.resetPanel();
        }

    }
    //endregion

    //region 更新各pk界面的位置
    public void onPkStateChanged(boolean isPking, int pkValueA) {
        // Repositions only the five panels that have layout methods. The four-person, event and
        // battle views keep their position.
        if (standardPanel != null) {
            standardPanel.setLayoutPosition(isPking, pkValueA);
        }
        if (secondaryPanel != null) {
            secondaryPanel.setLayoutPosition(isPking, pkValueA);
        }
        if(pkBannerView != null){
            pkBannerView.setKingState(isPking,pkValueA);
        }
        if(multiPanel != null){
            multiPanel.setPkLayoutPosition(isPking,pkValueA);
        }
        if(linkMicPanel != null){
            linkMicPanel.setLayoutPosition(isPking,pkValueA);
        }
    }
    //endregion

    public int getPkValueA() {
        // Delegates to standardPanel, so it reports that panel's PK id even while another panel is
        // active.
        return standardPanel.getPkId();
    }

    public int getPkValueB() {
        // Also taken from standardPanel, not from the pkType field set by invite statuses.
        return standardPanel.getPkType();
    }

    public boolean isPkActive() {
        // True only according to standardPanel's own invite state.
        return standardPanel.isInvitePk();
    }

    public boolean isDefaultPkStyle() {
        // Reflects the pkStyle of the last message that reached handlePkMessage.
        return pkStyle == 0;
    }

    //region 主播pk相关
    private int autoMatch;

    //分发主播pk的socket消息
    public void handlePkMessage(JSONObject messageJson) {
        try {
            // pkStyle is stored before dataJson is checked, so it changes even when the message
            // has no payload.
            int subtype = messageJson.optInt("subtype");
            pkStyle = messageJson.optInt("pkStyle");
            String ss = messageJson.optString("dataJson");
            if (!TextUtils.isEmpty(ss)) {
                // Turns single quotes into double quotes so that payloads written with single
                // quotes can be parsed as strict JSON.
                ss = ss.replace("'", "\"");
                JSONObject datajson = new JSONObject(ss);
                // roomId is read from the payload; a missing value reads as 0, and the
                // room-specific branches below then do nothing.
                int roomId = datajson.optInt("roomId");
                // Subtype 20 is handled from the outer message, not the payload;
                // handleGiftPkStatus builds its own PKInfo from it.
                if (subtype == 20) {

                    LogUtil.error("PkManager--subType===", subtype + "");
                    handleGiftPkStatus(messageJson);
                } else if (subtype == 1) {
                    // Subtype 1 always refreshes the invite record. Only a positive room id then
                    // chooses between the matching state, for this room, and the red dot plus
                    // match-tab switch, for any other room.
                    EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_INVITE_RECORD));
                    if (roomId > 0) {
                        if (roomId == activity.getRoomId()) {
                            EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.PK_STATUS_MATCHING, 0));
                        } else {
                            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_MESSAGE_DOT_STATUS, true));
                            //跳转到匹配tab页面
                            EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.PK_SHOW_MATCH_TAB));
                        }
                    }
                } else if (subtype == 9) {
                    // Subtype 9: if either the timeout or the all-quit flag is 1, the match
                    // failed, but this is reported only when the payload room is this room. With
                    // neither flag set the match was cancelled. Both paths end by refreshing the
                    // invite record.
                    int timeout = messageJson.optInt("timeout");
                    int allquit = messageJson.optInt("allquit");
                        if (timeout == 1 || allquit == 1) {
                            if (roomId > 0) {
                                if (roomId == activity.getRoomId()) {
                                    //匹配失败
                                    EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.PK_MATCH_FAILED));
                                }
                            }

                        } else {
                            EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.PK_MATCH_CANCEL));
                        }
                    EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_INVITE_RECORD));
                } else if (subtype == 2) {
                    EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_INVITE_RECORD));
                } else if (subtype == 3) {
                    EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_INVITE_RECORD));
                } else if (subtype == 17) {
                    // Subtype 17 sets the matching state with argument 1, where subtype 1 uses 0.
                    EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.PK_STATUS_MATCHING, 1));
                    LogUtil.error("PkLaunching-subType", "17");
                } else {
                    // Every subtype not named above goes to handleStandardPk, including the start,
                    // show, end, score and fatal-moment codes.
                    handleStandardPk(messageJson, subtype, pkStyle);
                }
            }
        } catch (Exception ex) {
            // Parse errors and exceptions thrown by panels are only printed, so a bad message is
            // dropped without affecting later ones.
            ex.printStackTrace();
        }
    }
    //endregion

    //region 邀请pk和连麦的状态
    public void handlePkStatus(JSONObject messageJson) {
        // Splits messages into bands by payload status. Below 101, the whole message is passed
        // again to handlePkMessage. From 101 to 104, it goes to the invite callback, but only
        // while pushing. From 105 to 111 and above 200, it is parsed as an invite PK or link-mic
        // state. Statuses 112 to 200, and 101 to 104 while not pushing, are ignored.
        try {
            LogUtil.error("PKManager---obj", messageJson.toString());
            int subtype = messageJson.optInt("subtype");
            String ssjson = messageJson.optString("dataJson");
            if (!TextUtils.isEmpty(ssjson)) {
                ssjson = ssjson.replace("'", "\"");
                JSONObject datajson = new JSONObject(ssjson);
                LogUtil.info("PKManager", "mStatus:" + datajson.optInt("status"));
                // A payload without status reads as 0, so it is sent down the handlePkMessage
                // path.
                if (datajson.optInt("status") < 101) {
                    handlePkMessage(messageJson);
                } else if (activity.mPushOrPull && datajson.optInt("status") >= 101 && datajson.optInt("status") <= 104) {
                    RoomPkInviteBean roomPkInviteBean = RoomPkInviteBean.jsonToBean(datajson);
                    int mStatus = roomPkInviteBean.status;
                    viewCallback.handleInviteEvent(mStatus, roomPkInviteBean);
                } else if (datajson.optInt("status") >= 105 && datajson.optInt("status") <= 111 || datajson.optInt("status") > 200) {
                    LogUtil.info("PKManager", "mStatus: startParse");
                    RoomInvitePkBean roomInvitePkBean = RoomInvitePkBean.jsonToBean(datajson);

                    int mStatus = roomInvitePkBean.status;//pk状态
                    int invitePkId = roomInvitePkBean.pkId;
                    int restartPkId = roomInvitePkBean.restartPkId;
                    int SubType = roomInvitePkBean.pkType;
                    // SubType and the pkType field hold the same value; the field keeps it for
                    // updatePanelsForSize.
                    pkType = roomInvitePkBean.pkType;
                    //找主播房间
                    for (InvitePkRoomBean roomUserInfo : roomInvitePkBean.pkRooms) {
                        if (roomUserInfo.isHost) {
                            roomInvitePkBean.hostId = roomUserInfo.roomId;
                            activity.hostId = roomUserInfo.roomId;
                            roomInvitePkBean.isOffice = roomUserInfo.isOfficialRoom;
                            break;
                        }
                    }
                    //非官方主播房间号重置
                    activity.mPaiMais.clear();
                    // Refilled only for link-mic statuses other than 210, and only with rooms that
                    // are not official.
                    if (mStatus != 210 && mStatus > 200) {//连麦
                        for (InvitePkRoomBean roomUserInfo : roomInvitePkBean.pkRooms) {
                            LogUtil.info("PKInviteGameManager", "mPaiMais:" + roomUserInfo.roomId);
                            if (!roomUserInfo.isOfficialRoom) {//排除官方房间
                                activity.mPaiMais.add(roomUserInfo);
                            }
                        }
                    }
                    //移除隐藏状态的房间
                    for (InvitePkRoomBean roomUserInfo : roomInvitePkBean.pkRooms) {
                        if (roomUserInfo.hideHostStatus) {
                            roomInvitePkBean.pkRooms.remove(roomUserInfo);
                            roomInvitePkBean.hideHostStatus = true;
                            break;
                        }
                    }

                    // Room count after the hidden room is removed; all the case branches below are
                    // chosen by this count.
                    int size = roomInvitePkBean.pkRooms.size();
                    LogUtil.info("PKManager", "mStatus: Parse End:" + size);
                    //两人pk时，当前房间在前
                    if (size == 2) {
                        if (roomInvitePkBean.pkRooms.get(0).roomId == activity.getRoomId()) {
                            firstRoom = roomInvitePkBean.pkRooms.get(0);
                            secondRoom = roomInvitePkBean.pkRooms.get(1);
                        } else {
                            if(datajson.optInt("status") < 200) {
                                firstRoom = roomInvitePkBean.pkRooms.get(1);
                                secondRoom = roomInvitePkBean.pkRooms.get(0);
                            } else {
                                // 连麦时按索引顺序
                                firstRoom = roomInvitePkBean.pkRooms.get(0);
                                secondRoom = roomInvitePkBean.pkRooms.get(1);
                            }
                        }
                    }
                    LogUtil.info("PKInviteGameManager", "mStatus:" + mStatus + "SubType:" + SubType);
                    switch (mStatus) {
                        // 105 starts an invite PK. Two rooms go to standardPanel for pkType 3 or
                        // to multiPanel for pkType 4. Three or more rooms always go to multiPanel.
                        // One or zero rooms only dismiss the dialog.
                        case 105:
                            if (size == 2) {
                                if (SubType == 3) {
                                    standardPanel.onInvitePkPhaseStart(roomInvitePkBean, firstRoom, secondRoom);
                                    if (activity.mPushOrPull) {
                                        // Mix id is this room then the opponent. Example: own room
                                        // 100, second room 205 gives "100_205".
                                        String mixId = activity.getRoomId() + "_" + secondRoom.roomId;
                                        // A nonzero restartPkId takes the place of pkId in the
                                        // stream name. Example: restartPkId 0 and pkId 88 use 88;
                                        // restartPkId 91 uses 91.
                                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC,"xiuse" + (restartPkId != 0 ? restartPkId : invitePkId), mixId));
                                    }

                                } else if (SubType == 4) {

                                    multiPanel.setPkType(invitePkId);
                                    multiPanel.onPkStart(roomInvitePkBean);
                                    if (activity.mPushOrPull) {
                                        // The outer message subtype is passed here, not the
                                        // pkType.
                                        multiPanel.startMultiRtc(restartPkId,invitePkId,subtype);
                                    }

                                }
                            } else {
                                if (size > 2) {//大于两个
                                    multiPanel.setPkType(invitePkId);
                                    multiPanel.onPkStart(roomInvitePkBean);
                                    if (activity.mPushOrPull) {
                                        multiPanel.startMultiRtc(restartPkId,invitePkId,subtype);
                                    }
                                    // A non-empty online list takes priority over the room count
                                    // when sizing the wish list.
                                    if(roomInvitePkBean.onlineRoomidList != null &&  roomInvitePkBean.onlineRoomidList.size() > 0){
                                        updatePanelsForSize(roomInvitePkBean.onlineRoomidList.size());
                                    }else{
                                        updatePanelsForSize(size);
                                    }
                                }
                            }
                            if (activity.mPushOrPull) {
                                viewCallback.dismissSingleInviteDialog();
                            }

                            break;
                        // 106 refreshes scores only for pkType 3: two rooms update the standard
                        // score and three or more rebind the multi panel.
                        case 106:
                            if (SubType == 3) {
                                if (size == 2) {
                                    standardPanel.updateInvitePkScore(true, roomInvitePkBean, firstRoom, secondRoom);
                                } else if (size > 2) {
                                    multiPanel.setPkType(invitePkId);
                                    multiPanel.bindPkData(roomInvitePkBean);
                                }
                            }
                            break;
                        // 107 shows the performance stage. Two rooms restart stream mixing the
                        // same way as 105; more rooms rebind and show the multi panel and restart
                        // its stream.
                        case 107:
                            if (size == 2) {
                                standardPanel.showInvitePk(roomInvitePkBean, firstRoom, secondRoom);
                                if (activity.mPushOrPull) {
                                    String mixId = activity.getRoomId() + "_" + secondRoom.roomId;
                                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC,"xiuse" + (restartPkId != 0 ? restartPkId : invitePkId), mixId));
                                }
                            }
                            if (size > 2) {//大于两个
                                multiPanel.setPkType(invitePkId);
                                multiPanel.bindPkData(roomInvitePkBean);
                                multiPanel.showPerforming(roomInvitePkBean);
                                multiPanel.updateRelatingLayout(roomInvitePkBean);
                                if (activity.mPushOrPull) {
                                    multiPanel.startMultiRtc(restartPkId,invitePkId,subtype);
                                }
                                if(roomInvitePkBean.onlineRoomidList != null &&  roomInvitePkBean.onlineRoomidList.size() > 0){
                                    updatePanelsForSize(roomInvitePkBean.onlineRoomidList.size());
                                }else{
                                    updatePanelsForSize(size);
                                }
                            }
                            if (activity.mPushOrPull && viewCallback != null) {
                                viewCallback.updateMultiInviteDialog(false);
                            }

                            break;
                        // 108 ends the PK. Two rooms end the standard panel for pkType 3 or stop
                        // the stream and close the multi panel for pkType 4. More rooms close the
                        // multi panel and turn its wish list back on, unpaused.
                        case 108://结束PK
                            if (size == 2) {
                                if (SubType == 3) {
                                    standardPanel.endPkRtc(size);
                                    if (activity.mPushOrPull) {
                                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
                                    }
                                } else if (SubType == 4) {
                                    if (activity.mPushOrPull) {
                                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_RTC));
                                    }
                                    multiPanel.closePk();
                                }
                            } else {
                                if (size > 2) {
                                    multiPanel.closePk();
                                    multiPanel.setWishListPaused(false);
                                    multiPanel.setWishListVisible(true);
                                }
                            }
                            // The toast naming who ended the PK appears only when that name
                            // differs from the current anchor's nickname and both names are
                            // present.
                            if ((activity.mCurrentAnchor != null && activity.mCurrentAnchor.getAnchor_nickname() != null && roomInvitePkBean.operateUserName != null) && !activity.mCurrentAnchor.getAnchor_nickname().equals(roomInvitePkBean.operateUserName)) {
                                Utils.showToast(roomInvitePkBean.operateUserName + "结束PK");
                            }
                            if (activity.mPushOrPull && viewCallback != null) {
                                viewCallback.dismissMultiInviteDialog();
                            }
                            break;
                        // 109 restarts a phase. For two rooms it differs from 105 in that no
                        // stream is started.
                        case 109:
                            if (size == 2) {
                                if (SubType == 3) {
                                    standardPanel.onInvitePkPhaseStart(roomInvitePkBean, firstRoom, secondRoom);
                                }
                            } else {//大于两个
                                if (size > 2) {
                                    multiPanel.setPkType(invitePkId);
                                    multiPanel.onPkStart(roomInvitePkBean);
                                    if (activity.mPushOrPull) {
                                        multiPanel.startMultiRtc(restartPkId,invitePkId,subtype);
                                    }
                                    if(roomInvitePkBean.onlineRoomidList != null &&  roomInvitePkBean.onlineRoomidList.size() > 0){
                                        updatePanelsForSize(roomInvitePkBean.onlineRoomidList.size());
                                    }else{
                                        updatePanelsForSize(size);
                                    }
                                }
                            }
                            if (activity.mPushOrPull && viewCallback != null) {
                                viewCallback.dismissMultiInviteDialog();
                            }
                            break;
                        // 110 only resizes the wish list from the online list. A null online list
                        // leaves everything unchanged.
                        case 110:

                            if (roomInvitePkBean != null) {
                                if(roomInvitePkBean.onlineRoomidList != null){
                                    updatePanelsForSize(roomInvitePkBean.onlineRoomidList.size());
                                }
                            }

                            break;
                        // 111: if this room is still in the list, the multi panel is rebound.
                        // Otherwise this room has dropped out, so the stream matching the room
                        // count is stopped and the multi panel is closed.
                        case 111:
                            boolean isAnchorx = false;
                            if (roomInvitePkBean.pkRooms.size() > 0) {
                                for (InvitePkRoomBean host : roomInvitePkBean.pkRooms) {
                                    if (host.roomId == activity.getRoomId()) {
                                        isAnchorx = true;
                                    }
                                }
                            }
                            if (isAnchorx) {
                                multiPanel.setPkType(invitePkId);
                                multiPanel.bindPkData(roomInvitePkBean);
                            } else {
                                if (activity.mPushOrPull) {
                                    if (size == 2) {
                                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_RTC));
                                    } else if (size > 2) {
                                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_MULTI_RTC));
                                    }
                                }
                                multiPanel.closePk();
                            }
                            break;
                        case 206:
                        case 207:
                        case 208:
                        case 209:
                            // Of the link-mic statuses, only 207 and 208 count as the PK having
                            // started; 206 and 209 refresh the panel with it not started.
                            boolean isPkStarted = mStatus == 207 || mStatus == 208;
                            if (size >= 1) {
                                linkMicPanel.setPkStarted(isPkStarted);
                                linkMicPanel.setPkMode(invitePkId);
                                linkMicPanel.refreshPkInfo(roomInvitePkBean);
                                if (activity.mPushOrPull) {
                                    linkMicPanel.startPkRtc(restartPkId, invitePkId, subtype);
                                }
                                if(roomInvitePkBean.onlineRoomidList != null &&  roomInvitePkBean.onlineRoomidList.size() > 0){
                                    updatePanelsForSize(roomInvitePkBean.onlineRoomidList.size());
                                }else{
                                    updatePanelsForSize(size);
                                }
                            }
                            if (activity.mPushOrPull) {
                                viewCallback.dismissSingleInviteDialog();
                            }
                            break;
                        // 210 ends link-mic: the layout is hidden and the wish list is disabled
                        // and paused, and the toast follows the same name rule as 108.
                        case 210://连麦 结束
                            if (size >= 1) {
                                linkMicPanel.hidePkLayout();
                                linkMicPanel.setWishListEnabled(false);
                                linkMicPanel.setWishListPaused(true);
                            }
                            if ((activity.mCurrentAnchor != null && activity.mCurrentAnchor.getAnchor_nickname() != null && roomInvitePkBean.operateUserName != null) && !activity.mCurrentAnchor.getAnchor_nickname().equals(roomInvitePkBean.operateUserName)) {
                                Utils.showToast(roomInvitePkBean.operateUserName + "结束连麦");
                            }
                            if (activity.mPushOrPull && viewCallback != null) {
                                viewCallback.dismissMultiInviteDialog();
                            }
                            break;
                        // 211 shows anchor PK info only when pkType is 13 and at least one room
                        // remains.
                        case 211:
                            if(SubType == 13) {
                                if(size >= 1){
                                    linkMicPanel.setPkMode(invitePkId);
                                    linkMicPanel.showAnchorPkInfo(roomInvitePkBean);
                                }
                            }

                            break;
                    }

                }
            }
        } catch (Exception ex) {
            // Exceptions in parsing or in panel calls are only printed, so the current status is
            // skipped.
            ex.printStackTrace();
        }
    }
    //endregion

    //region 主播pk
    private void handleStandardPk(JSONObject messageJson, int subtype, int pkStyle) {

        // PKInfo is built from the whole message. autoMatch is saved for resetAll's stream stop
        // before any branch runs, and a match value of 2 selects the two-anchor flow over the
        // four-person flow.
        PKInfo pkInfo = new PKInfo(messageJson);
        autoMatch = pkInfo.getAutoMatch();
        standardPanel.setPkMode(autoMatch);
        if (pkInfo.getMatch() == 2) {
            PKOtherInfo pkOtherInfo = PKOtherInfo.getInstance(pkInfo, activity.getRoomId());
            switch (subtype) {
                // Start codes 4 and 8 open the PK on the panel chosen by pkStyle, then start one
                // mixed stream for each anchor whose room is not this room. With two anchors that
                // is one call, for example "100_205".
                case 4:
                case 8://pk开始
                    LogUtil.error("PKManager", "pk开始， === " + messageJson.toString());
                    if (pkStyle == 0) {
                        standardPanel.onPkPhaseStart(pkInfo, pkOtherInfo);
                        if (activity.mPushOrPull) {
                            List<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
                            for (PKAnchorInfo pkAnchorInfo : pkAnchorInfoList) {
                                int roomId = pkAnchorInfo.getRoomId();
                                if (roomId != activity.getRoomId()) {
                                    //合流
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(activity.getRoomId());
                                    sb.append("_");
                                    sb.append(roomId);
                                    String mixId = sb.toString();
                                    standardPanel.startPkRtc(pkInfo.getPkId(), pkInfo.getAutoMatch(), mixId);
                                }
                            }
                        }
                    } else {
                        secondaryPanel.startPk(pkInfo, pkOtherInfo);
                        if (activity.mPushOrPull) {
                            List<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
                            for (PKAnchorInfo pkAnchorInfo : pkAnchorInfoList) {
                                int roomId = pkAnchorInfo.getRoomId();
                                if (roomId != activity.getRoomId()) {
                                    //合流
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(activity.getRoomId());
                                    sb.append("_");
                                    sb.append(roomId);
                                    String mixId = sb.toString();
                                    secondaryPanel.startPushRtc(pkInfo.getPkId(), pkInfo.getAutoMatch(), mixId);
                                }
                            }
                        }

                    }
                    break;
                // Code 5 repeats the stream start of codes 4 and 8, so a screen that first sees
                // the PK at the performance stage still mixes the opponent.
                case 5:
                    LogUtil.error("PKManager", "showTime--表演开始， === " + messageJson.toString());
                    if (pkStyle == 0) {
                        standardPanel.showPkInfo(pkInfo, pkOtherInfo);
                        if (activity.mPushOrPull) {
                            List<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
                            for (PKAnchorInfo pkAnchorInfo : pkAnchorInfoList) {
                                int roomId = pkAnchorInfo.getRoomId();
                                if (roomId != activity.getRoomId()) {
                                    //合流
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(activity.getRoomId());
                                    sb.append("_");
                                    sb.append(roomId);
                                    String mixId = sb.toString();
                                    standardPanel.startPkRtc(pkInfo.getPkId(), pkInfo.getAutoMatch(), mixId);
                                }
                            }
                        }
                    } else {
                        secondaryPanel.showPk(pkInfo, pkOtherInfo);
                        if (activity.mPushOrPull) {
                            List<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
                            for (PKAnchorInfo pkAnchorInfo : pkAnchorInfoList) {
                                int roomId = pkAnchorInfo.getRoomId();
                                if (roomId != activity.getRoomId()) {
                                    //合流
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(activity.getRoomId());
                                    sb.append("_");
                                    sb.append(roomId);
                                    String mixId = sb.toString();
                                    secondaryPanel.startPushRtc(pkInfo.getPkId(), pkInfo.getAutoMatch(), mixId);
                                }
                            }
                        }
                    }
                    break;
                // Code 6 ends the PK and stops the stream using the autoMatch in this message, not
                // the saved field.
                case 6:
                    LogUtil.error("PKManager", "showTime--表演结束， === " + messageJson.toString());
                    if (pkStyle == 0) {
                        standardPanel.endPk();
                        standardPanel.stopPkRtc(pkInfo.getAutoMatch());
                    } else {
                        secondaryPanel.resetPk();
                        secondaryPanel.stopPushRtc(pkInfo.getAutoMatch());
                    }
                    break;
                // Code 7 updates scores; only the standard panel also refreshes the contribution
                // list.
                case 7:
                    LogUtil.error("PKManager", "战力值更新，更新金主位数据， === " + messageJson.toString());
                    if (pkStyle == 0) {
                        standardPanel.updatePkScore(true, pkInfo);
                        standardPanel.updateContribution(pkInfo);
                    } else {
                        secondaryPanel.updateScore(true, pkInfo);
                    }
                    break;
                // Code 10 turns the fatal-moment banner on with the icon URL of the message's gift
                // id; code 11 turns it off, passing a null icon.
                case 10:
                    LogUtil.error("PKManager", "绝杀开始 === " + messageJson.toString());
                    if (pkStyle == 0) {
                        standardPanel.updateFatalMoment(true, Utils.getGiftIconUrl(pkInfo.getGiftId()));
                    } else {
                        secondaryPanel.updateFatalMoment(true, Utils.getGiftIconUrl(pkInfo.getGiftId()));
                    }
                    break;
                case 11:
                    LogUtil.error("PKManager", "绝杀结束 === " + messageJson.toString());
                    if (pkStyle == 0) {
                        standardPanel.updateFatalMoment(false, (String) null);
                    } else {
                        secondaryPanel.updateFatalMoment(false, (String) null);
                    }
                    break;
                // Code 12 passes the affected room id to whichever panel pkStyle selects.
                case 12:
                    LogUtil.error("PKManager", "危险闪烁 === " + messageJson.toString());
                    if (pkStyle == 0) {
                        standardPanel.affectedRoomId(pkInfo.getAffectedRoomId());
                    } else {
                        secondaryPanel.onPhaseChanged(pkInfo.getAffectedRoomId());
                    }
                    break;
            }
        } else {
            // Codes 4, 5 and 8 all start the four-person panel. Code 5 only changes the title, and
            // the rest time is turned from seconds to milliseconds, for example 90 to 90000.
            switch (subtype) {
                case 4:
                case 5:
                case 8:
                    LogUtil.error("PKManager", "四人随机匹配赛开始 === " + messageJson.toString());
                    String titlePk = pkInfo.getPkTypeName();
                    if (subtype == 5) {
                        titlePk = "开始表演";
                    }
                    fourPersonPanel.show();
                    fourPersonPanel.startPk(pkInfo.getPkRestTime() * 1000, pkInfo.getPkType(), titlePk, pkInfo.getPkAnchorInfoList().size());
                    fourPersonPanel.setAnchors(pkInfo.getPkAnchorInfoList(), activity.getRoomId());

                    // 拼接流地址
                    updateMixId(pkInfo);
                    break;
                // Code 6 hides and stops the four-person panel; no stream stop is sent from here.
                case 6:
                    LogUtil.error("PKManager", "四人随机匹配赛结束 === " + messageJson.toString());

                    fourPersonPanel.hide();
                    fourPersonPanel.stopPk();
                    break;
                // Code 7 only refreshes the anchor list, for example when an anchor joins or
                // leaves.
                case 7:
                    LogUtil.error("PKManager", "四人随机匹配赛==更新面板主播数量 === " + messageJson.toString());
                    fourPersonPanel.setAnchors(pkInfo.getPkAnchorInfoList(), activity.getRoomId());
                    break;
            }
        }
    }

    /**
     * Builds a mix id of this room followed by the other anchors' rooms in ascending order, only
     * while pushing. Example: own room 100 and anchors 300, 100, 205 give "100_205_300_"; the last
     * underscore is cut to give "100_205_300". If no other anchor remains, mixId stays null and
     * null is passed on.
     */
    private void updateMixId(PKInfo pkInfo) {
        if (activity.mPushOrPull) {
            //合流
            int roomId = activity.getRoomId();
            StringBuilder sbMixId = new StringBuilder();
            sbMixId.append(roomId);
            List<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
            List<Integer> roomIdList = new ArrayList<>();
            String mixId = null;
            if (pkAnchorInfoList != null && pkAnchorInfoList.size() > 0) {
                sbMixId.append("_");
                for (PKAnchorInfo pkAnchorInfo : pkAnchorInfoList) {
                    if (pkAnchorInfo != null) {
                        int anchorRoomId = pkAnchorInfo.getRoomId();
                        if (anchorRoomId != roomId) {
                            roomIdList.add(pkAnchorInfo.getRoomId());
                        }
                    }
                }
                if (roomIdList.size() > 0) {
                    //排序
                    Collections.sort(roomIdList);
                    for (Integer anchorRoomId : roomIdList) {
                        sbMixId.append(anchorRoomId).append("_");
                    }
                    String sbMixIdStr = sbMixId.toString().trim();
                    // Drops the trailing underscore added after the last room id.
                    mixId = sbMixIdStr.substring(0, sbMixIdStr.length() - 1);
                }
            }
            LogUtil.error("PKManager---mixId", mixId);
            fourPersonPanel.startPkRtc(pkInfo.getPkId(), mixId);
        }
    }

    /**
     * Gift-PK status 1 shows the first anchor's card, and statuses 2 and 3 clear it. The
     * activity's gift-PK list is replaced only when it already exists, and the old list is cleared
     * before the new one is assigned.
     */
    private PKInfo handleGiftPkStatus(JSONObject messageJson) {
        PKInfo pkInfo = new PKInfo(messageJson,activity.getRoomId());
        int mGiftPkStatus = pkInfo.getStatus();
        if (mGiftPkStatus == 1) {
            ArrayList<PKAnchorInfo> anchorInfoList = pkInfo.getPkAnchorInfoList();
            if (activity.mGiftPkAnchorInfoList != null) {
                activity.mGiftPkAnchorInfoList.clear();
                activity.mGiftPkAnchorInfoList = pkInfo.getGiftPkAnchorInfoList();
            }
            if (anchorInfoList != null && anchorInfoList.size() > 0) {
                standardPanel.showAnchorCard(anchorInfoList.get(0));
            }
        } else if (mGiftPkStatus == 2 || mGiftPkStatus == 3) {
            standardPanel.resetAnchorCard();
        }
        return pkInfo;
    }
    //endregion



    //region 其它pk玩法的消息

    public void handleFkStatus(JSONObject messageJson) throws Exception {
        // Exceptions propagate to the caller; an empty or malformed dataJson throws here before
        // any panel is touched. A null status object ends handling quietly.
        int subtype = messageJson.optInt("subtype");
        String datajson = messageJson.optString("dataJson");
        JSONObject dataobj = new JSONObject(datajson);
        Log.e("------------->273msgall", messageJson.toString());
        PKFKStatusInfo pkfkStatusInfo = PKFKStatusInfo.jsonToData(dataobj);
        if (pkfkStatusInfo == null) return;
        switch (subtype) {
            case 7:
                // Each case except 6, 12 and 13 parses the user list against this room id before
                // calling the banner view.
                ArrayList<PKFKUserInfo> pkFKDataList = PKFKUserInfo.jsonToData(dataobj,activity.roomid);
                pkBannerView.refreshScores(pkfkStatusInfo, pkFKDataList,true);
                break;
            case 8:
                pkFKDataList = PKFKUserInfo.jsonToData(dataobj,activity.roomid);
                pkBannerView.handleStatus(pkfkStatusInfo, pkFKDataList);
                break;
            case 1:
                pkFKDataList = PKFKUserInfo.jsonToData(dataobj,activity.roomid);
                pkBannerView.showPkStart(pkfkStatusInfo, pkFKDataList);
                break;
            case 4:
                pkFKDataList = PKFKUserInfo.jsonToData(dataobj,activity.roomid);
                pkBannerView.showFightKing(pkfkStatusInfo, pkFKDataList);
                break;
            case 5:
                // The list is parsed here, but only the status object is passed to showChampion.
                pkFKDataList = PKFKUserInfo.jsonToData(dataobj,activity.roomid);

                pkBannerView.showChampion(pkfkStatusInfo);
                break;
            case 12:
                pkBannerView.handleWarning(pkfkStatusInfo);

                break;
            // Ends the warning first, then shows the next phase.
            case 13:
                pkBannerView.endWarning();
                pkBannerView.showPhase(pkfkStatusInfo);

                break;
            case 6:
                pkBannerView.reset();
                break;
        }
    }

    /**
     * Parse and array errors propagate to the caller; getJSONArray throws when pkItems is missing.
     */
    public void handlePkEvent(JSONObject messageJson) throws Exception {
        int subtype = messageJson.optInt("subtype");
        String datajson = messageJson.optString("dataJson");
        Log.e("----chunhuang-->", messageJson.toString());
        JSONObject gift = new JSONObject(datajson);
        switch (subtype) {
            case 1://pk开始
            case 6://进入pk房间
                int roomid = activity.roomid;

                //取对方房间号和昵称
                JSONArray josn = gift.getJSONArray("pkItems");
                // Opponent lookup keeps the last item whose room differs from this room. If every
                // item is this room, the id stays 0 and the name stays empty.
                int mRoomId = 0;
                String mName = "";
                for (int i = 0; i < josn.length(); i++) {
                    if (josn.getJSONObject(i).optInt("roomId") != roomid) {
                        mRoomId = josn.getJSONObject(i).optInt("roomId");
                        mName = josn.getJSONObject(i).optString("nickName");
                    }
                }
                if (subtype == 1) {
                    LogUtil.error("PkManager-ChunHuang", "pk开始");
                    pkEventView.startChunHuang(mRoomId, mName);
                } else {
                    LogUtil.error("PkManager-ChunHuang", "进入pk房间");
                    pkEventView.startPunishment(mRoomId, mName);
                }
                break;
            case 2://pk结束
                LogUtil.error("PkManager-ChunHuang", "pk结束");
                pkEventView.stop();
                break;
            case 3://惩罚结束
                LogUtil.error("PkManager-ChunHuang", "惩罚结束");
                pkEventView.endPunishment();
                break;
            case 4://暴击礼物
                LogUtil.error("PkManager-ChunHuang", "暴击礼物");
                int giftId = gift.optInt("giftId");
                // Only a show value of exactly 1 counts as true.
                boolean isShow = gift.optInt("show") == 1 ? true : false;
                int price = gift.optInt("price");
                String giftName = gift.optString("giftName");
                pkEventView.updateTreasure(giftId, isShow, price, giftName);
                break;
        }
    }

    /**
     * The payload must be valid JSON or the caller gets the exception.
     */
    public void handleBattleEvent(JSONObject messageJson) throws Exception {
        int subtype = messageJson.optInt("subtype");
        String datajson = messageJson.optString("dataJson");
        JSONObject gift = new JSONObject(datajson);
        switch (subtype) {
            case 1:
            case 6:
                pkBattleView.show(gift, activity.getRoomId());
                break;
            case 4:
                // The show flag is read from the outer message, while the gift task comes from the
                // payload.
                boolean showBuy = messageJson.optBoolean("show");
                JSONObject dataobj = gift.optJSONObject("giftTask");
                int giftId = dataobj.optInt("giftId");
                int count = dataobj.optInt("number");
                int gifttplid = dataobj.optInt("gifttpl_id");
                pkBattleView.showGift(giftId, showBuy, count, gifttplid);
                break;
            case 3:
                pkBattleView.hide();
                break;

            case 7:
                pkBattleView.updatePlayers(gift, activity.getRoomId());
        }
    }
    //endregion

    private void updatePanelsForSize(int size) {
        // Wish-list rules. For pkType 5 and 13 the list is visible only with exactly four rooms;
        // other types always show it. Every type pauses it exactly at four. Example: pkType 5 with
        // 3 rooms is hidden and unpaused, and with 4 rooms it is visible and paused.
        if(pkType != 5 && pkType != 13){
            multiPanel.setWishListVisible(true);
        }else{
            multiPanel.setWishListVisible( size == 4);
        }
        multiPanel.setWishListPaused(size == 4);
    }


    //region 一键送礼
    private RelativeLayout onekeyGiftLayout;//一键送礼显示层
    /**
     * Views found by initGiftView; they stay null until it runs.
     */
    private ImageView onekeyGiftIcon;//礼物图
    private ImageView onekeyGiftBg;//送礼物背景
    private ImageView onekeySendGiftView;//送礼图标
    private ImageView onekeyGiftNumView;//送礼物数量
    /**
     * Set before each send request and cleared in its response callback; while set, further send
     * attempts return at once.
     */
    private boolean sendingGift;//true:正在送礼物中,防止重复点击

    /**
     * Taken from the latest subtype 1 prompt. scene is sent back unchanged in the send request,
     * and both fields go into the tracking events.
     */
    private String scene;
    private String pkId;

    /**
     * Must run before handleOnekeyGift, which returns early while the root is null. The layout is
     * inflated into the given root, and the child views are then looked up from that same root.
     */
    public void initGiftView(RelativeLayout root) {
        onekeyGiftLayout = root;
        //初始化送礼动画界面
        LayoutInflater.from(activity).inflate(R.layout.layout_onekey_send_gift, root, true);
        //礼物图
        onekeyGiftIcon = (ImageView) root.findViewById(R.id.iv_onekey_gift);
        //送礼物背景
        onekeyGiftBg = (ImageView) root.findViewById(R.id.iv_onekey_send_gift_bg);
        //送礼图标
        onekeySendGiftView = (ImageView) root.findViewById(R.id.iv_onekey_send_gift);
        //送礼物数量
        onekeyGiftNumView = (ImageView) root.findViewById(R.id.iv_onekey_gift_num);
    }

    /**
     * Subtype 1 tracks a view event, shows the prompt, loads its images and binds a click handler
     * to the background image; subtype 2 hides it. Each new prompt replaces the earlier click
     * handler together with its captured gift values.
     */
    public void handleOnekeyGift(JSONObject datajson, int targetUid) {
        if (onekeyGiftLayout == null) {
            return;
        }
        //展示一键送礼
        int subtype = datajson.optInt("subtype");
        if (subtype == 1) {
            TrackEventBuilder builder = TrackEventBuilder.create().withCategory("Room").withPage("PK").withAction("OnekeySendgift").withType(EventType.View)
                    .withParam("roomId", activity.getRoomId()).withParam("Pkid", pkId).withParam("Pktype",
                            scene);
            Tracker.getInstance().track(builder.build  ());
            onekeyGiftLayout.setVisibility(View.VISIBLE);
            //scene在送礼请求中原样传回
            scene = datajson.optString("scene");
            pkId = datajson.optString("pkId");
            final int giftId = datajson.optInt("giftId");
            final int giftTplId = datajson.optInt("giftTplId");
            final int giftNum = datajson.optInt("giftNum");

            String giftNumPic = datajson.optString("countPic");
            String giftBg = datajson.optString("bg");
            String strikePic = datajson.optString("strikePic");

            // The sender id is read when the prompt arrives and captured by the click handler.
            final int selfUid = PrefsStore.getCurrentUserInfo().getUserId();
            final int roomId = activity.getRoomId();

            ImageLoader2.loadFromView(ResourceConfig.getGiftUrl(Integer.toString(giftId)), onekeyGiftIcon);
            ImageLoader2.loadFromView(giftNumPic, onekeyGiftNumView);
            ImageLoader2.loadFromView(giftBg, onekeyGiftBg);
            ImageLoader2.loadFromView(strikePic, onekeySendGiftView);

            onekeyGiftBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops here if the activity's phone-binding check fails, then blocks gifts to
                    // oneself, before sending with price flag 1.
                    if (!activity.sendGiftBindPhone()) {
                        return;
                    }
                    if (selfUid == targetUid) {
                        Utils.showToast("不能给自己送礼");
                        return;
                    }
                    sendGiftRequest(giftId, giftTplId, giftNum, selfUid, targetUid, roomId, 1);
                }
            });
        } else if (subtype == 2) {
            onekeyGiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only one request can be in flight, because sendingGift is cleared only in the callback. A
     * response that is not a JSONObject clears the flag and does nothing else.
     */
    private void sendGiftRequest(final int giftId, int giftTplId, int giftNum, final int uid, final int fuid,
                                 final int roomId, int priceFlag) {
        if (sendingGift) {
            return;
        }
        sendingGift = true; //标记正在送礼中,防止连击

        RequestParams params = new RequestParams();
        params.put("scene", scene);
        params.put("gids", giftId);
        params.put("gifttpl_id", giftTplId);
        params.put("giftNum", giftNum);
        params.put("uid", uid);
        params.put("fuid", fuid);
        params.put("roomid", roomId);
        params.put("flag", priceFlag);
        ResponseParser responseParser = new ResponseParser(1);
        // A fixed locale keeps the room id in the path formatted with the same digits whatever the
        // device locale is.
        String url = String.format(Locale.CHINA, "v2/yrooms/%d/sendGiftWithBagAndMoney", roomId);
        url = BaseHttpRequest.convertString(url, 1);
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, responseParser, activity);
        httpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object responseObj) {
                sendingGift = false;
                if (responseObj instanceof JSONObject) {
                    JSONObject response = (JSONObject) responseObj;
                    int code = response.optInt("statuscode");
                    String message = response.optString("message");
                    JSONObject data = response.optJSONObject("data");
                    // Success needs both status code 0 and a data object. A zero money value
                    // leaves the stored balance unchanged.
                    if (code == 0 && data != null) {
                        //成功后隐藏一键送礼
                        onekeyGiftLayout.setVisibility(View.GONE);
                        int money = data.optInt("money");
                        if (money != 0) {
                            //同步我的余额
                            activity.mBaseInfo.setMoney(money);
                        }
                        trackOnekeyGift(true);
                    } else if (code == -165001 || code == -165002) {
                        showSendGiftConfirm(giftId, giftTplId, giftNum, uid, fuid, roomId, message);
                    } else if (code == -161003) {
                        showRechargeDialog(message);
                    } else {
                        Utils.showToast(message);
                        trackOnekeyGift(false);
                    }
                }
            }
        });
    }

    /**
     * Records a click event with the stored pkId and scene and with the outcome flag.
     */
    private void trackOnekeyGift(boolean flag) {
        TrackEventBuilder builder = TrackEventBuilder.create().withCategory("Room").withPage("PK").withAction("OnekeySendgift").withType(EventType.Click)
                .withParam("roomId", activity.getRoomId()).withParam("Pkid", pkId).withParam("Pktype",
                        scene).withParam("success", flag);
        Tracker.getInstance().track(builder.build  ());
    }

    /**
     * 提示是否确认送礼,确认后以flag 2重新请求
     */
    private void showSendGiftConfirm(final int giftId, final int giftTplId, final int giftNum, final int uid, final int fuid,
                                     final int roomId, String message) {
        // Confirming resends with flag 2 after the fast-click check; cancelling is tracked as a
        // failure.
        new AlertDialog.Builder(activity).setTitle(R.string.send_gift_alert).setMessage(message).
                setPositiveButton(R.string.positive, (dialog, which) -> {
                    onSendGiftConfirmed(giftId, giftTplId, giftNum, uid, fuid, roomId, dialog, which);
                }).
                setNegativeButton(R.string.negative, (dialog, which) -> {
                    onSendGiftCancelled(dialog, which);
                }).show();
    }

    private void onSendGiftConfirmed(int giftId, int giftTplId, int giftNum, int uid, int fuid, int roomId, DialogInterface dialog, int which) {
        if (Utils.isFastClick()) {
            return;
        }

        // Still goes through the sendingGift guard, so it is skipped if another request is in
        // flight.
        sendGiftRequest(giftId, giftTplId, giftNum, uid, fuid, roomId, 2);
    }

    private void onSendGiftCancelled(DialogInterface dialog, int which) {
        trackOnekeyGift(false);
    }

    /**
     * 提示是否充值
     */
    private void showRechargeDialog(String message) {
        // The failure is tracked before the dialog opens. The negative button has no listener and
        // only closes the dialog.
        trackOnekeyGift(false);
        new AlertDialog.Builder(activity).setTitle(R.string.send_gift_alert).setMessage(message).
                setPositiveButton(R.string.get_money_free, (dialog, which) -> {
                    onRechargeConfirmed(dialog, which);
                }).
                setNegativeButton(R.string.negative, null).show();
    }

    private void onRechargeConfirmed(DialogInterface dialog, int which) {
        if (Utils.isFastClick()) {
            return;
        }

        // Opens recharge only after the fast-click check passes.
        RechargeRouter.startRecharge(activity);
    }

    private void hideOnekeyGift() {
        if (onekeyGiftLayout != null) {
            onekeyGiftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent() {
        // A new intent hides the gift prompt as well as resetting the panels.
        hideOnekeyGift();
        resetAll();
    }

    @Override
    public void onDestroy() {
        // Resets the panels only; the gift prompt's visibility is left as it is.
        resetAll();
    }

    //endregion

}
