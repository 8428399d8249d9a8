/*
 * Inflates a fixed layout into a ConstraintLayout and shows a rally notice for one anchor's room.
 * Every constructor inflates the same layout; setUserInfo fills the text and wires the go button,
 * and the join listener may be set before or after that call.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.ui.R
import com.alsania.utils.replacePlaceholders

class ArmyRoomSeizeView : ConstraintLayout {

    interface OnJoinArmyListener {
        /**
         * 加入军团
         */
        fun onJoinArmy(anchorId: Int)
    }

    var addJoinArmy: OnJoinArmyListener? = null

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.room_view_army_layout, this, true)
    }

    /**
     * Builds the notice by passing the anchor id, bean and count as strings to
     * replacePlaceholders. The click lambda reads addJoinArmy only when tapped, so a listener
     * assigned later still receives this anchorId; calling again replaces the earlier click
     * handler.
     */
    fun setUserInfo(anchorId: Int, bean: String, count: Int) {
        val text = "您的护卫队在XXX1(XXX2) 直播间发起集结".replacePlaceholders(
            anchorId.toString(), bean, count.toString()
        )
        findViewById<TextView>(R.id.tv_remark_army).text = text
        findViewById<ImageView>(R.id.room_army_layout_go).setOnClickListener{
            addJoinArmy?.onJoinArmy(anchorId)
        }
    }

    fun setOnJoinArmy(addJoinArmy: OnJoinArmyListener) {
        this.addJoinArmy = addJoinArmy
    }

}
