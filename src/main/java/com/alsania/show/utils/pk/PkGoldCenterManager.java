/*
 * Drives the PK overlay in a live room: it attaches one inflated layout to the given container
 * while a PK runs, fills it from PK data, and detaches it again when the PK ends. Callers push
 * state in through the start, finish and update methods, each with a plain and an invite variant,
 * while the PkPhaseManager holds the phase every branch checks: 1 while scoring, 2 after the
 * result, and 0 when idle. Timer ticks come back through PkTimerListener, and endPk tears
 * everything down. Side effects go out as EventBus posts, HTTP reports, and service tasks whose
 * results return through the handler to onTaskResult.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.ActivityLauncher;
import com.alsania.domain.pk.PKAnchorInfo;
import com.alsania.domain.pk.PKInfo;
import com.alsania.domain.pk.PKOtherInfo;
import com.alsania.domain.pk.PkRegalBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.PKLaunchingEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.show.utils.pk.timer.PkPhaseListener;
import com.alsania.show.utils.pk.timer.PkPhaseManager;
import com.alsania.show.utils.pk.view.PkRegalsDialogView;
import com.alsania.show.utils.pk.view.PkResultView;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkGoldCenterBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.PaintDrawableUtil;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PkGoldCenterManager implements LifecycleObserver {
    /**
     * Read once from dimension resources when the class loads, then truncated to whole pixels.
     */
    public static final int ROOM_PK_PROGRESS_BAR_HEIGHT = (int) Utils.getResources().getDimension(R.dimen.room_pk_progress_bar_height);
    /**
     * Vertical space taken above the PK row. It also sets the top edge of the contributor dialog,
     * which fills the screen below this offset.
     */
    private static final int topOffset = Utils.getEightNinthsWidth() + ROOM_PK_PROGRESS_BAR_HEIGHT;
    /**
     * Scales 100 units of a 750-wide design to the current screen. For example, a 1080 px screen
     * gives 1080*100/750 = 144. Multiplying before dividing keeps integer precision.
     */
    public static final int unitWidth = Utils.getScreenWidth() * 100 / 750;
    /**
     * Applied to the container's layout height each time the PK layout is attached, in each of the
     * four paths that attach it.
     */
    private static final int totalHeight = topOffset +  unitWidth;

    /**
     * Application context used when queuing follow tasks and for the toast in onTaskResult.
     */
    private Context appContext;
    private AudioShowActivity activity;
    private RelativeLayout container;
    /**
     * Inflated once in initViews and reused for every PK. Only its root is re-added to the
     * container on each show.
     */
    private PkGoldCenterBinding binding;
    private View rootView;

    /**
     * Source of the phase value the class branches on. It is set to 1 at start, 2 at finish and 0
     * in endPk, and also owns the countdown and timer that endPk cancels.
     */
    private final PkPhaseManager pkTimerManager;
    /**
     * Score views live outside the inflated layout. This class only hides them, fills them, sets
     * their streaks and toggles their visibility.
     */
    private final PkScoreView selfScoreView;
    private PkScoreView toScoreView;
    private final PkTimerListener timerListener;
    /**
     * Created lazily in showRegalsDialog and nulled on dismiss and in endPk, so the next open
     * builds a fresh dialog.
     */
    private PopupDialog regalsDialog;

    // 网络任务结果回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (handler != null) {
                // what carries the service function id and obj carries the result map, matching
                // the argument order onTaskResult expects.
                onTaskResult(message.what, message.obj);
            }
        }
    };

    /**
     * Set on every start or display of a PK. Tracking, the report request, the contributor dialog
     * and the counterpart jump all read them.
     */
    private int pkId, otherRoomId;
    /**
     * Set to true by the invite paths and cleared only in endPkRtc; endPk alone leaves it
     * unchanged. It is passed to the board and to the contributor dialog.
     */
    private boolean invitePk = false;
    private int pkType;
    private int pkMode;
    /**
     * Cached by setLayoutPosition and re-sent by postLayoutPositionEvent whenever the PK layout is
     * shown or hidden.
     */
    private boolean layoutVisible = false;
    private int layoutPosition;

    /**
     * Registers for lifecycle callbacks first. The timer is built after its listener exists, and
     * initViews runs last because it needs activity and container already set.
     */
    public PkGoldCenterManager(AudioShowActivity activity, RelativeLayout container,
                               PkScoreView selfScoreView, PkScoreView toScoreView) {
        register();   //注册生命周期监听
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.container = container;
        this.selfScoreView = selfScoreView;
        this.toScoreView = toScoreView;
        timerListener = new PkTimerListener();
        pkTimerManager = new PkPhaseManager(this.activity, timerListener);
        initViews();
    }

    /**
     * Inflates without attaching (the false argument). Attachment waits until a PK is shown, so
     * the container stays GONE until then.
     */
    private void initViews() {
        container.setVisibility(View.GONE);
        binding = (PkGoldCenterBinding) DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.room_gold_center_pk_layout, container, false);
        rootView = binding.getRoot();

        //默认情况下布局不显示
        //1 擂台
        binding.pkBoardView.setVisibility(View.GONE);
        //7 绝杀
        binding.fatalMomentView.setVisibility(View.GONE);

        //联PK
        binding.counterpartLayout.setVisibility(View.GONE);
        // Uses half the layout's declared height as the corner radius, which gives a pill shape
        // when that height is a fixed pixel size.
        binding.counterpartLayout.setBackground(PaintDrawableUtil.getDrawable("#4d000000",
                binding.counterpartLayout.getLayoutParams().height / 2));
        binding.counterpartLayout.setOnClickListener(this::onCounterpartClick);

        //3 排名
        binding.pkResultView.setOnResultAnimationFinishedListener(new PkResultListener());

        //4 查看贡献榜
        binding.regalsView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").
                        withPage("PK").withAction("PKContributorList").withType(EventType.Click)
                        .withParam("Pkid", pkId)
                        .withParam("Pktype", pkType)
                        .withParam("roomId", activity.getRoomId())
                        .withParam("toroomId", otherRoomId)
                        .build());
                // Reads two tags from the clicked view: the default tag is a Boolean for self
                // versus opponent, and the tag keyed by the view's id is the int type. If either
                // tag is missing, the cast or unboxing throws.
                showRegalsDialog((Boolean) view.getTag(), (int) view.getTag(view.getId()));
            }
        });

        //5 巅峰
        binding.selfScoreAnimView.setTextColor(Color.parseColor("#391CD1"));
        binding.toScoreAnimView.setTextColor(Color.parseColor("#DE004B"));

        //6 号召卡
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.anchorCardLayout.getLayoutParams();
        // Adds half the screen width and the status bar height to the margins from the layout.
        // Because the additions accumulate, this must run only once; it runs only from the
        // constructor.
        layoutParams.leftMargin = layoutParams.leftMargin +Utils.getScreenWidth()/2;
        layoutParams.topMargin = layoutParams.topMargin +Utils.getStatusBarHeight();

        // Clears the activity's anchor before resetAnchorCard, which clears it again and also
        // empties the gift anchor list.
        activity.mArrangeMicAnchorInfo = null;
        resetAnchorCard();
        //8 举报
        binding.reportButton.setVisibility(View.GONE);
        binding.reportButton.setOnClickListener(this::onReportClick);
    }

    private void onCounterpartClick(View view) {
        // Clicks are ignored when mPushOrPull is set. Otherwise the counterpart room opens only if
        // its id is positive and differs from the current room.
        if (activity.mPushOrPull) {
            return;
        }
        if (otherRoomId > 0 && otherRoomId != activity.getRoomId()) {
            ActivityLauncher.openPullStreamOnRoute(activity, otherRoomId, AudioShowActivityUtil.UserRoute.PK_ANCHOR_COUNTERPART.getValue());
        }
    }

    private void onReportClick(View view) {
        requestReport();
    }

    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    /**
     * Sends the current room id as a parameter and puts the PK id into the request path.
     */
    private void requestReport() {
        RequestParams params = new RequestParams();
        params.put("roomid", activity.getRoomId());
        ResponseParser parser = new ResponseParser(1);
        String url = BaseHttpRequest.convertString(String.format("v2/ygames/%s/report/", "" + pkId, "" + activity.getRoomId()), 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object jsonObject) {
                onReportResponse(jsonObject);
            }
        });
    }

    /**
     * A statuscode of 0 shows the server message and hides the report button. optInt also returns
     * 0 when the key is absent, so such a response takes the same branch. Any other code leaves
     * the button visible and shows no toast.
     */
    private void onReportResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        int statusCode = jsonObject.optInt("statuscode");
        String message = jsonObject.optString("message");
        if (statusCode == 0) {
            Utils.showShortToast(message);
            binding.reportButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses an existing dialog but builds a new content view on every call, so it shows the
     * current phase and invite flag. isSelf picks this room or otherRoomId as the room whose list
     * is shown.
     */
    private void showRegalsDialog(boolean isSelf, int type) {
        if (this.regalsDialog == null) {
            this.regalsDialog = new PopupDialog();
        }
        int roomId = activity.getRoomId();
        LogUtil.error("PKGoldCenterManager==== currentId", roomId + "");
        LogUtil.error("PKGoldCenterManager==== roomId_other", otherRoomId + "");
        PkRegalsDialogView pkRegalsDialogView = new PkRegalsDialogView(activity, regalsDialog, pkId, pkType, isSelf ? roomId : otherRoomId, roomId, isSelf, type, pkTimerManager.getPhase(), invitePk);
        // For example, a 2340 px screen with a 126 px navigation bar, a 72 px status bar and a
        // topOffset of 1100 gives 2340-126-72-1100 = 1042 px.
        int dialogHeight = Utils.getScreenHeight() - Utils.getNavigationBarHeight() - Utils.getStatusBarHeight() - topOffset;
        // Nulling the field on dismiss makes the next click create a new PopupDialog rather than
        // reuse a dismissed one.
        regalsDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialogInterface -> onRegalsDialogDismiss(dialogInterface));
        regalsDialog.setCancelable(true);
        regalsDialog.show(activity, pkRegalsDialogView, 1.0F, Gravity.BOTTOM,
                 ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight, 0, R.style.dialog_transparent);
    }

    private void onRegalsDialogDismiss(DialogInterface dialogInterface) {
        regalsDialog = null;
    }

    public int getPkId() {
        return pkId;
    }

    public int getPkType() {
        return pkType;
    }

    public boolean isInvitePk() {
        return invitePk;
    }

    /**
     * Displays a PK that is already past scoring. It attaches the layout, places the report
     * button, then hands off to onPkPhaseFinished. A null pkInfo is ignored, but otherInfo is
     * dereferenced unchecked.
     */
    public void showPkInfo(PKInfo pkInfo, PKOtherInfo otherInfo) {
        if (pkInfo != null) {
            pkId = pkInfo.getPkId();
            pkType = pkInfo.getPkType();
            binding.pkResultView.initPkId(pkId);
            otherRoomId = otherInfo.getRoomid_other();
            container.setVisibility(View.VISIBLE); //显示pk布局
            container.removeAllViews();
            container.addView(rootView);
            container.getLayoutParams().height = totalHeight;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.reportButton.getLayoutParams();
            // When self wins, the button sits 3dp from the right edge. When the opponent wins,
            // half the screen width is added to move it over the left half: at density 3 on a 1080
            // px screen, that is 9 + 540 = 549 px. If both flags are set, the second assignment
            // wins.
            if (otherInfo.isSelfWin()){
                layoutParams.topMargin = DensityUtil.dpToPx(2.0F);
                layoutParams.rightMargin = DensityUtil.dpToPx(3.0F);
            }
            if (otherInfo.isToWin()){
                layoutParams.topMargin = DensityUtil.dpToPx(2.0F);
                layoutParams.rightMargin = DensityUtil.dpToPx(3.0F)+ Utils.getScreenWidth()/2;
            }
            // Shown only when one side has won. Otherwise its earlier visibility is left as it
            // was.
            if (otherInfo.isSelfWin() || otherInfo.isToWin()){
                binding.reportButton.setVisibility(View.VISIBLE);
            }
            selfScoreView.hideView();
            toScoreView.hideView();
            onPkPhaseFinished(pkInfo, otherInfo);
        }
    }

    /**
     * Invite counterpart of showPkInfo. A win value of 2 marks the winning room, and the report
     * button is hidden on this path whatever the result.
     */
    public void showInvitePk(RoomInvitePkBean roomInvitePkBean, InvitePkRoomBean selfRoom, InvitePkRoomBean otherRoom) {
        if (roomInvitePkBean != null) {
            pkId = roomInvitePkBean.pkId;
            pkType = roomInvitePkBean.pkType;
            binding.pkResultView.initPkId(pkId);
            otherRoomId = otherRoom.roomId;
            container.setVisibility(View.VISIBLE); //显示pk布局
            container.removeAllViews();
            container.addView(rootView);
            container.getLayoutParams().height = totalHeight;
            selfScoreView.hideView();
            toScoreView.hideView();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.reportButton.getLayoutParams();
            if (selfRoom.win == 2){
                layoutParams.topMargin = DensityUtil.dpToPx(2.0F);
                layoutParams.rightMargin = DensityUtil.dpToPx(3.0F);
            }
            if (otherRoom.win == 2){
                layoutParams.topMargin = DensityUtil.dpToPx(2.0F);
                layoutParams.rightMargin = DensityUtil.dpToPx(3.0F)+ Utils.getScreenWidth()/2;
            }
            binding.reportButton.setVisibility(View.GONE);
            onInvitePkPhaseFinished(roomInvitePkBean, selfRoom, otherRoom);
        }
    }

    public void onPkPhaseStart(PKInfo pkInfo, PKOtherInfo otherInfo) {
        //上一场未结束先断掉
        if (pkTimerManager.getPhase() != 0) {
            endPk();
        }
        container.setVisibility(View.VISIBLE); //显示pk布局
        container.removeAllViews();
        container.addView(rootView);
        container.getLayoutParams().height = totalHeight;
        pkId = pkInfo.getPkId();
        pkType = pkInfo.getPkType();
        binding.pkResultView.initPkId(pkId);
        // Phase 1 must be set before updatePkScore, affectedRoomId and updateFatalMoment below,
        // because their animations run only in phase 1.
        pkTimerManager.setPhase(1);
        otherRoomId = otherInfo.getRoomid_other();
        selfScoreView.hideView();//初始化
        toScoreView.hideView();
        selfScoreView.setStreakCount(otherInfo.getFromStreak());
        toScoreView.setStreakCount(otherInfo.getToStreak());
        binding.counterpartLayout.setVisibility(View.VISIBLE);
        binding.counterpartNickname.setText(otherInfo.getNickname());

        showPkLayout();

        // Converts rest seconds to milliseconds with int arithmetic, for example 90 becomes 90000.
        pkTimerManager.startCountDown(pkInfo.getPkRestTime() * 1000);

//        1、 第一次进房，2、开始pk
        ArrayList<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
        // Expects at least two anchors, at indices 0 and 1. The regals view always gets the
        // current room's list on the left: the order is kept when anchor 0 is this room and
        // swapped otherwise.
        PKAnchorInfo pkAnchorInfoFirst = pkAnchorInfoList.get(0);
        ArrayList<PkRegalBean> selfRegals = pkAnchorInfoFirst.getContributeRank();
        ArrayList<PkRegalBean> friedRegals = pkAnchorInfoList.get(1).getContributeRank();
        //left为自己，right为联盟的
        if (pkAnchorInfoFirst.getRoomId() == activity.getRoomId()) {
            binding.regalsView.onPkPhaseStart(selfRegals, friedRegals);
        } else {
            binding.regalsView.onPkPhaseStart(friedRegals, selfRegals);
        }
        //2 PK牌
        binding.pkBoardView.onPkStarted(pkMode, invitePk);
        //渲染进度
        updatePkScore(false, pkInfo);
        // Restores in-progress effects for a PK joined mid-way: a flash moment starts the warning
        // for the affected room, and a fatal moment starts the gift animation.
        if (otherInfo.isFlashMoment()){
            affectedRoomId(pkInfo.getAffectedRoomId());
        }
        if (otherInfo.isFatalMoment()){
            updateFatalMoment(true, Utils.getGiftUrl(pkInfo.getGiftId()));
        }
    }

    /**
     * Unlike onPkPhaseStart, this neither ends a running PK first nor sets streak counts. It sets
     * invitePk before showPkLayout so that the board is started in invite mode.
     */
    public void onInvitePkPhaseStart(RoomInvitePkBean roomInvitePkBean, InvitePkRoomBean selfRoom, InvitePkRoomBean otherRoom) {
        container.setVisibility(View.VISIBLE); //显示pk布局
        container.removeAllViews();
        container.addView(rootView);
        container.getLayoutParams().height = totalHeight;

        pkId = roomInvitePkBean.pkId;
        pkType = roomInvitePkBean.pkType;
        binding.pkResultView.initPkId(pkId);
        pkTimerManager.setPhase(1);
        otherRoomId = otherRoom.roomId;
        selfScoreView.hideView();//初始化
        toScoreView.hideView();
        binding.counterpartLayout.setVisibility(View.VISIBLE);
        binding.counterpartNickname.setText(otherRoom.nickName);
        invitePk = true;
        showPkLayout();
        if (activity.mPushOrPull){
            // Posted only when mPushOrPull is set, to turn the PK icon on.
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, true));
        }
        pkTimerManager.startCountDown(roomInvitePkBean.pkSeconds * 1000);
