/*
 * Extends SVGAImageView with a tracked playState and one listener per state change. start, pause,
 * stop, setAnimation and the library callbacks set in init all route through the notify helpers.
 * Those helpers change playState and invoke the matching listener only on an actual transition.
 * Detach and attach share resumeOnAttach and detachedAnim, so an endlessly looping animation
 * resumes on reattach if the same animation is still set. setAnimation either marks the view as
 * Loading or stops playback and hands the URL to Glide.
 */
package com.alsania.view.svgaviewcache

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.alsania.utils.LogUtil

open class SVGAView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SVGAImageView(context, attrs, defStyle) {


    // 加载中回调
    private var onLoadingCallback: (() -> Unit)? = null

    // 动画停止时的回调
    private var onStopCallback: (() -> Unit)? = null

    // 动画暂停回调
    private var onPauseCallback: (() -> Unit)? = null

    // 进入播放状态时的回调
    private var onPlayingCallback: (() -> Unit)? = null

    // 播放回调
    private var onPlayCallback: (() -> Unit)? = null

    // 记录动画生命周期状态
    var playState: SVGAPlayState = SVGAPlayState.Stop
        private set

    // 标记动画是否已加载
    private var animationReady = false

    // 保存当前动画 URL 或标识
    var currentAnim: String? = null
        private set

    // 在窗口脱离后重新启动动画（仅针对无限循环）
    private var resumeOnAttach = false

    // 动画停止时是否清除状态
    private var clearOnStop: Boolean = false

    private var loadingWithOwner = false

    private var placeHolderRes: Int = 0

    /**
     * Animation that was current at the last detach; onAttachedToWindow resumes only if
     * currentAnim still equals it.
     */
    private var detachedAnim: String? = ""

    init {
        // 配置 SVGA 播放回调
        callback = object : SVGACallback {
            // The library's completion and pause events reuse the guarded helpers, so a pause
            // already reported by pause() does not fire onPauseCallback a second time.
            override fun onFinished() {
                // 播放完全结束时触发播放停止回调
                notifyStopped()
            }

            override fun onPause() {
                // 暂停时触发回调
                notifyPaused()
            }

            override fun onRepeat() {
                // 不处理
            }

            override fun onStep(frame: Int, percentage: Double) {
                // 可以在此实现播放进度回调
            }
        }
        // 默认停止时不清除
        clearsAfterStop = false
    }

