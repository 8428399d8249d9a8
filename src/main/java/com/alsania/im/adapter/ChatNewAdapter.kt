/*
 * Binds chat messages (MsgParser) into RecyclerView rows through data binding, choosing a system,
 * incoming or outgoing layout from msgType and isLeft. The hosting screen changes the list only
 * through the public methods: full replace, append with a time-bar decision, prepend of older
 * history, and replace or remove by msgID. Each of these methods notifies the exact rows it
 * changed. Avatars, text and bitmaps carry their MsgParser as a view tag keyed by the view's own
 * id, and the shared ClickListener and LongClickListener read that tag to open a profile or room,
 * or to show an action dialog. The dialog's buttons report back through CallBack and then dismiss
 * the dialog held in mDialog.
 */
package com.alsania.im.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.config.ActivityLauncher
import com.alsania.config.ImageLoader2
import com.alsania.domain.LoginResultInfo
import com.alsania.domain.bean.GiftMsgBean
import com.alsania.domain.bean.ImageCCDBean
import com.alsania.domain.bean.MsgParser
import com.alsania.domain.bean.WarningMsgBean
import com.alsania.domain.db.MessageAnchorInfo
import com.alsania.domain.db.MessageInfo
import com.alsania.im.IMManager
import com.alsania.provider.ConfigProvider
import com.alsania.show.emoji.EmojiSpanParser
import com.alsania.ui.BaseActivity
import com.alsania.ui.CardActivity
import com.alsania.ui.R
import com.alsania.ui.binding.ChatAnchorInfoLayoutBinding
import com.alsania.ui.binding.ChatMessageBinding
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppSettings
import com.alsania.utils.AudioShowActivityUtil
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.LoginInfoPrefs
import com.alsania.utils.PrefsStore
import com.alsania.utils.ScaledImageListener
import com.alsania.utils.TimeFormatter
import com.alsania.utils.Utils
import com.alsania.utils.parseIntOrZero
import com.alsania.utils.drawable.PaintDrawableUtil
import com.alsania.utils.span.TextImageHelper
import com.alsania.view.ClickableMovement
import com.alsania.view.PopupDialog
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.Serializable
import java.text.DecimalFormat

/**
 * list is the same MutableList handed to the base adapter, so every public method mutates it in
 * place instead of reassigning it; mCallBack receives copy, delete and resend actions from the
 * long-press dialog.
 */
