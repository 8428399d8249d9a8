/*
 * Turns comboView into a combo button: each tap or long-press repeat counts as a hit, invokes the
 * combo listener, vibrates briefly, redraws the hit number, bursts flower particles and plays a
 * scale and water Lottie animation, yellow below ten hits and red from ten on. onTouch decides
 * between a click and a long press. One main-looper Handler drives all timing: it repeats
 * long-press hits, starts the countdown after a pause and hides the number. When the countdown
 * animation ends, setComboHitViewStatus(false) reports the final count and hides the layout. Call
 * initListener and both listener setters before any touch or status change, because the lateinit
 * fields they fill are read there.
 */
package com.alsania.view.combo

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.airbnb.lottie.LottieAnimationView
import com.alsania.request.RequestParams
import com.alsania.ui.R
import com.alsania.ui.binding.ComboHitViewBinding
import com.alsania.utils.LogUtil
import com.alsania.view.combo.digits.ComboDigitBuilder
import com.alsania.view.combo.flower.FlowerParticle
import com.alsania.view.combo.flower.FlowerResources

import java.util.HashMap

class ComboHitLayout : RelativeLayout,
    Handler.Callback, View.OnTouchListener {
/**
 * These three fields are only cleared here, by resetState on every status change.
 */
var params: HashMap<Any, Any>? = null
var enBaseHttpParams: RequestParams? = null
var currentGiftId = 0
private lateinit var hitNumTextManager: ComboDigitBuilder
private lateinit var binding: ComboHitViewBinding
/**
 * Holds the rendered digit images, which are cleared by MSG_HIDE_TEXT, the countdown end and
 * resetState.
 */
private lateinit var textLayout: LinearLayout
private var lastDownTime = 0L
private var lastUpTime = 0L
private lateinit var waterLayout: RelativeLayout
private lateinit var scaleView: LottieAnimationView
private lateinit var countDownView: LottieAnimationView
private var hitCount = 0
/**
 * resetState clears hitCount but not lastHitCount, so setComboHitViewStatus(false) can still
 * report the count of the combo it is ending.
 */
private var lastHitCount = 0
/**
 * These flags record which Lottie file is loaded, so setAnimation runs only when the colour
 * changes or after a reset.
 */
private var yellowScaleLoaded = false
private var redScaleLoaded = false
private var countDownLoaded = false
private lateinit var comboView: View
private var longPressCount = 0
//long press logic
private var longPressInterval = 200L
/**
 * Presses released within 200 ms count as clicks; the first long-press hit also fires 200 ms after
 * ACTION_DOWN.
 */
private val clickThreshold = 200L
/**
 * The countdown starts 300 ms after the last tap or long-press release, unless another hit removes
 * the pending message first.
 */
private val resetDelay = 300L
private val MSG_LONG_PRESS = 2
private val MSG_COUNT_DOWN = 3
//hide current hit count
private val MSG_HIDE_TEXT = 4
private val textHideDelay = 3500L
//long press flag
private var longPressing = false
private var vibrator: Vibrator? = null
/**
 * Bound to the main looper with this as callback, so every delayed message reaches handleMessage
 * on the UI thread.
 */
private val handler: Handler = Handler(Looper.getMainLooper(), this)
private lateinit var comboHitListener: () -> Unit
private lateinit var hitCountListener: (Int) -> Unit
fun setComboHitListener(f: () -> Unit) {
    comboHitListener = f
}
fun setHitCountListener(f: (Int) -> Unit) {
    hitCountListener = f
}

constructor(context: Context) : super(context) {
    bindViews(context)
}

constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    bindViews(context)
}

constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : super(context, attrs, defStyleAttr) {
    bindViews(context)
}

private fun bindViews(context: Context) {
    // The layout is inflated straight into this RelativeLayout, and the children used later are
    // cached.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.combo_hit_view, this, true)
    textLayout = binding.comboTextLayout as LinearLayout
    waterLayout = binding.comboAnimWaterLayout as RelativeLayout
    countDownView = binding.comboAnimCountDown as LottieAnimationView
    scaleView = binding.comboAnimScale as LottieAnimationView
    comboView = binding.comboView
}

