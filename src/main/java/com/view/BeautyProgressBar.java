package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider of the beauty panel. The progress runs from 0 to 1. A negativeable bar is
 * centred: its fill starts in the middle and its label runs from -100 to 100, so 0.5 reads 0.
 */
public class BeautyProgressBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BeautyProgressBar progressBar, float progress, boolean fromUser);

        void onProgressChangeFinished(BeautyProgressBar progressBar, float progress, boolean fromUser);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private boolean negativeable;
    private OnProgressChangedListener listener;

    public BeautyProgressBar(Context context) {
        this(context, null);
    }

    public BeautyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        trackPaint.setStrokeWidth(dp(2));
        fillPaint.setColor(Color.parseColor("#694493"));
        fillPaint.setStrokeWidth(dp(2));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setNegativeable(boolean negativeable) {
        this.negativeable = negativeable;
        invalidate();
    }

    public boolean isNegativeable() {
        return negativeable;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the bar from code: listeners hear of it with fromUser false.
     */
    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // A press moves the thumb like a drag does.
            case MotionEvent.ACTION_MOVE:
                progress = progressAt(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onProgressChangeFinished(this, progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) dp(44);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = getWidth() - trackLeft();
        float y = getHeight() * 2f / 3;
        float x = left + (right - left) * progress;
        canvas.drawLine(left, y, right, y, trackPaint);
        float start = negativeable ? (left + right) / 2 : left;
        canvas.drawLine(start, y, x, y, fillPaint);
        canvas.drawCircle(x, y, dp(7), thumbPaint);
        canvas.drawText(String.valueOf(label()), x, y - dp(12), textPaint);
    }

    private int label() {
        return negativeable ? Math.round((progress - 0.5f) * 200) : Math.round(progress * 100);
    }

    private float progressAt(float x) {
        float width = getWidth() - 2 * trackLeft();
        return width <= 0 ? progress : clamp((x - trackLeft()) / width);
    }

    private float trackLeft() {
        return getPaddingLeft() + dp(16);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
