/*
 * Inflates a fixed fan-room layout into a ConstraintLayout and lets the caller fill it in one
 * call; every constructor inflates the same layout, so the views exist before setRoomFans runs.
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

class FansRoomView : ConstraintLayout {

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
        LayoutInflater.from(context).inflate(R.layout.room_fans_layout, this, true)
    }

    /**
     * Sets the level and name text, then loads the background from url; the !! makes a layout
     * missing either text view throw here.
     */
    fun setRoomFans(name: String, url: String, level: String) {
        findViewById<TextView>(R.id.tv_level)!!.text = level
        findViewById<TextView>(R.id.tv_level_name)!!.text = name
        ImageLoader2.loadFromView(url, findViewById<ImageView>(R.id.iv_back))
    }
}
