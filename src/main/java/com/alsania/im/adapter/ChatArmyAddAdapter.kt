/*
 * Binds ChatManagerBean rows into member tiles, each with a circular avatar and a nickname.
 * Tapping the avatar opens CardActivity with the row's uid. Tapping the nickname reports the row's
 * current position to the ShowDownCount listener registered through setShowDownSelect. Rows are
 * swapped wholesale through replaceAndNotify, and getList returns the data the adapter is showing.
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
 * BaseQuickAdapter owns the displayed data from the layout and list passed here. The context is
 * also kept in a nullable field for starting activities from row clicks.
 */
class ChatArmyAddAdapter(context: Context,private val layoutRes:Int, list:List<ChatManagerBean>) : BaseQuickAdapter<ChatManagerBean, BaseViewHolder>(layoutRes, list) {
    private val list:MutableList<ChatManagerBean> = ArrayList()
    private var imageLoader: ImageLoader = ImageLoader.getInstance(context)
    private var resultInfo: LoginResultInfo? = PrefsStore.loadLoginInfo(context)
    private var context: Context? = context
    private var down:ShowDownCount? = null

    /**
     * In this initializer, context is the non-null constructor parameter, not the nullable field,
     * so startActivity needs no null check and the AudioShowActivity smart cast works. Type 5
     * opens TeamPersonActivity with armyId. Type 90000 and official users do nothing. A positive
     * roomId joins that room unless the hosting activity already shows it. Anything else opens the
     * user's card.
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
     * Listeners are set again on every bind because recycled views would otherwise keep the
     * previous row's handlers. A null bean leaves the recycled views as they were.
     */
    override fun convert(helper: BaseViewHolder, bean: ChatManagerBean?) {
        val civUserView = helper.getView<ImageView>(R.id.iv_imageView)
        val tvNickName = helper.getView<TextView>(R.id.tv_nickname)
        val chatArmy = helper.getView<TextView>(R.id.tv_mass_nickname)
        bean?.apply {
            LogUtil.info("itemConvert","convert:${uid}")
            var icon = this.icon
            civUserView.loadImageCircle(icon)
            chatArmy.setOnClickListener {
                // layoutPosition is read at tap time, so the listener gets the row's position even
                // after inserts or removals shifted it since binding.
                down?.showDown(helper.layoutPosition)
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
        fun showDown(position:Int)
    }
    fun setShowDownSelect(down:ShowDownCount){
        this.down = down
    }
    fun getList():List<ChatManagerBean>{
        return data
    }
    fun replaceAndNotify(newList:List<ChatManagerBean>){
        LogUtil.info("itemConvert","replaceAndNotify:${newList.size}")
        setNewData(newList)
    }
    /**
     * lottie动画
     */
    private fun updateLottieViewStatus(view: LottieAnimationView, it: Boolean) {
        // A repeatCount of -1 loops the animation endlessly. Hiding uses GONE, so the view takes
        // no space in the row.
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
        // mContext is the context held by BaseQuickAdapter. The same default drawable shows while
        // loading and on failure, and circleCropTransform crops the bitmap to a circle.
        Glide.with(mContext)
            .asBitmap()
            .load(iconUrl)
            .placeholder(R.drawable.defalt_big_image)
            .error(R.drawable.defalt_big_image)
            .apply(RequestOptions.circleCropTransform())
            .into(this)
    }
}
