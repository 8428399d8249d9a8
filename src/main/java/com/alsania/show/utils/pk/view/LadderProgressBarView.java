/*
 * Draws the ladder-PK score bar: two score labels and two progress segments whose split follows
 * the clamped ratio of the scores. updatePkScore shows or hides the labels, writes any changed
 * score, and moves the left segment's weight through an ObjectAnimator on the wrapper, storing the
 * current weight in the left segment's tag. Scores that arrive during an animation are queued and
 * replayed by showNextScore once it ends. A blink alternates one segment's background every 200ms
 * through two Runnables on warningHandler until stopPerilousWarning clears them.
 * onShowTimeFinished resets the bar, queue and blink, and it also runs on detach.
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
import com.alsania.ui.binding.LadderPkProgressBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.GradientDrawableUtil;

import java.util.ArrayList;

/**
 * 阶梯Pk进度条
 * 使用方法 {@link LadderProgressBarView#updatePkScore(float, float, boolean)}
 */
public class LadderProgressBarView extends ConstraintLayout {
    private AudioShowActivity activity;
    private LadderPkProgressBinding binding;

    /**
     * True from the start of a weight animation until its end callback. While it is true, incoming
     * scores are queued.
     */
    private boolean isAnimating = false;
    /**
     * First-in, first-out: entries are appended at the end and replayed from index 0.
     */
    private ArrayList<LadderScoreEntry> pendingScores = new ArrayList<>();

    private PkViewWrapperConstraint pkViewWrapper;
    private ObjectAnimator weightAnimator;
    private Handler warningHandler = new Handler();
    private boolean isOwnAnchorWarning;  //判断是不是自己主播播报
    private Runnable warningRunnable;//播报线程
    private Runnable alternateWarningRunnable;//播报线程

    public LadderProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // The cast means only an AudioShowActivity context can host this view. Any other context
        // throws ClassCastException.
        activity = (AudioShowActivity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_ladder_pk_progress_layout, this, true);
        // The tag holds the left segment's current weight as a Float. 1f is the even split and the
        // first animation's start value.
        binding.leftProgress.setTag(1f);
        binding.leftProgress.setBackground(GradientDrawableUtil.getDrawable("", ""));
        binding.rightProgress.setBackground(GradientDrawableUtil.getDrawable("", ""));
        ImageLoader2.loadInto(activity, "", binding.pkImage);