//        1、 第一次进房，2、开始pk
        if (selfRoom.roomId == activity.getRoomId()) {
            binding.regalsView.onPkPhaseStart(selfRoom.contributeRank, otherRoom.contributeRank);
        } else {
            binding.regalsView.onPkPhaseStart(otherRoom.contributeRank, selfRoom.contributeRank);
        }
        //2 PK牌
        binding.pkBoardView.onPkStarted(pkMode, invitePk);
        //渲染进度
        updateInvitePkScore(false, roomInvitePkBean, selfRoom, otherRoom);
        if (roomInvitePkBean.isFlashMoment) {
            affectedRoomId(roomInvitePkBean.affectedRoomId);
        }
        if (roomInvitePkBean.isFatalMoment){
            updateFatalMoment(true, Utils.getGiftUrl(roomInvitePkBean.giftId));
        }
    }

    /**
     * Moves to phase 2 and restarts the countdown with the rest time of the result period. Calling
     * the listener's finish hook directly resets the last-seconds animation flag.
     */
    public void onPkPhaseFinished(PKInfo pkInfo, PKOtherInfo otherInfo) {
        //1 联pk
        selfScoreView.setStreakCount(otherInfo.getFromStreak());
        toScoreView.setStreakCount(otherInfo.getToStreak());
        binding.counterpartLayout.setVisibility(View.VISIBLE);
        binding.counterpartNickname.setText(otherInfo.getNickname());
        //7 绝杀
        binding.fatalMomentView.onPkFinished();
        timerListener.onPkPhaseTimerFinished(); //3 排名组件
        pkTimerManager.setPhase(2);
        pkTimerManager.startCountDown(pkInfo.getPkRestTime() * 1000);

        showPkLayout();
        ArrayList<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
        PKAnchorInfo pkAnchorInfoFirst = pkAnchorInfoList.get(0);
        ArrayList<PkRegalBean> selfRegals = pkAnchorInfoFirst.getContributeRank();
        ArrayList<PkRegalBean> friedRegals = pkAnchorInfoList.get(1).getContributeRank();
        //left为自己，right为联盟的
        if (pkAnchorInfoFirst.getRoomId() == activity.getRoomId()) {
            // isShown is true only when the view and all its ancestors are visible. A visible list
            // gets the phase-finished transition; otherwise the lists are loaded as for someone
            // entering the room mid-result.
            if (binding.regalsView.isShown()) {
                binding.regalsView.onPkPhaseFinished(selfRegals, friedRegals);
            } else {
                binding.regalsView.onEnterRoomDuringShowtime(selfRegals, friedRegals);
            }
        } else {
            if (binding.regalsView.isShown()) {
                binding.regalsView.onPkPhaseFinished(friedRegals, selfRegals);
            } else {
                binding.regalsView.onEnterRoomDuringShowtime(friedRegals, selfRegals);
            }
        }
        //4 装饰
        if (!otherInfo.isShowMoment()) {    //防止加入房间就显示土豪的头像动画
            binding.pkResultView.onPkPhaseFinished(pkInfo, otherInfo);
            LogUtil.error("PKManager", "播放土豪头像动画");
        }
        //PK牌
        binding.pkBoardView.onPkFinished(invitePk);
        // Drops animators still queued from the scoring phase, so they do not play over the result
        // board.
        binding.pkBoardView.clearAnimatorsInQueue();
        //渲染进度
        updatePkScore(false, pkInfo);
    }

    /**
     * Invite counterpart of onPkPhaseFinished. It starts the timer rather than the countdown, and
     * streak counts are not touched here.
     */
    public void onInvitePkPhaseFinished(RoomInvitePkBean roomInvitePkBean, InvitePkRoomBean selfRoom, InvitePkRoomBean otherRoom) {
        //1 联pk
        binding.counterpartLayout.setVisibility(View.VISIBLE);
        binding.counterpartNickname.setText(otherRoom.nickName);
        //7 绝杀
        binding.fatalMomentView.onPkFinished();
        timerListener.onPkPhaseTimerFinished(); //3 排名组件
        pkTimerManager.setPhase(2);
        pkTimerManager.startTimer(roomInvitePkBean.pkSeconds * 1000);
        invitePk = true;
        showPkLayout();
        if (activity.mPushOrPull){
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, true));
        }
        if (selfRoom.roomId == activity.getRoomId()) {
            if (binding.regalsView.isShown()) {
                binding.regalsView.onPkPhaseFinished(selfRoom.contributeRank, otherRoom.contributeRank);
            } else {
                binding.regalsView.onEnterRoomDuringShowtime(selfRoom.contributeRank, otherRoom.contributeRank);
            }
        } else {
            if (binding.regalsView.isShown()) {
                binding.regalsView.onPkPhaseFinished(otherRoom.contributeRank, selfRoom.contributeRank);
            } else {
                binding.regalsView.onEnterRoomDuringShowtime(otherRoom.contributeRank, selfRoom.contributeRank);
            }
        }
        //4 装饰
        if (!TextUtils.isEmpty(roomInvitePkBean.showRoomId)) {    //防止加入房间就显示接力成功特效
            if (!roomInvitePkBean.isShowMoment) { //防止加入房间就显示土豪的头像动画
                binding.pkResultView.onPkInvitePhaseFinished(roomInvitePkBean, selfRoom, otherRoom);
                LogUtil.error("PKManager", "播放土豪头像动画");
            }
        }
        //PK牌
        binding.pkBoardView.onPkFinished(invitePk);
        binding.pkBoardView.clearAnimatorsInQueue();
        //渲染进度
        updateInvitePkScore(false, roomInvitePkBean, selfRoom, otherRoom);
    }

    /**
     * Tears down the PK views, timers and dialog, and ends with phase 0. invitePk is not cleared
     * here; only endPkRtc resets it.
     */
    public void endPk() {
        activity.mArrangeMicAnchorInfo = null;
        binding.regalsView.onShowtimePhaseFinished();
        // Both are cancelled because the start paths use the countdown while the invite finish
        // path uses the timer.
        pkTimerManager.cancelCountDown();    //PK计时器停止
        pkTimerManager.cancelTimer();
        // Also detaches the root view and hides the container, so every start path must re-attach
        // it.
        hidePkLayout();
        toScoreView.setStreakCount(0);
        toScoreView.setVisibleState(false);
        selfScoreView.setVisibleState(false);
        binding.counterpartNickname.setText("");
        binding.counterpartLayout.setVisibility(View.GONE);
        //4 装饰
        binding.pkResultView.onShowtimePhaseFinished();
        //6 连杀数
        binding.selfScoreAnimView.clearManager();
        binding.toScoreAnimView.clearManager();
        //PK牌
        binding.pkBoardView.onShowTimeFinished();
        //7 绝杀
        binding.fatalMomentView.onShowTimeFinished();

        // Phase 0 is the idle marker that onPkPhaseStart, onNewIntent and onDestroy check before
        // calling endPk.
        pkTimerManager.setPhase(0);

        //8 举报
        binding.reportButton.setVisibility(View.GONE);

        if (regalsDialog != null && regalsDialog.isShowing()) {
            regalsDialog.dismiss();
            regalsDialog = null;
        }
    }

    /**
     * When mPushOrPull is set, more than two RTC participants stop the multi-session link and
     * fewer stop the single one: 3 posts STOP_MULTI_RTC and 2 posts STOP_RTC. The PK icon is then
     * turned off before local teardown.
     */
    public void endPkRtc(int rtcNumber) {
        if (activity.mPushOrPull) {
            if (rtcNumber > 2) {
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_MULTI_RTC));
            } else {
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_RTC));
            }
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
        }
        invitePk = false;
        endPk();
    }

    /**
     * Acts only when mPushOrPull is set. The stream name is the prefix plus the room id, for
     * example room 123 gives xiuse123, and the PK status event carries playLevel.
     */
    public void startPkRtc(int fromRoomId, int playLevel, String rtcRoomid) {
        if (activity.mPushOrPull) {
            //pk开始，建立直播连接
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC, "xiuse" + fromRoomId, rtcRoomid));
            EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_PK_STATUS, true, playLevel));
            LogUtil.error("PKManager--update_pk_status", "PkGold--start");
        }
    }

    public void stopPkRtc(int playLevel) {
        if (activity.mPushOrPull) {
            //pk结束，断开直播连接
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_RTC));
            EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_PK_STATUS, false, playLevel));
        }
    }

    /**
     * Refreshes only the contributor lists. Like the start path, it needs two anchors and puts the
     * current room's list on the left.
     */
    public void updateContribution(PKInfo pkInfo) {
        LogUtil.error("PKGoldCenterManager---战力值秀币变化--金主位刷新--pkInfo", pkInfo.toString());
        ArrayList<PKAnchorInfo> pkAnchorInfoList = pkInfo.getPkAnchorInfoList();
        PKAnchorInfo pkAnchorInfoFirst = pkAnchorInfoList.get(0);
        ArrayList<PkRegalBean> selfRegals = pkAnchorInfoFirst.getContributeRank();
        ArrayList<PkRegalBean> friedRegals = pkAnchorInfoList.get(1).getContributeRank();
        //left为自己，right为联盟的
        if (pkAnchorInfoFirst.getRoomId() == activity.getRoomId()) {
            binding.regalsView.setData(selfRegals, friedRegals);
        } else {
            binding.regalsView.setData(friedRegals, selfRegals);
        }
    }

    /**
     * @param addValue true为增加值更新，false不增加值更新
     */
    public void updatePkScore(boolean addValue, PKInfo pkInfo) {
        // Builds the derived info relative to the current room, so the self values always describe
        // this room.
        PKOtherInfo infoOther = PKOtherInfo.getInstance(pkInfo, activity.getRoomId());
        // The increment animation plays only when addValue is true and the phase is 1. For
        // example, addValue true during phase 2 falls to the else branch, which updates the totals
        // without animating the increment.
        if (addValue && pkTimerManager.getPhase() == 1) {
            LogUtil.error("updatePKScore", "addValue---true");
            binding.pkBoardView.updatePkScore(infoOther.getSelfMoney(), infoOther.getToMoney());
            // The increment floats on whichever side owns affectedRoomId. Any room other than this
            // one is treated as the opponent.
            if (pkInfo.getAffectedRoomId() == activity.getRoomId()) {
                binding.selfScoreAnimView.addPKScoreView(pkInfo.getCoinAmount());
            } else {
                binding.toScoreAnimView.addPKScoreView(pkInfo.getCoinAmount());
            }
            updateScoreViews(infoOther);
        } else {
            LogUtil.error("updatePKScore", "addValue--false");
            binding.pkBoardView.updatePkScore(infoOther.getSelfMoney(), infoOther.getToMoney());
            updateScoreViews(infoOther);
        }
    }

    /**
     * Unlike updatePkScore, this leaves the score views alone but does refresh the contributor
     * lists, with the current room's list on the left.
     */
    public void updateInvitePkScore(boolean addValue, RoomInvitePkBean roomInvitePkBean, InvitePkRoomBean selfRoom, InvitePkRoomBean otherRoom) {
        if (addValue && pkTimerManager.getPhase() == 1) {
            LogUtil.error("updatePKScore", "addValue---true");
            binding.pkBoardView.updatePkScore(selfRoom.money, otherRoom.money);
            if (roomInvitePkBean.affectedRoomId == activity.getRoomId()) {
                binding.selfScoreAnimView.addPKScoreView((int) selfRoom.addMoney);
            } else {
                binding.toScoreAnimView.addPKScoreView((int) otherRoom.addMoney);
            }
        } else {
            LogUtil.error("updatePKScore", "addValue--false");
            binding.pkBoardView.updatePkScore(selfRoom.money, otherRoom.money);
        }
        if (selfRoom.roomId == activity.getRoomId()) {
            binding.regalsView.setData(selfRoom.contributeRank, otherRoom.contributeRank);
        } else {
            binding.regalsView.setData(otherRoom.contributeRank, selfRoom.contributeRank);
        }
    }

    public void affectedRoomId(int affectedRoomId) {
        // An id of 0 means no target. The warning is stopped only during phase 1, while a nonzero
        // id starts it for that room in any phase.
        if (affectedRoomId == 0) {
            if (pkTimerManager.getPhase() == 1) {
                binding.pkBoardView.stopPerilousWarning();
            }
        } else {
            binding.pkBoardView.startPerilousWarning(affectedRoomId);
        }
    }

    public void updateFatalMoment(boolean enabled, String url) {
        // Start is honoured only in phase 1, while stop runs in any phase.
        if (enabled) {
            LogUtil.error("PKGoldCenterManager---绝杀开始--giftUrl", url);
            if (pkTimerManager.getPhase() == 1) {
                binding.fatalMomentView.startFatalMomentAnim(url);
            }
        } else {
            LogUtil.error("PKGoldCenterManager---绝杀结束--giftUrl", url);
            binding.fatalMomentView.stopFatalMomentAnim();
        }
    }

    /**
     * Only caches the values; postLayoutPositionEvent sends them.
     */
    public void setLayoutPosition(boolean layoutVisible, int layoutPosition) {
        this.layoutVisible = layoutVisible;
        this.layoutPosition = layoutPosition;
    }

    public void postLayoutPositionEvent() {
        //更新播放器view布局位置
        EventBus.getDefault().post(new NamedArgsEvent("UPDATE_PK_LAYOUT_POSITION", layoutVisible, layoutPosition));
    }

    /**
     * Fills both views before making them visible, so neither appears with stale values.
     */
    private void updateScoreViews(PKOtherInfo info) {
        selfScoreView.showScore(info.getSelfGrade(), info.getSelfScore());
        toScoreView.showScore(info.getToGrade(), info.getToScore());
        toScoreView.setVisibleState(true);
        selfScoreView.setVisibleState(true);
    }

    /**
     * Announces the PK layout, re-sends the cached player position, then shows the board. The
     * container itself must already be attached by the caller.
     */
    private void showPkLayout() {
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_NEW_PK", true));
        postLayoutPositionEvent();
        binding.pkBoardView.setVisibility(View.VISIBLE);
    }

    /**
     * Also removes the root view and hides the container. binding and rootView are kept for reuse
     * on the next PK.
     */
    private void hidePkLayout() {
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_NEW_PK", false));
        postLayoutPositionEvent();
        binding.pkBoardView.setVisibility(View.GONE);
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /**
     * A new intent ends an active PK. When idle, it only clears a counterpart label left over from
     * an earlier PK.
     */
    @Override
    public void onNewIntent() {
        if (pkTimerManager.getPhase() != 0) {
            endPk();
        }else {
            if (binding != null && binding.counterpartLayout != null && binding.counterpartLayout.getVisibility() == View.VISIBLE){
                binding.counterpartNickname.setText("");
                binding.counterpartLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a PK in a nonzero phase needs teardown when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (pkTimerManager.getPhase() != 0) {
            endPk();
        }
    }

    /**
     * Records the anchor's uid and nickname on the activity and tags the card with the anchor's
     * room id for the jump click. It then queries the follow state, which later sets the follow
     * button in onTaskResult. A null anchor is ignored.
     */
    public void showAnchorCard(PKAnchorInfo pkAnchorInfo){
        if (pkAnchorInfo != null) {
            UserBean anchor_current = new UserBean();
            anchor_current.setUid(pkAnchorInfo.getUid());
            anchor_current.setNickname(pkAnchorInfo.getNickname());
            activity.mArrangeMicAnchorInfo = anchor_current;
            binding.anchorNickname.setText(pkAnchorInfo.getNickname());
            binding.anchorCardLayout.setTag(pkAnchorInfo.getRoomId());
            binding.anchorCardLayout.setOnClickListener(view -> onAnchorJumpClick(pkAnchorInfo, view));
            binding.anchorCardLayout.setVisibility(View.VISIBLE);
            requestFollowState(pkAnchorInfo.getUid());
            binding.followButton.setOnClickListener(view -> onAnchorFollowClick(pkAnchorInfo, view));
        }
    }

    private void onAnchorJumpClick(PKAnchorInfo pkAnchorInfo, View view) {
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("OfficialRoom").
                withPage("Jump").withAction("Jump").withType(EventType.Click)
                .withParam("roomId",pkAnchorInfo.getRoomId()).build());
        // The target room is read back from the tag set in showAnchorCard. The unboxing cast needs
        // that tag to be an Integer.
        ActivityLauncher.openPullStreamOnRoute(activity, (int) view.getTag(),
                AudioShowActivityUtil.UserRoute.PK_ARRANGE_MIC.getValue());
    }

    private void onAnchorFollowClick(PKAnchorInfo pkAnchorInfo, View view) {
        followAnchor(pkAnchorInfo);
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("OfficialRoom").
                withPage("Follow").withAction("Follow").withType(EventType.Click)
                .withParam("roomId",pkAnchorInfo.getRoomId()).build());
    }

    /**
     * Clears both anchor fields on the activity and hides the card. mGiftPkAnchorInfoList is
     * dereferenced, so it must be non-null.
     */
    public void resetAnchorCard(){
        activity.mArrangeMicAnchorInfo = null;
        activity.mGiftPkAnchorInfoList.clear();
        binding.anchorCardLayout.setVisibility(View.GONE);
    }

    /**
     * Queues service function 200065 with the anchor uid. Its result returns through handler to
     * the matching case in onTaskResult.
     */
    private void requestFollowState(int fuid){
        HashMap<Object, Object> requestInfo = new HashMap<>();
        requestInfo.put("fuid", fuid);
        ServiceTask task = new ServiceTask(200065, requestInfo);
        activity.addTask(task, appContext, handler);
    }

    /**
     * Queues service function 10052 with the anchor uid and type 1. Its result is handled by the
     * 10052 case.
     */
    private void followAnchor(PKAnchorInfo pkAnchorInfo){
        HashMap<Object, Object> requestInfo = new HashMap<>();
        requestInfo.put("fuid", pkAnchorInfo.getUid());
        requestInfo.put("type",1);
        ServiceTask task = new ServiceTask(10052, requestInfo);
        activity.addTask(task, appContext, handler);
    }

    /**
     * 回调函数处理网络结果
     *
     * @param result [funcID, resultObject]
     */
    public void onTaskResult(Object... result) {
        Utils.dismissProgress((Context) null);
        int funcType = (int) result[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> retInfo = (HashMap<String, Object>) result[1];
        if (retInfo == null) {
            return;
        }
        int statuscode = (Integer) retInfo.get(ApiEndpoints.statusCodeKey);
        String msg = (String) retInfo.get(ApiEndpoints.messageKey);
        switch (funcType) {
            case 200065:
                if (statuscode == ApiEndpoints.successCode) {
                    // A relation of 2 hides the follow button; any other value shows it.
                    int relation = (int) retInfo.get("relation");
                    if (relation == 2) {
                        //关注
                        binding.followButton.setVisibility(View.GONE);
                    }else{
                        binding.followButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showToast(appContext, msg);
                }
                break;
            case 10052:
                // Both the success code and -770 hide the follow button. The toast appears for
                // every status code, including failures.
                if (statuscode == ApiEndpoints.successCode || statuscode == -770) {
                    binding.followButton.setVisibility(View.GONE);
                }
                Utils.showShortToast(msg);
                break;
        }
    }

    /**
     * Routes timer callbacks into the layout: ticks go to the board text, the countdown scale goes
     * to the result view, and the end of the result phase runs endPk.
     */
    private class PkTimerListener implements PkPhaseListener {
        @Override
        public void onUpdateTimer(String time) {
            binding.pkBoardView.onUpdateTimer(time);
        }

        @Override
        public void onStartCountDownAnimation(float scale) {
            binding.pkResultView.onStartCountDownAnimation(scale);
        }

        @Override
        public void onPkPhaseTimerFinished() {
            // Clears the last-seconds animation flag. The state stays 1 until onPkPhaseFinished sets 2.
            pkTimerManager.setAnimationPlayed(false);
        }

        @Override
        public void onShowtimePhaseTimerFinished() {
            endPk();
        }
    }

    /**
     * After the result animation, each side's streak is updated from its win flag. The values are
     * derived relative to the current room.
     */
    private class PkResultListener implements PkResultView.ResultAnimationListener {
        @Override
        public void onResultAnimationFinished(PKInfo pkInfo) {
            PKOtherInfo infoOther = PKOtherInfo.getInstance(pkInfo, activity.getRoomId());
            selfScoreView.updateStreak(infoOther.isSelfWin(), infoOther.getFromStreak());
            toScoreView.updateStreak(infoOther.isToWin(), infoOther.getToStreak());
        }
    }
}
