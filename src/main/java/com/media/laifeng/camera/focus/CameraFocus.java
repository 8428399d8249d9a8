/*
 * Shows a tap-to-focus marker. showCameraFocus records the touch point and starts a 300 ms
 * animator whose values run from 1 down to endScale. Each value goes to scaleFrame, which lays
 * this view out again, centred on that point at the scaled size. The animator is built on the
 * first call and reused after that. A call made while it still runs ends it first, so the new
 * point takes over.
 */
package com.media.laifeng.camera.focus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.k.ScreenUtils;

/**
 * 相机聚焦
 */

public class CameraFocus extends AppCompatImageView {
    /**
     * 聚焦图标宽度
     */
    private int focusWidth = ScreenUtils.dpToPx(72.0F);
    /**
     * 聚焦图标高度
     */
    private int focusHeight = ScreenUtils.dpToPx(72.0F);
    /**
     * 最终缩放比例
     */
    private float endScale = 0.666f;
    /**
     * 聚焦时动画效果
     */
    private ValueAnimator animator;
    /**
     * 触碰点
     */
    private float focusX, focusY;

    public CameraFocus(Context context) {
        this(context, null);
    }

    public CameraFocus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示聚焦动画
     */
    public void showCameraFocus(float x, float y) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1.f, endScale).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFrame((Float) animation.getAnimatedValue());
                }
            });
        } else {
            if (animator.isRunning()) {
                // end() jumps the old run to its final value, so the start() below begins again
                // from full size.
                animator.end();
            }
        }
        focusX = x;
        focusY = y;
        animator.start();
    }

    /**
     * 根据缩放比例缩放聚焦框
     */
    private void scaleFrame(float value) {
        // Example: if focusWidth is 216 px and the value is 0.666, the box is 143 px wide and its
        // left edge sits 71 px left of focusX, because the halving uses integer division.
        int newFocusWidth = (int) (focusWidth * value);
        int newFocusHeight = (int) (focusHeight * value);
        int l = (int) (focusX - newFocusWidth / 2);
        int t = (int) (focusY - newFocusHeight / 2);
        layout(l, t, l + newFocusWidth, t + newFocusHeight);
    }
}
