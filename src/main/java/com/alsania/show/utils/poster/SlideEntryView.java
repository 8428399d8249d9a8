/*
 * Slides a follow-reminder container in from the left edge and back out, driven by two chained
 * countdown timers. show places the container off-screen with a negative left margin. After the
 * configured stay time, AutoShowTimer animates it in over 2 s and starts AutoHideTimer, which
 * records the anchor as not followed and slides it out. updateVisibility decides whether it
 * appears at all, from the user's cr_hours and counters in PrefsStore. Tapping the container posts
 * a FOLLOW event, and onNewIntent and onDestroy cancel both timers and hide it.
 */
package com.alsania.show.utils.poster;

import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 侧滑引导关注view
 */
public class SlideEntryView implements LifecycleObserver {
    private AutoShowTimer showTimer;
    private AutoHideTimer hideTimer;
    private boolean visible = true;
    private RelativeLayout container;//主容器
    private int entryId;
    private LoginResultInfo userInfo;

    public SlideEntryView(RelativeLayout slideContainer) {
        slideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.FOLLOW));//关注引导点击后直接关注，不收起
            }
        });
        userInfo = PrefsStore.getLoginInfo();
        container = slideContainer;
        register();
    }

    /**
     * Passing isShow false counts as an intercept and hides it. Any running timers are cancelled
     * first, so repeated calls restart the sequence.
     */
    public void show(boolean isShow, int anchorId) {
        cancelTimers();
        entryId = anchorId;
        updateVisibility(!isShow);
        if (!visible) return;
        container.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Parks the view just off the left edge. For example, a measured width of 300 gives
        // leftMargin -300.
        lp.leftMargin = -container.getMeasuredWidth();
        container.setLayoutParams(lp);
        int displaySeconds = ResourceConfig.getFollowReminderStaySeconds();
        // The delay is the configured seconds times 1000, so 5 gives 5000 ms. onTick does nothing.
        showTimer = new AutoShowTimer(displaySeconds * 1000L, 1000);
        showTimer.start();
    }

    private class AutoHideTimer extends CountDownTimer {
        AutoHideTimer(long l, long i) {
            super(l, i);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // The anchor is recorded before sliding out. The margin animates from 0 to minus the
            // width over 2000 ms.
            PrefsStore.addUnAttentionAnchor(entryId);
            ValueAnimator animator = ValueAnimator.ofFloat(0, container.getMeasuredWidth());
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    lp.leftMargin = (int) -currentValue;
                    container.setLayoutParams(lp);
                }
            });
            animator.start();
        }
    }

    private class AutoShowTimer extends CountDownTimer {
        AutoShowTimer(long l, long i) {
            super(l, i);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Skips the slide-in if hide ran meanwhile. The margin goes from minus the width to 0,
            // then the hide countdown starts.
            if (!visible) return;
            ValueAnimator animator = ValueAnimator.ofFloat(container.getMeasuredWidth(), 0);
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    lp.leftMargin = (int) -currentValue;
                    container.setLayoutParams(lp);
                }
            });
            animator.start();
            int delayHideSeconds = ResourceConfig.getFollowReminderDisplaySeconds();
            hideTimer = new AutoHideTimer(delayHideSeconds * 1000L, 1000);
            hideTimer.start();
        }
    }

    /**
     * true records the anchor as followed, then hides and cancels timers. false re-runs the
     * eligibility checks and hides only if they now fail.
     */
    public void hide(boolean isIntercept) {
        if (isIntercept) {//主动屏蔽
            PrefsStore.addAttentionAnchor(entryId);
        }
        updateVisibility(isIntercept);
        if (!visible) {
            cancelTimers();
            container.setVisibility(View.GONE);
        }
    }

    private void cancelTimers() {
        if (showTimer != null)
            showTimer.cancel();
        if (hideTimer != null)
            hideTimer.cancel();
    }

    /**
     * Checks run in order, and the first failing one leaves visible false. The non-intercept path
     * first removes entryId from the followed anchors. Example: cr_hours 30 with a threshold of 24
     * hides the view.
     */
    private void updateVisibility(boolean isIntercept) {
        visible = true;
        if (isIntercept) {
            visible = false;//手动屏蔽
            return;
        }
        PrefsStore.removeAttentionAnchor(entryId);
        if (userInfo.getCr_hours() >= ResourceConfig.getFollowReminderNewUserHours()) {
            visible = false;//新用户
            return;
        }
        if (PrefsStore.getAttentionGuideShownCount() >= ResourceConfig.getFollowReminderHideMaxUsers()) {
            visible = false;//引导超过次数
            return;
        }
        if (PrefsStore.getUnAttentionCount() >= ResourceConfig.getFollowReminderHideContinuousTimes()) {
            visible = false;//连续不关注次数达到上限不再引导
        }
    }

    @Override
    public void onNewIntent() {
        cancelTimers();
        container.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        cancelTimers();
        container.setVisibility(View.GONE);
    }
}