        binding.leftScoreText.setText("0");
        binding.rightScoreText.setText("0");
        pkViewWrapper = new PkViewWrapperConstraint(binding.leftProgress);
    }

    /**
     * 直播时长更新
     */
    public void onUpdateTimer(String text) {
    }


    /**
     * PK 结束
     */
    public void onShowTimeFinished() {
        // Clearing the queue before the cancel matters, because cancel also runs onAnimationEnd,
        // whose showNextScore then finds nothing to replay. The tag is set to 1f afterwards,
        // overwriting the weight that callback stored.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting on detach drops queued scores and posted blink runnables along with the view.
        onShowTimeFinished();
        LogUtil.error("PkProgressBarView", "onDetachedFromWindow");
    }

    /**
     * 清除pk动画
     */
    public void clearAnimatorsInQueue() {
        pendingScores.clear();
        // Only clears the queue and the flag, without cancelling a running animator, so the next
        // update draws immediately.
        isAnimating = false;
    }

    /**
     * 更新PK 进度
     *
     * @param leftScore      PK 左侧分数
     * @param rightScore     PK 右侧分数
     * @param isShowFireIcon 是否显示双方分数
     */
    public void updatePkScore(float leftScore, float rightScore, boolean isShowFireIcon) {
        // Visibility is applied at once, even when the scores themselves are only queued.
        if (isShowFireIcon) {
            binding.leftScoreText.setVisibility(View.VISIBLE);
            binding.rightScoreText.setVisibility(View.VISIBLE);
        } else {
            binding.leftScoreText.setVisibility(View.GONE);
            binding.rightScoreText.setVisibility(View.GONE);
        }
        if (isAnimating) {
            LadderScoreEntry pkScoreEntry = new LadderScoreEntry(leftScore, rightScore);
            pendingScores.add(pkScoreEntry);
        } else {
            boolean isIncreaseLeftScore = false;
            boolean isIncreaseRightScore = false;

            //左 一号
            String tempOwnScore = binding.leftScoreText.getText().toString();
            // The label shows the previous score, and non-numeric text counts as 0. The cast to
            // long drops any fraction of the new score.
            long leftFirstScore = Utils.isNumeric(tempOwnScore) ? Long.parseLong(tempOwnScore) : 0;
            long leftSecondScore = (long) leftScore;
            // Any change is written, not only a rise. For example, if 120 is shown and 100
            // arrives, the label becomes 100 and the flag is set.
            if (leftSecondScore != leftFirstScore) {
                binding.leftScoreText.setText(leftSecondScore + "");
                isIncreaseLeftScore = true;
            }

            //右主播 二号
            String tempOtherScore = binding.rightScoreText.getText().toString();
            long rightFirstScore = Utils.isNumeric(tempOtherScore) ? Long.parseLong(tempOtherScore) : 0;
            long rightSecondScore = (long) rightScore;
            if (rightSecondScore != rightFirstScore) {
                binding.rightScoreText.setText(rightSecondScore + "");
                isIncreaseRightScore = true;
            }
            LogUtil.error("PkProgressBarView", "tempOwnScore:" + tempOwnScore + "tempOtherScore:" + tempOtherScore);
            // The weight is recomputed only when a label changed. An unchanged weight returns
            // without animating, so isAnimating stays false.
            if (isIncreaseLeftScore || isIncreaseRightScore) {
                float tag = (float) binding.leftProgress.getTag();
                float newScoreWeight = computeWeight(leftScore, rightScore);
                LogUtil.error("PkProgressBarView", "startPerilousWarning:" + tag + "newWeight:" + newScoreWeight);
                if (tag == newScoreWeight) {
                    return;
                }

                isAnimating = true;
                weightAnimator = ObjectAnimator.ofFloat(pkViewWrapper, "weight", tag, newScoreWeight);
                // A zero duration jumps straight to the new weight, while the listener still
                // stores it and drains the queue.
                weightAnimator.setDuration(0);
                weightAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is cleared and the tag updated before showNextScore, so
                        // replayed entries start from the new weight instead of being queued
                        // again.
                        isAnimating = false;
                        binding.leftProgress.setTag(newScoreWeight);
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
        // Replays pass true, so the labels become visible. The loop stops once an entry starts an
        // animation and keeps going past entries that change nothing.
        while (!isAnimating && pendingScores.size() > 0) {
            LadderScoreEntry entry = pendingScores.remove(0);
            updatePkScore(entry.getLeftScore(), entry.getRightScore(), true);
        }
    }

    /**
     * 开启pk倒计时闪烁效果
     *
     * @param anchorId 主播id
     */
    public void startPerilousWarning(int anchorId) {
        // Stopping first removes runnables from any earlier call, so only one blink cycle is
        // scheduled.
        stopPerilousWarning();
        // The left segment blinks when the anchor id equals the activity's room id, and the right
        // segment otherwise.
        isOwnAnchorWarning = anchorId == activity.getRoomId();

        warningRunnable = createWarningRunnable(true);
        alternateWarningRunnable = createWarningRunnable(false);

        if (warningHandler != null) {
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
            // Each phase posts the opposite one after 200ms. After stopPerilousWarning nulls both
            // runnables, nothing is reposted.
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
            return isWarning ? GradientDrawableUtil.getDrawable( "", "") : GradientDrawableUtil.getDrawable( "", "");
        } else {
            LogUtil.error("PkProgressBarView", "getWarningDrawable ----mIsOwnAnchorWarning  ---false ");
            return isWarning ? GradientDrawableUtil.getDrawable( "#FFDE44", "") : GradientDrawableUtil.getDrawable("", "");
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
            // A null token clears every pending callback on this handler, which here carries only
            // the blink runnables.
            warningHandler.removeCallbacksAndMessages(null);
        }
    }

    // 双方分数比作为权重，限制在 0.36363637 到 2.75 之间
    private float computeWeight(float leftScore, float rightScore) {
        // Worked examples: 30/20 gives 1.5, returned unchanged; 60/20 gives 3, clamped to 2.75;
        // 10/40 gives 0.25, raised to 0.363636374.
        float newScoreWeight = leftScore / rightScore;
        if (leftScore >= rightScore) {
            return (newScoreWeight < 2.75f) ? newScoreWeight : 2.75f;
        } else {
            return (newScoreWeight > 0.363636374f) ? newScoreWeight : 0.363636374f;
        }
    }

    /**
     * One score pair held in pendingScores while an animation is running.
     */
    private class LadderScoreEntry {
        private float leftScore;
        private float rightScore;

        LadderScoreEntry(float leftScore, float rightScore) {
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
