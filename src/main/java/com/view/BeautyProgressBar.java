/*
 * A horizontal slider drawn by hand: a track, a filled span from zero to the value, and a round
 * thumb at the value. Every change, whether from touch, setProgress or setNegativeable, goes
 * through one clamping method. That method also redraws the view and notifies the listener. Touch
 * positions map to values between the inset track ends, and the same mapping places the fill and
 * the thumb. When negative values are allowed, zero sits at the track's centre.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider for a beauty strength: 0 to 1, or -1 to 1 (centred) when the effect takes negative values.
 * Dragging reports the value with fromUser true; setProgress reports it with fromUser false.
 */
public class BeautyProgressBar extends View {

    /**
     * Listener calls run on the thread that changes the value: the UI thread for touches, or the
     * caller's thread for setProgress.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BeautyProgressBar progressBar, float progress, boolean fromUser);

        /** The finger left the bar: the value it ended at. */
        void onProgressChangeFinished(BeautyProgressBar progressBar, float progress, boolean fromUser);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb radius in pixels (8 dp). The track ends are inset by the same amount, so the thumb
     * is never clipped at either end.
     */
    private final float radius;
    private boolean negativeable;
    private float progress;
    private OnProgressChangedListener listener;

    public BeautyProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The minimum height of 3 × radius (24 dp) leaves room for the thumb's 16 dp diameter.
     */
    public BeautyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        trackPaint.setColor(0x66FFFFFF);
        trackPaint.setStrokeWidth(3 * density);
        fillPaint.setColor(Color.parseColor("#FF4F8B"));
        fillPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
        setMinimumHeight((int) (3 * radius));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Whether the value may go below zero (the bar is then centred). */
    public void setNegativeable(boolean negativeable) {
        this.negativeable = negativeable;
        setProgressInternal(progress, false);
    }

    public boolean isNegativeable() {
        return negativeable;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgressInternal(progress, false);
    }

    /**
     * Clamps the value to [min, 1], for example 1.4 → 1. It then redraws and always notifies the
     * listener, even when the value did not change.
     */
    private void setProgressInternal(float value, boolean fromUser) {
        float min = negativeable ? -1f : 0f;
        progress = Math.max(min, Math.min(1f, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - radius;
    }

    /**
     * Maps a value linearly onto the track. With left 10 and right 110 px, a centred bar gives
     * xOf(0) = 10 + 100 × (0 + 1) / 2 = 60. A non-negative bar gives xOf(0) = 10.
     */
    private float xOf(float value) {
        float min = negativeable ? -1f : 0f;
        return left() + (right() - left()) * (value - min) / (1f - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(left(), y, right(), y, trackPaint);
        // The fill always starts at zero's position, so a negative value fills leftward from the
        // centre.
        canvas.drawLine(xOf(0f), y, xOf(progress), y, fillPaint);
        canvas.drawCircle(xOf(progress), y, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A track with no length (for example before layout, when the width is 0) would make the
        // fraction below divide by zero or less, so such touches are ignored.
        if (!isEnabled() || right() <= left()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float min = negativeable ? -1f : 0f;
                // With left 10, right 110 and x 85 px, the fraction is 0.75. A centred bar then
                // gets -1 + 0.75 × 2 = 0.5. Touches beyond either end give fractions outside 0 to
                // 1, which the clamp then limits.
                float fraction = (event.getX() - left()) / (right() - left());
                setProgressInternal(min + fraction * (1f - min), true);
                // This keeps a scrolling parent from taking over the gesture once a drag has
                // started on the bar.
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // This runs after the UP position has been applied, so the finished callback
                // carries the final value. ACTION_CANCEL falls to the default branch and gets no
                // finished callback.
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onProgressChangeFinished(this, progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