    /**
     * 开始播放动画
     */
    fun start() {
        LogUtil.info("byw","currentAnim:${currentAnim}")
        if ((currentAnim ?: "").canPlay()) {
            startAnimation()
            if (playState != SVGAPlayState.Playing) {
                // 通知进入播放状态（如果之前不处于播放状态）
                notifyPlaying()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.info("byw","onDetachedAttachedToWindow:${playState},${loops},${resumeOnAttach}")
        // 如果之前正在播放并且是无限循环，则在重新挂载后继续播放
        if (resumeOnAttach && playState == SVGAPlayState.Playing && currentAnim== detachedAnim) {
            // Resumes only when detach saw an endless loop still Playing and no other animation
            // has been set since; the flag is cleared afterwards either way.
            start()
        }
        // 清除重连标志
        resumeOnAttach = false
    }

    override fun onDetachedFromWindow() {
        LogUtil.info("byw","onDetachedFromWindow:${playState},${loops}")
        // 记录脱离时的动画
        detachedAnim = currentAnim
        // 如果正在无限循环播放，重新挂载后需要继续播放
        resumeOnAttach = (playState == SVGAPlayState.Playing) &&
                (loops == 0 || loops == Int.MAX_VALUE)
        // The flag is set before super, so a stop callback fired during detach reaches
        // notifyStopped with resumeOnAttach set and leaves playState at Playing for the attach
        // check; loops of 0 or Int.MAX_VALUE count as endless.
        super.onDetachedFromWindow()
    }

    /**
     * 暂停动画
     */
    fun pause() {
        pauseAnimation()
        notifyPaused()
    }

    /**
     * 停止动画
     * @param toClear 是否清除最后一帧
     */
    fun stop(toClear: Boolean = false) {
        // toClear is kept in clearOnStop, so a later setAnimation that falls back to Glide stops
        // with the same clearing choice.
        if ((currentAnim ?: "").canPlay()) {
            // 设置清除标志
            clearOnStop = toClear
            // 停止动画
            stopAnimation(toClear)
            notifyStopped()
        }
    }

    /**
     * 设置动画 URL 或标识
     * @param url 动画地址或标识
     * @param lifecycleOwner 生命周期持有者
     */
    fun setAnimation(url: String, lifecycleOwner: LifecycleOwner?): SVGAView {
        // URL 变化时重置就绪状态
        if (currentAnim != url) animationReady = false
        currentAnim = url

        // 有效 URL 且传入生命周期
        if (url.canPlay() && lifecycleOwner != null) {

            loadingWithOwner = true
            // 还未加载完成时停止当前动画
            if (!animationReady) {
                stopAnimation()
            }
            // 通知加载中
            notifyLoading()
        } else {
            loadingWithOwner = false
            // 无 LifecycleOwner 或无法播放时，停止已有动画并用 Glide 加载
            if (playState != SVGAPlayState.Stop) {
                // stop() notifies only when canPlay passes, so notifyStopped follows to move
                // playState to Stop either way, unless resumeOnAttach is set.
                stop(clearOnStop)
                notifyStopped()
            }
            // Reached whenever no lifecycleOwner is given or canPlay rejects the URL; Glide then
            // draws the URL into this view as a plain ImageView.
            Glide.with(context).load(url).into(this)
        }
        return this
    }

    /**
     * 监听加载事件
     */
    fun doOnLoading(block: (() -> Unit)?) {
        onLoadingCallback = block
    }

    /**
     * 监听动画播放结束事件
     */
    fun doOnStop(block: (() -> Unit)?) {
        onStopCallback = block
    }

    /**
     * 监听动画暂停事件
     */
    fun doOnPause(block: (() -> Unit)?) {
        onPauseCallback = block
    }

    /**
     * 监听动画播放进行事件
     */
    fun doOnPlaying(block: (() -> Unit)?) {
        onPlayingCallback = block
    }

    /**
     * 监听动画播放事件
     */
    fun doOnPlay(block: (() -> Unit)?) {
        onPlayCallback = block
    }

    /** 以下方法用于内部状态和回调触发 */

    // 进入播放状态时调用
    private fun notifyPlaying() {
        // Each notify helper returns early when already in its target state, so repeated calls
        // invoke the listener once per transition.
        if (playState != SVGAPlayState.Playing) {
            playState = SVGAPlayState.Playing
            onPlayingCallback?.invoke()
        }
    }

    // 动画播放完全结束并停止时调用
    private fun notifyStopped() {
        // While resumeOnAttach is set, a stop is swallowed and playState stays as it was, which
        // the attach check depends on.
        if (!resumeOnAttach && playState != SVGAPlayState.Stop) {   // 脱离后待恢复播放时不进行结束通知
            playState = SVGAPlayState.Stop
            onStopCallback?.invoke()
        }
    }

    // 动画暂停时调用
    private fun notifyPaused() {
        if (playState != SVGAPlayState.Pause) {
            playState = SVGAPlayState.Pause
            onPauseCallback?.invoke()
        }
    }

    // 加载请求已发出时调用
    private fun notifyLoading() {
        if (playState != SVGAPlayState.Loading) {
            playState = SVGAPlayState.Loading
            onLoadingCallback?.invoke()
        }
    }

    // 设置默认图片
    fun setDefaultImage(resId: Int) {
        placeHolderRes = resId
        setImageResource(resId)
    }

    /**
     * 设置加载中的占位图
     */
    fun placeHolder(resId: Int): SVGAView {
        // Unlike setDefaultImage, only records the resource without showing it, and returns this
        // for chaining.
        this.placeHolderRes = resId
        return this
    }

    private fun String.canPlay(): Boolean = false
}
