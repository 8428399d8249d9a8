/*
 * Hosts three ranked anchor slots in one inflated layout and fills each through its own setter.
 * Each setter passes the model, rank and a look-army listener to the child view at a fixed id. It
 * then makes that slot clickable, forwarding a zero-based position to onItemClickTo: the first
 * slot reports 0, the second 1 and the third 2.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.domain.army.ArmyAnchorBelongModel
import com.alsania.ui.R

class ArmyAnchorRankGroup : ConstraintLayout {

    /**
     * Read when a slot is clicked, not when a setter runs, so it can be assigned before or after
     * the setters; while it is null, clicks do nothing.
     */
    var onItemClickTo: OnItemClickListener? = null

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
        LayoutInflater.from(context).inflate(R.layout.item_anchor_army_roup, this, true)
    }

    /**
     * Each call replaces this slot's click listener, so repeated calls do not stack handlers.
     */
    fun setUserInfo1(memberModel: ArmyAnchorBelongModel, onAddJoinArmy: ArmyAnchorRank1.OnLookArmyListener,Rank : Int) {
        findViewById<ArmyAnchorRank1>(R.id.army_all_rank1).setUserInfo(memberModel,Rank)
        findViewById<ArmyAnchorRank1>(R.id.army_all_rank1).setOnLookArmy(onAddJoinArmy)
        findViewById<ArmyAnchorRank1>(R.id.army_all_rank1).setOnClickListener { onItemClickTo?.onItemClick(0) }
    }

    fun setUserInfo2(memberModel: ArmyAnchorBelongModel,onAddJoinArmy: ArmyAnchorRank2.OnLookArmyListener,Rank : Int) {
        findViewById<ArmyAnchorRank2>(R.id.army_all_rank2).setUserInfo(memberModel,Rank)
        findViewById<ArmyAnchorRank2>(R.id.army_all_rank2).setOnLookArmy(onAddJoinArmy)
        findViewById<ArmyAnchorRank2>(R.id.army_all_rank2).setOnClickListener { onItemClickTo?.onItemClick(1) }
    }

    fun setUserInfo3(memberModel: ArmyAnchorBelongModel,onAddJoinArmy: ArmyAnchorRank3.AddLookArmyListener,Rank : Int) {
        findViewById<ArmyAnchorRank3>(R.id.army_all_rank3).setUserInfo(memberModel,Rank)
        findViewById<ArmyAnchorRank3>(R.id.army_all_rank3).setOnLookArmy(onAddJoinArmy)
        findViewById<ArmyAnchorRank3>(R.id.army_all_rank3).setOnClickListener { onItemClickTo?.onItemClick(2) }
    }


    /**
     * Receives the slot position, 0 to 2, in display order.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

}
