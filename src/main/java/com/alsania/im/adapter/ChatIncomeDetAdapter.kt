package com.alsania.im.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.toolbox.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.domain.bean.ChatManagerBean
import com.alsania.ui.CardActivity
import com.alsania.ui.R
import com.alsania.utils.LogUtil

/**
 * Rows of the army's coin payouts (ChatIncomeDetailsActivity): member avatar and name, wealth and
 * anchor level icons, the amount paid and its date. Tapping the avatar opens the member's card.
 */
class ChatIncomeDetAdapter(context: Context, layoutRes: Int, list: List<ChatManagerBean>, armyId: Int) : BaseQuickAdapter<ChatManagerBean, BaseViewHolder>(layoutRes, list) {
    private val imageLoader: ImageLoader = ImageLoader.getInstance(context)
    private val context: Context = context

    override fun convert(helper: BaseViewHolder, bean: ChatManagerBean?) {
        if (bean == null) return
        val avatar = helper.getView<ImageView>(R.id.iv_imageView)
        imageLoader.displayImage(bean.icon, avatar)
        helper.setText(R.id.tv_mass_nickname, bean.nickName)
        showLevel(helper.getView(R.id.iv_wealth_level), bean.wealthLevelUrl)
        showLevel(helper.getView(R.id.iv_anchor_level), bean.anchorLevelUrl)
        helper.setText(R.id.tv_member_income, "${bean.income ?: 0}秀币")
        helper.setText(R.id.tv_my_income_date, bean.date)
        avatar.setOnClickListener {
            val intent = Intent(context, CardActivity::class.java)
            intent.putExtra("id", bean.uid)
            context.startActivity(intent)
        }
    }

    private fun showLevel(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            imageLoader.displayImage(url, view)
        }
    }

    /**
     * The activity hands in its own list, the same one the adapter shows, so it is copied first.
     */
    fun replaceAndNotify(newList: List<ChatManagerBean>) {
        LogUtil.info("itemConvert", "replaceAndNotify:${newList.size}")
        setNewData(ArrayList(newList))
    }
}