class ChatNewAdapter(
    private val mActivity: BaseActivity,
    var list: MutableList<MsgParser>,
    private var mCallBack: CallBack?
) : BaseQuickAdapter<MsgParser, DataBindBaseViewHolder>(R.layout.chat_list_item, list) {
    /**
     * View type for ordinary message rows; getItemViewType returns it for every position while
     * showAnchorLayout returns false.
     */
    private var ITEM_TYPE_MESSAGE: Int = 0

    /**
     * View type for an anchor header at position 0, chosen only when showAnchorLayout returns
     * true.
     */
    private val ITEM_TYPE_ANCHOR: Int = 1

    /**
     * Dialog most recently opened by showMessageActionDialog; ClickListener dismisses it after
     * forwarding a button press to mCallBack.
     */
    private var mDialog: PopupDialog? = null

    /**
     * Item bound by the previous convert call; convert reads it before overwriting it, but only to
     * log both timestamps.
     */
    private var mlastMsg: MsgParser? = null

    private var mLastView: ChatMessageBinding? = null

    /**
     * Login info is loaded once at construction; uid falls back to 0 and avatar to null when
     * nothing is stored.
     */
    private var resultInfo: LoginResultInfo? = PrefsStore.loadLoginInfo(mActivity)

    private var uid: Int = resultInfo?.userId ?: 0

    /**
     * Own avatar URL, used for every outgoing row in place of the message's faceUrl.
     */
    private var avatar: String? = resultInfo?.avatar

    private var parser: EmojiSpanParser = EmojiSpanParser(mActivity)

    private var imageLoader: ImageLoader = ImageLoader.getInstance(mActivity)

    private var mInflater: LayoutInflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var foxMessageDao: ConfigProvider? = ConfigProvider.getInstance()

    private var ofLoginInfo: LoginInfoPrefs? = LoginInfoPrefs.getInstance()

    /**
     * One listener instance serves all rows; it tells views apart by view id and reads the bound
     * item from the view's tag.
     */
    private var mClickListener: ClickListener = ClickListener()

    private var mLongClickListener: LongClickListener = LongClickListener()

    /**
     * Set through notifyChanged(anchorInfo); when present, incoming rows that are neither from a
     * system user nor of type 5 copy its roomId, so their avatar opens that room.
     */
    private var mAnchorInfo: MessageAnchorInfo? = null

    /**
     * Stored by notifyChanged(list, hasMore) each time the list is replaced.
     */
    private var mHasMore = true

    var armyLevel: Int = 0

    var armyName: String? = null

    /**
     * Example for appendAndNotify: last message at 1000 and new one at 1121 gives a gap of 121 >
     * 120, so the new row shows a time bar; a gap of exactly 120 does not.
     */
    companion object {
        // 两条消息的间隔超过该值时显示时间条
        const val showTimeGap = 120L

    }

    /**
     * Replaces the whole content: clears, refills from the given list (a null list leaves it
     * empty) and redraws every row.
     */
    fun notifyChanged(list: List<MsgParser>?, mHasMore: Boolean) {
        this.list.clear()
        if (list != null) {
            this.list.addAll(list)
        }
        this.mHasMore = mHasMore
        notifyDataSetChanged()
    }

    /**
     * Only stores the anchor; rows pick up its roomId on their next bind, which is why every row
     * is redrawn.
     */
    fun notifyChanged(mAnchorInfo: MessageAnchorInfo?) {
        this.mAnchorInfo = mAnchorInfo
        notifyDataSetChanged()
    }

    override fun convert(holder: DataBindBaseViewHolder, mlastMsg: MsgParser) {


        // Returns null when the item view carries no binding, in which case the row is left
        // untouched.
        val binding = DataBindingUtil.getBinding<ChatMessageBinding>(holder.itemView)
        binding?.run {
            executePendingBindings()
            ivChatMeAvatar.setBackground(PaintDrawableUtil.getDrawable("#eeeeee", 8f))
            ivChatYouAvatar.setBackground(PaintDrawableUtil.getDrawable("#eeeeee", 8f))
            val position = holder.layoutPosition
            val layoutParams: ViewGroup.LayoutParams =
                holder.itemView.layoutParams
            // An item with neither msgShow nor msgContent is collapsed to 0×0 and hidden; any
            // other item is restored to wrap height and full width, because a recycled view may
            // still hold the collapsed size.
            if (TextUtils.isEmpty(mlastMsg.msgShow)
                && TextUtils.isEmpty(mlastMsg.msgContent)
            ) {
                layoutParams.height = 0
                layoutParams.width = 0
                binding.layoutChatItem.visibility = View.GONE
            } else {
                binding.layoutChatItem.visibility = View.VISIBLE
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Reassigning the params is what applies the new size to the view.
            holder.itemView.layoutParams = layoutParams
            LogUtil.info(
                "showDateline", "showDateline:" + mlastMsg.msgContent
            )
            LogUtil.info(
                "showDateline", "showDatelineLast:" + this@ChatNewAdapter.mlastMsg
            )
            LogUtil.info("showDateline", "showDatelineposition:$position")

            // Logging only: the block returns early when either message has no timestamp, and it
            // changes no view.
            this@ChatNewAdapter.mlastMsg?.run {
                val previousTimestamp = this.message?.timestamp ?: return@run
                LogUtil.info(
                    "showDateline", "showDatelineValue:" + Utils.formatTimestamp(previousTimestamp)
                )

                val timestamp = mlastMsg.message?.timestamp ?: return@run
                LogUtil.info(
                    "showDateline", "showDatelineTime:" + Utils.formatTimestamp(timestamp)
                )


            }

            // showTime is set by appendAndNotify; when it is true the item must carry a message,
            // otherwise the !! below throws.
            val showTime: Boolean = mlastMsg.showTime
            LogUtil.info("showDateline", "showDatelineVisible$showTime")
            // 处理日期显示
            tvChatTime.visibility = if(showTime) View.VISIBLE else View.GONE
            tvChatTime.text =
                if (showTime) (Utils.formatTimestamp(mlastMsg.message?.timestamp!!)) else ""
            tvChatTip.visibility = View.GONE
            // Remember this item and binding so the next bind can log against them.
            this@ChatNewAdapter.mlastMsg = mlastMsg
            this@ChatNewAdapter.mLastView = binding
            // Type 505 uses the centered system layout with the raw msgContent and hides both the
            // incoming and outgoing layouts.
            if (mlastMsg.msgType == 505) {
                layoutChatYou.visibility = View.GONE
                layoutChatMe.visibility = View.GONE
                layoutChatSystem.visibility = View.VISIBLE
                tvChatSystemContent.setText(mlastMsg.msgContent as CharSequence?)
            } else {
                layoutChatSystem.visibility = View.GONE
                // Incoming message: first reset to the plain-text state, then switch to a tip or
                // gift layout by type.
                if (mlastMsg.isLeft == true) {
                    layoutChatYou.visibility = View.VISIBLE
                    layoutChatYouText.visibility = View.VISIBLE
                    layoutChatMe.visibility = View.GONE
                    layoutChatYouGift.visibility = View.GONE
                    layoutChatYouBody.visibility = View.VISIBLE
                    layoutChatYouExtra.visibility = View.GONE
                    LogUtil.info("mAnchorInfo", "mAnchorInfo:" + mAnchorInfo)
                    // Gives ordinary incoming senders the anchor's roomId; onAvatarClicked opens a
                    // room when roomId > 0 and a profile card otherwise.
                    if (mAnchorInfo != null) {
                        if (!IMManager.isSysUser(mlastMsg.message?.userID ?: "") &&
                            mlastMsg.msgType != 5
                        ) {
                            mlastMsg.roomId = mAnchorInfo!!.roomId
                        }
                    }

                    // Type 14 hides both chat layouts and shows only the tip line.
                    if (mlastMsg.msgType == 14) {
                        layoutChatYou.visibility = View.GONE
                        layoutChatMe.visibility = View.GONE
                        layoutChatMeGift.visibility = View.GONE
                        tvChatTip.visibility = View.VISIBLE
                        tvChatTip.setText(mlastMsg.msgContent)

                    } else if (mlastMsg.msgType == 3) {
                        // Gift: a gift name prefixed with the send text and a fixed count of x1; a
                        // non-gift obj gives a null name and URL.
                        val giftMsgBean = mlastMsg.obj as? GiftMsgBean
                        layoutChatYouGift.visibility = View.VISIBLE
                        layoutChatYouText.visibility = View.GONE
                        tvChatYouGiftName.setText(
                            "送出" + giftMsgBean?.giftName
                        )
                        tvChatYouGiftCount.setText("x1")
                        ImageLoader2.load(mActivity, giftMsgBean?.giftUrl, ivChatYouGift)
                        layoutChatYouExtra.visibility = View.GONE
                        layoutChatYouBody.visibility = View.GONE
                    }


                    // Avatar and name come from the IM message, so a null message shows no avatar
                    // URL and no name.
                    setAvatar(mlastMsg, mlastMsg.message?.faceUrl, ivChatYouAvatar)
                    tvChatYouName.setText(
                        mlastMsg.message?.nickName
                    )
                    handleArmyMessage(mlastMsg, binding)
                    // Type 52 skips setText, so its content views keep whatever state they already
                    // had.
                    if (mlastMsg.msgType != 52) {
                        layoutChatYouCustom.visibility = View.GONE
                        layoutChatYouExtra.visibility = View.GONE
                        setText(
                            mlastMsg,
                            true,
                            tvChatYouContent,
                            ivChatYouBitmap,
                            vChatYouVideo
                        )

                    }
                } else {
                    // Outgoing message: gift layout for type 3, text layout for everything else.
                    if (mlastMsg.msgType == 3) {
                        layoutChatMeGift.visibility = View.VISIBLE
                        layoutChatMeText.visibility = View.GONE
                        val giftMsgBean = mlastMsg.obj as? GiftMsgBean
                        tvChatMeGiftName.setText(
                            "送出" + giftMsgBean?.giftName
                        )
                        tvChatMeGiftCount.setText("x1")
                        ImageLoader2.load(mActivity, giftMsgBean?.giftUrl, ivChatMeGift)
                        layoutChatMeExtra.visibility = View.GONE
                    } else {
                        layoutChatMeGift.visibility = View.GONE
                        layoutChatMeText.visibility = View.VISIBLE
                        layoutChatMeExtra.visibility = View.GONE
                    }
                    LogUtil.info("msgInfo?.ccdObj", "msgInfo?.ccdObj:" + mlastMsg.ccdObj)
                    // An image caption is shown only when ccdObj is an ImageCCDBean with non-empty
                    // text; any other ccdObj hides the caption.
                    if (mlastMsg.ccdObj != null) {
                        val imageCCDBean = mlastMsg.ccdObj as? ImageCCDBean
                        LogUtil.info("msgInfo?.ccdObj", "msgInfo?.ccdObj:" + imageCCDBean?.text)
                        if (!TextUtils.isEmpty(imageCCDBean?.text)) {
                            tvChatMeImageText.visibility = View.VISIBLE
                            tvChatMeImageText.text =
                                imageCCDBean?.text
                        } else {
                            tvChatMeImageText.visibility = View.GONE
                        }
                    } else {
                        tvChatMeImageText.visibility = View.GONE
                    }
                    layoutChatYou.visibility = View.GONE
                    layoutChatMe.visibility = View.VISIBLE
                    // A missing message gives status 0, which shows neither the sending nor the
                    // failed indicator.
                    setMessageState(
                        mlastMsg.message?.status?: 0,
                        progressBarMessageStateSending,
                        viewMessageStateFailed
                    )
                    setText(
                        mlastMsg,
                        false,
                        tvChatMeContent,
                        ivChatMeBitmap,
                        vChatMeVideo
                    )
                    // Uses the logged-in user's avatar rather than a URL from the message.
                    setAvatar(mlastMsg, avatar, ivChatMeAvatar)
                }
            }
        }

    }


    /**
     * Shows a relative time in tv when isVisible is true, otherwise hides tv without touching its
     * text.
     */
    fun processTime(isVisible: Boolean, tv: TextView, timestamp: Long?) {
        if (isVisible) {
            tv.visibility = View.VISIBLE
            tv.text = TimeFormatter.formatRelativeTime(timestamp, true)
        } else {
            tv.visibility = View.GONE
        }
    }

    /**
     * Only position 0 can be the anchor type; with showAnchorLayout false every row is a message
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val firstItemIsAnchor = position == 0 && showAnchorLayout()
        return if (firstItemIsAnchor) {
            ITEM_TYPE_ANCHOR
        } else {
            ITEM_TYPE_MESSAGE
        }
    }


    private class ChatMsgData {
        var tag: String? = null
        var spanned: Spanned? = null
        var textView: TextView? = null
    }

    /**
     * Decides the time bar before adding: showTime is set when the new timestamp exceeds the
     * current last item's timestamp by more than showTimeGap. An empty list or a missing message
     * counts as timestamp 0. Only the new last row is notified.
     */
    fun appendAndNotify(msgParser: MsgParser) {
        val lastParser = this@ChatNewAdapter.list.lastOrNull()
        // 列表中最后一条消息的时间戳
        val currentTimestamp = lastParser?.message?.timestamp?:0
        // 新消息的时间戳
        val lastMsgTimestamp = msgParser.message?.timestamp?:0
        // 比较两个消息的时间戳
        if ((lastMsgTimestamp - currentTimestamp) > showTimeGap) {
            msgParser.showTime = true
        }
        IMManager.logDebug("appendAndNotify:" + msgParser.msgContent)
        list.add(msgParser)
        notifyItemInserted(list.size - 1)
    }
    /**
     * Divides by 100 and keeps one decimal, e.g. 1234 gives "12.3" and 0 gives "0.0".
     */
    private fun getInterFen(interFen: Int): String {
        LogUtil.info("getInterFen", "getInterFen:$interFen")
        return DecimalFormat("######0.0").format(interFen / 100.0)
    }


    // 处理势力消息
    private fun handleArmyMessage(parser: MsgParser, binding: ChatMessageBinding?) {
        // Both branches hide the army name and level, so these views end up hidden on every bind.
        binding?.let {
            if (parser.msgType == 5) {
                it.tvChatYouArmyName.visibility = View.GONE
                it.ivChatYouArmyLevel.visibility = View.GONE
            } else {
                it.tvChatYouArmyName.visibility = View.GONE
                it.ivChatYouArmyLevel.visibility = View.GONE
            }
        }
    }


    /**
     * Prepends older messages at index 0 and notifies only the inserted range from the change in
     * item count; an empty list notifies nothing.
     */
    fun appendReverseAndNotify(list: List<MsgParser>) {
        val oldCount = itemCount
        this@ChatNewAdapter.list.addAll(0, list)
        val newCount = itemCount
        if (newCount > oldCount) {
            notifyItemRangeInserted(0, newCount - oldCount)
        }
    }

    /**
     * Finds the first row whose msgID equals the message's msgID and replaces it with a fresh
     * parse of that message, so the row is redrawn with its new status; no match changes nothing.
     */
    fun showSendError(message: V2TIMMessage?) {
        var itemIndex = -1
        run {
            var i = 0
            val n: Int = list.size
            while (i < n) {
                val parser: MsgParser = list[i]
                if (parser.message?.msgID == message?.msgID) {
                    itemIndex = i
                    break
                }
                i++
            }
        }
        if (itemIndex != -1) {
            list[itemIndex] = MsgParser.parse(message)
            notifyItemChanged(itemIndex)
        }
    }

    /**
     * Swaps in the given parser at the first row with the same msgID; return@run leaves the inline
     * forEachIndexed at that first match. A null parser or no match changes nothing.
     */
    fun onMsgChange(parser: MsgParser?) {
        if (parser == null) {
            return
        }
        var itemIndex = -1
        run {
            list.forEachIndexed { index, informationInfo ->
                if (informationInfo.message?.msgID == parser.message?.msgID) {
                    itemIndex = index
                    return@run
                }
            }
        }
        if (itemIndex > -1) {
            list[itemIndex] = parser
            notifyItemChanged(itemIndex)
        }
    }

    /**
     * Removes the first row with the same msgID and notifies only that position, so later rows
     * shift up by one.
     */
    fun onMsgDelete(parser: MsgParser?) {
        if (parser == null) {
            return
        }
        var itemIndex = -1
        run {
            list.forEachIndexed { index, informationInfo ->
                if (informationInfo.message?.msgID == parser.message?.msgID) {
                    itemIndex = index
                    return@run
                }
            }
        }
        if (itemIndex > -1) {
            list.removeAt(itemIndex)
            notifyItemRemoved(itemIndex)
        }
    }

    /**
     * Returns true when the content may be shown as usual, and also when there is no binding.
     * Returns false after replacing the incoming content with the membership prompt.
     */
    private fun handleMsgAuthority(
        info: MessageInfo, binding: ChatMessageBinding?
    ): Boolean {
        if (binding == null) {
            return true
        }
        // State 6 hides the incoming bitmap and video, shows the prompt text in gray and drops the
        // long-press menu.
        if (info.state == 6) {
            // 状态为6时显示开通会员的提示
            binding.ivChatYouBitmap.visibility = View.GONE
            binding.vChatYouVideo.visibility = View.GONE
            val msg = mActivity.getString(R.string.chat_get_vip)
            binding.tvChatYouContent.setText(msg)
            binding.tvChatYouContent.setTextColor(Color.parseColor("#919191"))
            binding.tvChatYouContent.setOnLongClickListener(null)
            binding.tvChatYouContent.setTag(binding.tvChatYouContent.id, info)
            // When tapped, and only when checkFoxMessage returns false, shows an alert built from
            // the current user's gender and VIP value; resultInfo and ofLoginInfo must be non-null
            // at that point.
            binding.tvChatYouContent.setOnClickListener { view ->
                if (foxMessageDao?.checkFoxMessage("5", uid, info.uid) == false) {
                    val message = foxMessageDao?.getFoxMessage(
                        117,
                        info.gender,
                        resultInfo!!.gender,
                        "" + ofLoginInfo!!.getVip()
                    )

                    Utils.showAlertDialog(
                        mActivity, message, AppSettings.alertAction,
                        mActivity.getString(R.string.negative)
                    )
                }
            }
            return false
        }
        return true
    }

    /**
     * Loads the avatar scaled to the view's layout height with 8dp rounding, and tags the view
     * with the item for ClickListener.
     */
    private fun setAvatar(parser: MsgParser, actor: String?, view: ImageView) {
        imageLoader.displayImage(
            actor, view, ScaledImageListener(
                view, view.layoutParams.height, DensityUtil.dpToPx(8f), true
            )
        )
        view.setOnClickListener(mClickListener)
        view.setTag(view.id, parser)
    }

    /**
     * Only types 900, 5, 16, 501 and 506 get text rendering here, which also hides the bitmap and
     * video views. Every other type only receives the long-press listener and tag.
     */
    private fun setText(
        parser: MsgParser, isLeft: Boolean, view: TextView, configClick: ImageView, T: View,
    ) {
        if (parser.msgType == 900 || parser.msgType == 5 || parser.msgType == 16 || parser.msgType == 501 || parser.msgType == 506) {
            view.visibility = View.VISIBLE
            T.visibility = View.GONE
            configClick.visibility = View.GONE
            val chatContent = parser.msgContent
            // Content with emoji has its escapes restored and is turned into a spannable, then the
            // method returns before the system-user check.
            if (!TextUtils.isEmpty(chatContent) && this.parser.containsEmoji(chatContent!!)) {
                val spannable = this.parser.toSpannable(
                    this.parser.restoreEscapes(chatContent.toString())
                )

                TextImageHelper.setText(view, spannable ?: "")
                view.setOnLongClickListener(mLongClickListener)
                view.setTag(view.id, parser)
                return
            }

            // Incoming non-empty content from a system user is rendered by parseHtml instead of as
            // plain text.
            if (isLeft && IMManager.isSysUser(parser.message?.userID ?: "") && !TextUtils.isEmpty(
                    chatContent
                )
            ) {
                // 显示系统消息
                parseHtml(parser,view)
                // 设置长按事件
                view.setOnLongClickListener(mLongClickListener)
                view.setTag(view.id, parser)

                return
            }
            LogUtil.info(
                "setTextSys", "setTextSys:" + IMManager.isSysUser(parser.message?.userID ?: "")
            )
            view.text = chatContent
        }

        // Reached both for the plain-text path and for every type outside the list above.
        view.setOnLongClickListener(mLongClickListener)
        view.setTag(view.id, parser)
    }

    /**
     * The sending indicator is always hidden. Only status 3, which the IM SDK uses for a failed
     * send, shows the retry view.
     */
    private fun setMessageState(state: Int, smsView: View, retryView: View) {
        smsView.visibility = View.GONE
        retryView.visibility = View.GONE
        if (state == 3) {
            retryView.visibility = View.VISIBLE
        }
    }

    /**
     * Hides both views whatever the item is.
     */
    private fun setLiveStatusAndLevel(
        parser: MsgParser, liveView: ImageView?, levelView: ImageView?
    ) {
        liveView?.visibility = View.GONE
        levelView?.visibility = View.GONE
    }

    /**
     * Starts with a single space and a clickable movement method, so links in the spannable
     * respond to taps. Without a WarningMsgBean in obj the text stays as that space.
     */
    private fun parseHtml(parser: MsgParser, view: TextView) {
        view.text =  " "
        view.movementMethod =
            ClickableMovement.create()
        val warningMsgBean = parser.obj as? WarningMsgBean
        if (warningMsgBean != null) {
            // If getBaseContext returns null, the let yields null and the text is set to null.
            view.text = mActivity.getBaseContext()?.let {
                warningMsgBean.getSpannableString(it)
            }
        }

    }

    /**
     * Routes clicks by view id: avatars open a profile or room, and the dialog's buttons forward
     * to mCallBack and then close the dialog.
     */
    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Every view using this listener must have been tagged with a MsgParser under its own
            // id, or the cast throws.
            val parser = v.getTag(v.id) as MsgParser
            when (v.id) {
                R.id.iv_chat_me_avatar -> onAvatarClicked(parser, true)
                R.id.iv_chat_me_bitmap, R.id.iv_chat_you_bitmap -> onMediaMsgClicked(parser)
                R.id.iv_chat_you_avatar -> onAvatarClicked(parser, false)
                R.id.tv_copy -> {
                    mCallBack?.onCopy(parser)
                    mDialog?.dismiss()
                }
                R.id.tv_delete -> {
                    mCallBack?.onDelete(parser)
                    mDialog?.dismiss()
                }
                R.id.tv_resend -> {
                    mCallBack?.onResend(parser)
                    mDialog?.dismiss()
                }
            }
        }
    }


    /**
     * Opens the action dialog for outgoing (false) or incoming (true) content and bitmaps; other
     * ids do nothing.
     */
    private inner class LongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val parser = v.getTag(v.id) as MsgParser
            when (v.id) {
                R.id.iv_chat_me_bitmap, R.id.tv_chat_me_content -> showMessageActionDialog(
                    parser, true
                )
                R.id.iv_chat_you_bitmap, R.id.tv_chat_you_content -> showMessageActionDialog(
                    parser, false
                )
            }
            // Returns false, so the long press is reported as not consumed.
            return false
        }
    }

    class SomeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Uses the position as the id, so ids follow positions and shift whenever rows are inserted or
     * removed.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Only the other party's avatar reacts; tapping your own avatar does nothing.
     */
    private fun onAvatarClicked(parser: MsgParser, me: Boolean) {
        if (!me) {
            if (IMManager.isSysUser(parser.message?.userID ?: "") &&
                parser.msgType != 5
            ) {
                // 系统用户头像不响应点击事件
            } else {
                LogUtil.info(
                    "onAvatarClicked", "onAvatarClicked:" + parser.message?.sender
                )
                // roomId 不大于 0 时不是主播，打开个人资料页
                if (parser.roomId <= 0) {
                    // roomId ≤ 0 opens the profile card, passing the sender id parsed to an Int (0
                    // when not numeric).
                    val intent = Intent(mActivity, CardActivity::class.java)
                    mActivity.startActivity(
                        intent.putExtra("id", parser.message?.sender?.parseIntOrZero() as Serializable?)
                    )
                } else if (mActivity is AudioShowActivity) {
                    // Already inside an audio room: the same room only shows a toast, and another
                    // room opens through the route launcher.
                    if (mActivity.roomId == parser.roomId) {
                        Utils.showShortToast("您已在此房间")
                    } else {
                        ActivityLauncher.openPullStreamOnRoute(
                            mActivity, parser.roomId, AudioShowActivityUtil.UserRoute.CHAT_ANCHOR_DETAIL
                                .value
                        )
                    }
                } else {
                    ActivityLauncher.openPullStreamOnRoute(
                        mActivity, parser.roomId,
                        AudioShowActivityUtil.UserRoute.CHAT_ANCHOR_DETAIL.value
                    )
                }
            }
        }
    }

    /**
     * c must be non-null because of the !!; up to three photos are shown.
     */
    private fun updateAnchorAlbum(c: ChatAnchorInfoLayoutBinding?, list: ArrayList<String>) {
        val views = arrayOf(c!!.ivPhotoFirst, c.ivPhotoSecond, c.ivPhotoThird)
        val dpi = 6f
        // Example: with two URLs, slots 0 and 1 load images and slot 2 is hidden.
        for (i in 0..2) {
            if (i < list.size) {
                views[i].visibility = View.VISIBLE
                imageLoader.displayImage(
                    list[i], views[i], ScaledImageListener(
                        views[i], views[i].layoutParams.width, DensityUtil.dpToPx(dpi), true
                    )
                )
            } else {
                views[i].visibility = View.GONE
            }
        }
    }

    private fun onMediaMsgClicked(parser: MsgParser) {
    }

    //设置弹出选项框
    private fun showMessageActionDialog(parser: MsgParser, isLeft: Boolean) {
        // A new dialog view is inflated on each long press, and its buttons are tagged with the
        // item so ClickListener can report it.
        val view: View =
            LayoutInflater.from(mActivity).inflate(R.layout.dialog_chat_message_action, null)
        val btnCopy = view.findViewById<TextView>(R.id.tv_copy)!!
        val lineCopy = view.findViewById<View>(R.id.v_copy_line)!!
        val btnDelete = view.findViewById<TextView>(R.id.tv_delete)!!
        val lineDelete = view.findViewById<View>(R.id.v_delete_line)!!
        val btnResend = view.findViewById<TextView>(R.id.tv_resend)!!

        // 设置监听
        btnCopy.setOnClickListener(mClickListener)
        btnCopy.setTag(btnCopy.id, parser)
        btnDelete.setOnClickListener(mClickListener)
        btnDelete.setTag(btnDelete.id, parser)
        btnResend.setOnClickListener(mClickListener)
        btnResend.setTag(btnResend.id, parser)

        // 根据情况选择显示哪些按钮
        if (!isLeft) {
            // Own messages (isLeft false) keep Copy and Delete but hide the line after Delete and
            // the Resend button.
            lineDelete.visibility = View.GONE
            btnResend.visibility = View.GONE
        }
        // Types 2 and 8 lose Copy. An incoming message of these types is left with Delete only,
        // while other incoming messages show Copy, Delete and Resend.
        if (parser.msgType == 2 || parser.msgType == 8) {
            // 这两类消息不显示复制按钮
            btnCopy.visibility = View.GONE
            lineCopy.visibility = View.GONE
            if (isLeft) {
                lineDelete.visibility = View.GONE
                btnResend.visibility = View.GONE
            }
        }

        //创建DialogButtonBoard
        val dialogButtonBoard = PopupDialog()
        // Kept so that a button click can dismiss this dialog.
        mDialog = dialogButtonBoard
        dialogButtonBoard.show(
            mActivity,
            view,
            1f,
            Gravity.BOTTOM,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            0,
            com.sjmedia.R.style.dialog
        )
    }


    /**
     * Always false, so no row is ever given the anchor view type.
     */
    private fun showAnchorLayout(): Boolean {
        // 不显示主播布局
        return false
    }

    /**
     * Each method is called by ClickListener with the tagged item, just before the dialog is
     * dismissed.
     */
    interface CallBack {
        fun onCopy(msgInfo: MsgParser)
        fun onDelete(msgInfo: MsgParser)
        fun onResend(msgInfo: MsgParser)
    }

}
