/*
 * Shows an image and makes a background view blink between two colours every 200 ms until it is
 * stopped. startFatalMomentAnim first calls stopFatalMomentAnim, then makes the view visible,
 * loads the image and builds a pair of runnables. The two runnables keep the blink going by
 * posting each other on the shared handler. stopFatalMomentAnim nulls both runnables, clears the
 * handler queue and hides the view. Detaching stops the blink and drops the handler, so any start
 * after that loads the image but never blinks.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkFatalMomentBinding;

/**
 * PK进入关键时刻
 */
public class PkFatalMomentView extends ConstraintLayout {


    private ImageLoader imageLoader;
    private PkFatalMomentBinding binding;
    /**
     * Shared by both blink runnables; stopFatalMomentAnim empties it to end the cycle.
     */
    private Handler handler = new Handler();
    private Runnable showRunnable;
    private Runnable hideRunnable;

    public PkFatalMomentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageLoader = ImageLoader.getInstance(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_fatal_moment_layout, this, true);
    }

    /**
     * Pk结束后动画消失
     */
    public void onPkFinished() {
        stopFatalMomentAnim();
    }

    /**
     * 表演时间结束后立刻消失
     */
    public void onShowTimeFinished() {
        stopFatalMomentAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onShowTimeFinished();
        // Once this is null, every post is skipped by the null checks, so a later start shows a
        // static image.
        handler = null;
    }

    /**
     * 开始关键时刻动画
     */
    public void startFatalMomentAnim(String url) {


        // Resetting first drops any earlier pair of runnables, so repeated starts never run two
        // blink chains side by side.
        stopFatalMomentAnim();
        setVisibility(VISIBLE);
        imageLoader.displayImage(url, binding.ivFatalMoment);
        showRunnable = createBlinkTask(true);
        hideRunnable = createBlinkTask(false);
        if (handler != null) {
            handler.postDelayed(showRunnable, 200);
        }
    }

    /**
     * 停止关键时刻动画
     */
    public void stopFatalMomentAnim() {
        // Nulling the fields ends the chain even if a blink task is already running, because blink
        // posts only the runnables that are non-null.
        showRunnable = null;
        hideRunnable = null;
        if (handler != null) {
            // A null token removes every pending callback on this handler, whatever posted it.
            handler.removeCallbacksAndMessages(null);
        }
        setVisibility(GONE);
    }

    private Runnable createBlinkTask(boolean isShow) {
        return () -> blink(isShow);
    }

    private void blink(boolean isShow) {
        binding.viewFatalMomentBg.setBackgroundColor(Color.parseColor(isShow ? "#FF7D7D" : "#FF1616"));
        if (handler != null) {
            // The show step schedules the hide step and the hide step schedules the show step, so
            // one full colour cycle takes 400 ms.
            if (isShow && hideRunnable != null) {
                handler.postDelayed(hideRunnable, 200);
            } else {
                if (showRunnable != null) {
                    handler.postDelayed(showRunnable, 200);
                }
            }
        }

    }

}
