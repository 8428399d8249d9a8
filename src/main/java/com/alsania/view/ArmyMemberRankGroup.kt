/*
 * Shows up to three ranked member cards from one list, each in a fixed child view. setUserInfo
 * hands the leading list items to the three slot setters. Each setter binds its card and attaches
 * a click handler that reports a zero-based position through onItemClickTo.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.domain.army.ArmyMemberModel
import com.alsania.ui.R
import java.util.ArrayList

class ArmyMemberRankGroup : ConstraintLayout {

    /**
     * Looked up at click time, so it can be set after binding; while it is null, clicks are
     * ignored.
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
        LayoutInflater.from(context).inflate(R.layout.item_member_details_group, this, true)
    }

    /**
     * Fills slots in order from the start of the list. A size of 3 or more fills all three and
     * ignores the rest, 2 fills the first two, 1 only the first, and an empty list changes
     * nothing. Slots left unfilled keep whatever member and click handler an earlier call gave
     * them.
     */
    fun setUserInfo(memberListBeans: ArrayList<ArmyMemberModel>) {
        if (memberListBeans.size > 0) {
            if(memberListBeans.size > 2){
                setUserInfo1(memberListBeans[0])
                setUserInfo2(memberListBeans[1])
                setUserInfo3(memberListBeans[2])
            }else if (memberListBeans.size > 1){
                setUserInfo1(memberListBeans[0])
                setUserInfo2(memberListBeans[1])
            }else if(memberListBeans.size > 0){
                setUserInfo1(memberListBeans[0])
            }
        }
    }

    fun setUserInfo1(memberModel: ArmyMemberModel) {
        findViewById<ArmyMemberRank1>(R.id.army_member_rank1).setUserInfo(memberModel)
        // Slot positions are fixed: this card reports 0, the next 1 and the third 2, matching the
        // list index it was filled from.
        findViewById<ArmyMemberRank1>(R.id.army_member_rank1).setOnClickListener { onItemClickTo?.onItemClick(0) }
    }

    fun setUserInfo2(memberModel: ArmyMemberModel) {
        findViewById<ArmyMemberRank2>(R.id.army_member_rank2).setUserInfo(memberModel)
        findViewById<ArmyMemberRank2>(R.id.army_member_rank2).setOnClickListener { onItemClickTo?.onItemClick(1) }
    }

    fun setUserInfo3(memberModel: ArmyMemberModel) {
        findViewById<ArmyMemberRank3>(R.id.army_member_rank3).setUserInfo(memberModel)
        findViewById<ArmyMemberRank3>(R.id.army_member_rank3).setOnClickListener { onItemClickTo?.onItemClick(2) }
    }

    /**
     * Receives the zero-based slot index, which equals the index of that member in the list given
     * to setUserInfo.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

}
