/*
 * Shows the third-place entry of an army ranking, inflating item_all_rank_top_three and filling it
 * from an ArmyRankModel. setUserInfo starts by making all five text fields visible and then writes
 * nickname, leader label, income, power and member count. Last, it passes the two image URLs to
 * ImageLoader2. Rebinding overwrites every field it sets.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.config.ImageLoader2
import com.alsania.domain.army.ArmyRankModel
import com.alsania.ui.R

class ArmyAllRankView3 : ConstraintLayout {
    /**
     * Set only through setOnJoinArmy. The interface is empty, so this view just keeps the
     * reference.
     */
    var addJoinArmy: OnJoinArmyListener? = null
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
        inflater.inflate(R.layout.item_all_rank_top_three, this, true)

    }

    fun setUserInfo(bean: ArmyRankModel) {
        showAllVies()
        findViewById<TextView>(R.id.tv_member_nickname).setText(bean.nickName)
        // A fixed label is concatenated in front of leaderName.
        findViewById<TextView>(R.id.tv_member_id).setText("队长:" + bean.leaderName)
        findViewById<TextView>(R.id.tv_member_army_value).setText(bean.income.toString())
        findViewById<TextView>(R.id.tv_member_without).setText(bean.power.toString())
        // The count and total are joined with a slash; memberNum 3 and memberTotal 20 show 3/20.
        findViewById<TextView>(R.id.tv_online_num).setText(bean.memberNum.toString() + "/" + bean.memberTotal)
        ImageLoader2.loadCircleFromView(
            bean.icon,
            findViewById(R.id.iv_head)
        )
        ImageLoader2.loadFromView(
            bean.levelIcon,
            findViewById(R.id.iv_head_level)
        )

    }

    /**
     * Makes visible just the text fields that setUserInfo fills. The images are not changed.
     */
    fun showAllVies() {
        findViewById<TextView>(R.id.tv_member_nickname).visibility = VISIBLE
        findViewById<TextView>(R.id.tv_member_id).visibility = VISIBLE
        findViewById<TextView>(R.id.tv_member_army_value).visibility = VISIBLE
        findViewById<TextView>(R.id.tv_member_without).visibility = VISIBLE
        findViewById<TextView>(R.id.tv_online_num).visibility = VISIBLE
    }

    fun setOnJoinArmy(addJoinArmy: OnJoinArmyListener) {
        this.addJoinArmy = addJoinArmy
    }

    interface OnJoinArmyListener {
    }

}
