/*
 * Shows the second-ranked anchor from an ArmyAnchorBelongModel using item_anchor_rank_top_two. It
 * sets the head image and nickname, then one number and its caption chosen by type, then the army
 * name if the layout has that field.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.config.ImageLoader2
import com.alsania.domain.army.ArmyAnchorBelongModel
import com.alsania.ui.R
import com.alsania.utils.formatCountCompact

class ArmyAnchorRank2 : ConstraintLayout {
    /**
     * Written only by setOnLookArmy. The interface declares nothing, so the reference is just
     * kept.
     */
    var addLookArmy: OnLookArmyListener? = null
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
        inflater.inflate(R.layout.item_anchor_rank_top_two, this, true)
    }

    fun setUserInfo(bean: ArmyAnchorBelongModel, type: Int) {
        ImageLoader2.loadCircleFromView(
            bean.icon,
            findViewById(R.id.iv_head)
        )
        findViewById<TextView>(R.id.tv_member_nickname).setText(bean.nickName)

        // Only type 2 selects seizeNum. Any other value, including 0 or 1, selects the
        // compact-formatted sellPrice and its caption.
        if(type==2){
            findViewById<TextView>(R.id.tv_anchor_price).setText(bean.seizeNum.toString())
            findViewById<TextView>(R.id.tv_anchor_price_remark).setText("次")
        }else{
            findViewById<TextView>(R.id.tv_anchor_price).setText(formatCountCompact(bean.sellPrice))
            findViewById<TextView>(R.id.tv_anchor_price_remark).setText("身价")
        }
        // A null lookup result skips this line instead of throwing, so layouts without
        // item_anchor_bottom still bind.
        findViewById<TextView>(R.id.item_anchor_bottom)?.setText(bean.armyName)
    }

    fun setOnLookArmy(addLookArmy: OnLookArmyListener) {
        this.addLookArmy = addLookArmy
    }

    interface OnLookArmyListener {
    }

}
