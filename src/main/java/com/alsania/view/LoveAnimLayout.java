package com.alsania.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * The video room's floating hearts: each heart added rises from the bottom centre to a random
 * point on the top edge along a Bezier curve (LoveBezierEvaluator), fading as it goes
 * (LoveAnimUpdateListener), and is removed when it arrives (LoveAnimRemoveListener).
 */
public class LoveAnimLayout extends RelativeLayout {
    private final Random random = new Random();

    public LoveAnimLayout(Context context) {
        super(context);
    }

    public LoveAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoveAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLoveView(int resId) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(resId);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        PointF control1 = new PointF(random.nextInt(width), random.nextInt(height) / 2f);
        PointF control2 = new PointF(random.nextInt(width), random.nextInt(height));
        ValueAnimator animator = ValueAnimator.ofObject(new LoveBezierEvaluator(this, control1, control2),
                new PointF(width / 2f, height), new PointF(random.nextInt(width), 0));
        animator.addUpdateListener(new LoveAnimUpdateListener(this, heart));
        animator.addListener(new LoveAnimRemoveListener(this, heart));
        animator.setDuration(3000);
        animator.start();
    }
}
