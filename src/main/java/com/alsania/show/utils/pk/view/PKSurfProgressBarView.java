/*
 * Draws a two-sided score bar for a PK, with score texts for both sides, a status label, a timer
 * and a self bar whose horizontal weight is set from the score ratio. updatePkScore updates the
 * texts and, when they change, runs an ObjectAnimator on the weight. Updates that arrive while it
 * runs are queued and replayed one by one when it ends. The self bar's tag holds the current
 * weight as a Float, starting at 1f, and is the start value for the next animation. The phase
 * methods resize the status label and move the timer's start margin, and onShowTimeFinished, which
 * also runs on detach, clears the queue and resets the weight and scores.
 */
package com.alsania.show.utils.pk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.show.view.PkViewWrapperConstraint;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomPkSurfProgressLayoutBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.TimeUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;

// 对应布局 room_pk_surf_progress_layout
public class PKSurfProgressBarView extends ConstraintLayout {

    private RoomPkSurfProgressLayoutBinding binding;

    /**
     * Last animator started by updatePkScore; onShowTimeFinished cancels it and clears this field.
     */
    private ObjectAnimator weightAnimator;

    private boolean animating = false; // 是否正在播放动画
    private ArrayList<PkScorePair> animatorsQueue = new ArrayList<>(); // 播放队列
    /**
     * A no-argument Handler is bound to the looper of the thread that creates it;
     * stopPerilousWarning clears it.
     */
    private Handler handler = new Handler();

    private AudioShowActivity activity;

    /**
     * Wraps viewSelfProgress so ObjectAnimator can drive its "weight" property.
     */
    private PkViewWrapperConstraint pkViewWrapperConstraint;

