/*
 * Hosts the three podium entries of an army ranking as ArmyAllRankView1, 2 and 3 children of one
 * inflated layout. Taps on them go to one shared listener as positions 0, 1 and 2. Each
 * setUserInfoN binds its own child, hands it the join listener and installs its click handler. A
 * child therefore reports clicks only after its setter has run.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.domain.army.ArmyRankModel
import com.alsania.ui.R

class ArmyAllRankGroup : ConstraintLayout {
    /**
     * Read when a tap happens rather than captured by the handler, so it can be set or swapped
     * before or after the setters. While it is null, taps do nothing.
     */
    var onItemClickTo: OnItemClickListener? = null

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
        inflater.inflate(R.layout.item_all_rank_top_group, this, true)
    }


    /**
     * The child with this id must exist in item_all_rank_top_group as an ArmyAllRankView1, or the
     * call on the lookup result throws.
     */
    fun setUserInfo1(memberModel: ArmyRankModel, onAddJoinArmy: ArmyAllRankView1.OnJoinArmyListener) {
        findViewById<ArmyAllRankView1>(R.id.army_all_rank1).setUserInfo(memberModel)
        findViewById<ArmyAllRankView1>(R.id.army_all_rank1).setOnJoinArmy(onAddJoinArmy)
        findViewById<ArmyAllRankView1>(R.id.army_all_rank1).setOnClickListener {
            // The position is fixed by which setter installed the handler, not by anything in the
            // model.
            onItemClickTo?.onItemClick(0)
        }
    }

    fun setUserInfo2(memberModel: ArmyRankModel, onAddJoinArmy: ArmyAllRankView2.OnJoinArmyListener) {
        findViewById<ArmyAllRankView2>(R.id.army_all_rank2).setUserInfo(memberModel)
        findViewById<ArmyAllRankView2>(R.id.army_all_rank2).setOnJoinArmy(onAddJoinArmy)
        findViewById<ArmyAllRankView2>(R.id.army_all_rank2).setOnClickListener {
            onItemClickTo?.onItemClick(1)
        }
    }

    fun setUserInfo3(memberModel: ArmyRankModel, onAddJoinArmy: ArmyAllRankView3.OnJoinArmyListener) {
        findViewById<ArmyAllRankView3>(R.id.army_all_rank3).setUserInfo(memberModel)
        findViewById<ArmyAllRankView3>(R.id.army_all_rank3).setOnJoinArmy(onAddJoinArmy)
        findViewById<ArmyAllRankView3>(R.id.army_all_rank3).setOnClickListener {
            onItemClickTo?.onItemClick(2)
        }
    }


    /**
     * Receives 0, 1 or 2 for the first, second or third child, matching the setter that was
     * called.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
