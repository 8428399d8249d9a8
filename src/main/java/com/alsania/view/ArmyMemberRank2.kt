/*
 * Builds a member card from item_member_details_top_two and binds it in one call: the avatar
 * through ImageLoader2, three badge images through ImageLoader, the nickname, three growth lines
 * and an ArmyAmountView fed with proffer. Badge visibility follows the model each time, so the
 * view can be rebound safely for a different member.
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

class ArmyMemberRank2 : ConstraintLayout {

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
        LayoutInflater.from(context).inflate(R.layout.item_member_details_top_two, this, true)
    }

    fun setUserInfo(bean: ArmyMemberModel) {
        ImageLoader2.loadCircleFromView(bean.icon, findViewById(R.id.iv_head))
        // The badge load starts before its visibility is set below; a blank source still reaches
        // displayImage, and only the visibility step hides the view.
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
        // Visibility is recomputed on every bind: null or blank gives GONE, anything else VISIBLE.
        // Example: car null collapses iv_user_car_level, then a later bind with a car value shows
        // it again.
        findViewById<ImageView>(R.id.iv_user_profile_wealth_level).setVisibility(if (bean.wealthLevel.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<ImageView>(R.id.iv_user_anchor_level).setVisibility(if (bean.medal.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<ImageView>(R.id.iv_user_car_level).setVisibility(if (bean.car.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_member_nickname).setText(bean.nickName)
        findViewById<TextView>(R.id.tv_member_member).setText("成员+${bean.memberIncrease}人")
        findViewById<TextView>(R.id.tv_member_anchor).setText("主播+${bean.anchorIncrease}人")
        // Same pattern as the two lines above: incomeIncrease 12 gives "红包+12%".
        findViewById<TextView>(R.id.tv_member_without).setText("红包+${bean.incomeIncrease}%")
        findViewById<ArmyAmountView>(R.id.tv_all_amount).setUserInfo(bean.proffer)
    }
}
