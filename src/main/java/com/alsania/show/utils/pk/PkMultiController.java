/*
 * Manages the on-screen panel for a multi-room gift contest (PK), from the incoming room list to
 * the rank slots, the timers and the dialogs opened from them. bindPkData sorts the rooms in the
 * bean, gives each a dense rank by gift money and keeps the own room first, then refreshRankViews
 * fills up to four slots from the rooms that are online. onPkStart runs a countdown,
 * showPerforming switches to a forward timer, and closePk and clearPkState tear both down together
 * with any delayed handler work. In push mode it also posts EventBus events to start and stop
 * multi-room RTC and to update the PK icon, while in pull mode tapping a rival opens that room.
 */
package com.alsania.show.utils.pk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alsania.config.ActivityLauncher;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.pk.view.PkRegalsDialogView;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomMultiPkBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.TimeUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PkMultiController {
    /**
     * Pixel height of the contest progress bar, read once when the class loads; the cast to int
     * drops any fractional pixel.
     */
    public static final int progressBarHeight = (int) Utils.getResources().getDimension(R.dimen.room_pk_progress_bar_height);
    /**
     * Space kept above the gift-ranking dialog: three quarters of the screen width plus the
     * progress bar height. showRegalsDialog subtracts it from the screen height.
     */
    private static final int topOffset = Utils.getThreeQuarterWidth() + progressBarHeight;

    private AudioShowActivity activity;
    private RelativeLayout container;
    /**
     * Copied from the activity once, at construction. It decides whether RTC and icon events are
     * posted and whether tapping a rival room navigates anywhere.
     */
    private boolean pushMode;
    private RoomMultiPkBinding binding;
    private View rootView;
    private int timerSeconds = 0;
    private Timer pkTimer;
    private Handler handler = new Handler();
    private PkCountDownTimer countDownTimer;
    private PopupDialog regalsDialog;
    /**
     * After bindPkData this is the same list object as the bean's pkRooms, left sorted by money
     * from highest to lowest.
     */
    public ArrayList<InvitePkRoomBean> invitedRooms;
    /**
     * Online room ids, filled only when the own room appears in the server's online list. When it
     * is left empty, refreshRankViews shows every room.
     */
    private List<Integer> onlineRoomIds = new ArrayList<>();
    private int pkType;
    /**
     * Own room at index 0, then the other rooms in ascending roomId order. It is built before the
     * money sort, so that order survives.
     */
    private ArrayList<InvitePkRoomBean> sortedRooms = new ArrayList<>();
    /**
     * The rooms actually shown, taken in sortedRooms order. Slot click listeners read it by index
     * when the click happens, not when they are set.
     */
    private ArrayList<InvitePkRoomBean> rankedRooms = new ArrayList<>();
    /**
     * Stored by setPkLayoutPosition and sent as-is by postPkLayoutUpdate.
     */
    private boolean pkLayoutFlag = false;
    private int layoutPosition;

    public PkMultiController(AudioShowActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
        pushMode = activity.mPushOrPull;
        initView();
    }

    /**
     * Only stores the values; nothing is sent until postPkLayoutUpdate runs from closePk or
     * updateRelatingLayout.
     */
    public void setPkLayoutPosition(boolean flag, int position) {
        pkLayoutFlag = flag;
        layoutPosition = position;
    }
    public void postPkLayoutUpdate(){
        EventBus.getDefault().post(new NamedArgsEvent("UPDATE_PK_LAYOUT_POSITION",pkLayoutFlag,layoutPosition));
    }

    /**
     * The container starts hidden and is shown by bindPkData.
     */
    private void initView() {
        container.setVisibility(View.GONE);
        // 调整设置直播间pk布局的高度
        container.getLayoutParams().height = Utils.getEightNinthsWidth();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getBottomBarHeight();
        // Inflated with attachToRoot false, so rootView has no parent until bindPkData adds it to
        // the container.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_multi_pk_layout, container, false);
        rootView = binding.getRoot();
    }

    /**
     * Must run before the rank views are drawn: onPkStart calls it first so that rankedRooms is
     * filled when the timers and layout events start.
     */
    public void bindPkData(RoomInvitePkBean pkBean) {
        invitedRooms = pkBean.pkRooms;
        container.setVisibility(View.VISIBLE);
        // rootView is added again on every call. Removing all children first detaches it, because
        // Android throws if a view that already has a parent is added again.
        container.removeAllViews();
        container.addView(rootView);
        // 调整设置直播间pk布局的高度
        container.getLayoutParams().height = Utils.getEightNinthsWidth();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getBottomBarHeight();
        // First sort, by ascending roomId, which fixes the order that sortedRooms copies below.
        if (invitedRooms.size() > 0) {
            Collections.sort(invitedRooms, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareRoomIds((InvitePkRoomBean) o1, (InvitePkRoomBean) o2);
                }

                public int compareRoomIds(InvitePkRoomBean inv1, InvitePkRoomBean inv2) {
                    Integer roomid1 = inv1.roomId;
                    Integer roomid2 = inv2.roomId;

                    return roomid1 - roomid2;
                }
            });
        }
        InvitePkRoomBean tmpInvitePkRoomBean = null;
        sortedRooms.clear();
        // Every room but the own one is copied in roomId order, and the own room is then put at
        // index 0. For example, with rooms 30, 12 and 25 and own room 25, the result is 25, 12,
        // 30.
        for (InvitePkRoomBean invitePkRoomBean : invitedRooms) {
            if (invitePkRoomBean.roomId != activity.getRoomId()) {
                sortedRooms.add(invitePkRoomBean);
            } else
                tmpInvitePkRoomBean = invitePkRoomBean;
        }
        // 本直播间放在首位
        sortedRooms.add(0, tmpInvitePkRoomBean);

        // Second sort of the same list, by money from highest to lowest. It runs after sortedRooms
        // is built and only feeds the rank map.
        if (invitedRooms.size() > 0) {
            Collections.sort(invitedRooms, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareMoney((InvitePkRoomBean) o1, (InvitePkRoomBean) o2);
                }

                public int compareMoney(InvitePkRoomBean inv1, InvitePkRoomBean inv2) {
                    long money1 = inv1.money;
                    long money2 = inv2.money;
                    return Long.compare(money2, money1);
                }
            });
        }
        // 按礼物值从高到低排名，相同值名次相同
        Map<Long, Integer> roomRankMap = new HashMap<>();
        // Dense ranking keyed by money. Each new value gets the next rank, so money 500, 300, 300,
        // 100 gives ranks 1, 2, 2, 3, and rooms with equal money share one rank.
        for (int i = 0; i < invitedRooms.size(); i++) {
            if (!roomRankMap.containsKey(invitedRooms.get(i).money)) {
                roomRankMap.put(invitedRooms.get(i).money, roomRankMap.size() + 1);
            }
        }
        // The map covers every room's money, so each room in sortedRooms gets a rank.
        for (InvitePkRoomBean roombean : sortedRooms) {
            roombean.rank = roomRankMap.get(roombean.money);
        }
        // videoCount is set to the online count even when the own room is absent. onlineRoomIds,
        // however, is filled only when the own room is present.
        onlineRoomIds.clear();
        if (pkBean.onlineRoomidList != null && pkBean.onlineRoomidList.size() > 0) {
            activity.videoCount = pkBean.onlineRoomidList.size();
            boolean isContainOwner = false;
            for (Integer user : pkBean.onlineRoomidList) {
                if (user == activity.getRoomId()) {
                    isContainOwner = true;
                }
            }
            // The comparison uses Integer unboxing against the int room id, so it compares values.
            if (isContainOwner) {
                onlineRoomIds.addAll(0, pkBean.onlineRoomidList);
            }
        }
        refreshRankViews();
    }

    /**
     * Picks the rooms to show and places them in the slots. Each branch sets the visibility of
     * every group it uses, because an earlier call with a different count may have left other
     * slots visible.
     */
    private void refreshRankViews() {
        rankedRooms.clear();
        LogUtil.d("PkMulitiMan", "PkMulitiMan:" + sortedRooms.size());
        // rankedRooms was cleared just above, so the size check passes whenever onlineRoomIds has
        // entries. The nested loops then keep sortedRooms order and drop rooms that are not
        // online.
        if (onlineRoomIds != null && onlineRoomIds.size() > 0 && onlineRoomIds.size() != rankedRooms.size()) {
            for (InvitePkRoomBean roomBean : sortedRooms) {
                for (Integer user : onlineRoomIds) {

                    if (user == roomBean.roomId) {
                        rankedRooms.add(roomBean);
                    }
                }
            }
        } else {
            rankedRooms.addAll(0, sortedRooms);
        }
        int count = rankedRooms.size();
        LogUtil.d("PkMulitiMan", "PkMulitiMan:" + count);
        binding.hintView.setVisibility(View.GONE);
        // A single room fills only the main rank badge and its money. The name, avatar and rival
        // groups stay hidden.
        if (count == 1) {
            binding.extraGroup.setVisibility(View.GONE);
            binding.mainUserLayout.setVisibility(View.GONE);
            binding.opponentGroup.setVisibility(View.GONE);
            setRankImage(binding.mainRankImage, rankedRooms.get(0).rank);
            setRankBackground(binding.mainRankLayout, rankedRooms.get(0).rank);
            binding.mainRankLayout.setVisibility(View.VISIBLE);
            binding.mainMoneyText.setText(rankedRooms.get(0).money + "");
            setRankClickListener(binding.mainRankLayout, 0);
        } else if (count == 2) {
            binding.extraGroup.setVisibility(View.GONE);
            binding.mainUserLayout.setVisibility(View.GONE);
            binding.opponentGroup.setVisibility(View.VISIBLE);
            binding.secondGroup.setVisibility(View.GONE);
            binding.thirdGroup.setVisibility(View.VISIBLE);
            binding.mainRankLayout.setVisibility(View.VISIBLE);
            binding.thirdRankLayout.setVisibility(View.VISIBLE);
            setRankImage(binding.mainRankImage, rankedRooms.get(0).rank);
            setRankBackground(binding.mainRankLayout, rankedRooms.get(0).rank);
            binding.mainMoneyText.setText(rankedRooms.get(0).money + "");
            setRankClickListener(binding.mainRankLayout, 0);

            setRankImage(binding.thirdRankImage, rankedRooms.get(1).rank);
            setRankBackground(binding.thirdRankLayout, rankedRooms.get(1).rank);
            setRankClickListener(binding.thirdRankLayout, 1);
            bindRankText(rankedRooms.get(1).nickName, rankedRooms.get(1).money, binding.thirdNickText, binding.thirdMoneyText);
            setUserClickListener(binding.thirdUserLayout, rankedRooms.get(1).roomId);
            setAvatarClickListener(binding.avatarImage, rankedRooms.get(1).roomId);
        } else if (count == 3) {
            binding.extraGroup.setVisibility(View.GONE);
            binding.mainUserLayout.setVisibility(View.GONE);
            binding.opponentGroup.setVisibility(View.VISIBLE);
            binding.secondGroup.setVisibility(View.VISIBLE);
            binding.thirdGroup.setVisibility(View.VISIBLE);
            binding.mainRankLayout.setVisibility(View.VISIBLE);
            binding.secondRankLayout.setVisibility(View.VISIBLE);
            binding.thirdRankLayout.setVisibility(View.VISIBLE);
            setRankImage(binding.mainRankImage, rankedRooms.get(0).rank);
            setRankBackground(binding.mainRankLayout, rankedRooms.get(0).rank);
            binding.mainMoneyText.setText(rankedRooms.get(0).money + "");

            setRankImage(binding.secondRankImage, rankedRooms.get(1).rank);
            setRankBackground(binding.secondRankLayout, rankedRooms.get(1).rank);

            setRankImage(binding.thirdRankImage, rankedRooms.get(2).rank);
            setRankBackground(binding.thirdRankLayout, rankedRooms.get(2).rank);
            setRankClickListener(binding.mainRankLayout, 0);
            setRankClickListener(binding.secondRankLayout, 1);
            setRankClickListener(binding.thirdRankLayout, 2);
            bindRankText(rankedRooms.get(1).nickName, rankedRooms.get(1).money, binding.secondNickText, binding.secondMoneyText);
            bindRankText(rankedRooms.get(2).nickName, rankedRooms.get(2).money, binding.thirdNickText, binding.thirdMoneyText);
            setUserClickListener(binding.secondUserLayout, rankedRooms.get(1).roomId);
            setUserClickListener(binding.thirdUserLayout, rankedRooms.get(2).roomId);
            setAvatarClickListener(binding.avatarImage, rankedRooms.get(1).roomId);
        } else if (count == 4) {
            binding.extraGroup.setVisibility(View.VISIBLE);
            binding.mainUserLayout.setVisibility(View.VISIBLE);
            binding.opponentGroup.setVisibility(View.VISIBLE);
            binding.secondGroup.setVisibility(View.VISIBLE);
            binding.thirdGroup.setVisibility(View.VISIBLE);
            binding.extraRankLayout.setVisibility(View.VISIBLE);
            binding.secondRankLayout.setVisibility(View.VISIBLE);
            binding.thirdRankLayout.setVisibility(View.VISIBLE);
            binding.mainRankLayout.setVisibility(View.VISIBLE);
            setRankImage(binding.extraRankImage, rankedRooms.get(0).rank);
            setRankBackground(binding.extraRankLayout, rankedRooms.get(0).rank);
            binding.extraMoneyText.setText(rankedRooms.get(0).money + "");

            setRankImage(binding.secondRankImage, rankedRooms.get(1).rank);
            setRankBackground(binding.secondRankLayout, rankedRooms.get(1).rank);

            setRankImage(binding.thirdRankImage, rankedRooms.get(3).rank);
            setRankBackground(binding.thirdRankLayout, rankedRooms.get(3).rank);

            setRankImage(binding.mainRankImage, rankedRooms.get(2).rank);
            setRankBackground(binding.mainRankLayout, rankedRooms.get(2).rank);

            setRankClickListener(binding.extraRankLayout, 0);
            setRankClickListener(binding.secondRankLayout, 1);
            setRankClickListener(binding.thirdRankLayout, 3);
            setRankClickListener(binding.mainRankLayout, 2);

            bindRankText(rankedRooms.get(1).nickName, rankedRooms.get(1).money, binding.secondNickText, binding.secondMoneyText);
            bindRankText(rankedRooms.get(3).nickName, rankedRooms.get(3).money, binding.thirdNickText, binding.thirdMoneyText);
            bindRankText(rankedRooms.get(2).nickName, rankedRooms.get(2).money, binding.mainNickText, binding.mainMoneyText);

            setUserClickListener(binding.secondUserLayout, rankedRooms.get(1).roomId);
            setUserClickListener(binding.thirdUserLayout, rankedRooms.get(3).roomId);
            setUserClickListener(binding.mainUserLayout, rankedRooms.get(2).roomId);
            setAvatarClickListener(binding.avatarImage, rankedRooms.get(1).roomId);
        }
    }

    /**
     * The index is checked against rankedRooms at click time, so a tap after clearPkState has
     * emptied the list does nothing. The count passed on is the size of contributeRank, or 0 when
     * it is null.
     */
    private void setRankClickListener(RelativeLayout viewById, int rank) {
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rank < rankedRooms.size()) {
                    int rankCount = rankedRooms.get(rank).contributeRank != null ? rankedRooms.get(rank).contributeRank.size() : 0;
                    showRegalsDialog(rankedRooms.get(rank).roomId, rankCount);
                }
            }
        });
    }

    public int getTimerSeconds() {
        return timerSeconds;
    }

    /**
     * Fills timeText once per interval while the start-phase countdown runs, and shows 00:00 when
     * it ends.
     */
    private class PkCountDownTimer extends CountDownTimer {
        public PkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are taken by integer division, so 65500 ms shows as 65 s, which
            // formatTime turns into "01:05".
            String millisText = String.valueOf(millisUntilFinished);
            int millisUntilFinishedInt = Integer.parseInt(millisText);
            int timeSecond = millisUntilFinishedInt / 1000;
            TextView mCountDownTextView = binding.timeText;
            String formatTime = formatTime("" + timeSecond);
            mCountDownTextView.setText(formatTime);
        }

        @Override
        public void onFinish() {
            TextView mCountDownTextView = binding.timeText;
            mCountDownTextView.setText("00:00");
        }
    }

    /**
     * One PopupDialog is reused while it is showing. The dismiss listener sets it to null, so the
     * next tap creates a new one. The last flag is true only when the tapped room is the own room.
     */
    private void showRegalsDialog(int roomid, int contributeRankCount) {
        if (regalsDialog == null)
            regalsDialog = new PopupDialog();

        int myRoomId = activity.getRoomId();
        final PkRegalsDialogView regals = new PkRegalsDialogView(activity, regalsDialog, pkType,
                3, roomid, myRoomId, (activity.getRoomId() == roomid ? true : false), contributeRankCount, getTimerSeconds(), true);
        int statusBarHeight = com.alsania.utils.Utils.getStatusBarHeight();
        // Dialog height available below the contest area: screen height minus the status bar, the
        // bottom bar and topOffset. It is passed to show() right after the -1 argument.
        int width = com.alsania.utils.Utils.getScreenHeight() - statusBarHeight - com.alsania.utils.Utils.getBottomBarHeight() - topOffset;
        regalsDialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        regalsDialog.setCancelable(true);
        Dialog dialog = regalsDialog.show(activity, regals, 1f, Gravity.BOTTOM, -1, width, 0, R.style.dialog_transparent);
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        regalsDialog = null;
    }

    /**
     * Order matters: data and ranks first, then the type icon and countdown, then the layout
     * events. Only the push side posts the PK icon event.
     */
    public void onPkStart(RoomInvitePkBean pkStart) {
        bindPkData(pkStart);
        showPkStartUi(pkStart);
        updateRelatingLayout(pkStart);
        if (pushMode) {
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON,true));
        }
    }

    /**
     * Posts nothing in pull mode. In push mode it stops the multi-room RTC and clears the PK icon.
     */
    private void stopMultiRtc() {
        if (pushMode) {
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_MULTI_RTC));

            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON,false));
        }
    }


    /**
     * Hides the panel and tells listeners that the invite-PK layout is off before stopping timers
     * and RTC. clearPkState then empties the room lists, and videoCount goes back to -1.
     */
    public void closePk() {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_INVITE_PK",false));
        postPkLayoutUpdate();
        stopPkTimer();
        cancelCountDown();
        // Also drops a START_MULTI_RTC post that startMultiRtc has delayed but not yet run.
        handler.removeCallbacksAndMessages(null);
        stopMultiRtc();
        clearPkState();
        activity.videoCount = -1;
    }

    /**
     * pk开始，显示pk类型图标并开始倒计时
     */
    public void showPkStartUi(RoomInvitePkBean pkStart) {
        // The icon chosen depends on whether TimeUtils reports the current time as inside its
        // configured hours. Both branches clear the text so that only the background shows.
        boolean interactiveTime = TimeUtils.isWithinConfiguredHours();
        if (interactiveTime) {
            binding.pkTypeText.setBackgroundResource(R.drawable.room_invite_hudong_pk_type_icon);
            binding.pkTypeText.setText("");
        } else {
            binding.pkTypeText.setBackgroundResource(R.drawable.room_invite_pk_type_icon);
            binding.pkTypeText.setText("");
        }
        // The forward timer is stopped first so that it cannot overwrite timeText while the
        // countdown runs. pkSeconds is converted to milliseconds.
        stopPkTimer();
        startCountDown(pkStart.pkSeconds * 1000);
    }

    /**
     * 表演阶段，停止倒计时，改用 Timer 正向计时
     */
    public void showPerforming(RoomInvitePkBean pkPerforming) {
        // The countdown is cancelled first so that both timers never write timeText at once. The
        // icon is replaced by a text label.
        cancelCountDown();
        binding.pkTypeText.setBackgroundDrawable(null);
        binding.pkTypeText.setText("表演中");
        startPkTimer(pkPerforming.pkSeconds);
    }


    /**
     * Starts counting up from pkTime seconds, replacing any earlier timer.
     */
    public void startPkTimer(int pkTime) {
        stopPkTimer();
        pkTimer = new Timer();
        // java.util.Timer runs its task on a background thread. The first tick comes after 1 s and
        // the rest every second after that.
        pkTimer.schedule(new TimerTask() {
            int seconds = pkTime;

            @Override
            public void run() {
                // The counter is increased before it is shown, so with pkTime 120 the first
                // display is 121, which reads "02:01".
                seconds++;
                // View changes have to run on the UI thread, so each tick hands the text update to
                // the activity.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // From one hour on, the layout switches to the wider background, since the
                        // text grows to hh:mm:ss.
                        if (seconds >= 3600) {
                            binding.timeLayout.setBackgroundResource(R.drawable.icon_multi_pk_normal_time_bg_big);
                        }
                        TextView mTextView = binding.timeText;
                        String formatTime = formatElapsed("" + seconds);
                        mTextView.setText(formatTime);
                    }


                    // Same layout as formatTime but without changing the background below one
                    // hour. Under 60 it pads the given string, so "7" becomes "00:07" and 3725
                    // becomes "01:02:05".
                    public String formatElapsed(String seconds) {
                        String formatTime = "";
                        Integer roomid1 = Integer.valueOf(seconds); //秒
                        if (roomid1 < 60) {
                            Integer second = roomid1; //秒
                            if (second >= 10) {
                                formatTime = "00:" + seconds;
                            } else {
                                formatTime = "00:0" + seconds;
                            }
                        } else if (60 <= roomid1 && roomid1 < 3600) {
                            Integer m = roomid1 / 60; //分钟
                            Integer s = roomid1 % 60; //秒
                            String txtM = m >= 0 && m < 10 ? ("0" + m) : m.toString();
                            String txtS = s >= 0 && s < 10 ? ("0" + s) : s.toString();
                            formatTime = txtM + ":" + txtS;
                        } else if (roomid1 >= 3600) {
                            Integer h = roomid1 / 3600; //小时
                            Integer m = roomid1 % 3600 / 60; //分钟
                            Integer s = roomid1 % 3600 % 60; //秒
                            String txtH = h >= 0 && h < 10 ? ("0" + h) : h.toString();
                            String txtM = m >= 0 && m < 10 ? ("0" + m) : m.toString();
                            String txtS = s >= 0 && s < 10 ? ("0" + s) : s.toString();
                            formatTime = txtH + ":" + txtM + ":" + txtS;
                        }
                        return formatTime;
                    }
                });
            }
        }, 1000, 1000);
    }


    /**
     * 停止PK计时
     */
    public void stopPkTimer() {
        // Calling it when no timer is running does nothing. The reference is set to null so that a
        // later start creates a new Timer.
        if (pkTimer != null) {
            pkTimer.cancel();
            pkTimer = null;
        }
    }


    /**
     * A non-positive duration starts nothing, but any earlier countdown has still been cancelled.
     * For example, pkSeconds of 0 leaves the countdown stopped.
     */
    public void startCountDown(int millisInFuture) {
        cancelCountDown();
        if (millisInFuture > 0) {
            countDownTimer = new PkCountDownTimer(millisInFuture, 1000);
            countDownTimer.start();
        }
    }

    /**
     * The reference is kept after cancel, so later calls simply cancel the same CountDownTimer
     * again.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    /**
     * The room ids are taken from rankedRooms at the time of the call, not when a delayed post
     * runs. A count of 0 uses myvideoId in the stream name, and any other count is used directly.
     */
    public void startMultiRtc(final int count, final int myvideoId, int type) {
        final String roomIds = joinRoomIds(rankedRooms);
        // Type 2 waits 500 ms on the handler. closePk and clearPkState can remove that pending
        // post before it fires.
        if (type == 2) {
            final int selected = count;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_MULTI_RTC,"xiuse" + (selected == 0 ? myvideoId : selected),roomIds));
                }
            }, 500);
        } else {
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_MULTI_RTC,"xiuse" + (count == 0 ? myvideoId : count),roomIds));
        }
    }

    /**
     * Ranks outside 1 to 4 leave the image as it was.
     */
    private void setRankImage(ImageView imageView, int rank) {
        switch (rank) {
            case 1:
                imageView.setImageResource(R.drawable.ic_multi_pk_rank_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.room_multi_pk_rank_bg2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.room_multi_pk_rank_bg3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.room_multi_pk_rank_bg4);
                break;
        }
    }

    /**
     * Only rank 1 gets the highlighted background; every other value, tied ranks included, gets
     * the normal one.
     */
    private void setRankBackground(RelativeLayout relativeLayout, int rank) {
        if (rank == 1)
            relativeLayout.setBackgroundResource(R.drawable.room_multi_pk_no1_bg);
        else
            relativeLayout.setBackgroundResource(R.drawable.room_multi_pk_bg);
    }

    /**
     * Names are passed through TextFormatUtils.truncate with limit 4 and money text with limit 5.
     */
    private void bindRankText(String nickName, long money, TextView nickNameTextView, TextView
            moneyTextView) {
        // Above 100,000,000 both text sizes shrink to 9 and 8 dp. Nothing here sets them back for
        // smaller values.
        if (money > 100000000) {
            nickNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            moneyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        nickNameTextView.setText(TextFormatUtils.truncate(nickName, 4));
        moneyTextView.setText(TextFormatUtils.truncate("" + money, 5));
    }

    private void setUserClickListener(RelativeLayout imageView, final int userId) {
        imageView.setOnClickListener((view)->onUserClicked(userId, view));
    }

    /**
     * Only the pull side opens the tapped room, using the PK_NORMAL route. In push mode the tap is
     * ignored.
     */
    private void onUserClicked(int userId, View view) {
        if (!pushMode)
            ActivityLauncher.
                    openPullStreamOnRoute(activity,userId, AudioShowActivityUtil.UserRoute.PK_NORMAL.getValue());
    }

    private void setAvatarClickListener(ImageView imageView, final int userId) {
        imageView.setOnClickListener((view)->onAvatarClicked(userId, view));
    }

    private void onAvatarClicked(int userId, View view) {
        if (!pushMode)
            ActivityLauncher.
                    openPullStreamOnRoute(activity,userId, AudioShowActivityUtil.UserRoute.PK_NORMAL.getValue());
    }

    /**
     * Joins the room ids with underscores, so rooms 12 and 7 give "12_7". An empty list gives an
     * empty string.
     */
    private String joinRoomIds(ArrayList<InvitePkRoomBean> rankedRooms) {
        StringBuilder sb = new StringBuilder();
        if (rankedRooms.size() > 0) {
            for (int i = 0; i < rankedRooms.size(); i++) {
                sb.append(rankedRooms.get(i).roomId);
                if (i != rankedRooms.size() - 1) {
                    sb.append("_");
                }
            }
            return sb.toString().trim();
        } else
            return "";
    }

    /**
     * When exactly one room is online nothing is posted. A null list or any other size turns the
     * invite-PK layout on and sends the stored layout position.
     */
    public void updateRelatingLayout(RoomInvitePkBean rankData) {
        if (rankData.onlineRoomidList != null && rankData.onlineRoomidList.size() == 1) {

        } else {
            EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                    "PK_TYPE_INVITE_PK",true));
            postPkLayoutUpdate();
        }
    }

    /**
     * Stops both timers and pending handler work and empties the three room lists. invitedRooms
     * and pkType are left unchanged.
     */
    public void clearPkState() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        stopPkTimer();
        cancelCountDown();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        onlineRoomIds.clear();
        sortedRooms.clear();
        rankedRooms.clear();
    }

    /**
     * 时间格式化方法
     * 将数字时间转换成 时分秒格式的字符
     */
    public String formatTime(String seconds) {
        // Used by the countdown. Unlike formatElapsed, it also sets timeLayout's background for
        // one minute and above, normal or big.
        String formatTime = "";
        Integer roomid1 = Integer.valueOf(seconds); //秒
        // Under a minute the original string is padded as-is, so "9" becomes "00:09".
        if (roomid1 < 60) {
            Integer second = roomid1; //秒
            if (second >= 10) {
                formatTime = "00:" + seconds;
            } else {
                formatTime = "00:0" + seconds;
            }
        } else if (60 <= roomid1 && roomid1 < 3600) {
            Integer m = roomid1 / 60; //分钟
            Integer s = roomid1 % 60; //秒
            String txtM = m >= 0 && m < 10 ? ("0" + m) : m.toString();
            String txtS = s >= 0 && s < 10 ? ("0" + s) : s.toString();
            binding.timeLayout.setBackgroundResource(R.drawable.icon_multi_pk_normal_time_bg);
            formatTime = txtM + ":" + txtS;
        } else if (roomid1 >= 3600) {
            Integer h = roomid1 / 3600; //小时
            binding.timeLayout.setBackgroundResource(R.drawable.icon_multi_pk_normal_time_big_bg);
            Integer m = roomid1 % 3600 / 60; //分钟
            Integer s = roomid1 % 3600 % 60; //秒
            String txtH = h >= 0 && h < 10 ? ("0" + h) : h.toString();
            String txtM = m >= 0 && m < 10 ? ("0" + m) : m.toString();
            String txtS = s >= 0 && s < 10 ? ("0" + s) : s.toString();
            formatTime = txtH + ":" + txtM + ":" + txtS;
        }

        return formatTime;
    }

    /**
     * Forwards the call only when the activity has a wish list manager. setWishListVisible below
     * works the same way.
     */
    public void setWishListPaused(boolean isPause) {
        if (activity.getWishListManager() != null) {
            activity.getWishListManager().setPaused(isPause);
        }
    }

    public void setWishListVisible(boolean isVisible) {
        if (activity.getWishListManager() != null) {
            activity.getWishListManager().setVisible(isVisible);
        }
    }

}
