/*
 * Sets up a burst from the setters; oneShot then creates the petals at the emitter's centre and
 * runs a linear ValueAnimator whose value is the elapsed time in ms. Each frame moves every petal
 * through FlowerItem.update (which also runs the updaters), drops petals whose life is over, and
 * redraws the overlay. When the animator ends, the overlay view is removed. Each oneShot call gets
 * its own overlay and animator, so bursts can overlap while sharing the drawable and settings.
 */
package com.alsania.view.combo.flower

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.alsania.view.combo.flower.motion.PositionUpdater
import com.alsania.view.combo.flower.motion.TimedPositionUpdater
import java.util.Random

/**
 * A burst of petals (drawable) thrown from a view inside parentView. Each petal lives timeToLive
 * ms; at most maxParticles fly at once. The petals are drawn on a view laid over parentView, which
 * is removed when the burst ends. kind is the index of the drawable in FlowerResources.drawableIds.
 *
 * Speeds are in px per ms, accelerations in px per ms², angles in degrees (0 right, 90 down),
 * rotation speeds in degrees per second.
 */
class FlowerParticle(
    private val parentView: ViewGroup,
    private val maxParticles: Int,
    drawable: Drawable,
    private val timeToLive: Long,
    val kind: Int
) {
    /**
     * Mutated so the per-petal alpha set while drawing does not change other drawables loaded from
     * the same resource.
     */
    private val drawable: Drawable = drawable.mutate()
    private val random = Random()
    /**
     * Applied to every petal each frame, in the order they were added.
     */
    private val updaters = mutableListOf<PositionUpdater>()
    private var scaleMin = 1f
    private var scaleMax = 1f
    private var speedMin = 0f
    private var speedMax = 0f
    private var angleMin = 0
    private var angleMax = 0
    private var acceleration = 0f
    private var accelerationAngle = 0
    private var rotationSpeedMin = 0f
    private var rotationSpeedMax = 0f

    fun setScaleRange(min: Float, max: Float) {
        scaleMin = min
        scaleMax = max
    }

    fun setSpeedRange(min: Float, max: Float, minAngle: Int, maxAngle: Int) {
        speedMin = min
        speedMax = max
        angleMin = minAngle
        angleMax = maxAngle
    }

    fun setAcceleration(value: Float, angle: Int) {
        acceleration = value
        accelerationAngle = angle
    }

    fun setRotationSpeedRange(min: Float, max: Float) {
        rotationSpeedMin = min
        rotationSpeedMax = max
    }

    /** The petals fade from opaque to gone over the last duration ms of their life. */
    fun setFadeOut(duration: Long, interpolator: Interpolator) {
        // With timeToLive 2000 and duration 500, the updater runs from 255 to 0 between ms 1500
        // and 2000.
        updaters.add(TimedPositionUpdater(255, 0, timeToLive - duration, timeToLive, interpolator))
    }

    /** Throws count petals (at most maxParticles) from the centre of emitter. */
    fun oneShot(emitter: View, count: Int) {
        val parentLocation = IntArray(2)
        val emitterLocation = IntArray(2)
        parentView.getLocationInWindow(parentLocation)
        emitter.getLocationInWindow(emitterLocation)
        // Window positions are converted into parentView's coordinates. A parent at (0, 200) and
        // an 80 by 80 emitter at (100, 500) give a centre of (140, 340).
        val centerX = (emitterLocation[0] - parentLocation[0]) + emitter.width / 2f
        val centerY = (emitterLocation[1] - parentLocation[1]) + emitter.height / 2f
        val burstItems = mutableListOf<FlowerItem>()
        // A count of zero or less makes no petals, but the overlay and animator still run for
        // timeToLive.
        repeat(minOf(count, maxParticles)) { burstItems.add(newItem(centerX, centerY)) }

        val canvasView = FlowerCanvas(parentView.context, burstItems)
        parentView.addView(canvasView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Runs linearly from 0 to timeToLive over timeToLive ms, so the animated value is the
        // elapsed time.
        val animator = ValueAnimator.ofFloat(0f, timeToLive.toFloat())
        animator.duration = timeToLive
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val time = (it.animatedValue as Float).toLong()
            // update returns false once time reaches timeToLive, and those petals are removed from
            // the list the overlay draws.
            burstItems.removeAll { item -> !item.update(time, timeToLive, updaters) }
            canvasView.invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The list is emptied and the overlay removed from parentView when the burst ends.
                burstItems.clear()
                parentView.removeView(canvasView)
            }
        })
        animator.start()
    }

    private fun newItem(x: Float, y: Float): FlowerItem {
        val item = FlowerItem()
        val speed = between(speedMin, speedMax)
        // Each petal gets its own speed and direction. Angle 90 with speed 0.2 gives speedX of
        // about 0 and speedY of 0.2 px per ms, straight down.
        val angle = Math.toRadians(between(angleMin.toFloat(), angleMax.toFloat()).toDouble())
        item.startX = x
        item.startY = y
        item.x = x
        item.y = y
        item.speedX = (speed * Math.cos(angle)).toFloat()
        item.speedY = (speed * Math.sin(angle)).toFloat()
        // Acceleration has the same size and direction for every petal.
        val accelerationRadians = Math.toRadians(accelerationAngle.toDouble())
        item.accelerationX = (acceleration * Math.cos(accelerationRadians)).toFloat()
        item.accelerationY = (acceleration * Math.sin(accelerationRadians)).toFloat()
        item.scale = between(scaleMin, scaleMax)
        // The starting angle is random over the full turn.
        item.initialRotation = random.nextFloat() * 360f
        item.rotation = item.initialRotation
        // Converts degrees per second to the degrees per ms that FlowerItem expects: 180 becomes
        // 0.18.
        item.rotationSpeed = between(rotationSpeedMin, rotationSpeedMax) / 1000f
        return item
    }

    /**
     * Uniform between min and max; equal bounds give that value.
     */
    private fun between(min: Float, max: Float): Float = min + random.nextFloat() * (max - min)

    private inner class FlowerCanvas(context: Context, private val petals: List<FlowerItem>) : View(context) {
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Bounds are centred on the origin, so the translate, rotate and scale below act about
            // the petal's centre.
            val halfWidth = drawable.intrinsicWidth / 2
            val halfHeight = drawable.intrinsicHeight / 2
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight)
            for (item in petals) {
                // save and restore keep one petal's transform from carrying over to the next.
                canvas.save()
                canvas.translate(item.x, item.y)
                canvas.rotate(item.rotation)
                canvas.scale(item.scale, item.scale)
                // The drawable is shared, so its alpha is set from each petal's position just
                // before that petal is drawn.
                drawable.alpha = item.position
                drawable.draw(canvas)
                canvas.restore()
            }
        }
    }
}
