package com.alsania.view.combo.flower;

import com.alsania.view.combo.flower.motion.PositionUpdater;

import java.util.List;

/**
 * One petal of a FlowerParticle burst. Its place follows start point, speed and acceleration over
 * the time since the burst; position is its opacity (255 opaque, 0 gone), which the burst's
 * PositionUpdaters write.
 */
public class FlowerItem {
    public float x;
    public float y;
    public float scale = 1f;
    public float rotation;
    public int position = 255;

    float startX;
    float startY;
    float speedX;
    float speedY;
    float accelerationX;
    float accelerationY;
    float initialRotation;
    /** Degrees per millisecond. */
    float rotationSpeed;

    /**
     * Moves the petal to its state at time (ms since the burst). Returns false once it has lived
     * timeToLive.
     */
    boolean update(long time, long timeToLive, List<PositionUpdater> updaters) {
        if (time >= timeToLive) {
            return false;
        }
        x = startX + speedX * time + accelerationX * time * time / 2f;
        y = startY + speedY * time + accelerationY * time * time / 2f;
        rotation = initialRotation + rotationSpeed * time;
        for (PositionUpdater updater : updaters) {
            updater.applyPosition(this, time);
        }
        return true;
    }
}
