/*
 * Shows a single bitmap icon stretched over the view and rotates it about its centre during a
 * one-time shake. updateDisplay recomputes visibility whenever updateVisibility or
 * updateBottomIconState changes one of the two flags. The icon shows only while it is requested
 * and the bottom icon is inactive.
 */
package com.alsania.show.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alsania.ui.R;

public class FirstRechargeView extends View {
    
    private RectF iconBounds;
    private Paint iconPaint;
    private boolean bottomIconActive;
    private boolean shouldShow;
    private ValueAnimator shakeAnimator;
    /**
     * Cleared the first time the view turns visible, so the shake plays at most once per instance
     * even if the icon is hidden and shown again.
     */
    private boolean firstShakePending = true;
    private Bitmap iconBitmap;
    private Rect iconSrcRect;
    private float rotationAngle = 0f;

    public FirstRechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_show_first_recharge);
        iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The destination rectangle is in the view's own coordinates; until the first layout it is
        // null and onDraw draws nothing.
        iconBounds = new RectF(0, 0, right - left, bottom - top);
    }

    public void updateVisibility(boolean visible, int resId) {
        // A resId of 0 or less keeps the current bitmap.
        if (resId > 0) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), resId);
            iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        }
        this.shouldShow = visible;
        updateDisplay();
    }

    private void updateDisplay() {
        if (shouldShow && !bottomIconActive) {
            if (getVisibility() != VISIBLE && firstShakePending) {
                firstShakePending = false;
                startShakeAnimator();
            }
            setVisibility(VISIBLE);
            postInvalidate();
        } else {
            // Hiding a visible icon cancels any running shake and resets the angle to 0, so the
            // icon is upright when it is shown again.
            if (getVisibility() == VISIBLE) {
                stopShake();
            }
            setVisibility(GONE);
        }
    }

    public void updateBottomIconState(boolean isActive) {
        this.bottomIconActive = isActive;
        updateDisplay();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (iconBounds != null) {
            canvas.save();
            canvas.rotate(rotationAngle, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawBitmap(iconBitmap, iconSrcRect, iconBounds, iconPaint);
            canvas.restore();
        }
    }

    public void startShakeAnimator() {
        stopShake();
        // The 22 keyframes alternate between +20 and -20 degrees and start and end at 0, giving 21
        // linear segments; over 10500 ms each swing lasts 500 ms.
        shakeAnimator = ValueAnimator.ofFloat(0, 20, -20, 20, -20, 20, -20, 20, -20, 20, -20, 20, -20, 20, -20, 20, -20, 20, -20, 20, -20, 0);
        shakeAnimator.addUpdateListener(this::onShakeUpdate);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.setDuration(10500);
        shakeAnimator.start();
    }

    private void onShakeUpdate(ValueAnimator animation) {
        rotationAngle = (float) animation.getAnimatedValue();
        postInvalidate();
    }

    private void stopShake() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        rotationAngle = 0f;
        postInvalidate();
    }

    /**
     * Does not call the superclass, so it stops only the shake animator and does not clear a View
     * animation.
     */
    @Override
    public void clearAnimation() {
        stopShake();
    }
}
