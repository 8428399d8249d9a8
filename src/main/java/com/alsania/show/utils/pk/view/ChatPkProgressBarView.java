/*
 * Draws a two-sided PK score bar made of two score labels and two progress segments whose split
 * follows the ratio of the scores. updatePkScore writes a score only when it rises, turns both
 * scores into a clamped weight, and moves the left segment to it through an ObjectAnimator on the
 * wrapper, keeping the current weight in the left segment's tag. Scores that arrive while an
 * animation runs are queued, and showNextScore replays them when it ends. A separate blink
 * alternates one segment's background every 200ms through two Runnables on warningHandler until
 * stopPerilousWarning removes them. Other methods lay out the timer and show-time label for each
 * PK phase, and onShowTimeFinished resets everything, including on detach.
 */
package com.alsania.show.utils.pk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.ImageLoader2;
import com.alsania.show.view.PkViewWrapperConstraint;
import com.alsania.ui.R;
import com.alsania.ui.binding.ChatPkProgressBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.TimeUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.GradientDrawableUtil;

import java.util.ArrayList;

/**
 * 聊天室Pk进度条
 * 使用方法 {@link ChatPkProgressBarView#updatePkScore(float, float, boolean, String)}
 **/
public class ChatPkProgressBarView extends ConstraintLayout {
    private AudioShowActivity activity;

    private ChatPkProgressBinding binding;

    /**
     * True from the start of a weight animation until its end callback. While it is true,
     * updatePkScore queues scores instead of drawing them.
     */
    private boolean isAnimating = false;
    /**
     * First-in, first-out queue: updatePkScore appends at the end, and showNextScore removes from
     * index 0.
     */
    private ArrayList<ChatPkScoreEntry> pendingScores = new ArrayList<>();

    /**
     * Target object of the "weight" property animation, built around the left segment.
     */
    private PkViewWrapperConstraint pkViewWrapper;
    private ObjectAnimator weightAnimator;
    private Handler warningHandler = new Handler();
    private boolean isOwnAnchorWarning;  //判断是不是自己主播播报
    private Runnable warningRunnable;//播报线程
    private Runnable alternateWarningRunnable;//播报线程

    public ChatPkProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // The cast means this view can only be created with an AudioShowActivity context. Any
        // other context throws ClassCastException here.
        activity = (AudioShowActivity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.chat_pk_progress_layout, this, true);
        // The tag holds the left segment's current weight as a Float. 1f is the even split and is
        // the start value of the first animation, and updatePkScore casts it back to float.
        binding.leftProgress.setTag(1f);
        binding.leftProgress.setBackground(GradientDrawableUtil.getDrawable("", ""));
        binding.rightProgress.setBackground(GradientDrawableUtil.getDrawable("", ""));
        ImageLoader2.loadInto(activity, "", binding.pkImage);

