/*
 * Shows a PK countdown panel and hides it together with a partner panel when the countdown ends.
 * startTimer makes this panel visible, records the partner and runs the CountDownView only for a
 * positive time. When the CountDownView listener fires, hidePkViews sets both panels to GONE.
 * stopPKTimer only halts the countdown, while finishTime also hides both panels, so the partner is
 * hidden only after startTimer has set it.
 */
package com.alsania.show.utils.pk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.config.ImageLoader2
import com.alsania.ui.R
import com.alsania.utils.LogUtil
import com.alsania.view.CountDownView

class PKProView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until startTimer runs, so until then finishTime hides only this panel.
     */
    private var partnerView: PKProView? = null

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Attaching to this view makes the layout's children its own, which every findViewById
        // call here relies on.
        LayoutInflater.from(context).inflate(R.layout.pk_pro_view, this, true)
    }

    fun setUserInfo(anchorUrl: String) {
        ImageLoader2.loadCircleFromView(anchorUrl, findViewById<ImageView>(R.id.iv_gift_icon))
    }

    /**
     * 开启pk倒计时
     */
    fun startTimer(countdownTime: Long, view: PKProView, totalTime: Long) {
        // The panel is shown even when countdownTime is 0 or less; for example, startTimer(0,
        // other, 60) shows it but starts no countdown and sets no listener.
        visibility = VISIBLE
        partnerView = view
        if (countdownTime > 0) {
            LogUtil.error("PKProView-pk 开始", "PKProView-pk 开始:$countdownTime")
            findViewById<CountDownView>(R.id.tv_minus).setCountdownTime(countdownTime, totalTime)
            findViewById<CountDownView>(R.id.tv_minus).startCountDown()
            // When the CountDownView calls this listener, both this panel and the partner go GONE.
            findViewById<CountDownView>(R.id.tv_minus).setAddCountDownListener {
                hidePkViews(this, view)
            }
        }
    }

    /**
     * pk结束停止倒计时
     */
    fun stopPKTimer() {
        LogUtil.error("PKProView-pk 结束", "")
        // Visibility is left unchanged, unlike finishTime.
        findViewById<CountDownView>(R.id.tv_minus).stopCountDown()
    }

    /**
     * pk结束停止倒计时
     */
    fun finishTime() {
        LogUtil.error("PKProView-pk finish", "")
        visibility = GONE
        partnerView?.visibility = GONE
        findViewById<CountDownView>(R.id.tv_minus).stopCountDown()
    }

    companion object {
        private fun hidePkViews(owner: PKProView, view: PKProView) {
            LogUtil.error("PKProView-pk FINISH", "")
            owner.visibility = GONE
            view.visibility = GONE
        }
    }
}
