/*
 * Builds the task section of the side panel: a title, "more" links and one inflated row per task
 * item. Each row shows up to two rewards, an optional countdown and an action button tagged with
 * its TaskItem. On the button, status 2 sends a reward claim request and closes the panel; any
 * other status opens the section-wide redirect URL. Running countdown timers are kept in a list:
 * each timer removes itself when it finishes, and the rest are cancelled on detach.
 */
package com.alsania.show.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.ImageLoader2;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.leftSlide.RoomLeftSlideTask;
import com.alsania.tracker.room.LeftSlideTracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomLeftSlideTaskBinding;
import com.alsania.ui.binding.RoomLeftSlideTaskItemBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DrawableFactory;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @description: 房间侧边栏任务模块
 */
public class RoomLeftSlideTaskView extends ConstraintLayout {

    private AudioShowActivity activity;
    private RoomLeftSlideTaskBinding binding;
    private RoomLeftSlideTask task;
    /**
     * Timers still running; onFinish removes a timer, and onDetachedFromWindow cancels whatever
     * remains.
     */
    private LinkedList<TaskCountDownTimer> countDownTimers = new LinkedList<>();
    private View.OnClickListener clickListener;

    private View.OnClickListener itemClickListener = (v) -> {
        onTaskItemClick(v);
    };

