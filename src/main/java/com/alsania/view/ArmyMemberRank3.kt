/*
 * Fills a member card from item_member_details_top_three with the same binding steps as the other
 * member cards. It adds two switches that hide or show the card's details without touching the
 * bound data. setUserInfo sets each badge's visibility from the model, while the switches
 * overwrite the visibility of five views. The last call therefore decides what is on screen.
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

class ArmyMemberRank3 : ConstraintLayout {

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
        // Attaching to this view makes the layout's ids, used by every method below, resolvable
        // through findViewById.
        LayoutInflater.from(context).inflate(R.layout.item_member_details_top_three, this, true)
    }

    fun setUserInfo(bean: ArmyMemberModel) {
        ImageLoader2.loadCircleFromView(bean.icon, findViewById(R.id.iv_head))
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
        // Null or blank sources collapse their badge and others show it, so a reused card does not
        // keep an earlier member's hidden or shown state.
        findViewById<ImageView>(R.id.iv_user_profile_wealth_level).setVisibility(if (bean.wealthLevel.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<ImageView>(R.id.iv_user_anchor_level).setVisibility(if (bean.medal.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<ImageView>(R.id.iv_user_car_level).setVisibility(if (bean.car.isNullOrBlank()) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_member_nickname).setText(bean.nickName)
        // The counts are interpolated as-is between fixed text: anchorIncrease 2 gives "主播+2人".
        findViewById<TextView>(R.id.tv_member_member).setText("成员+${bean.memberIncrease}人")
        findViewById<TextView>(R.id.tv_member_anchor).setText("主播+${bean.anchorIncrease}人")
        findViewById<TextView>(R.id.tv_member_without).setText("红包+${bean.incomeIncrease}%")
        findViewById<ArmyAmountView>(R.id.tv_all_amount).setUserInfo(bean.proffer)
    }

    /**
     * Hides the nickname, the three badges and the amount view; the avatar and the three growth
     * texts stay as they are, and no bound value is cleared.
     */
    fun setUserInfoNull(){
        findViewById<TextView>(R.id.tv_member_nickname).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_user_profile_wealth_level).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_user_anchor_level).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_user_car_level).visibility = View.GONE
        findViewById<ArmyAmountView>(R.id.tv_all_amount).visibility = View.GONE
    }

    /**
     * Forces the same five views to VISIBLE regardless of the model, so a badge that setUserInfo
     * hid for a blank source shows again. Calling setUserInfo afterwards reapplies the blank
     * checks.
     */
    fun setUserInfoHas(){
        findViewById<TextView>(R.id.tv_member_nickname).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_user_profile_wealth_level).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_user_anchor_level).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_user_car_level).visibility = View.VISIBLE
        findViewById<ArmyAmountView>(R.id.tv_all_amount).visibility = View.VISIBLE
    }

}