        binding.leftScoreText.setText("0");
        binding.rightScoreText.setText("0");
        pkViewWrapper = new PkViewWrapperConstraint(binding.leftProgress);
    }

    /**
     * PK 开始
     */
    public void onPkTeamStarted() {
        binding.timerText.setText("");
    }

    /**
     * 直播时长更新
     */
    public void onUpdateShowTimeBg(int t) {
        String showTimeTxt = "";

        binding.showTimeText.setText(showTimeTxt);

        LogUtil.error("Progress---onUpdateShowTimeBg", Thread.currentThread().getName());

        // At 3600 or more the timer's start margin is 60dp, otherwise 68dp. For example, t=3599
        // gives 68dp and t=3600 gives 60dp. The margin is written only when it differs from the
        // current one.
        if (t >= 3600) {
            if (((MarginLayoutParams) binding.timerText.getLayoutParams()).getMarginStart() != DensityUtil.dpToPx(60)) {
                ((MarginLayoutParams) binding.timerText.getLayoutParams()).setMarginStart(DensityUtil.dpToPx(60));
            }
        } else {
            if (((MarginLayoutParams) binding.timerText.getLayoutParams()).getMarginStart() != DensityUtil.dpToPx(68)) {
                ((MarginLayoutParams) binding.timerText.getLayoutParams()).setMarginStart(DensityUtil.dpToPx(68));
            }
        }
    }


    public void onPkFinished(boolean isInviteShow) {
        // Both branches share this fixed 118.5dp width for the show-time label.
        binding.showTimeText.getLayoutParams().width = DensityUtil.dpToPx(118.5f);
        if (isInviteShow) {
            ((MarginLayoutParams) binding.timerText.getLayoutParams()).setMarginStart(DensityUtil.dpToPx(60));
            LogUtil.error("Progress---isInvite", "onPkFinished");
            String showTimeTxt = "";
            binding.showTimeText.setText(showTimeTxt);
            binding.showTimeText.setPadding(DensityUtil.dpToPx(25), 0, 0, 0);
            binding.showTimeText.setBackgroundResource(R.drawable.pk_invite_show_bg);
        } else {
            ((MarginLayoutParams) binding.timerText.getLayoutParams()).setMarginStart(DensityUtil.dpToPx(68));

            binding.showTimeText.setText("");
            // The background is chosen by whether TimeUtils reports the current time as inside its
            // configured hours.
            if (TimeUtils.isWithinConfiguredHours()) {
                binding.showTimeText.setBackgroundResource(R.drawable.room_pk_bg_show_time_limit);
            } else {
                binding.showTimeText.setBackgroundResource(R.drawable.room_pk_bg_show_time);
            }
        }

        // Ends any blink still running, so it does not outlast the PK.
        stopPerilousWarning();
    }

    /**
     * 自己加入时接到PK 开始
     */
    public void onEnterRoomDuringShowtime(int showTime) {
        // Applies the same width, margin and background as the non-invite branch of onPkFinished,
        // but leaves the label text and any blink untouched.
        binding.showTimeText.getLayoutParams().width = DensityUtil.dpToPx(118.5f);
        ((MarginLayoutParams) binding.timerText.getLayoutParams()).setMarginStart(DensityUtil.dpToPx(68));
        if (TimeUtils.isWithinConfiguredHours()) {
            binding.showTimeText.setBackgroundResource(R.drawable.room_pk_bg_show_time_limit);
        } else {
            binding.showTimeText.setBackgroundResource(R.drawable.room_pk_bg_show_time);
        }
    }

    /**
     * PK 结束
     */
    public void onShowTimeFinished() {
        // The queue must be cleared before cancelling. An Android Animator's cancel also calls
        // onAnimationEnd, which runs showNextScore, and an empty queue means nothing replays. The
        // tag is reset to 1f after the cancel so it overwrites the weight stored by that end
        // callback.
        pendingScores.clear();
        if (weightAnimator != null && weightAnimator.isRunning()) {
            weightAnimator.cancel();
        }

        weightAnimator = null;
        binding.leftProgress.setTag(1f);
        ((LayoutParams) binding.leftProgress.getLayoutParams()).horizontalWeight = 1f;

        binding.leftScoreText.setText("0");
        binding.rightScoreText.setText("0");

        stopPerilousWarning();
    }

    public void onUpdateTimer(String text) {
        binding.timerText.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting on detach drops queued scores and posted blink runnables, so they do not keep
        // acting on a view that has left the window.
        onShowTimeFinished();
        LogUtil.error("PkProgressBarView", "onDetachedFromWindow");
    }

    public void clearAnimatorsInQueue() {
        pendingScores.clear();
        // Only clears the queue and the flag. A running animator is not cancelled, and the next
        // updatePkScore draws at once.
        isAnimating = false;
    }

    /**
     * 更新PK 进度
     *
     * @param leftScore  PK 左侧分数
     * @param rightScore PK 右侧分数
     * @param isWarning  是否显示双方图标
     * @param side       "left" 或 "right"，决定图标的显示方式
     */
    public void updatePkScore(float leftScore, float rightScore, boolean isWarning, String side) {
        // Queued entries keep only the two scores. When showNextScore replays them, isWarning is
        // false, so a replay clears both labels' icons.
        if (isAnimating) {
            ChatPkScoreEntry pkScoreEntry = new ChatPkScoreEntry(leftScore, rightScore);
            pendingScores.add(pkScoreEntry);
        } else {
            //左 一号
            String tempOwnScore = binding.leftScoreText.getText().toString();
            // The label's text is the previously shown score, and non-numeric text counts as 0.
            // The cast to long drops any fraction of the new score.
            long chu1 = Utils.isNumeric(tempOwnScore) ? Long.parseLong(tempOwnScore) : 0;
            long chu = (long) leftScore;
            boolean icreasCH1 = false;
            // Only a rise updates the label. For example, if 120 is shown and 100 arrives, the
            // label stays 120 and the flag stays false.
            if (chu > chu1) {
                binding.leftScoreText.setText(chu + "");
                icreasCH1 = true;
            }

            //右主播 二号
            String tempOtherScore = binding.rightScoreText.getText().toString();
            long chu2 = Utils.isNumeric(tempOtherScore) ? Long.parseLong(tempOtherScore) : 0;
            long fa = (long) rightScore;
            boolean icreasCH2 = false;
            if (fa > chu2) {
                binding.rightScoreText.setText(fa + "");
                icreasCH2 = true;
            }
            // side must be non-null whenever isWarning is true. "left" puts ic_chat_pk_s on the
            // left label and ic_chat_pk_f on the right, "right" swaps them, and any other value
            // puts ic_chat_pk_f on both.
            if (isWarning) {
                Drawable leftDrawable = this.activity.getResources().getDrawable(R.drawable.ic_chat_pk_f);
                Drawable rightDrawable = this.activity.getResources().getDrawable(R.drawable.ic_chat_pk_s);

                if (side.equals("left")) {
                    binding.leftScoreText.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                    binding.rightScoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
                } else if (side.equals("right")) {
                    binding.leftScoreText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                    binding.rightScoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                } else {
                    binding.leftScoreText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                    binding.rightScoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
                }
            } else {
                binding.rightScoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                binding.leftScoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The weight is recomputed only when a label rose. An unchanged weight returns without
            // animating, so isAnimating stays false and queued entries can still be tried.
            if (icreasCH1 || icreasCH2) {
                float tag = (float) binding.leftProgress.getTag();
                float weight = computeWeight(leftScore, rightScore);
                if (tag == weight) {
                    return;
                }
                isAnimating = true;
                weightAnimator = ObjectAnimator.ofFloat(pkViewWrapper, "weight", tag, weight);
                // A zero duration jumps straight to the new weight. The listener still runs, and
                // it is what stores the weight in the tag and drains the queue.
                weightAnimator.setDuration(0);
                weightAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Order matters: the flag is cleared and the tag updated before
                        // showNextScore, so replayed entries start from the new weight and are not
                        // queued again.
                        isAnimating = false;
                        binding.leftProgress.setTag(weight);
                        showNextScore();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                weightAnimator.start();
            }
        }
    }

    private void showNextScore() {
        // The loop stops as soon as a replayed entry starts an animation. Entries that change
        // nothing return with isAnimating still false, so the next entry is tried in the same
        // pass.
        while (!isAnimating && pendingScores.size() > 0) {
            ChatPkScoreEntry entry = pendingScores.remove(0);
            updatePkScore(entry.getLeftScore(), entry.getRightScore(), false, "");
        }
    }

    /**
     * 开启pk倒计时闪烁效果
     *
     * @param anchorId 主播id
     */
    public void startPerilousWarning(int anchorId) {
        // Stopping first removes the runnables of any earlier call, so only one blink cycle is
        // ever scheduled.
        stopPerilousWarning();
        // The segment blinks on the left when the anchor id equals the activity's room id, and on
        // the right otherwise.
        isOwnAnchorWarning = anchorId == activity.getRoomId();

        warningRunnable = createWarningRunnable(true);
        alternateWarningRunnable = createWarningRunnable(false);

        if (warningHandler != null) {
            // The first run, after 200ms, is the warning phase. Each phase then posts the other
            // one.
            warningHandler.postDelayed(warningRunnable, 200);
            LogUtil.error("PkProgressBarView", "startPerilousWarning");
        }
    }

    private Runnable createWarningRunnable(boolean isWarning) {
        return () -> toggleWarning(isWarning);
    }

    private void toggleWarning(boolean isWarning) {
        View targetView = isOwnAnchorWarning ? binding.leftProgress : binding.rightProgress;
        targetView.setBackground(getWarningDrawable(isWarning));

        if (warningHandler != null) {
            // A true phase posts the alternate (false) runnable, and a false phase posts the
            // warning runnable, giving a 200ms alternation. Once stopPerilousWarning nulls both,
            // the chain ends.
            if (isWarning && alternateWarningRunnable != null) {
                warningHandler.postDelayed(alternateWarningRunnable, 200);
            } else if (warningRunnable != null) {
                warningHandler.postDelayed(warningRunnable, 200);
            }
        }
    }

    private Drawable getWarningDrawable(boolean isWarning) {
        if (isOwnAnchorWarning) {
            LogUtil.error("PkProgressBarView", "getWarningDrawable ----mIsOwnAnchorWarning  ---true ");
            return isWarning ? GradientDrawableUtil.getDrawable("", "") : GradientDrawableUtil.getDrawable("", "");
        } else {
            LogUtil.error("PkProgressBarView", "getWarningDrawable ----mIsOwnAnchorWarning  ---false ");
            return isWarning ? GradientDrawableUtil.getDrawable("#FFDE44", "") : GradientDrawableUtil.getDrawable("", "");
        }
    }


    /**
     * 停止pk倒计时闪烁效果
     */
    public void stopPerilousWarning() {
        isOwnAnchorWarning = false;
        warningRunnable = null;
        alternateWarningRunnable = null;
        if (warningHandler != null) {
            // A null token removes every pending callback and message on this handler. Here that
            // means the blink runnables, the only things posted to it.
            warningHandler.removeCallbacksAndMessages(null);
        }
    }

    // 双方分数比作为权重，限制在 0.27118644 到 3.6875 之间
    private float computeWeight(float ownScoreValue, float otherScorValue) {
        // Worked examples: 30/20 gives 1.5, returned unchanged; 100/20 gives 5, clamped to 3.6875;
        // 10/100 gives 0.1, raised to 0.27118644. The result is the end value of the weight
        // animation.
        float tempWeight = ownScoreValue / otherScorValue;

        if (ownScoreValue >= otherScorValue) {
            return tempWeight < 3.6875f ? tempWeight : 3.6875f;
        } else {
            return tempWeight > 0.27118644f ? tempWeight : 0.27118644f;
        }

    }

    /**
     * One score pair held in pendingScores while an animation is running.
     */
    private class ChatPkScoreEntry {
        private float leftScore;
        private float rightScore;

        ChatPkScoreEntry(float leftScore, float rightScore) {
            this.leftScore = leftScore;
            this.rightScore = rightScore;
        }

        float getLeftScore() {
            return this.leftScore;
        }

        float getRightScore() {
            return this.rightScore;
        }
    }
}