    public PKSurfProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        activity = (AudioShowActivity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_surf_progress_layout, this, true);
        // The tag stores the bar's current weight as a Float; updatePkScore casts it back, so it
        // must stay a Float.
        binding.viewSelfProgress.setTag(1f);
        binding.viewSelfProgress.setBackground(activity.getDrawable(R.drawable.pk_new_item_r));
        binding.viewOtherProgress.setBackground(activity.getDrawable(R.drawable.pk_new_item_blue));
        binding.tvSelfScore.setText("0");
        binding.tvOtherScore.setText("0");
        pkViewWrapperConstraint = new PkViewWrapperConstraint(binding.viewSelfProgress); // 使用ConstraintLayout的wrapper
    }

    // PK开始
    public void onPkStarted(int duration, boolean isRealPK) {
        binding.tvPkStatus.setText("");

        binding.tvPkStatus.getLayoutParams().width = DensityUtil.dpToPx(92.5f);
        // The timer's params are cast to MarginLayoutParams, which the parent layout must supply,
        // and the start margin is changed in place.
        ViewGroup.MarginLayoutParams backgroundLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
        backgroundLayoutParams.setMarginStart(DensityUtil.dpToPx(48));
        binding.tvPkStatus.setBackgroundResource(R.drawable.room_pk_bg_rand_surf);
    }

    public void onUpdateShowTimeBg(int duration) {
        binding.tvPkStatus.setText("表演中");
        LogUtil.error("Progress---onUpdateShowTimeBg", Thread.currentThread().getName());
        // A duration of 3600 or more puts the timer at a 60 dp start margin and anything lower at
        // 68 dp, for example 3599 gives 68 dp; the margin is written only when it differs.
        if (duration >= 3600) {
            ViewGroup.MarginLayoutParams backgroundLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
            if (backgroundLayoutParams.getMarginStart() != DensityUtil.dpToPx(60f)) {
                backgroundLayoutParams.setMarginStart(DensityUtil.dpToPx(60f));
            }
        } else {
            ViewGroup.MarginLayoutParams backgroundLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
            if (backgroundLayoutParams.getMarginStart() != DensityUtil.dpToPx(68f)) {
                backgroundLayoutParams.setMarginStart(DensityUtil.dpToPx(68f));
            }
        }
    }

    //PK阶段结束，更新状态背景并停止预警
    public void onPkFinished(boolean isSelfWin) {
        // Widens the label to 118.5 dp and puts the timer at 68 dp, the same layout
        // onEnterRoomDuringShowtime applies for a viewer who joins mid-showtime.
        binding.tvPkStatus.getLayoutParams().width = DensityUtil.dpToPx(118.5f);
        ViewGroup.MarginLayoutParams backgroundLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
        backgroundLayoutParams.setMarginStart(DensityUtil.dpToPx(68));
        binding.tvPkStatus.setText("");
        if (TimeUtils.isWithinConfiguredHours()) {
            binding.tvPkStatus.setBackgroundResource(R.drawable.room_pk_bg_show_time_eat);
        } else {
            binding.tvPkStatus.setBackgroundResource(R.drawable.room_pk_bg_show_time_eat);
        }

        //处理 pk 结束，预警增加停止显示
        stopPerilousWarning();
    }

    //在中场休息过程中进入房间的收到
    public void onEnterRoomDuringShowtime(int duration) {
        binding.tvPkStatus.getLayoutParams().width = DensityUtil.dpToPx(118.5f);
        ViewGroup.MarginLayoutParams backgroundLayoutParams = (ViewGroup.MarginLayoutParams) binding.tvTimer.getLayoutParams();
        backgroundLayoutParams.setMarginStart(DensityUtil.dpToPx(68));
        binding.tvPkStatus.setBackgroundResource(R.drawable.room_pk_bg_show_time_eat);
    }

    //表演时结束，进度条恢复为中间值，分数清零
    public void onShowTimeFinished() {
        // The queue is cleared before cancelling because cancel still fires the listener's
        // onAnimationEnd, which would otherwise replay queued scores. That callback also writes
        // the old target into the tag and sets animating false, so the tag is reset to 1f
        // afterwards.
        animatorsQueue.clear();
        if (weightAnimator != null && weightAnimator.isRunning()) {
            weightAnimator.cancel();
        }
        weightAnimator = null;
        binding.viewSelfProgress.setTag(1f);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewSelfProgress.getLayoutParams();
        // Weight 1f is written straight into the layout params rather than through the wrapper,
        // which matches the 1f tag.
        layoutParams.horizontalWeight = 1f;
        binding.tvSelfScore.setText("0");
        binding.tvOtherScore.setText("0");

        stopPerilousWarning();
    }

    //计时器时间变化， 包括 pk过程中和表演时
    public void onUpdateTimer(String timer) {
        binding.tvTimer.setText(timer);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.onShowTimeFinished();
        LogUtil.error("PkProgressBarView", "onDetachedFromWindow");
    }

    //清空队列中的动画
    public void clearAnimatorsInQueue() {
        animatorsQueue.clear();
        animating = false;
    }

    /**
     * While an animation runs, the pair is queued. Otherwise each score is truncated to a long and
     * compared with the number shown, a non-numeric text counting as 0. Only when one differs are
     * the texts rewritten and the weight animated from the tag value to calculateWeight. For
     * example, 12.7 and 5.2 arriving over 0 and 0 displays 12 and 5.
     */
    public void updatePkScore(float selfScore, float otherScore) {
        LogUtil.error("updatePkScore", "pkSelf:" + selfScore+"pkOther"+otherScore);
        if (animating) {
            //启动过程中加入队列
            PkScorePair pkScorePair = new PkScorePair(selfScore, otherScore);
            animatorsQueue.add(pkScorePair);
        } else {
            //先判断分数是否改变了
            boolean isChanged = false;

            String myScoreText = binding.tvSelfScore.getText().toString();
            long previousMyScore = 0;
            if (Utils.isNumeric(myScoreText)) {
                previousMyScore = Long.parseLong(myScoreText);
            }
            // The change check uses truncated scores while the weight uses the floats, so 12.2
            // arriving after 12.7 neither updates the text nor moves the bar.
            long latestMyScore = (long) selfScore;
            if (latestMyScore != previousMyScore) {
                isChanged = true;
                binding.tvSelfScore.setText(latestMyScore + "");
            }

            String opponentScoreText = binding.tvOtherScore.getText().toString();
            long previousOpponentScore = 0;
            if (Utils.isNumeric(opponentScoreText)) {
                previousOpponentScore = Long.parseLong(opponentScoreText);
            }
            long latestOpponentScore = (long) otherScore;
            if (latestOpponentScore != previousOpponentScore) {
                isChanged = true;
                binding.tvOtherScore.setText(latestOpponentScore + "");
            }

            if (isChanged) {
                float previousWeight = (float) binding.viewSelfProgress.getTag();
                float latestWeight = calculateWeight(selfScore, otherScore);
                LogUtil.error("updatePkScore", "oldWeight:" + previousWeight+"newWeight"+latestWeight);
                // An unchanged weight returns with animating still false, so
                // playNextPendingScore's loop moves on to the next queued pair.
                if (previousWeight == latestWeight) {//相同不播放动画
                    return;
                }
                animating = true;
                weightAnimator = ObjectAnimator.ofFloat(pkViewWrapperConstraint, "weight", previousWeight, latestWeight);
                // A zero duration applies the new weight without easing; the end listener still
                // runs and releases the queue.
                weightAnimator.setDuration(0);
                weightAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        // The tag is updated before draining so the next queued animation starts
                        // from this target.
                        binding.viewSelfProgress.setTag(latestWeight);

                        //检查待播序列，如果有，继续播放
                        playNextPendingScore();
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

    /**
     * Replays queued pairs oldest first. The loop stops as soon as one pair starts an animation,
     * and that animation's end calls back here for the rest, so pairs that change nothing are used
     * up in the same pass.
     */
    private void playNextPendingScore() {
        while (!animating && animatorsQueue.size() > 0) {
            PkScorePair pkScorePair = animatorsQueue.remove(0);
            this.updatePkScore(pkScorePair.getSelfScore(), pkScorePair.getOtherScore());
        }
    }

    /**
     * Removes every callback and message on this view's handler; onPkFinished and
     * onShowTimeFinished call it.
     */
    public void stopPerilousWarning() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One queued score update, kept as floats so the replay sees exactly the values passed to
     * updatePkScore.
     */
    private class PkScorePair {
        private float selfScore;
        private float otherScore;

        PkScorePair(float selfScore, float otherScore) {
            this.selfScore = selfScore;
            this.otherScore = otherScore;
        }

        float getSelfScore() {
            return selfScore;
        }

        float getOtherScore() {
            return otherScore;
        }
    }

    /**
     * Returns the self-to-opponent ratio clamped between 32/118 (about 0.271) and 118/32 (3.6875):
     * 50 vs 20 gives 2.5, 100 vs 10 gives 3.6875 and 10 vs 100 gives 0.271. With a positive self
     * score and 0 for the opponent, the division gives Infinity, which fails the first check and
     * is clamped to 3.6875.
     */
    private float calculateWeight(float myScore, float opponentScore) {
        float ratio = myScore / opponentScore;
        if (myScore >= opponentScore) {//正方
            if (ratio < 3.6875f) {
                return ratio;
            } else {
                return 3.6875f;
            }

        } else {
            if (ratio > (32f / 118f)) {//反方
                return ratio;
            } else {
                return (32f / 118f);
            }

        }
    }
}
