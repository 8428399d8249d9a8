/*
 * Draws a faint full ring as a track and, over it, an arc whose sweep is progress/100 of 360
 * degrees, starting at the top. setProgress clamps the value and redraws. showAnimation drives
 * setProgress from a linear ValueAnimator, and only one sweep runs at a time because each new one
 * first stops the last.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ring that fills clockwise from the top with the progress (0 to 100), and can sweep the progress
 * from one value to another over a given time.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Three dp in pixels; at density 2 the stroke is 6px.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF6FA8"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroked edge stays inside the view; with a
        // 6px stroke on a 100px view it spans 3 to 97.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees puts the start at the top; progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped to 0..100, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Sweeps the progress from start to end over duration ms; the listener hears the sweep. */
    public void showAnimation(int start, int end, long duration, Animator.AnimatorListener listener) {
        // Also resets progress to 0 before the new sweep begins.
        stop();
        ValueAnimator sweep = ValueAnimator.ofFloat(start, end);
        sweep.setDuration(duration);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields boxed Float values, unboxed here for setProgress.
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            sweep.addListener(listener);
        }
        animator = sweep;
        sweep.start();
    }

    /** Cancels a running sweep (its listener hears the cancel) and empties the ring. */
    public void stop() {
        ValueAnimator running = animator;
        // Cleared before cancel, so the field never refers to an animator that has been cancelled.
        animator = null;
        if (running != null) {
            running.cancel();
        }
        setProgress(0);
    }
}
