/*
 * Shows task-reward banners at the top of a home or room screen, one at a time, from JSON carried
 * by OrderEvent messages on the EventBus. show creates an instance that stays alive through its
 * EventBus registration and a lifecycle observer. A message whose location matches the host screen
 * is shown at once if the screen is resumed and no banner is up; otherwise its JSON waits in
 * pendingMessages. The showing flag is set when a banner appears and cleared when its exit
 * animation ends, and it gates the queue, which is drained by delayed scheduleNext calls.
 * ON_DESTROY unregisters, cancels posted work and drops the activity, container and queue.
 */
package com.alsania.show.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alsania.domain.UserTaskNotificationBean;
import com.alsania.show.event.OrderEvent;
import com.alsania.tracker.chat.TaskNotificationTracker;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.binding.UserTaskNotificationBinding;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务奖励通知View控制器
 */
public class TaskNotificationManager {
    // 是否正在显示
    private boolean showing;

    // 延迟下一条
    private static final int SCHEDULE_DELAY = 1500;

    /**
     * Main-thread handler for queue delays and auto-dismiss timers; nulled on destroy, and later
     * callbacks check for that.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ComponentActivity activity;

    private ViewGroup container;

    /**
     * Set once from the activity type. Room messages are accepted only in PullStreamActivity and
     * home messages only in HomeActivity.
     */
    private boolean isHome;

    private boolean isRoom;

    /**
     * FIFO of raw JSON strings waiting to show; each is parsed again when taken.
     */
    private LinkedList<String> pendingMessages = new LinkedList<>();

