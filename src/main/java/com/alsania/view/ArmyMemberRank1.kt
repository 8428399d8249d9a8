/*
 * Fills one member card, inflated from its own layout, from an ArmyMemberModel. setUserInfo loads
 * a round avatar and up to three badge images, hides each badge whose source is absent and writes
 * the nickname and three growth lines. It then passes the contribution value to a child
 * ArmyAmountView. The call can be repeated to show another member in the same view.
 */
package com.alsania.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.volley.toolbox.ImageLoader
import com.alsania.config.ImageLoader2
import com.alsania.domain.army.ArmyMemberModel
import com.alsania.ui.R

class ArmyMemberRank1 : ConstraintLayout {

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
        LayoutInflater.from(context).inflate(R.layout.item_member_details_top_one, this, true)
    }

    fun setUserInfo(bean: ArmyMemberModel) {
        // ImageLoader2 draws the circular avatar, while ImageLoader.getInstance loads the three
        // badge images below.
        ImageLoader2.loadCircleFromView(bean.icon, findViewById(R.id.iv_head))

        ImageLoader.getInstance(context).displayImage(
            bean.wealthLevel, findViewById<ImageView>(
                R.id.iv_user_profile_wealth_level
            )
        )
        ImageLoader.getInstance(context).displayImage(
            bean.medal,
            findViewById<ImageView>(R.id.iv_user_anchor_level)
        )
        ImageLoader.getInstance(context).displayImage(
            bean.car,
            findViewById<ImageView>(R.id.iv_user_car_level)
        )
        // A null or whitespace-only source gives GONE, so the badge takes no space. A non-blank
        // one sets VISIBLE again, which matters when the view is reused for another member.
        // Example: medal "" hides iv_user_anchor_level.
        findViewById<ImageView>(R.id.iv_user_profile_wealth_level).setVisibility(if (bean.wealthLevel.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<ImageView>(R.id.iv_user_anchor_level).setVisibility(if (bean.medal.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<ImageView>(R.id.iv_user_car_level).setVisibility(if (bean.car.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_member_nickname).setText(bean.nickName)
        // Each count sits between a fixed prefix and suffix, so memberIncrease 3 yields "成员+3人";
        // incomeIncrease is followed by a percent sign.
        findViewById<TextView>(R.id.tv_member_member).setText("成员+${bean.memberIncrease}人")
        findViewById<TextView>(R.id.tv_member_anchor).setText("主播+${bean.anchorIncrease}人")
        findViewById<TextView>(R.id.tv_member_without).setText("红包+${bean.incomeIncrease}%")
        findViewById<ArmyAmountView>(R.id.tv_all_amount).setUserInfo(bean.proffer)
    }
}