fun initListener() {
    val context = context
    // The digit builder is created here, so showHitNumber fails if this method has not been
    // called.
    hitNumTextManager = ComboDigitBuilder(context)
    comboView.setOnTouchListener(this)
    comboView.setOnClickListener {
        longPressing = false
        // This runs through performClick from onTouch, so any long-press state left over is
        // dropped first.
        handler.removeMessages(MSG_LONG_PRESS)
        //hit count logic
        handler.removeMessages(MSG_COUNT_DOWN)
        // Each tap pushes the countdown back, so a steady stream of taps keeps the combo alive.
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, resetDelay)
        hitCount++
        lastHitCount = hitCount
        LogUtil.error("Count--initListener---", "$hitCount")
        onComboHit(clickThreshold)
    }
}

/** add water animation in comboWaterLayout and remove when animation end. */
private fun playWaterAnimation(fileName: String) {
    // At most six water views run at once; a hit beyond that plays no water, and
    // WaterRemoveListener frees a slot when one finishes.
    if (waterLayout.childCount < 6) {
    val comboWaterView = LottieAnimationView(context)
    waterLayout.addView(comboWaterView)
    comboWaterView.addAnimatorListener(
        WaterRemoveListener(comboWaterView, this)
    )
    comboWaterView.setAnimation(fileName)
    comboWaterView.playAnimation()
    }
}

private fun isInsideView(x: Float, y: Float, view: View): Boolean {
    // event.x and event.y are relative to the touched view, so the bounds are 0 to its width and
    // height.
    return x >= 0 && x < view.width && y >= 0 && y < view.height
}

override fun onTouch(v: View, event: MotionEvent): Boolean {
    val action = event.action
    val x = event.x
    val y = event.y
    when (action) {
        MotionEvent.ACTION_DOWN -> {
            lastDownTime = System.currentTimeMillis()
            v.isPressed = true

            val msg0 = Message.obtain()
            msg0.obj = v
            msg0.what = MSG_LONG_PRESS
            // The long-press check runs 200 ms later and only acts if the view is still pressed,
            // so a quick release or a drag outside cancels it.
            handler.sendMessageDelayed(msg0, clickThreshold)
        }
        // Dragging outside clears the pressed state, so a pending long-press message is ignored
        // and a running long press ends.
        MotionEvent.ACTION_MOVE -> if (!isInsideView(x, y, v)) {
            v.isPressed = false
            if (longPressing) endLongPress()
        }
        MotionEvent.ACTION_UP -> {
            handler.removeMessages(MSG_LONG_PRESS)
            if (isInsideView(x, y, v)) {
                val duration = System.currentTimeMillis() - lastDownTime
                // Example: a release 150 ms after down is a click; at 250 ms the long press
                // already began at 200 ms, so it is ended instead.
                if (duration < clickThreshold) {
                    v.performClick()
                    v.isPressed = false

                    LogUtil.error("Count---TouchUp","1111111")

                } else {
                    v.isPressed = false
                    lastUpTime = System.currentTimeMillis()

                    LogUtil.error("Count---TouchUp","222222")

                    if (longPressing) endLongPress()
                }
            } else {

                LogUtil.error("Count---TouchUp","333333")

                v.isPressed = false
                if (longPressing) endLongPress()
            }
        }
        else -> {

            v.isPressed = false
            if (longPressing) endLongPress()
        }
    }
    // Every event is consumed, so clicks happen only through the explicit performClick above.
    return true
}

override fun handleMessage(msg: Message): Boolean {
    if (msg.what == MSG_LONG_PRESS) {
        val view = msg.obj as View
        if (view.isPressed) {
            // startLongPress reposts this same message, which makes the repeating hit loop.
            startLongPress(msg)
        }
    } else if (msg.what == MSG_COUNT_DOWN) {
        LogUtil.error("Count---countDown","3333333")
        playCountDown()
    } else if (msg.what == MSG_HIDE_TEXT) {
        textLayout.removeAllViews()
        textLayout.visibility = GONE

    }
    return true
}

/**
 * The interval goes back to 200 ms for the next press, and the countdown is rescheduled in place
 * of any pending one.
 */
