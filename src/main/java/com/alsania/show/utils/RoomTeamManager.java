/*
 * Runs a team-battle panel: a grid of team scores and a countdown label inside a container the
 * caller supplies. createView inflates the layout into that container and binds the views, keeping
 * the container hidden until updateTeamList delivers data. updateTeamList marks one team as
 * selected, keeping the activity's current choice by uid or defaulting to the first entry, and
 * gives the adapter the summed score. startTimer runs a pausable countdown that updates the label
 * each second and calls release when it ends. release hides the panel and drops the timer, and it
 * also runs on destroy.
 */
package com.alsania.show.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.adapter.RoomTeamScoreAdapter;
import com.alsania.show.bean.RoomTeamScoreBean;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PausableCountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class RoomTeamManager implements LifecycleObserver {
    private static final String TAG = "RoomTeamManager";
    private ArrayList<RoomTeamScoreBean> roomTeamScoreBeans = new ArrayList<>();
    private RoomTeamScoreAdapter roomTeamScoreAdapter;
    private RecyclerView recycleView;
    private TextView tvTime;
    private PausableCountDownTimer timer;
    private LinearLayout container;
    private int visibility;
    private AudioShowActivity activity;
    private View teamView;
    GridLayoutManager layoutManager;

    public RoomTeamManager(AudioShowActivity activity) {
        this.activity = activity;
        register();
    }

    /**
     * rootView must be a LinearLayout because it is cast and kept as the container. The layout is
     * attached to it, so the returned view is rootView itself.
     */
    public View createView(ViewGroup rootView) {
        View view = View.inflate(activity, R.layout.room_team_layout, rootView);
        this.container = (LinearLayout) rootView;

        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        recycleView = view.findViewById(R.id.recycle_play_team);
        tvTime = view.findViewById(R.id.tv_time);
        teamView = view.findViewById(R.id.ll_team);

        //拦截点击事件
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        roomTeamScoreAdapter = new RoomTeamScoreAdapter(R.layout.item_room_team_score, roomTeamScoreBeans, activity);

        // The span count starts at 1 and is reset to the team count in updateTeamList, so all
        // teams share one row.
        layoutManager = new GridLayoutManager(activity, 1);

        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(roomTeamScoreAdapter);

        // The panel starts hidden, and only updateTeamList makes it visible.
        setVisibilityState(View.GONE);
    }

    public void setTeamVisible(boolean flag){
        if (teamView!=null){
            teamView.setVisibility(flag?View.VISIBLE:View.GONE);
        }
    }

    /**
     * beans must be non-empty, because its size becomes the span count and GridLayoutManager needs
     * at least 1.
     */
    public void updateTeamList(List<RoomTeamScoreBean> beans) {
        int maxScore = 0;
        for (int i = 0; i < beans.size(); i++) {
            // With a previous selection, the bean with the same uid is flagged and replaces the
            // activity's copy; without one, the first bean becomes the selection.
            if (activity.getRoomTeamScoreBean() != null) {
                if (beans.get(i).getUid() == activity.getRoomTeamScoreBean().getUid()) {
                    beans.get(i).setSelect(true);
                    activity.setRoomTeamScoreBean(beans.get(i));
                }
            } else {
                if (i == 0) {
                    beans.get(i).setSelect(true);
                    activity.setRoomTeamScoreBean(beans.get(i));
                }
            }
            // Scores of all beans are summed as the adapter's maximum; for example, 30, 50 and 20
            // give 100.
            maxScore = maxScore + beans.get(i).getScore();
        }
        layoutManager.setSpanCount(beans.size());
        roomTeamScoreAdapter.setMaxScore(maxScore);
        roomTeamScoreAdapter.setNewData(beans);
        setVisibilityState(View.VISIBLE);
    }

    /**
     * Does nothing before startTimer or after the timer has ended through release.
     */
    public void pauseTimer() {
        if (timer != null) {
            timer.pause();
        }
    }

    public void resumeTimer() {
        if (timer != null) {
            timer.resume();
        }
    }

    public void startTimer(long remainingTime) {
        LogUtil.info(TAG, "startTimer:"+remainingTime);
        // Any running timer is cancelled first so only one counts down, and the label is set at
        // once instead of waiting for the first tick.
        cancelTimer();
        tvTime.setText("团战倒计时："+Utils.formatDuration((int) remainingTime));
        // remainingTime is in seconds; 600 becomes 600000 ms, ticking every 1000 ms.
        long timeMills = remainingTime * 1000;
        timer = new TeamCountDownTimer(timeMills, 1000);
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void setVisibilityState(int visibility) {
        // The value is kept so onNewIntent can check it without reading the view.
        this.visibility = visibility;
        container.setVisibility(visibility);
    }

    @Override
    public void onNewIntent() {
        // A shown panel is hidden and its timer stopped; a hidden panel is left as it is.
        if (visibility == View.VISIBLE) {
            this.setVisibilityState(View.GONE);
            cancelTimer();
        }
    }

    public void release() {
        LogUtil.info(TAG, "release:");
        setVisibilityState(View.GONE);
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        release();
    }

    class TeamCountDownTimer extends PausableCountDownTimer {

        public TeamCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds rounded down, so 59999 ms gives 59.
            int secondsUntilFinished = (int) millisUntilFinished / 1000;
            tvTime.setText("团战倒计时："+Utils.formatDuration(secondsUntilFinished));
        }

        @Override
        public void onFinish() {
            // Reaching zero hides the panel and drops the timer.
            release();
        }
    }
}