    private void onTaskItemClick(View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof RoomLeftSlideTask.TaskItem)) {
            return;
        }
        RoomLeftSlideTask.TaskItem item = (RoomLeftSlideTask.TaskItem) tag;
        // The panel closes right after the claim request is sent, without waiting for the reply;
        // the outcome appears only as a toast.
        if (item.getTaskStatus() == 2) {//可领取
            receiveReward(item);
            clickListener.onClick(v);
            LeftSlideTracker.trackTaskModuleClick(item.getTitle(), task.getSubType(), "ObtainAward");
        } else {  //查看
            if (task == null) {
                return;
            }
            // The view action opens the same section-wide URL as the more links. When that URL
            // gives no intent, nothing happens and the panel stays open.
            Intent intent = CustomUrlUtil.parseUrl(task.getTaskRedirectAppUrl(), activity);
            if (intent != null) {
                CustomUrlUtil.startActivity(activity, intent);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // 任务模块点击按钮
                LeftSlideTracker.trackTaskModuleClick(item.getTitle(), task.getSubType(), "ViewDetails");
            }
        }
    }


    public RoomLeftSlideTaskView(AudioShowActivity activity, RoomLeftSlideTask task, View.OnClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.task = task;
        this.clickListener = clickListener;
        // initView must run first because populateTasks adds its rows into binding.llTasks.
        initView();
        populateTasks();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_task, this, true);
        binding.tvTitle.setText(task.getTypeDesc());
        View.OnClickListener redirectListener = this::openRedirect;
        binding.tvMore.setOnClickListener(redirectListener);
        binding.ivMore.setOnClickListener(redirectListener);
    }

    private void openRedirect(View v) {
        if (task == null) {
            return;
        }
        Intent intent = CustomUrlUtil.parseUrl(task.getTaskRedirectAppUrl(), activity);
        if (intent != null) {
            CustomUrlUtil.startActivity(activity, intent);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            // 任务模块更多按钮点击
            LeftSlideTracker.trackTaskModuleMoreClick();
        }
    }

    private void populateTasks() {
        List<RoomLeftSlideTask.TaskItem> taskList = task.getTaskList();
        // A null list hides the section; an empty list keeps it visible with no rows.
        if (taskList == null) {
            setVisibility(GONE);
        } else {
            for (RoomLeftSlideTask.TaskItem item : taskList) {
                addTaskItem(binding.llTasks, item);
            }
            // Only the first row loses its top margin, so the margins of the other rows act purely
            // as gaps between rows.
            View firstItemView = binding.llTasks.getChildAt(0);
            if (firstItemView != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) firstItemView.getLayoutParams();
                lp.topMargin = 0;
            }
        }
    }

    private void addTaskItem(ViewGroup parent, RoomLeftSlideTask.TaskItem item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The local binding shadows the field. attachToParent is true, so the row joins parent
        // immediately.
        RoomLeftSlideTaskItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_task_item, parent, true);
        binding.tvTaskTitle.setText(item.getTitle());
        bindRewards(binding, item);
        // endTime is treated as seconds remaining. It is shown at once, then counted down in
        // milliseconds with a tick each second; for example, 3725 shows 01:02:05.
        if (item.getEndTime() > 0) {
            binding.tvCountdown.setText(formatCountdown(item.getEndTime()));
            TaskCountDownTimer countDownTimer = new TaskCountDownTimer(item.getEndTime() * 1000L, 1000L, binding.tvCountdown);
            countDownTimer.start();
            countDownTimers.add(countDownTimer);
        }
        // Status 2 gets the filled claim style; every other status gets the outlined view style.
        if (item.getTaskStatus() == 2) {
            binding.tvAction.setText("领取");
            binding.tvAction.setTextColor(Color.WHITE);
            binding.tvAction.setBackgroundResource(R.drawable.room_left_slide_task_receive_award);
        } else {
            binding.tvAction.setText("查看");
            int red = Color.parseColor("#fa515c");
            binding.tvAction.setTextColor(red);
            binding.tvAction.setBackground(DrawableFactory.createGradientDrawable(12.0f, "#00000000", "#fa515c", 0.5f));
        }
        binding.tvAction.setTag(item);
        binding.tvAction.setOnClickListener(itemClickListener);
    }

    private void bindRewards(RoomLeftSlideTaskItemBinding binding, RoomLeftSlideTask.TaskItem task) {
        List<RoomLeftSlideTask.RewardItem> rewardList = task.getRewardList();
        if (rewardList != null && rewardList.size() > 0) {
            // Only the first two rewards are shown. A single reward hides the second slot, and a
            // null or empty list hides the whole reward row.
            for (int i = 0; i < rewardList.size() && i < 2; i++) {
                RoomLeftSlideTask.RewardItem reward = rewardList.get(i);
                if (i == 0) {
                    ImageLoader2.loadFromView(reward.getIcon(), binding.ivRewardIcon1);
                    binding.tvRewardName1.setText(reward.getName());
                    // The amount is shown after an asterisk; for example, 3 becomes *3.
                    binding.tvRewardAmount1.setText("*" + reward.getAmount());
                } else {
                    ImageLoader2.loadFromView(reward.getIcon(), binding.ivRewardIcon2);
                    binding.tvRewardName2.setText(reward.getName());
                    binding.tvRewardAmount2.setText("*" + reward.getAmount());
                }
            }
            if (rewardList.size() == 1) {
                binding.ivRewardIcon2.setVisibility(GONE);
                binding.tvRewardName2.setVisibility(GONE);
                binding.tvRewardAmount2.setVisibility(GONE);
            }
        } else {
            binding.llRewards.setVisibility(GONE);
        }
    }

    private void receiveReward(RoomLeftSlideTask.TaskItem item) {
        // The user id goes into the path, while subType and taskId are handed to
        // buildUrlWithParams.
        String url_ = String.format(Locale.CHINA, "v2/users/leftslip/task/reward/%d", PrefsStore.getLoginInfo().getUserId());
        HashMap<Object, Object> map = new HashMap<>();
        map.put("subType", task.getSubType());
        map.put("taskId", item.getTaskId());
        String url = ApiClient.getInstance().buildUrlWithParams(url_, map);
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        new BaseHttpRequest(url, params, parser, activity).sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                // Only onRequestFinish is handled: the server's message is toasted, and a response
                // that cannot be read as JSON is ignored.
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    if (null != jsonObject) {
                        Utils.showShortToast(jsonObject.optString(ApiEndpoints.messageKey));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Two-digit fields with no upper limit on hours; for example, 360000 gives 100:00:00.
     */
    private String formatCountdown(long duration) {//秒数
        long hour = duration / 3600;
        long minus = duration % 3600 / 60;
        long seconds = duration % 60;
        DecimalFormat df = new DecimalFormat("00");
        return df.format(hour) + ":" + df.format(minus) + ":" + df.format(seconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops every timer still in the list so none keeps writing to its row after detach; the
        // timers are not restarted if the view is attached again.
        for (TaskCountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
    }

    private class TaskCountDownTimer extends CountDownTimer {

        private TextView timerText;

        public TaskCountDownTimer(long millisInFuture, long countDownInterval, TextView timerText) {
            super(millisInFuture, countDownInterval);
            this.timerText = timerText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are truncated to whole seconds; for example, 61500 shows
            // 00:01:01.
            timerText.setText(formatCountdown(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            timerText.setText("00:00:00");
            // The timer removes itself so a finished timer is not cancelled again on detach.
            countDownTimers.remove(this);
        }
    }
}
