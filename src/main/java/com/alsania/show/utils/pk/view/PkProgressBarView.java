/*
 * Draws the PK progress bar: a left and a right segment, whose left horizontal weight follows the
 * ratio of the two scores, plus score labels, a stage label, a timer and a flashing warning on one
 * side. updatePkScore applies one score pair at a time. While a weight animator runs, new pairs
 * wait in pendingScores, and advanceQueue drains them after each animation ends. The weight last
 * applied is kept as a Float tag on the left segment and is read back as the start of the next
 * animation. The warning flash uses two runnables that post each other every 200 ms on the shared
 * handler; stopPerilousWarning and onShowTimeFinished end it.
 */
package com.alsania.show.utils.pk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.show.view.PkViewWrapperConstraint;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkProgressBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.TimeUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.GradientDrawableUtil;

import java.util.ArrayList;

/**
 * PK进度
 */
public class PkProgressBarView extends ConstraintLayout {
    private PkProgressBinding binding;
    private ObjectAnimator animator;
    /**
     * True from animator start until onAnimationEnd; while it is set, updatePkScore queues pairs
     * instead of applying them.
     */
    private boolean animating = false;
    private PkViewWrapperConstraint weightWrapper;
    /**
     * FIFO queue of score pairs that arrived during an animation; advanceQueue takes entries from
     * index 0.
     */
    private ArrayList<ScoreEntry> pendingScores = new ArrayList<>();
    private Handler handler = new Handler();
    private Runnable warningRunnable;
    private Runnable flashRunnable;
    /**
     * Picks which segment flashes: true means the left segment, false the right. It is set by
     * comparing room ids in startPerilousWarning.
     */
    private boolean ownAnchorWarning;
    private AudioShowActivity activity;

