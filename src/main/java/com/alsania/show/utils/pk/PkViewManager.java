/*
 * Drives the PK panel of an audio show room: it inflates a bound layout once, then attaches it to
 * the given container while a PK is shown and detaches it on reset. A PkPhaseManager holds the
 * phase: startPk sets 1, finishPk sets 2 and resetPk sets 0. Timer ticks and the end of the
 * showtime timer come back through the inner PkTimerListener, which updates the progress text or
 * calls resetPk. Each show or hide also posts EventBus events so other room UI can relayout.
 * Lifecycle hooks reset any PK that is not idle.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.pk.PKAnchorInfo;
import com.alsania.domain.pk.PKInfo;
import com.alsania.domain.pk.PKOtherInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.PKLaunchingEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.show.utils.pk.timer.PkPhaseListener;
import com.alsania.show.utils.pk.timer.PkPhaseManager;
import com.alsania.show.utils.pk.view.PkResultView;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomSurfPkLayoutBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.PaintDrawableUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PkViewManager implements LifecycleObserver {
    /**
     * Read once when the class loads and truncated to whole pixels; it also sizes the panel below.
     */
    public static final int PROGRESS_BAR_HEIGHT = (int)Utils.getResources().getDimension(R.dimen.room_pk_progress_bar_height);
    /**
     * Panel height is Utils.getEightNinthsWidth() plus the progress bar, e.g. 960 + 30 gives 990
     * px.
     */
    private static final int baseHeight = Utils.getEightNinthsWidth() + PROGRESS_BAR_HEIGHT;
    /**
     * Applied to the container in both showPk and startPk, after the root view is added.
     */
    private static final int pkLayoutHeight = baseHeight + 0;
    private AudioShowActivity activity;
    private final PkScoreView audioController;
    private final PkScoreView roomController;
    private RelativeLayout container;
    private RoomSurfPkLayoutBinding binding;
    /**
     * otherRoomId stays 0 until a PK arrives, which onCounterpartClick treats as no counterpart;
     * pkId also fills the report URL.
     */
    private int otherRoomId, pkId, pkType;//连麦对方roomid
    private int pkDuration;
    private View rootView;
    private boolean fatalMoment = false;
    private final PkTimerListener timerListener;
    private final PkPhaseManager pkTimer;
    private Context context;
    /**
     * Stored by setLayoutPosition and re-posted on every show and hide of the panel.
     */
    private boolean layoutPositionFlag = false;
    private int layoutPosition;

    /**
     * The phase manager gets the inner listener before initViews runs. Inflation, Glide and room
     * state use the activity, while handleMessage2 toasts through the application context.
     */
    public PkViewManager(AudioShowActivity activity, RelativeLayout container, PkScoreView roomController, PkScoreView audioController) {
        register();
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.container = container;
        this.roomController = roomController;
        this.audioController = audioController;
        //计时器
        timerListener = new PkTimerListener();
        pkTimer = new PkPhaseManager(this.activity, timerListener);
        initViews();
    }

    private void initViews() {
        // The container stays hidden until showPk or startPk attaches the root view.
        container.setVisibility(View.GONE);

        // Not attached to the parent here: the root is added later, after removeAllViews, so the
        // container never holds it twice.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_surf_pk_layout, container, false);
        rootView = binding.getRoot();
        binding.pkProgressView.setVisibility(View.GONE);

        //隐藏见底土豪榜
        binding.richListView.setVisibility(View.GONE);
        binding.counterpartLayout.setVisibility(View.GONE);
        // Corner radius is half the height from layout params, e.g. a 60 px layout gets 30 px
        // corners, so the ends are fully round.
        binding.counterpartLayout.setBackground(PaintDrawableUtil.getDrawable("#4d000000", binding.counterpartLayout.getLayoutParams().height / 2));
        binding.counterpartLayout.setOnClickListener(this::onCounterpartClick);//点击PK对方跳转

        binding.pkResultView.setOnResultAnimationFinishedListener(new PkResultListener());

        binding.selfScoreView.setTextColor(Color.parseColor("#391CD1"));
        binding.otherScoreView.setTextColor(Color.parseColor("#DE004B"));

        // 举报绝杀
        binding.reportButton.setVisibility(View.GONE);
        binding.reportButton.setOnClickListener(this::onReportClick);
    }

    //点击PK对方跳转 前提条件[不能是自己][只能看别的主播]
    private void onCounterpartClick(View v) {
        // A click is ignored while activity.mPushOrPull is true.
        if (activity.mPushOrPull) {//开播状态不能点
            return;
        }
        // Also rejects a PK with no counterpart yet and one whose counterpart is this same room.
        if (otherRoomId <= 0 || otherRoomId==activity.getRoomId())
            return;

        ActivityLauncher.openPullStreamOnRoute(activity, otherRoomId, AudioShowActivityUtil.UserRoute.PK_ANCHOR_COUNTERPART.getValue());
    }

    private void onReportClick(View v) {
        reportPk();
    }

    private void reportPk() {
        RequestParams params = new RequestParams();
        params.put("roomid", activity.getRoomId());

        ResponseParser mParser = new ResponseParser(1);
        // Only pkId fills the single %s in the path template; the room id reaches the server
        // through params.
        String convertUrl = String.format("v2/ygames/%s/report/", "" + pkId, "" + activity.getRoomId());
        String url = BaseHttpRequest.convertString(convertUrl, 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, mParser, activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object OBJ) {
                onReportResponse(OBJ);
            }
        });
    }

    /**
     * The parser is expected to deliver a JSONObject. Status 0 shows the server message and hides
     * the button; any other code does nothing, so the button stays visible.
     */
    private void onReportResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;

        int statuscode = jsonObject.optInt("statuscode");
        String message = jsonObject.optString("message");
        if (statuscode == 0) {
            Utils.showShortToast(message);
            binding.reportButton.setVisibility(View.GONE);
        }
    }

    /**
     * Restores a PK that has already ended: a null pkInfo is ignored, while pkOtherInfo must be
     * non-null. After attaching the panel it hands the rest to finishPk.
     */
    public void showPk(PKInfo pkInfo, PKOtherInfo pkOtherInfo) {
        if (pkInfo != null) {
            pkId = pkInfo.getPkId();
            pkType = pkInfo.getPkType();
            binding.pkResultView.initPkId(pkId);
            otherRoomId = pkOtherInfo.getRoomid_other();
            container.setVisibility(View.VISIBLE);

            container.removeAllViews();
            container.addView(rootView);
            // 设置容器高度
            container.getLayoutParams().height = pkLayoutHeight;

            // The report button moves by winning side. Self win keeps it 3 dp from the right edge.
            // A counterpart win adds half the screen width, e.g. 540 px on a 1080 px screen, which
            // puts it over the left half. If both flags are set, the second block wins.
            ConstraintLayout.LayoutParams zgParam = (ConstraintLayout.LayoutParams) binding.reportButton.getLayoutParams();
            if (pkOtherInfo.isSelfWin()) {
                zgParam.topMargin = DensityUtil.dpToPx(2f);
                zgParam.rightMargin = DensityUtil.dpToPx(3f);
            }
            if (pkOtherInfo.isToWin()) {
                zgParam.topMargin = DensityUtil.dpToPx(2f);
                zgParam.rightMargin = DensityUtil.dpToPx(3f) + Utils.getScreenWidth() / 2;
            }
            if (pkOtherInfo.isSelfWin() || pkOtherInfo.isToWin())
                binding.reportButton.setVisibility(View.VISIBLE);

            finishPk(pkInfo, pkOtherInfo);
        }
    }

    /**
     * A PK not in phase 0 is reset first, so a new start never mixes with leftover timers or
     * animations.
     */
    public void startPk(PKInfo pkInfo, PKOtherInfo pkOtherInfo) {
        if (pkTimer.getPhase() != 0) resetPk();
        //@1.显示container @2.添加rootView @3.设置容器高度
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.addView(rootView);
        // 设置容器高度
        container.getLayoutParams().height = pkLayoutHeight;

        //pk初始化
        pkId = pkInfo.getPkId();
        pkType = pkInfo.getPkType();
        binding.pkResultView.initPkId(pkId);
        binding.pkResultView.goneAllView();

        roomController.setVisibleState(false);//隐藏公聊区域
        audioController.setVisibleState(false);//隐藏公聊区域

        // The phase must be 1 before updateFatalMoment runs below, because that method only
        // animates in phase 1.
        pkTimer.setPhase(1);//更新PK标志
        otherRoomId = pkOtherInfo.getRoomid_other();//保存房间id
        binding.counterpartLayout.setVisibility(View.VISIBLE);
        binding.counterpartNickname.setText(pkOtherInfo.getNickname());//更新文字信息

        showPkLayout();
        //剩下多久的时间
        pkTimer.startCountDown(pkInfo.getPkRestTime() * 1000);
        binding.pkProgressView.onPkStarted(pkDuration, fatalMoment);

        // The start GIF plays in startIcon, and the delayed runnable below hides the icon again
        // after 3000 ms.
        Glide.with(activity)
                .asGif()
                .load(Integer.valueOf(R.drawable.ic_surf_start))
                .into(binding.startIcon);

        // Passing false sets the progress bar to the current totals without floating score
        // increments.
        updateScore(false, pkInfo);
        // 相应闪耀协议
        if (pkOtherInfo.isFlashMoment()) {
            onPhaseChanged(pkInfo.getAffectedRoomId());
        }

        binding.startIcon.setVisibility(View.VISIBLE);//展示GO图标 3s后消失不见

        binding.startIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.startIcon.setVisibility(View.GONE);
            }
        }, 3000);

        //相应绝杀
        if (pkOtherInfo.isFatalMoment()) {
            updateFatalMoment(true, Utils.getGiftUrl(pkInfo.getGiftId()));
        }
    }

    /**
     * Enters phase 2 and restarts the countdown from pkRestTime. When the listener reports that
     * the showtime timer has finished, it calls resetPk.
     */
    public void finishPk(PKInfo pkInfo, PKOtherInfo pkOtherInfo) {
        //更新信息
        binding.counterpartLayout.setVisibility(View.VISIBLE);
        binding.counterpartNickname.setText(pkOtherInfo.getNickname());
        binding.richListView.onPkFinished();//结束土豪榜

        timerListener.onPkPhaseTimerFinished();
        pkTimer.setPhase(2);//更新PK标志
        pkTimer.startCountDown(pkInfo.getPkRestTime() * 1000);

        showPkLayout();

        // The list must hold at least two anchors, or get(1) throws.
        ArrayList<PKAnchorInfo> resultList = pkInfo.getPkAnchorInfoList();
        resultList.get(0).getContributeRank();
        resultList.get(1).getContributeRank();
        // 相应显示土豪榜头像协议
        if (!pkOtherInfo.isShowMoment()) {
            binding.pkResultView.onPkPhaseFinished(pkInfo, pkOtherInfo);
            LogUtil.error("PKManager","播放土豪头像动画");
        }

        binding.pkProgressView.onPkFinished(fatalMoment);
        binding.pkProgressView.clearAnimatorsInQueue();

        updateScore(false, pkInfo);
    }

    /**
     * Returns to idle. Both timers stop before the layout is hidden, and the phase drops to 0 only
     * after the views are cleared. Reached from the timer listener, startPk, onNewIntent and
     * onDestroy.
     */
    public void resetPk() {
        activity.mArrangeMicAnchorInfo = null;

        pkTimer.cancelCountDown();// 停止倒计时
        pkTimer.cancelTimer();//停止正计时
        hidePkLayout();

        binding.counterpartNickname.setText("");
        binding.counterpartLayout.setVisibility(View.GONE);

        binding.pkResultView.onShowtimePhaseFinished();
        binding.selfScoreView.clearManager();
        binding.otherScoreView.clearManager();
        //停止动画
        binding.pkProgressView.onShowTimeFinished();
        binding.richListView.onShowTimeFinished();
        pkTimer.setPhase(0);

        binding.reportButton.setVisibility(View.GONE);
    }

    public void onPhaseChanged(int affectedRoomId) {
    }


    /**
     * Acts only while broadcasting. The RTC channel is the prefix plus the counterpart room id,
     * e.g. 1234 gives "xiuse1234". It then posts a PK status update that carries selfResult.
     */
    public void startPushRtc(int to_rid, int selfResult, String token) {
        if (activity.mPushOrPull) {
            //开始推流RTC
            org.greenrobot.eventbus.EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC, "xiuse" + to_rid, token));
            //更新状态
            org.greenrobot.eventbus.EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_PK_STATUS, true, selfResult));
            LogUtil.error("PKManager--update_pk_status", "PkGold--start");
        }
    }

    /**
     * Mirrors startPushRtc: it stops RTC and posts status false, and only while broadcasting.
     */
    public void stopPushRtc(int selfResult) {
        if (activity.mPushOrPull) {
            //停止rtc推流的事件
            org.greenrobot.eventbus.EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_RTC));
            //更新状态
            org.greenrobot.eventbus.EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_PK_STATUS, false, selfResult));
        }
    }

    /**
     * Only two callbacks act: tick text goes to the progress view, and the end of the showtime
     * timer resets the whole panel.
     */
    private class PkTimerListener implements PkPhaseListener {
        @Override
        public void onStartCountDownAnimation(float percentage) {

        }

        @Override
        public void onUpdateTimer(String timerText) {
            binding.pkProgressView.onUpdateTimer(timerText);
        }

        @Override
        public void onPkPhaseTimerFinished() {
        }

        @Override
        public void onShowtimePhaseTimerFinished() {
            resetPk();
        }
    }

    /**
     * 后台更新分数，前台展示分数
     */
    public void updateScore(boolean lightAni, PKInfo pkInfo) {
        // Scores are viewed from this room, so self and counterpart totals come back split for
        // this side.
        PKOtherInfo pkOtherInfo = PKOtherInfo.getInstance(pkInfo, activity.getRoomId());
        // Floating increments show only when lightAni is true during phase 1. The coin amount goes
        // to this room's score view when the affected room is this one, and to the other side's
        // otherwise. In every case the progress bar is set to the totals.
        if (lightAni && pkTimer.getPhase() == 1) {
            LogUtil.error("updatePKScore", "addValue---true");
            binding.pkProgressView.updatePkScore(pkOtherInfo.getSelfMoney(), pkOtherInfo.getToMoney());
            // 根据豆数来显示 同步分数的时候要增加分数
            if (pkInfo.getAffectedRoomId() == activity.getRoomId()) {
                binding.selfScoreView.addPKScoreView(pkInfo.getCoinAmount());
            } else {
                binding.otherScoreView.addPKScoreView(pkInfo.getCoinAmount());
            }

            onPkInfoUpdated(pkOtherInfo);
        } else {
            LogUtil.error("updatePKScore", "addValue--false");
            binding.pkProgressView.updatePkScore(pkOtherInfo.getSelfMoney(), pkOtherInfo.getToMoney());
            onPkInfoUpdated(pkOtherInfo);
        }
    }

    private void onPkInfoUpdated(PKOtherInfo pkOtherInfo) {

    }


    /**
     * A start animates only in phase 1. A stop always stops the animation, whatever the phase.
     */
    public void updateFatalMoment(boolean start, String giftUrl) {
        if (start) {
            LogUtil.error("PKGoldCenterManager---绝杀开始--giftUrl", giftUrl);
            if (pkTimer.getPhase() == 1) {    //    在PK中才能播放绝杀动画
                binding.richListView.startFatalMomentAnim(giftUrl);
            }
        } else {
            LogUtil.error("PKGoldCenterManager---绝杀结束--giftUrl", giftUrl);
            binding.richListView.stopFatalMomentAnim();
        }
    }

    private class PkResultListener implements PkResultView.ResultAnimationListener {

        @Override
        public void onResultAnimationFinished(PKInfo pkInfo) {

        }
    }


    /**
     * Only stores the values; they take effect at the next postLayoutPositionEvent.
     */
    public void setLayoutPosition(boolean flag, int layoutPosition) {
        layoutPositionFlag = flag;
        this.layoutPosition = layoutPosition;
    }

    public void postLayoutPositionEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("UPDATE_PK_LAYOUT_POSITION", layoutPositionFlag, layoutPosition));
    }

    /**
     * Posts the PK layout event with true, then the stored position, then shows the progress view.
     */
    private void showPkLayout() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_NEW_PK", true));
        postLayoutPositionEvent();
        binding.pkProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Also empties and hides the container, so startPk and showPk must add rootView again.
     */
    private void hidePkLayout() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_NEW_PK", false));
        postLayoutPositionEvent();
        binding.pkProgressView.setVisibility(View.GONE);

        container.removeAllViews();
        // 隐藏容器控件
        container.setVisibility(View.GONE);
    }

    /**
     * If no PK is running, a counterpart label left by showPk is still cleared, so it does not
     * carry over to the new intent.
     */
    @Override
    public void onNewIntent() {
        if (pkTimer.getPhase() != 0) resetPk();
        else {
            if (binding != null && binding.counterpartLayout != null && binding.counterpartLayout.getVisibility() == View.VISIBLE) {
                binding.counterpartNickname.setText("");
                binding.counterpartLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (pkTimer.getPhase() != 0) resetPk();
    }

    /**
     * args[0] must be an Integer code and args[1] a map or null. The status value is unboxed, so a
     * non-null map must contain the status key. Code 200065 toasts only when the status differs
     * from ApiEndpoints.pendingCount; code 10052 always toasts.
     */
    @SuppressWarnings("unchecked")
    public void handleMessage2(Object... args) {
        Utils.dismissProgress(null);
        int msg_App = (Integer) args[0];
        HashMap<String, Object> hmap = (HashMap<String, Object>) args[1];
        if (null != hmap) {
            int statusCode = (Integer) hmap.get(ApiEndpoints.statusCodeKey);
            String message = (String) hmap.get(ApiEndpoints.messageKey);
            switch (msg_App) {
                case 200065://解除禁讲
                    if (statusCode != ApiEndpoints.pendingCount) {
                        Utils.showToast(context, message);
                    }
                    break;
                case 10052:
                    Utils.showShortToast(message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * created this manager. It forwards what and obj to handleMessage2.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (handler != null) {
                handleMessage2(msg.what, msg.obj);
            }
        }
    };
}
