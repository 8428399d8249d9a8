/*
 * Fills one card of a top-three anchor ranking from an ArmyAnchorBelongModel: the view inflates
 * its own layout when constructed, and setUserInfo then writes the avatar, nickname, a figure with
 * its label and a bottom line, with the rank choosing which figure is shown.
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

class ArmyAnchorRank3 : ConstraintLayout {

    var addLookArmy: AddLookArmyListener? = null

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Every constructor calls this, so the view gets the same children whether built in code
        // or from XML; attaching them to this view lets findViewById in setUserInfo reach them.
        LayoutInflater.from(context).inflate(R.layout.item_anchor_rank_top_three, this, true)
    }

    fun setUserInfo(bean: ArmyAnchorBelongModel, Rank : Int) {
        ImageLoader2.loadCircleFromView(bean.icon, findViewById(R.id.iv_head))
        findViewById<TextView>(R.id.tv_member_nickname).setText(bean.nickName)
        // Rank 2 shows seizeNum as plain text under one fixed label; any other value, including 1
        // and 3, shows sellPrice passed through formatCountCompact under a different label.
        if(Rank == 2){
            findViewById<TextView>(R.id.tv_anchor_price).setText(bean.seizeNum.toString())
            findViewById<TextView>(R.id.tv_anchor_price_remark).setText("次")
        }else{
            findViewById<TextView>(R.id.tv_anchor_price).setText(
                formatCountCompact(bean.sellPrice)
            )
            findViewById<TextView>(R.id.tv_anchor_price_remark).setText("身价")
        }
        // The safe call skips the bottom text when the inflated layout has no view with this id.
        findViewById<TextView>(R.id.item_anchor_bottom)?.setText(bean.armyName)
    }

    interface AddLookArmyListener  {
    }

    public fun setOnLookArmy(addLookArmy: AddLookArmyListener){
        this.addLookArmy = addLookArmy
    }
}