    private TaskNotificationManager(ComponentActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        isHome = activity instanceof HomeActivity;
        isRoom = activity instanceof PullStreamActivity;
        // The instance stays reachable through this registration until ON_DESTROY unregisters it.
        EventBus.getDefault().register(this);

        activity.getLifecycle().addObserver(new LifecycleEventObserver() {

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_RESUME:
                        // Returning to the foreground retries the queue after the usual delay,
                        // which picks up messages that arrived while paused.
                        scheduleNext(true);
                        break;
                    case ON_DESTROY:
                        EventBus.getDefault().unregister(TaskNotificationManager.this);
                        if (handler != null) {
                            // Drops pending delays and auto-dismiss timers so none fire on a
                            // destroyed screen.
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        if (TaskNotificationManager.this.activity != null) {
                            TaskNotificationManager.this.activity = null;
                        }
                        if (TaskNotificationManager.this.container != null) {
                            TaskNotificationManager.this.container = null;
                        }
                        if (pendingMessages != null) {
                            pendingMessages.clear();
                            pendingMessages = null;
                        }
                        break;
                }
            }
        });
    }

    public static void show(ComponentActivity activity, ViewGroup container) {
        new TaskNotificationManager(activity, container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(OrderEvent message) {
        // Code 0 has no break. The message is handled first, then the code-1 scheduling runs as
        // well, so every new message is followed by a delayed queue retry.
        switch (message.code) {
            case 0:
                enqueueOrShow((String) message.args[0]);
                // 继续执行调度
            case 1:
                scheduleNext(true);
                break;
        }
    }

    private void scheduleNext(final boolean needSchedule) {
        // Nothing is posted when the queue is empty or the manager has been destroyed.
        if (pendingMessages.size() > 0 && handler != null) {
            Runnable runnable = () -> showNextPending();
            if (needSchedule) {
                // With needSchedule the next banner waits SCHEDULE_DELAY (1500 ms); otherwise it
                // is tried at once, as after a malformed entry.
                handler.postDelayed(runnable, SCHEDULE_DELAY);
            } else {
                runnable.run();
            }
        }
    }

    private void showNextPending() {
        // All three checks run again when the runnable executes, because the delay may end while a
        // banner is showing or the screen is paused; a failed check leaves the entry for a later
        // trigger.
        if (!showing && pendingMessages.size() > 0 && isActivityResumed()) {
            String nextJson = pendingMessages.remove(0);
            showFromJson(nextJson);
        }
    }

    private boolean isActivityResumed() {
        return activity != null && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    private void enqueueOrShow(String json) {
        // Parsed here only to check the location and to show at once; a queued entry keeps the raw
        // string.
        UserTaskNotificationBean bean = new Gson().fromJson(json, UserTaskNotificationBean.class);
        if (isLocationMatch(bean)) {
            // If busy or not resumed, the message waits for a later scheduleNext.
            if (showing || !isActivityResumed()) {
                pendingMessages.add(json);
            } else {
                showNotification(bean);
            }
        }
    }

    private boolean isLocationMatch(UserTaskNotificationBean bean) {
        if (bean != null) {
            String location = bean.getLocation();
            // Any other location value, or a host that is neither screen, drops the message.
            return (isRoom && "room".equals(location)) || (isHome && "home".equals(location));
        }
        return false;
    }


    private void showFromJson(final String json) {
        UserTaskNotificationBean bean;
        try {
            // A malformed entry is discarded and the next one is tried immediately, without the
            // delay.
            bean = new Gson().fromJson(json, UserTaskNotificationBean.class);
        } catch (JsonSyntaxException ignored) {
            scheduleNext(false);
            return;
        }
        if (bean != null) {
            showNotification(bean);
        }
    }

    private void showNotification(final UserTaskNotificationBean bean) {
        try {
            // After ON_DESTROY both are null, so a late timer or event draws nothing.
            if (activity == null || container == null) {
                return;
            }
            final View view;
            final UserTaskNotificationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_user_task_notification, null, false);
            view = binding.getRoot();
            bindData(binding, bean);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = Utils.getStatusBarHeight();
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.top_enter);
            view.startAnimation(animation);
            final Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // If the screen was destroyed during the enter animation, no click handling
                    // and no timer are set.
                    if (handler == null) return;
                    // The banner becomes clickable only after it has fully entered.
                    view.setOnClickListener(v ->
                            onClickAction(bean, binding, v));
                    // expire is in seconds: an expire of 5 schedules the auto-dismiss 5000 ms
                    // after the enter animation ends.
                    handler.postDelayed(() -> onAutoDismiss(view), bean.getExpire() * 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                private void onClickAction(UserTaskNotificationBean bean, UserTaskNotificationBinding binding, View v) {
                    // With an app URL a tap navigates; without one it only dismisses.
                    if (!TextUtils.isEmpty(bean.getAppUrl())) {
                        onNotificationClick(binding.getRoot(), bean);
                    } else {
                        dismiss(false, binding.getRoot());
                    }

                }

                private void onAutoDismiss(View v) {
                    v.setOnTouchListener(null);
                    dismiss(false, v);
                }
            };
            animation.setAnimationListener(listener);
            // Set right after the animation starts, so messages arriving during entry are queued.
            // An exception thrown earlier is swallowed and leaves the flag false.
            showing = true;
            TaskNotificationTracker.trackTaskNotificationView(isHome, bean.getMsgType(), bean.getTitle());
        } catch (Exception ignored) {
        }
    }

    private void onNotificationClick(final View view, UserTaskNotificationBean bean) {
        if (activity != null) {
            TaskNotificationTracker.trackTaskNotificationClick(isHome, bean.getMsgType(), bean.getTitle());
            // dismiss gets true here, so on the home screen the queue does not advance after this
            // exit.
            dismiss(true, view);
            Intent intent = CustomUrlUtil.parseUrlWithRoute(bean.getAppUrl(), activity, AudioShowActivityUtil.UserRoute.USER_TASK_NOTIFICATION);
            if (intent != null)
                CustomUrlUtil.startActivity(activity, intent);
        }
    }

    private void bindData(UserTaskNotificationBinding binding, UserTaskNotificationBean bean) {
        if (activity == null) return;
        ImageLoader loader = ImageLoader.getInstance(activity);
        loader.displayImage(bean.getImgUrl(), binding.ivImage);
        binding.tvTitle.setText(bean.getTitle());
        // Home uses its own background. The room background is inset by a 3dp border, converted to
        // pixels: the height shrinks by 6dp and each side margin grows by 3dp.
        if (isHome) {
            binding.layoutBackground.setBackgroundResource(R.drawable.user_task_notification_home_bg);
        } else {
            final int border = DensityUtil.dpToPx(3.0F);
            binding.layoutBackground.setBackgroundResource(R.drawable.user_task_notification_room_bg);
            ((ViewGroup.MarginLayoutParams) binding.layoutBackground.getLayoutParams()).height -= border * 2;
            ((ViewGroup.MarginLayoutParams) binding.layoutBackground.getLayoutParams()).leftMargin += border;
            ((ViewGroup.MarginLayoutParams) binding.layoutBackground.getLayoutParams()).rightMargin += border;
        }
        List<UserTaskNotificationBean.Reward> rewardList = bean.getRewardList();

        if (rewardList != null && rewardList.size() > 0) {
            // Only the first two rewards have slots; any further ones are ignored.
            for (int i = 0; i < rewardList.size()
                    && i < 2; i++) {
                UserTaskNotificationBean.Reward reward = rewardList.get(i);
                if (i == 0) {
                    loader.displayImage(reward.getIcon(), binding.ivRewardFirst);
                    binding.tvRewardFirstName.setText(reward.getName());
                    binding.tvRewardFirstAmount.setText("*" + reward.getAmount());

                } else {
                    loader.displayImage(reward.getIcon(), binding.ivRewardSecond);
                    binding.tvRewardSecondName.setText(reward.getName());
                    binding.tvRewardSecondAmount.setText("*" + reward.getAmount());
                }
            }
            // One reward hides the second slot; no rewards hide the whole reward row.
            if (rewardList.size() == 1) {
                binding.ivRewardSecond.setVisibility(View.GONE);
                binding.tvRewardSecondName.setVisibility(View.GONE);
                binding.tvRewardSecondAmount.setVisibility(View.GONE);
            }
        } else {
            binding.layoutRewards.setVisibility(View.GONE);
        }
        binding.tvAction.setText(bean.getStatus());
        // The action label shows only when there is a URL to open.
        if (TextUtils.isEmpty(bean.getAppUrl())) {
            binding.tvAction.setVisibility(View.GONE);
        }

    }

    private void dismiss(boolean isFromAction, final View view) {
        if (activity == null) return;
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.top_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped after destroy, when container is null. Otherwise showing is cleared
                // before scheduleNext so the next entry can pass its check.
                if (container != null) {
                    showing = false;
                    container.removeView(view);
                    // Read as isRoom || (isHome && !isFromAction). Rooms always advance; home
                    // advances only after a timed or plain dismiss, and after a navigating tap it
                    // waits for the next resume or code-1 event.
                    if (isRoom || isHome && !isFromAction) {
                        scheduleNext(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

}