private fun endLongPress() {
    longPressing = false
    longPressCount = 0
    longPressInterval = clickThreshold
    handler.removeMessages(MSG_LONG_PRESS)
    handler.removeMessages(MSG_COUNT_DOWN)
    handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, resetDelay)
}

/**
 * Repeat hits fire 200, 600, 1000, 1300, 1550, 1800 and 2000 ms after down, then every 150 ms,
 * following the interval table below.
 */
private fun startLongPress(msg: Message) {
    longPressing = true
    hitCount++
    lastHitCount = hitCount
    LogUtil.error("Count---startLongPress", "$hitCount")
    onComboHit(longPressInterval)
    longPressCount++
    longPressInterval = when (longPressCount) {
        1, 2 -> 400L
        3 -> 300L
        4, 5 -> 250L
        6 -> 200L
        else -> 150L
    }
    // A new Message is obtained because the Looper recycles the one being handled once
    // handleMessage returns.
    val msg1 = Message.obtain()
    msg1.what = msg.what
    msg1.obj = msg.obj
    handler.sendMessageDelayed(msg1, longPressInterval)
}
private fun onComboHit(interval: Long) {
    val context = context
    comboHitListener.invoke()

    // The pattern means no delay, then a 30 ms pulse.
    vibratorForLollipop(context, longArrayOf(0, 30))

    setAndPlayAnimation(interval)
}

private fun playCountDown() {
    if (countDownView.visibility != VISIBLE) countDownView.visibility = VISIBLE
        countDownView.removeAllAnimatorListeners()
        // The listener is replaced on each call so only one set of callbacks exists; its end
        // handler tears the combo down through setComboHitViewStatus(false).
        countDownView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                LogUtil.error("mComboCountDownView","mComboCountDownView---onAnimationStart")
                if (scaleView.visibility == VISIBLE) {
                    scaleView.frame = 0
                    scaleView.visibility = GONE
                }
            }

            override fun onAnimationEnd(p0: Animator) {
                LogUtil.error("mComboCountDownView","mComboCountDownView---onAnimationEnd")
                countDownLoaded = false
                countDownView.cancelAnimation()
                countDownView.removeAllAnimatorListeners()
                countDownView.visibility = GONE
                textLayout.removeAllViews()
                textLayout.visibility = GONE
                setComboHitViewStatus(false)
            }

            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })
        // The colour is taken from hitCount when the file is loaded; a hit in between clears
        // countDownLoaded, so the next countdown can switch colour.
        if (!countDownLoaded) {
            if (hitCount< 10) {
                countDownView.setAnimation("lottie/combo/combo_count_down_yellow.json")
            } else {
                countDownView.setAnimation("lottie/combo/combo_count_down_red.json")
            }
            countDownLoaded = true
        }
        countDownView.playAnimation()
}

private fun setAndPlayAnimation(animInterval: Long) {
    showHitNumber(animInterval)
    showFlowerAnimation(waterLayout)
    if (countDownView.isAnimating) {
        countDownView.cancelAnimation()
    }
    // Example: a countdown loaded yellow after hit 9 is hidden when hit 10 arrives, and the next
    // countdown loads the red file.
    if (countDownView.visibility == VISIBLE) {
        countDownLoaded = false
        countDownView.removeAllAnimatorListeners()
        countDownView.visibility = GONE
    }
    if (scaleView.visibility != VISIBLE) scaleView.visibility = VISIBLE
    if (hitCount< 10) {
        if (!yellowScaleLoaded) {
            scaleView.setAnimation("lottie/combo/combo_yellow_scale.json")
            yellowScaleLoaded = true
            redScaleLoaded = false
        }
        playWaterAnimation("lottie/combo/combo_yellow_water.json")
    } else {
        if (!redScaleLoaded) {
            scaleView.setAnimation("lottie/combo/combo_red_scale.json")
            redScaleLoaded = true
            yellowScaleLoaded = false
        }
        playWaterAnimation("lottie/combo/combo_red_water.json")
    }
    // The scale animation restarts from the beginning on every hit, and its end listener puts it
    // back on frame 0.
    scaleView.cancelAnimation()
    scaleView.removeAllAnimatorListeners()
    scaleView.addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            scaleView.frame = 0
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    })
    scaleView.playAnimation()
}