    public PkProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        // The context must be an AudioShowActivity, or this cast throws; its room id is used later
        // to pick the warning side.
        activity = ((AudioShowActivity) context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_progress_layout, this, true);
        // The tag is the weight last applied; 1.0f is the value the first score update animates
        // from.
        binding.viewLeftProgress.setTag(1.0f);
        binding.viewLeftProgress.setBackground(GradientDrawableUtil.getDrawable("#0454ff", "#42c4ff"));
        binding.viewRightProgress.setBackground(GradientDrawableUtil.getDrawable("#ff893b", "#ff195f"));
        binding.tvLeftScore.setText("0");
        binding.tvRightScore.setText("0");
        // The animator drives the "weight" property through this wrapper around the left segment.
        weightWrapper = new PkViewWrapperConstraint(binding.viewLeftProgress);
    }

    //pk开始设置表演时间背景
    public void onPkStarted(int roomOwnerId, boolean isInviteShow) {
        binding.tvPkStage.setText("");
        ViewGroup.LayoutParams layoutParams = binding.tvPkStage.getLayoutParams();
        // Narrows the stage label to 92.5 dp for the PK phase; the show-time methods widen it to
        // 118.5 dp.
        layoutParams.width = DensityUtil.dpToPx(92.5f);
        ViewGroup.MarginLayoutParams marginLayoutParams;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
        marginLayoutParams.setMarginStart(DensityUtil.dpToPx(48.0f));

        // Within the configured hours the limited background always wins. Otherwise invite shows
        // and non-invite shows with owner id 0 use the PK background, and any other owner id uses
        // the random background.
        if (isInviteShow) {
            if (TimeUtils.isWithinConfiguredHours()) {
                binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_pk_limit);
            } else {
                binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_pk);
            }
        } else {
            if (TimeUtils.isWithinConfiguredHours()) {
                binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_pk_limit);
            } else {
                if (roomOwnerId == 0) {
                    binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_pk);
                } else {
                    binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_random);
                }
            }
        }
    }

    //Pk已经开始多时后设置表演时长宽度
    public void onUpdateShowTimeBg(int totalTime) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        binding.tvPkStage.setText("表演中");
        LogUtil.error("Progress---onUpdateShowTimeBg", Thread.currentThread().getName());
        //有小时
        if (totalTime >= 60 * 60) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
            if (marginLayoutParams.getMarginStart() != DensityUtil.dpToPx(60.0f)) {
                marginLayoutParams.setMarginStart(DensityUtil.dpToPx(60.0f));
            }
        } else {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
            if (marginLayoutParams.getMarginStart() != DensityUtil.dpToPx(68.0f)) {
                marginLayoutParams.setMarginStart(DensityUtil.dpToPx(68.0f));
            }
        }
    }


    //Pk结束设置表演时间背景
    public void onPkFinished(boolean isInviteShow) {
        ViewGroup.LayoutParams layoutParams = binding.tvPkStage.getLayoutParams();
        layoutParams.width = DensityUtil.dpToPx(118.5f);
        // Invite shows keep the "表演中" text with a 25 dp left padding and a 60 dp timer margin.
        // Other shows clear the text and use the show-time background, with a 68 dp margin.
        if (isInviteShow) {
            ((ViewGroup.MarginLayoutParams) (binding.tvTimer.getLayoutParams())).setMarginStart(DensityUtil.dpToPx(60.0f));

            LogUtil.error("Progress---isInvite", "onPkFinished");
            binding.tvPkStage.setText("表演中");
            binding.tvPkStage.setPadding(DensityUtil.dpToPx(25.0f), 0, 0, 0);
            binding.tvPkStage.setBackgroundResource(R.drawable.pk_invite_show_bg);
        } else {
            ((ViewGroup.MarginLayoutParams) (binding.tvTimer.getLayoutParams())).setMarginStart(DensityUtil.dpToPx(68.0f));
            binding.tvPkStage.setText("");
            if (TimeUtils.isWithinConfiguredHours()) {
                binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_show_time_limit);
            } else {
                binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_show_time);
            }
        }

        // The PK phase is over, so any penalty flash is stopped and its segment's base gradient is
        // restored.
        stopPerilousWarning();
    }


    //在表演时中途进入直播间时，设置表演时长背景
    public void onEnterRoomDuringShowtime(int showTime) {
        ViewGroup.LayoutParams layoutParams = binding.tvPkStage.getLayoutParams();
        // Uses the same show-time layout as a non-invite onPkFinished, for viewers who join after
        // the PK phase.
        layoutParams.width = DensityUtil.dpToPx(118.5f);
        ((ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams()).setMarginStart(DensityUtil.dpToPx(68.0f));
        if (TimeUtils.isWithinConfiguredHours()) {
            binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_show_time_limit);
        } else {
            binding.tvPkStage.setBackgroundResource(R.drawable.room_pk_bg_show_time);
        }
    }

    /**
     * 表演结束后重置Pk进度
     */
    public void onShowTimeFinished() {
        // The queue is emptied before the cancel. Android's cancel also fires onAnimationEnd,
        // which calls advanceQueue and stores its target weight as the tag. With an empty queue
        // nothing follows, and the tag is overwritten with 1f just below.
        pendingScores.clear();
        if (null != animator && animator.isRunning())
            animator.cancel();
        animator = null;
        binding.viewLeftProgress.setTag(1f);
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) binding.viewLeftProgress.getLayoutParams();
        // Writing the layout weight directly puts the bar back to the 1.0 start that matches the
        // tag.
        layoutParams.horizontalWeight = 1.0f;
        binding.tvLeftScore.setText("0");
        binding.tvRightScore.setText("0");
        stopPerilousWarning();
    }

    //刷新按秒刷表演时间
    public void onUpdateTimer(String timeDes) {
        binding.tvTimer.setText(timeDes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onShowTimeFinished();
        LogUtil.error("PkProgressBarView", "onDetachedFromWindow");
    }

    /**
     * Drops queued pairs and clears the flag without cancelling the animator. A running animator's
     * end callback still stores its weight and then finds the queue empty.
     */
    public void clearAnimatorsInQueue() {
        pendingScores.clear();
        animating = false;
    }

    /**
     * 刷新PK票数显示
     */
    public void updatePkScore(float redPkScore, float bluePkScore) {
        // Pairs that arrive during an animation are applied later, in arrival order.
        if (animating) {//进度条的值正在处理中
            ScoreEntry scoreEntry = new ScoreEntry(redPkScore, bluePkScore);
            pendingScores.add(scoreEntry);

        } else {
            boolean needTransform = false;
            String redPkScoreText = binding.tvLeftScore.getText().toString();
            // The previous score is read back from the label, and non-numeric text counts as 0.
            // Scores are compared as truncated longs, so 12.7 shows "12", and a later 12.2 counts
            // as unchanged.
            long previousRedScore = Utils.isNumeric(redPkScoreText) ? Long.parseLong(redPkScoreText) : 0;
            if ((long) redPkScore != previousRedScore) {
                needTransform = true;
                binding.tvLeftScore.setText("" + (long) redPkScore);
            }
            String bluePkScoreText = binding.tvRightScore.getText().toString();
            long previousBlueScore = Utils.isNumeric(bluePkScoreText) ? Long.parseLong(bluePkScoreText) : 0;
            if (((long) bluePkScore != previousBlueScore)) {
                needTransform = true;
                binding.tvRightScore.setText("" + (long) (bluePkScore));
            }
            // With neither label changed, the bar is left alone and the next queued pair, if any,
            // is processed.
            if (!needTransform) {
                advanceQueue();
            } else {
                float weight = computeWeight(redPkScore, bluePkScore);
                // The tag must hold a Float, which init, onShowTimeFinished and onAnimationEnd all
                // ensure.
                float previousWeight = (float) binding.viewLeftProgress.getTag();
                // The clamps can map different scores to the same weight, for example 100:1 and
                // 200:1 both give 3.6875, so no animation is needed.
                if (previousWeight == weight) {
                    advanceQueue();
                    return;
                }


                animating = true;
                animator = ObjectAnimator.ofFloat(weightWrapper, "weight", previousWeight, weight);
                // With zero duration the weight jumps straight to its target, but the listener
                // still runs its end step.
                animator.setDuration(0);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag must be cleared before advanceQueue re-enters updatePkScore;
                        // otherwise the next pair would only be queued again.
                        animating = false;
                        binding.viewLeftProgress.setTag(weight);
                        advanceQueue();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Takes the oldest waiting pair and applies it. Each applied pair pulls in the next one,
     * either directly or from the end callback of its animation.
     */
    private void advanceQueue() {
        if (pendingScores.size() > 0) {
            ScoreEntry scoreEntry = pendingScores.remove(0);
            updatePkScore(scoreEntry.getFirst(), scoreEntry.getSecond());
        }
    }

    /**
     * 开始惩罚闪烁
     */
    public void startPerilousWarning(int roomId) {
        // Stopping first restores the base gradient on the previously flashing side, while the old
        // flag still points at it, before the side is chosen again.
        stopPerilousWarning();
        ownAnchorWarning = roomId == activity.getRoomId();
        warningRunnable = createWarningTask(true);
        flashRunnable = createWarningTask(false);
        if (handler != null) {
            handler.postDelayed(warningRunnable, 200);
            LogUtil.error("PkProgressBarView", "startPerilousWarning");
        }

    }

    private Runnable createWarningTask(boolean isWarning) {
        return () -> flashWarning(isWarning);
    }

    /**
     * A true step sets the highlight gradient and schedules the false step 200 ms later; a false
     * step restores the base gradient and schedules the true step.
     */
    private void flashWarning(boolean isWarning) {
        (ownAnchorWarning ? binding.viewLeftProgress : binding.viewRightProgress)
                .setBackground(getWarningDrawable(isWarning));
        if (handler != null) {
            if (isWarning && flashRunnable != null) {
                handler.postDelayed(flashRunnable, 200);
            } else {
                if (warningRunnable != null) {
                    handler.postDelayed(warningRunnable, 200);
                }
            }
        }
    }

    /**
     * The base gradients are the same as those set in init, so a false step returns the segment to
     * its normal look.
     */
    private Drawable getWarningDrawable(boolean isWarning) {
        if (ownAnchorWarning) {
            LogUtil.error("PkProgressBarView", "getWarningDrawable ----mIsOwnAnchorWarning  ---true ");
            return isWarning ?
                    GradientDrawableUtil.getDrawable("#0492FF", "#91F7FF") :
                    GradientDrawableUtil.getDrawable("#0454ff", "#42c4ff");
        } else {
            LogUtil.error("PkProgressBarView", "getWarningDrawable ----mIsOwnAnchorWarning  ---false ");
            return isWarning ?
                    GradientDrawableUtil.getDrawable("#FFDE44", "#FF5700") :
                    GradientDrawableUtil.getDrawable("#ff893b", "#ff195f");
        }
    }

    /**
     * 停止惩罚闪烁
     */
    public void stopPerilousWarning() {
        (ownAnchorWarning ? binding.viewLeftProgress : binding.viewRightProgress)
                .setBackground(getWarningDrawable(false));
        // This must come after restoring the drawable, because the flag picks which segment gets
        // its base gradient back.
        ownAnchorWarning = false;
        warningRunnable = null;
        flashRunnable = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Returns the first score divided by the second, clamped to between 0.27118644 and 3.6875. For
     * example, 30:20 gives 1.5, 100:20 gives 5 and is clamped to 3.6875, and 10:40 gives 0.25 and
     * is raised to 0.27118644. The negated comparisons also catch infinity and NaN: 5:0 and 0:0
     * both give 3.6875, while 0:5 gives 0.27118644.
     */
    private float computeWeight(float redPkScore, float bluePkScore) {
        float weight;
        if (redPkScore >= bluePkScore) {
            weight = redPkScore / bluePkScore;
            if (!(weight < 3.6875f)) {
                weight = 3.6875f;
            }
        } else {
            weight = redPkScore / bluePkScore;
            if (!(weight > 0.27118644f)) {
                weight = 0.27118644f;
            }
        }
        return weight;
    }

    /**
     * Holds one queued pair in updatePkScore argument order: first is the left (red) score, second
     * the right (blue) score.
     */
    private class ScoreEntry {
        private float first;
        private float second;

        ScoreEntry(float first, float second) {
            this.first = first;
            this.second = second;
        }

        float getFirst() {
            return first;
        }

        float getSecond() {
            return second;
        }
    }

}
