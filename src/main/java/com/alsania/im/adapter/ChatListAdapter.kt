/*
 * Each row uses one item view holding two layouts and shows one of them. The interactions row gets
 * only an unread badge or an enter arrow. Every other row fills the private-chat layout. Fixed
 * rows (customer service 90000, anchor placeholder 6) take their name, unread count and time from
 * the parser's own fields. IM conversation rows take them from the Tencent conversation, and the
 * name falls back to its show name.
 */
package com.alsania.im.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.toolbox.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.domain.bean.ConversationParser
import com.alsania.ui.R
import com.alsania.utils.Utils

/**
 * 会话列表适配器：客服（msgType 90000）、互动消息（90001）、主播占位（6）等固定行和 IM 会话。
 * Unread counts above 99 show as "99+"; an online user (liveStatus "1") gets the online animation.
 */
class ChatListAdapter(context: Context, layoutRes: Int, list: MutableList<ConversationParser>) :
    BaseQuickAdapter<ConversationParser, BaseViewHolder>(layoutRes, list) {

    private val imageLoader: ImageLoader = ImageLoader.getInstance(context)

    override fun convert(helper: BaseViewHolder, item: ConversationParser?) {
        if (item == null) return
        val interactive = helper.getView<View>(R.id.rl_interactive_msg)
        val privateChat = helper.getView<View>(R.id.rl_private_chat)
        // Both containers are set on every bind because holders are reused. The early return
        // leaves the private-chat views unset for this row.
        if (item.msgType == "90001") {
            interactive.visibility = View.VISIBLE
            privateChat.visibility = View.GONE
            val likeNum = helper.getView<TextView>(R.id.tv_interactive_msg_like_num)
            val enterIcon = helper.getView<ImageView>(R.id.iv_interactive_msg_enter)
            likeNum.visibility = if (item.notRead > 0) View.VISIBLE else View.GONE
            enterIcon.visibility = if (item.notRead > 0) View.GONE else View.VISIBLE
            likeNum.text = unreadText(item.notRead)
            return
        }
        interactive.visibility = View.GONE
        privateChat.visibility = View.VISIBLE
        val conversation = item.conversation
        // Fixed rows take their unread count, message and time from the parser, not from the IM
        // conversation.
        val fixedRow = item.msgType == "90000" || item.msgType == "6"
        // A fixed row always shows the parser's nickName, even when it is empty. A conversation
        // row uses that name only when it is non-empty and otherwise shows the conversation's show
        // name.
        helper.getView<TextView>(R.id.tv_chatmain_name).text =
            if (fixedRow || !TextUtils.isEmpty(item.nickName)) item.nickName else conversation.showName
        // Every row type takes its avatar from kefuUrl.
        imageLoader.displayImage(item.kefuUrl, helper.getView<ImageView>(R.id.iv_chatmain_avatar))

        val unread = if (fixedRow) item.notRead else conversation.unreadCount
        val numView = helper.getView<TextView>(R.id.tv_chat_notification_num)
        numView.visibility = if (unread > 0) View.VISIBLE else View.GONE
        numView.text = unreadText(unread)

        val messageView = helper.getView<TextView>(R.id.tv_chatmain_message)
        // Customer service shows an unread hint instead of text, and other fixed rows show
        // nothing. A conversation shows its last message's text, or blank when that message has no
        // text element.
        messageView.text = when {
            item.msgType == "90000" -> if (unread > 0) "有未读消息" else ""
            fixedRow -> ""
            else -> conversation.lastMessage?.textElem?.text ?: ""
        }
        // kefuTime is in milliseconds; an IM message's timestamp is in seconds.
        val time = if (fixedRow) item.kefuTime else (conversation.lastMessage?.timestamp ?: 0L) * 1000L
        val timeView = helper.getView<TextView>(R.id.tv_chatmain_time)
        // An IM timestamp of 1,700,000,000 seconds becomes 1,700,000,000,000 ms before formatting;
        // a time of zero leaves the label blank.
        timeView.text = if (time > 0) Utils.formatTime(time) else ""
        val chatStart = helper.getView<TextView>(R.id.chat_start)
        // timeFlag 5 swaps the time for the chat-start label. INVISIBLE keeps the time's space in
        // the layout, while GONE would collapse it.
        timeView.visibility = if (item.timeFlag == 5) View.INVISIBLE else View.VISIBLE
        chatStart.visibility = if (item.timeFlag == 5) View.VISIBLE else View.GONE

        // This badge appears only on the customer-service row.
        helper.getView<ImageView>(R.id.iv_public_attestation).visibility =
            if (item.msgType == "90000") View.VISIBLE else View.GONE
        val levelView = helper.getView<ImageView>(R.id.iv_anchor_level)
        levelView.visibility = if (TextUtils.isEmpty(item.iconLevel)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(item.iconLevel)) imageLoader.displayImage(item.iconLevel, levelView)
        updateLottieViewStatus(helper.getView(R.id.lottie_view), item.liveStatus == "1")
    }

    /**
     * The list the screen rebuilt; when it is the adapter's own list only the views refresh.
     */
    fun replaceAndNotify(newList: List<ConversationParser>) {
        replaceData(newList)
    }

    /**
     * 99 shows as 99 and 100 as 99+. Zero prints as 0, but callers hide the badge whenever the
     * count is not positive.
     */
    private fun unreadText(num: Int): String = if (num <= 99) num.toString() else "99+"

    private fun updateLottieViewStatus(view: LottieAnimationView, online: Boolean) {
        if (online) {
            view.visibility = View.VISIBLE
            view.setAnimation("lottie/chat/chat_anchor_online_animation.json")
            // The online indicator loops for as long as the row stays visible. Each bind of an
            // online row sets the animation and starts it again.
            view.repeatCount = ValueAnimator.INFINITE
            view.playAnimation()
        } else {
            view.visibility = View.GONE
        }
    }
}
