/*
 * Binds ChatManagerBean rows as army member tiles, where a bean flagged reduce is drawn as a fixed
 * action tile instead of a member. Member tiles show a circular avatar, a nickname and a badge
 * chosen from the adapter-wide role set through setRole, and tapping the avatar opens
 * CardActivity. The action tile hides the name and badge and opens ChatKickOutManagerActivity with
 * the army id given at construction and the current role. setRole does not refresh rows already
 * bound, so it has to run before rows are drawn.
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
import com.alsania.ui.TeamPersonActivity
import com.alsania.ui.army.ChatKickOutManagerActivity
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AudioShowActivityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.sobot.chat.R

/**
 * armyId is stored once in id and forwarded only to the kick-out screen. role starts at 0, which
 * the badge switch treats as no badge until setRole changes it.
 */
class ChatArmyManagerAdapter(context: Context, private val layoutRes:Int, list:List<ChatManagerBean>, armyId:Int) : BaseQuickAdapter<ChatManagerBean, BaseViewHolder>(layoutRes, list) {
    private val list:MutableList<ChatManagerBean> = ArrayList()
    private var imageLoader: ImageLoader = ImageLoader.getInstance(context)
    private var resultInfo: LoginResultInfo? = PrefsStore.loadLoginInfo(context)
    private var context: Context? = context
    private var role :Int? = 0
    private var id :Int? = armyId
    /**
     * In this initializer, context means the non-null constructor parameter, not the nullable
     * field. That is what lets startActivity be called directly and the AudioShowActivity check
     * smart-cast to read roomId. Type 5 goes to TeamPersonActivity, type 90000 and official users
     * do nothing, a positive roomId joins the room, and others open CardActivity.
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
                        if ((context is AudioShowActivity) && (context.roomId == messageUserInfo.roomId) ) {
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

    override fun convert(helper: BaseViewHolder, bean: ChatManagerBean?) {
        // This id, and every id and drawable below, is spelled as com.alsania.ui.R because the
        // imported R belongs to another package.
        val civUserView = helper.getView<ImageView>(com.alsania.ui.R.id.iv_imageView)
        // iv_back resolves through the imported com.sobot.chat.R. The other ids here are spelled
        // out as com.alsania.ui.R.
        val ivBack = helper.getView<ImageView>(R.id.iv_back)
        val chatArmyName = helper.getView<TextView>(com.alsania.ui.R.id.tv_mass_nickname)
        bean?.apply {
            // Both branches set visibility and the click listener themselves, because a recycled
            // view may arrive from the other kind of row and would otherwise keep its state.
            if (!bean.reduce){
                var icon = this.icon
                civUserView.loadImageCircle(icon)
                chatArmyName.visibility = View.VISIBLE
                ivBack.visibility = View.VISIBLE
                civUserView.setOnClickListener {
                    LogUtil.info("itemConvert","convert:${bean.uid}")
                    val intent = Intent(context, CardActivity::class.java)
                    intent.putExtra("id", bean.uid)
                    context?.apply {
                        startActivity(intent)
                    }
                }
            }else {
                // Clearing first cancels any avatar load still pending for this recycled view,
                // which could otherwise finish after setImageDrawable and replace the action icon.
                Glide.with(mContext).clear(civUserView)
                civUserView.setImageDrawable(mContext.getDrawable(com.alsania.ui.R.drawable.icon_army_member_right))
                chatArmyName.visibility = View.GONE
                ivBack.visibility = View.GONE
                civUserView.setOnClickListener {
                    val intent = Intent(context, ChatKickOutManagerActivity::class.java)
                    // The qualified this makes these read the adapter's id and role, even if the
                    // bean, which is the apply receiver, has members with the same names.
                    intent.putExtra("id", this@ChatArmyManagerAdapter.id)
                    intent.putExtra("role", this@ChatArmyManagerAdapter.role)
                    context?.apply {
                        startActivity(intent)
                    }
                }
            }
            // Set for both kinds of row. On the action tile the name view is GONE, so the text is
            // never shown.
            chatArmyName.text = nickName
            // role applies to the whole adapter, so every member row gets the same badge. This switch
            // runs after the reduce branch; the reduce tile falls into else and keeps its badge hidden.
            when(if (bean.reduce) null else role){
                // Example: after setRole(3), every member row shows ic_army_manager. With role 1
                // or the initial 0, every badge stays hidden. The switch runs after the branch
                // above, so it decides the final visibility of ivBack.
                1 -> {
                    ivBack.visibility = View.GONE
                }
                2 -> {
                    ivBack.visibility = View.VISIBLE
                    ivBack.background = context?.getDrawable(com.alsania.ui.R.drawable.ic_army_leader)
                }
                3 -> {
                    ivBack.visibility = View.VISIBLE
                    ivBack.background = context?.getDrawable(com.alsania.ui.R.drawable.ic_army_manager)
                }
                4 -> {
                    ivBack.visibility = View.VISIBLE
                    ivBack.background = context?.getDrawable(com.alsania.ui.R.drawable.ic_army_anchor)
                }
                else -> {
                    ivBack.visibility = View.GONE
                }
            }
        }
    }

    fun getList():List<ChatManagerBean>{
        return data
    }
    fun replaceAndNotify(newList:List<ChatManagerBean>){
        LogUtil.info("itemConvert","replaceAndNotify:${newList.size}")
        // setNewData swaps the backing list and redraws every row, which also reapplies the
        // current role to all badges.
        setNewData(newList)
    }
    fun setRole(item:Int){
        // No rows are notified here. Call it before replaceAndNotify or the first layout, or bound
        // rows keep their old badge until they rebind.
        role = item
    }
    /**
     * lottie动画
     */
    private fun updateLottieViewStatus(view: LottieAnimationView, it: Boolean) {
        // A repeatCount of -1 makes Lottie loop the animation without end. Hiding uses GONE, so
        // the view takes no space in the tile.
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
        // Loads through the adapter's mContext as a bitmap and crops it to a circle. The same
        // default drawable covers both the loading state and a failed or missing url.
        Glide.with(mContext)
            .asBitmap()
            .load(iconUrl)
            .placeholder(com.alsania.ui.R.drawable.defalt_big_image)
            .error(com.alsania.ui.R.drawable.defalt_big_image)
            .apply(RequestOptions.circleCropTransform())
            .into(this)
    }
}
