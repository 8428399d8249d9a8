/*
 * Shows ChatManagerBean rows as selectable member tiles, each with a circular avatar, a nickname
 * and a choose/unchoose icon. Tapping the icon flips the bean's selected flag in place and rebinds
 * that row so the icon follows the flag. It then scans all adapter data and pushes every selected
 * bean to the ShowDownCount listener. Selection lives on the beans themselves, so it survives
 * scrolling, and after replaceAndNotify it follows whatever flags the new beans carry.
 */
package com.alsania.im.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.toolbox.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.config.ActivityLauncher
import com.alsania.domain.LoginResultInfo
import com.alsania.domain.bean.ChatManagerBean
import com.alsania.domain.db.MessageUserInfo
import com.alsania.ui.CardActivity
import com.alsania.ui.R
import com.alsania.ui.TeamPersonActivity
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AudioShowActivityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils

/**
 * BaseQuickAdapter owns the displayed data built from layoutRes and list. The context is kept in a
 * nullable field for opening the user card from an avatar tap.
 */
class ChatArmyKickOutAdapter(context: Context, private val layoutRes:Int, list:List<ChatManagerBean>) : BaseQuickAdapter<ChatManagerBean, BaseViewHolder>(layoutRes, list) {
    private val list:MutableList<ChatManagerBean> = ArrayList()
    private var imageLoader: ImageLoader = ImageLoader.getInstance(context)
    private var resultInfo: LoginResultInfo? = PrefsStore.loadLoginInfo(context)
    private var context: Context? = context
    private var down:ShowDownCount? = null

    /**
     * Here context is the non-null constructor parameter, which allows the direct startActivity
     * calls and the AudioShowActivity smart cast. Type 5 opens TeamPersonActivity, type 90000 and
     * official users do nothing, and a positive roomId joins that room unless it is already open.
     * Any other user opens CardActivity.
     */
    private val mOnClickListener: View.OnClickListener =
        View.OnClickListener { v ->
            val messageUserInfo = v.tag as MessageUserInfo
            if (messageUserInfo.type == 5) {
                val personIntent = Intent(context, TeamPersonActivity::class.java)
                personIntent.putExtra("jid", messageUserInfo.armyId)
                context.startActivity(personIntent)
            } else if (messageUserInfo.type != 90000) {
                if (!messageUserInfo.isOfficial()) {
                    if (messageUserInfo.roomId > 0) {
                        if (context is AudioShowActivity && context.roomId == messageUserInfo.roomId ) {
                            Utils.showShortToast("您已在此房间")
                        }else {
                            ActivityLauncher.openPullStreamOnRoute(context, messageUserInfo.roomId, AudioShowActivityUtil.UserRoute.CHAT_USER_LIST.value)
                        }
                    } else {
                        val cardIntent = Intent(
                            context,
                            CardActivity::class.java
                        )
                        cardIntent.putExtra("id", messageUserInfo.fuid)
                        context.startActivity(cardIntent)
                    }
                }
            }
        }

    /**
     * The check icon is reset from selected on every bind, so a notifyItemChanged after a tap is
     * enough to redraw it. Listeners are reattached each time because views are recycled.
     */
    override fun convert(helper: BaseViewHolder, bean: ChatManagerBean?) {
        val civUserView = helper.getView<ImageView>(R.id.iv_imageView)
        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        val tvNickName = helper.getView<TextView>(R.id.tv_mass_nickname)
        LogUtil.info("itemConvert","convert:${bean}")
        bean?.apply {
            var icon = this.icon
            civUserView.loadImageCircle(icon)
            if (bean.selected) {
                ivSelect.setBackgroundResource(R.drawable.icon_army_choose)
            } else {
                ivSelect.setBackgroundResource(R.drawable.icon_army_unchoose)
            }
            ivSelect.setOnClickListener {
                // Inside apply, selected is the bean's own property, so the change persists in the
                // adapter data. Example: with rows A, B, C and C already chosen, tapping B sets
                // B.selected to true, redraws B's row, and showAllSelect reports [B, C].
                selected = !selected
                notifyItemChanged(helper.layoutPosition)
                showAllSelect()
            }
            tvNickName.text = nickName
            civUserView.setOnClickListener {
                val intent = Intent(context, CardActivity::class.java)
                intent.putExtra("id", uid)
                context?.apply {
                    startActivity(intent)
                }
            }
        }
    }
    interface ShowDownCount{
        fun showDown(bean:List<ChatManagerBean>)
    }
    fun setShowDownSelect(down:ShowDownCount){
        this.down = down
    }

    fun showAllSelect(){
        // Builds a fresh list in data order on each call, so the listener gets a snapshot. An
        // empty list is sent when nothing is selected, and nothing is sent when no listener is
        // registered.
        val list :MutableList<ChatManagerBean> = ArrayList()
        getData().forEach {
            if (it.selected){
                list.add(it)
            }
        }
        down?.showDown(list)
    }
    fun getList():List<ChatManagerBean>{
        return list
    }
    fun replaceAndNotify(newList:List<ChatManagerBean>){
        LogUtil.info("itemConvert","replaceAndNotify:${newList.size}")
        // setNewData replaces the backing list and redraws every row at once.
        setNewData(newList)
    }
    /**
     * lottie动画
     */
    private fun updateLottieViewStatus(view: LottieAnimationView, it: Boolean) {
        // A repeatCount of -1 loops the animation until the view is hidden. GONE removes it from
        // the row's layout.
        if (it) {
            view.visibility = View.VISIBLE
            view.setAnimation("lottie/chat/chat_anchor_online_animation.json")
            view.repeatCount = -1
            view.playAnimation()
        } else {
            view.visibility = View.GONE
        }
    }
    private fun ImageView.loadImageCircle(iconUrl: String?) {
        // Uses the adapter's mContext and shows the same default drawable while loading and on
        // failure, cropped to a circle.
        Glide.with(mContext)
            .asBitmap()
            .load(iconUrl)
            .placeholder(R.drawable.defalt_big_image)
            .error(R.drawable.defalt_big_image)
            .apply(RequestOptions.circleCropTransform())
            .into(this)
    }
}
