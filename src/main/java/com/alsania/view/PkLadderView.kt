/*
 * Inflates a fixed PK ladder layout into a ConstraintLayout and shows one anchor's avatar, name
 * and win streak; all three constructors inflate the same layout before setUserInfo looks up its
 * views.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.config.ImageLoader2
import com.alsania.ui.R

class PkLadderView : ConstraintLayout {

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
        LayoutInflater.from(context).inflate(R.layout.room_pk_ladder_layout, this, true)
    }

    /**
     * The avatar loads as a circle; the streak line embeds the number directly, so winStreak 3
     * shows 我方3连胜 and 0 shows 我方0连胜.
     */
    fun setUserInfo(anchorUrl: String, anchorName: String, winStreak: Int) {
        ImageLoader2.loadCircleFromView(anchorUrl, findViewById<ImageView>(R.id.iv_self_head))
        findViewById<TextView>(R.id.tv_pk_self_name).text = anchorName
        findViewById<TextView>(R.id.tv_pk_self_winner).text = "我方${winStreak}连胜"
    }
}