/** play flower particles from the given view in the flower layout. */
private fun showFlowerAnimation(view: View) {
    // Each hit starts eight particle emitters, each with a randomly picked drawable whose index is
    // also passed to FlowerParticle.
    var i = 0
    do {
        i++
        val random = (Math.random() * FlowerResources.drawableIds.size).toInt()
        val drawable = context.resources.getDrawable(FlowerResources.drawableIds[random])
        val flowerContainer = binding.comboFlowerLayout as ViewGroup
        val particleSystem = FlowerParticle(flowerContainer, 12, drawable, 800L, random)
        particleSystem.setScaleRange(.8f, 1.5f)
        particleSystem.setSpeedRange(0.4f, 0.45f, 150, 300)
        particleSystem.setAcceleration(0.0001f, 90)
        particleSystem.setRotationSpeedRange(90f, 360f)
        particleSystem.setFadeOut(150, LinearInterpolator())
        particleSystem.oneShot(view, 1)
    } while (i < 8)
}

/**
 * Removes a water view once its animation ends, which lowers waterLayout's child count below the
 * cap of six.
 */
class WaterRemoveListener(private val mWaterView: LottieAnimationView, private val layout: ComboHitLayout) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        mWaterView.removeAllAnimatorListeners()
        layout.waterLayout.removeView(mWaterView)
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

fun setComboHitViewStatus(visibility: Boolean) {
    // Both branches reset first; true starts a new combo at hit 1 and runs the countdown at once,
    // and false reports the last count and hides.
    resetState()
    if (visibility) {
        this.visibility = VISIBLE
        lastHitCount = 0
        hitCount = 1
        lastHitCount = hitCount
        showHitNumber(clickThreshold)
        playCountDown()
    } else {
        hitCountListener(lastHitCount)
        this.visibility = GONE
    }
}
private fun showHitNumber(animInterval: Long) {
    // Each call moves the hide message 3.5 s after the latest hit.
    handler.removeMessages(MSG_HIDE_TEXT)
    handler.sendEmptyMessageDelayed(MSG_HIDE_TEXT, textHideDelay)
    if (textLayout.visibility != VISIBLE) {
        textLayout.visibility = VISIBLE
    }
    val images = hitNumTextManager.render(hitCount)
    textLayout.removeAllViews()
    for (img in images) {
        textLayout.addView(img)
    }
    // The number shrinks from 1.2 to normal size over the hit interval, so faster long-press
    // repeats animate faster.
    val animX = ObjectAnimator.ofFloat(textLayout, "scaleX", 1.2f, 1f)
    animX.duration = animInterval
    animX.interpolator = LinearInterpolator()
    val animY = ObjectAnimator.ofFloat(textLayout, "scaleY", 1.2f, 1f)
    animY.duration = animInterval
    animY.interpolator = LinearInterpolator()
    val animSet = AnimatorSet()
    animSet.playTogether(animX, animY)
    animSet.start()
}

private fun resetState() {
    longPressInterval = clickThreshold
    hitCount = 0
    lastDownTime = 0L
    lastUpTime = 0L
    currentGiftId = 0
    params = null
    enBaseHttpParams = null
    yellowScaleLoaded = false
    redScaleLoaded = false
    countDownLoaded = false
    longPressCount = 0
    // Removing every message also stops a long-press repeat loop and any pending countdown or
    // hide.
    handler.removeCallbacksAndMessages(null)
    waterLayout.removeAllViews()
    textLayout.removeAllViews()
    textLayout.visibility = GONE
    if (scaleView.isAnimating) scaleView.cancelAnimation()
    scaleView.visibility = GONE
    if (countDownView.isAnimating) countDownView.cancelAnimation()
    countDownView.visibility = GONE
    vibrator?.cancel()
}

/**
 * The Vibrator is fetched once and any running vibration is cancelled first; repeat index -1 plays
 * the pattern once, and exceptions are discarded so a hit still animates when vibration fails.
 */
fun vibratorForLollipop(context: Context, patten: LongArray) {
    try {
        if (vibrator == null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        } else vibrator?.cancel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val attributes: AudioAttributes =
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build()
            vibrator?.vibrate(patten, -1, attributes)
        } else vibrator?.vibrate(patten, -1)
    } catch (ignored: Exception) {
    }

}
}
