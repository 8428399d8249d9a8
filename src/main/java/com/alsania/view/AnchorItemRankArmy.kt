/*
 * Inflates one anchor's army row into this layout and fills it from an ArmyAnchorBelongModel. The
 * rank index picks the background drawable and the name color. Every constructor runs initView
 * first, so the child views exist before setUserInfo looks them up by id. The same instance can be
 * bound again.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.config.ImageLoader2
import com.alsania.domain.army.ArmyAnchorBelongModel
import com.alsania.ui.R

class AnchorItemRankArmy : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        // Because this view is the root and attachToRoot is true, the inflated children hang
        // directly under this layout, which is what lets the later findViewById calls on this view
        // find them.
        inflater.inflate(R.layout.item_anchor_belong_army, this, true)
    }

    fun setUserInfo(bean: ArmyAnchorBelongModel, i: Int) {
        // Set on every bind, so a row that was hidden earlier shows again once it gets data.
        visibility = VISIBLE
        // Only 0 and 1 have their own styling. Any other value, including negatives, takes the
        // third style; for example, i = 5 uses ic_anchor_army_back_3 and color_FF8113.
        when (i) {
            0 -> {
                // 排行第一的时候
                findViewById<ImageView>(R.id.tv_anchor_army_back)
                    .setBackgroundResource(R.drawable.ic_anchor_army_back_1)
                findViewById<TextView>(R.id.tv_army_name)
                    .setTextColor(resources.getColor(R.color.color_FFAC06))
            }

            1 -> {
                // 排行第2的时候
                findViewById<ImageView>(R.id.tv_anchor_army_back)
                    .setBackgroundResource(R.drawable.ic_anchor_army_back_2)
                findViewById<TextView>(R.id.tv_army_name)
                    .setTextColor(resources.getColor(R.color.color_CA87FE))
            }

            else -> {
                // 排行第3的时候
                findViewById<ImageView>(R.id.tv_anchor_army_back)
                    .setBackgroundResource(R.drawable.ic_anchor_army_back_3)
                findViewById<TextView>(R.id.tv_army_name)
                    .setTextColor(resources.getColor(R.color.color_FF8113))
            }
        }

        // Badge, head image and name are set after the when, so they are applied the same way
        // whatever the rank.
        findViewById<ArmyBadgeNewView>(R.id.iv_level_ic).setData(bean.armyLevel, bean.armyName, bean.levelIcon)
        ImageLoader2.loadCircleFromView(
            bean.armyIcon,
            findViewById(R.id.tv_anchor_army_head)
        )
        findViewById<TextView>(R.id.tv_army_name).setText(bean.armyName)

    }

}
