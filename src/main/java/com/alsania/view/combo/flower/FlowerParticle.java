package com.alsania.view.combo.flower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * A burst of flower particles: each flies from the centre of the emitting view at a random speed and
 * angle (degrees, 0 = right, 90 = down), under a constant acceleration, spinning and scaled at random,
 * and fades out over its last moments. Speeds are in px per ms, acceleration in px per ms².
 */
public class FlowerParticle {

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random;
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private float acceleration;
    private int accelerationAngle;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long fadeOutMs;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public FlowerParticle(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive, int seed) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
        this.random = new Random(System.nanoTime() + seed);
    }

    public FlowerParticle setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public FlowerParticle setSpeedRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public FlowerParticle setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /** Degrees per second. */
    public FlowerParticle setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public FlowerParticle setFadeOut(long fadeOutMs, Interpolator interpolator) {
        this.fadeOutMs = fadeOutMs;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** Emits the given number of particles (at most the maximum) from the centre of the emitter. */
    public void oneShot(View emitter, int numParticles) {
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        float startX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float startY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            emit(startX, startY);
        }
    }

    private void emit(final float startX, final float startY) {
        final ImageView view = new ImageView(parent.getContext());
        view.setImageDrawable(drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable().mutate() : drawable);
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        parent.addView(view, new FrameLayout.LayoutParams(width, height));
        final float halfWidth = width / 2f;
        final float halfHeight = height / 2f;
        float scale = between(minScale, maxScale);
        view.setScaleX(scale);
        view.setScaleY(scale);
        double angle = Math.toRadians(minAngle == maxAngle ? minAngle : minAngle + random.nextInt(maxAngle - minAngle));
        float speed = between(minSpeed, maxSpeed);
        final float vx = (float) (speed * Math.cos(angle));
        final float vy = (float) (speed * Math.sin(angle));
        double accelerationRadians = Math.toRadians(accelerationAngle);
        final float ax = (float) (acceleration * Math.cos(accelerationRadians));
        final float ay = (float) (acceleration * Math.sin(accelerationRadians));
        final float rotationSpeed = between(minRotationSpeed, maxRotationSpeed) / 1000f;
        final float initialRotation = random.nextInt(360);
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                view.setTranslationX(startX - halfWidth + vx * t + ax * t * t / 2f);
                view.setTranslationY(startY - halfHeight + vy * t + ay * t * t / 2f);
                view.setRotation(initialRotation + rotationSpeed * t);
                float fadeStart = timeToLive - fadeOutMs;
                if (fadeOutMs > 0 && t > fadeStart) {
                    view.setAlpha(1f - fadeOutInterpolator.getInterpolation((t - fadeStart) / fadeOutMs));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(view);
            }
        });
        animator.start();
    }
}
