/*
 * Builds an embeddable chat panel for a one-to-one or group conversation. It inflates the chat
 * layout, loads cloud history twenty messages at a time into a ChatNewAdapter, and appends sent
 * and pushed messages to the same list. Text is shown locally first and then sent through
 * IMManager; gifts go through a reused GiftDialog whose callback sends a custom JSON message.
 * While the view is attached, EventBus delivers incoming messages, emoji picks and group-state
 * changes, and MainHandler runs delayed scrolls and anchor-detail refreshes. The constructor must
 * finish init before history loads, because loading reads the chat uid, type and adapter that init
 * sets up.
 */
package com.alsania.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.text.ClipboardManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager

import com.alsania.config.ActivityLauncher
import com.alsania.config.DialogHelper
import com.alsania.config.ResourceConfig
import com.alsania.domain.NotificationNumber
import com.alsania.domain.bean.GiftMsgBean
import com.alsania.domain.bean.MsgParser
import com.alsania.domain.bean.SendMsgBean
import com.alsania.domain.db.MessageAnchorInfo
import com.alsania.domain.eventbus.UpdateArmyState
import com.alsania.im.ChatNewModel
import com.alsania.im.IMManager
import com.alsania.im.IMMsgEvent
import com.alsania.im.SendCallback
import com.alsania.im.adapter.ChatNewAdapter
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.net.ApiClient
import com.alsania.net.ApiEndpoints
import com.alsania.show.adapter.EmojiPagerAdapter
import com.alsania.show.adapter.RoomEmojiSubAdapter
import com.alsania.show.bean.BossListBean
import com.alsania.show.bean.GiftBean
import com.alsania.show.event.CardChatEvent
import com.alsania.tracker.EventType
import com.alsania.tracker.TrackEventBuilder
import com.alsania.tracker.Tracker
import com.alsania.ui.BaseActivity
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.R
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.army.ChatArmyManagerActivity
import com.alsania.ui.binding.ChatMessageListBindingBase
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.alsania.utils.parseIntOrZero
import com.alsania.view.room.GiftDialog
import com.alsania.view.room.RoomCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import java.lang.ref.WeakReference
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Constructor arguments go straight to init: the activity hosts dialogs and started screens, bean
 * supplies the partner uid and nickname, the listener is wired only to the back button, and i is
 * only logged.
 */
class ChatNewMainView(
    context: BaseActivity,
    bean: BossListBean?,
    onClickListener: View.OnClickListener,
    i: Int
) : ConstraintLayout(context), View.OnClickListener {

    // 聊天类型，5 为战队群聊
    private var chatType: Int = 0
    /**
     * Generated binding for the chat layout. It is assigned in init before any other method uses
     * it, so a call made before init would fail on the lateinit.
     */
    private lateinit var binding: ChatMessageListBindingBase

    private var activity: BaseActivity? = null
    /**
     * Partner id as text, empty when the bean or its uid is null. It is parsed with parseIntOrZero
     * wherever an API needs a number, and it serves as the group id in the branches that test
     * chatType for 5.
     */
    private var chatUid: String = ""
    private var conversationId: String = ""
    private var chatName: String = ""
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Backing list handed to the adapter. History, local sends and pushed messages all reach it
     * through adapter calls.
     */
    private var messages: MutableList<MsgParser> = mutableListOf()
    private lateinit var adapter: ChatNewAdapter
    private var keyboardWatcher: SoftKeyboardWatcher? = null
    /**
     * Paging anchor for history. When it is null, the next getMsg call fetches the newest page;
     * after each non-empty page it holds the first message of that page.
     */
    private var lastMessage: V2TIMMessage? = null

    private lateinit var emojiRadioGroup: RadioGroup
    private var model: ChatNewModel? = null
    /**
     * Shared by the model and the delayed scroll runnables, and cleared of pending work on detach.
     */
    private var handler: Handler? = null

    /**
     * Extra item placed above the oldest message once history runs out. It is added only when
     * non-null and when the partner is not a system user.
     */
    private var headerParser: MsgParser? = null

    // 是否到达顶部加载历史消息的尽头
    private var reachedEnd: Boolean = false

    /**
     * Created on the first gift tap and reused afterwards, so its receiver and callbacks are set
     * again on every tap.
     */
    private var packSackDialog: GiftDialog? = null
    /**
     * Number of emoji pages. initEmojiPanel computes it, and PageChangeListener uses it to map a
     * page to its indicator dot.
     */
    private var emojiPageCount: Int = 0
    /**
     * One LayoutParams instance, built on first use and shared by every indicator dot.
     */
    private var emojiButtonParams: RadioGroup.LayoutParams? = null


    init {
        init(context, bean, onClickListener, i)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration here pairs with the unregister in onDetachedFromWindow, so the @Subscribe
        // methods fire only while the view is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Drops pending scrolls and handler messages so none runs against a detached view. It then
        // clears the active chat uid so IMManager no longer holds this partner, and refreshes the
        // shared unread count.
        handler?.removeCallbacksAndMessages(null)
        IMManager.setChatToUid("")
        NotificationNumber.getShareNotificationNum().setChatNum(IMManager.getUnreadNums())
        EventBus.getDefault().unregister(this)
        model?.onDestroy()
        super.onDetachedFromWindow()
    }

    private fun init(a: BaseActivity, bean: BossListBean?, listener: OnClickListener, msgType: Int) {
        activity = a
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(a),
            R.layout.room_chat_main_new_layout,
            this,
            true
        )
        binding.btnBack.setOnClickListener(listener)
        // The handler must exist before the model, which receives it. The weak reference lets the
        // view be collected while messages are still queued.
        handler = MainHandler(WeakReference(this))
        // 初始化Model
        model = ChatNewModel(a, handler!!)
        // These fields must be set before initView, which reads them to choose the header buttons
        // and to address the history request.
        chatUid = bean?.uid?.toString() ?: ""
        chatName = bean?.nickname ?: ""
        chatType = 900
        IMManager.setChatToUid(chatUid)
        LogUtil.info(
            "initTopState",
            "conversationId:$conversationId,isSys:$chatUid,armyName:$chatName,msgType:$msgType"
        )
        initView()
        val mLiveTopInfoView = findViewById<LinearLayout>(R.id.ll_show_top_content)
        // The top info strip is hidden for system accounts and shown for everyone else.
        if (IMManager.isSysUser(chatUid)) {
            mLiveTopInfoView.visibility = View.GONE
        } else {
            mLiveTopInfoView.visibility = View.VISIBLE
        }
        // Records a click event with the logged-in user as sender and the chat partner as
        // receiver.
        Tracker.getInstance().track(
            TrackEventBuilder.create()
                .withCategory("Chat").withPage("List")
                .withAction("UserClick")
                .withParam(
                    "fromId",
                    PrefsStore.getLoginInfo().userId
                )
                .withParam("toSendId", chatUid)
                .withType(EventType.Click).build()
        )
    }

    fun initView() {
        binding.emojiPanel?.visibility = View.GONE
        inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // 设置聊天对象信息
        if (chatType == 5) {
            // Group chat hides gifts, the more button opens group management, and the title and
            // join state are fetched from the server.
            binding.btnSendGift.visibility = View.GONE
            binding.btnChatMore.visibility = View.VISIBLE
            binding.btnChatMore.setBackgroundResource(R.drawable.ic_army_add_more)
            binding.tvTitle.text = chatName + "的护卫队"
            loadArmyJoinState()
            getArmyNumberInfo()
        } else if (IMManager.isSysUser(chatUid) || chatType == 90000) {
            // System users and chatType 90000 get no more button. Other partners get a contact
            // icon that opens the block and report menu.
            binding.btnChatMore.visibility = View.GONE
            binding.tvTitle.text = chatName
            binding.btnSendGift.visibility = View.VISIBLE
        } else {
            binding.btnChatMore.apply {
                setBackgroundResource(R.drawable.icon_chat_linkman_portrait)
                visibility = View.VISIBLE
            }
            binding.tvTitle.text = chatName
            binding.btnSendGift.visibility = View.VISIBLE
        }

        // 输入框获得焦点前不允许弹出键盘
        binding.editText.isFocusable = false
        // Keeping the field unfocusable stops a tap from raising the keyboard before onClick runs.
        // The edit_text branch there turns focus back on and shows the keyboard itself.
        binding.editText.isFocusableInTouchMode = false
        binding.editText.setOnClickListener(this)
        // Only swaps the send button background. Whitespace-only text counts as empty and gets the
        // disabled look, but the button stays clickable and sendText does the real check.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                if (TextUtils.isEmpty(content.trim { it <= ' ' })) {
                    binding.btnSendMessage.setBackgroundResource(R.drawable.chat_room_send_message_disabled_bg)
                } else {
                    binding.btnSendMessage.setBackgroundResource(R.drawable.chat_room_send_message_enabled_bg)
                }
            }
        })
        // 发送按钮
        binding.btnSendMessage.setOnClickListener(this)
        binding.btnEmoji.setOnClickListener(this)
        binding.btnSendGift.setOnClickListener(this)
        binding.btnChatMore.setOnClickListener(this)
        binding.inputMask.visibility = View.GONE
        // The mask starts hidden. It is shown along with the keyboard or the emoji panel and
        // hidden along with them.
        binding.inputMask.setOnClickListener(this)

        // Order matters here. The adapter must exist before getMsg, whose callback appends to it,
        // and the default emoji must be loaded before initEmojiPanel reads the tag bean.
        initKeyboardListener()
        initAdapter()

        model?.initDefaultEmoji()
        model?.setChatInfo(chatType, chatUid.parseIntOrZero())
        initEmojiPanel()

        getMsg()
    }

    private fun initAdapter() {
        // Adapter callbacks from the message menu. Copy puts the visible text on the clipboard.
        // Delete removes the message from IM storage and from the list. Resend deletes the failed
        // copy and then sends its text again as a new message.
        adapter = ChatNewAdapter(activity!!, messages, object : ChatNewAdapter.CallBack {
            override fun onCopy(parser: MsgParser) {
                LogUtil.error("ChatActivity-onCopy", Thread.currentThread().name)
                if (parser != null) {
                    val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.text = parser.msgShow
                }
            }

            override fun onDelete(parser: MsgParser) {
                parser?.let {
                    IMManager.deleteMessage(it)
                    adapter.onMsgDelete(it)
                }
            }

            override fun onResend(parser: MsgParser) {
                parser?.let {
                    IMManager.deleteMessage(it)
                    adapter.onMsgDelete(it)
                    sendText(it.msgShow)
                }
            }
        })
        binding.rvMessages.adapter = adapter
        // Pulling down loads the next older page. canRefresh turns pulling off once reachedEnd is
        // set, and load-more at the bottom is always refused.
        binding.refreshLayout.setOnRefreshListener { getMsg() }
        binding.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return !reachedEnd
            }

            override fun canLoadMore(content: View): Boolean {
                return false
            }
        })
    }

    /**
     * Asks the server whether the current user has left the group. On status 0 with exitFlag true,
     * the exit reason replaces the input bar and the more button is hidden. The input bar is made
     * INVISIBLE, so the layout keeps its height.
     */
    private fun loadArmyJoinState() {
        val params = RequestParams()
        val map: HashMap<Any, Any> = HashMap()
        map["uid"] = PrefsStore.getLoginInfo().userId
        ResponseParser(1).also { parser ->
            val request = BaseHttpRequest(
                ApiClient.getInstance().buildUrlWithParams(
                    String.format(Locale.CHINA, ApiEndpoints.GET_CHAT_AMRY_JOIN, chatUid.parseIntOrZero()),
                    map
                ),
                params, parser, activity
            )
            // The response is treated as a JSONObject. A null result or a non-zero status leaves
            // the views unchanged.
            request.sendGet { _, result ->
                val jsonObject = result as JSONObject?
                if (jsonObject != null && jsonObject.optInt("status") == 0) {
                    val responseObj = jsonObject.optJSONObject("data")
                    responseObj?.let {
                        val anchorInfo = MessageAnchorInfo()
                        val exitFlag = it.optBoolean("exitFlag")
                        val exitReason = it.optString("exitReason")
                        if (exitFlag) {
                            binding.armyExitLayout.visibility = VISIBLE
                            binding.tvExitReason.text = exitReason
                            binding.inputLayout.visibility = INVISIBLE
                            binding.btnChatMore.visibility = GONE
                        } else {
                            binding.armyExitLayout.visibility = GONE
                            binding.inputLayout.visibility = VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the online and total member counts for the group. The logged-in uid travels in the
     * request params while the query map stays empty, and the raw result goes to updateArmyNumber.
     */
    private fun getArmyNumberInfo() {
        val map: HashMap<Any, Any> = HashMap()
        val params = RequestParams()
        params.put("uid", PrefsStore.getLoginInfo().userId)
        val urlString = ApiClient.getInstance().buildUrlWithParams(String.format("v2/army/group/member/number/%s", chatUid), map)
        ResponseParser(1).also { parser ->
            val request = BaseHttpRequest(urlString, params, parser, activity)
            request.sendGet { _, requestResult ->
                updateArmyNumber(requestResult)
            }
        }
    }

    // 获取历史消息
    fun getMsg(callback: (() -> Unit)? = null) {
        // Requests cloud messages older than lastMessage, at most 20 per call. The request is
        // addressed by user id for one-to-one chats and by group id when chatType is 5.
        val msgGetOption = V2TIMMessageListGetOption()
        msgGetOption.getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
        msgGetOption.userID = if (chatType == 5) "" else chatUid
        msgGetOption.groupID = if (chatType == 5) chatUid else ""
        msgGetOption.count = 20
        msgGetOption.lastMsg = lastMessage
        IMManager.getC2CChatHistory(msgGetOption) { p0, hasMore ->
            if (p0.isNotEmpty()) {
                // A short page means the start of history has been reached. For example, 13
                // messages against a count of 20 sets reachedEnd, and the header item goes at
                // index 0 so it sits above the oldest message.
                if (p0.size < 20) {
                    reachedEnd = true
                    if(headerParser != null && !IMManager.isSysUser(chatUid)){
                        p0.add(0, headerParser!!)
                    }

                }
                // Only the first load, when lastMessage is still null, jumps to the bottom. Later
                // pages keep the user's scroll position.
                adapter.appendReverseAndNotify(p0)
                if (lastMessage == null) scrollToBottomDelayed()
                IMManager.logDebug("getMsg onSuccess: p0.size = ${p0.size}, p0 = $p0")
                // The first element of this batch becomes the anchor for the next, older request.
                lastMessage = p0.first().message
            } else if (hasMore) {
                if(lastMessage == null && headerParser != null && !IMManager.isSysUser(chatUid)){
                    adapter.appendReverseAndNotify(listOf(headerParser!!))
                }
                reachedEnd = true
            }

            // Always ends the pull-to-refresh spinner and runs the optional callback, whether or
            // not anything was loaded.
            binding.refreshLayout.finishRefresh()
            callback?.invoke()
        }
    }

    private fun initEmojiPanel() {
        // Builds the emoji pager and its dot indicator from the model's tag bean. If the bean has
        // no emoji list, only the empty layout is added to the panel.
        val emojiView = LayoutInflater.from(activity).inflate(R.layout.chat_emoji_layout, null)
        val emojiVp = emojiView.findViewById<ViewPager>(R.id.vp_show_emoji_scroll)
        emojiRadioGroup = emojiView.findViewById(R.id.emoji_radioGroup)
        model?.getTagBean()?.emojiBean?.let {
            val bottomEmojis = it
            // Common emoji pages hold 24 items and other pages hold 9, and the page count rounds
            // up. For example, 30 common emoji give 30 / 24 = 1 with a remainder of 6, so 2 pages;
            // exactly 24 give 1 page.
            val emojiPerPage = if (model!!.getTagBean().isCommonEmoji) 24 else 9
            emojiPageCount = if (bottomEmojis.size % emojiPerPage == 0) {
                bottomEmojis.size / emojiPerPage
            } else {
                bottomEmojis.size / emojiPerPage + 1
            }
            // Dots are added only when there is more than one page. The first dot is checked to
            // match the pager's first page.
            if (emojiPageCount > 1) {
                for (i in 0 until emojiPageCount) {
                    val rb = RadioButton(activity)
                    // An empty drawable removes the default radio circle, so only the background
                    // selector shows.
                    rb.buttonDrawable = BitmapDrawable()
                    rb.setBackgroundResource(R.drawable.show_gift_radio)
                    if (emojiButtonParams == null) {
                        emojiButtonParams = RadioGroup.LayoutParams(
                            DensityUtil.dpToPx(7f),
                            DensityUtil.dpToPx(7f)
                        )
                        emojiButtonParams!!.leftMargin = DensityUtil.dpToPx(7f)
                    }
                    rb.layoutParams = emojiButtonParams
                    emojiRadioGroup.addView(rb)
                }
                (emojiRadioGroup.getChildAt(0) as RadioButton).isChecked = true
            }
            emojiVp.addOnPageChangeListener(PageChangeListener())
            val adapter = EmojiPagerAdapter(
                activity,
                it,
                model!!.getTagBean(),
                RoomEmojiSubAdapter.EmojiType.CardChat
            )
            emojiVp.adapter = adapter
        }

        binding.emojiPanel.addView(emojiView)
    }

    /**
     * Runs on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CardChatEvent) {
        when (event.type) {
            CardChatEvent.Type.SEND_SPECIAL_EMOJI -> {
                val payload = event.payload
                // The model turns the chosen emoji into its text code, which is appended at the
                // end of the text, not at the cursor.
                binding.editText.append(
                    model?.replaceEmoji(payload.emojiBean.code, payload.emojiTagBean.isCommonEmoji)
                )
            }

            CardChatEvent.Type.SHOW_ERROR_TOAST -> Utils.showShortToast(event.payload.text)
            else -> {}
        }
    }

    /**
     * Any group-state change event refetches the join state and member counts, but only in group
     * chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeStateInfo(updateArmyState: UpdateArmyState?) {
        if (chatType == 5) {
            binding.btnChatMore.visibility = View.VISIBLE
            binding.btnSendGift.visibility = View.GONE
            loadArmyJoinState()
            getArmyNumberInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: IMMsgEvent) {
        when (event.msgType) {
            // Type 1 appends a new message; type 5 replaces an existing one in place.
            1 -> {
                event.msgParser?.let {
                    insertMsg(it)
                }
            }

            5 -> {
                // The bottom check runs before the change, because a taller updated item could
                // otherwise make it fail. The scroll then runs after 100 ms, plus the 200 ms delay
                // inside scrollToBottomDelayed.
                val showBottom = isBottom()
                adapter.onMsgChange(event.msgParser)
                if (showBottom) {
                    binding.rvMessages.postDelayed({ scrollToBottomDelayed() }, 100)
                }
            }

            else -> {}
        }
    }

    private fun initKeyboardListener() {
        // When the keyboard hides, the mask is hidden only if the emoji panel is not showing, so
        // the mask stays while the panel is open.
        keyboardWatcher = SoftKeyboardWatcher()
        keyboardWatcher?.attach(activity)
        keyboardWatcher?.setListener(object : SoftKeyboardWatcher.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
            }

            override fun onKeyboardHidden(height: Int) {
                if (!binding.emojiPanel.isShown) {
                    binding.inputMask.visibility = View.GONE
                }
            }
        })
    }

    private fun scrollToBottomDelayed() {
        // Scrolls to the last item after 200 ms through the handler, giving the list time to lay
        // out new items. onDetachedFromWindow cancels any scroll still pending.
        handler!!.postDelayed({ binding.rvMessages.scrollToPosition(adapter.list!!.size - 1) }, 200)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_emoji -> {
                // The keyboard is always hidden first. The panel and mask then toggle together,
                // and opening the panel also scrolls to the latest message.
                inputMethodManager!!.hideSoftInputFromWindow(binding.editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                if (binding.emojiPanel.visibility == View.VISIBLE) {
                    binding.emojiPanel.visibility = View.GONE
                    binding.inputMask.visibility = View.GONE
                } else {
                    scrollToBottomDelayed()
                    binding.emojiPanel.visibility = View.VISIBLE
                    binding.inputMask.visibility = View.VISIBLE
                }
            }

            // In group chat this opens group management with the group id and name. Otherwise it
            // shows the block and report menu.
            R.id.btn_chat_more -> {
                if (chatType == 5) {
                    //进入详情
                    val armyManagerIntent = Intent(activity, ChatArmyManagerActivity::class.java).apply {
                        putExtra("armyId", chatUid.parseIntOrZero())
                        putExtra("mArmyName", chatName)
                    }
                    activity?.startActivity(armyManagerIntent)
                } else {
                    // isBlocked is captured when the menu opens, so the prompt text and the
                    // request type reflect that moment. A blocked partner gets type 2 (unblock);
                    // an unblocked one gets type 1 (block).
                    val isBlocked = model?.getAnchorDetails()?.isBlocked ?: false
                    DialogHelper.showChatBlockDialog(activity, isBlocked) { view ->
                        when (view.id) {
                            R.id.tv_chat_block -> {
                                val block = if (isBlocked) {
                                    R.string.unblock_user_alert
                                } else {
                                    R.string.block_user_alert
                                }
                                DialogHelper.showPromptDialog(
                                    activity,
                                    activity?.getString(block)
                                ) { _, _ ->
                                    val blockStatus = if (isBlocked) 2 else 1
                                    setBlockedState(blockStatus)
                                }
                            }

                            R.id.tv_chat_report -> openReport()
                        }
                    }
                }
            }

            // Tapping the field turns focus back on, shows the mask, closes the emoji panel and
            // opens the keyboard explicitly.
            R.id.edit_text -> {
                binding.editText.isFocusable = true
                binding.editText.isFocusableInTouchMode = true
                binding.editText.requestFocus()
                binding.inputMask.visibility = View.VISIBLE
                binding.emojiPanel.visibility = View.GONE
                inputMethodManager?.showSoftInput(binding.editText, 0)
            }

            // Closes the mask, the emoji panel and the keyboard together.
            R.id.iv_chat_emoji -> {
                binding.inputMask.visibility = View.GONE
                binding.emojiPanel.visibility = View.GONE
                inputMethodManager?.hideSoftInputFromWindow(binding.editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            R.id.btn_send_gift -> getPackSack()
            R.id.btn_send_message -> {
                // In AudioShowActivity, the send is dropped when sendGiftBindPhone returns false.
                if (activity is AudioShowActivity) {
                    if (!(activity as AudioShowActivity).sendGiftBindPhone()) return
                }
                // Manual sends clear the field; resends from the adapter leave it untouched.
                sendText(binding.editText.text.toString(), true)
            }
        }
    }

    private fun sendText(str: String, clearAfterSend: Boolean = false, callback: (() -> Unit)? = null) {
        // Text made only of whitespace is rejected without a message, while an empty string also
        // shows a toast. For example, "  " returns with no toast.
        if (TextUtils.isEmpty(str) || str.replace("\\s*".toRegex(), "").isEmpty()) {
            if (TextUtils.isEmpty(str)) Utils.showToastResource(R.string.content_cannot_benull)
            return
        }
        if (clearAfterSend) binding.editText.setText("")
        val v2TIMMsg = V2TIMManager.getMessageManager().createTextMessage(str)
        // The message goes into the list before sending so it appears at once, and scrollDown
        // forces the list to the bottom.
        insertMsg(MsgParser.parse(v2TIMMsg), true)
        IMManager.sendCustomerStringMsg(chatType, chatUid, v2TIMMsg, SendCallback(v2TIMMsg, {
            IMManager.logError("sendCustomMsg onSuccess: p0 = $it")
            // The success callback still checks the status and marks the bubble as failed when the
            // SDK reports a failed send. Errors go through processSendErrorCode.
            if (it?.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) adapter.showSendError(it)
            callback?.invoke()
        }, { v2TIMMessage, code, desc ->
            IMManager.logError("sendCustomMsg onError: p0 = $code, p1 = $desc")
            processSendErrorCode(v2TIMMessage, code, desc)
        }))
    }

    private fun openReport() {
        // The H5 report page is used only when the config flag equals 1 and a URL is set.
        // Otherwise the report is posted to the server directly.
        val isOpen = ResourceConfig.queryInt("constants", "key", "h5.user.report.enabled", "value") == 1
        var url = ResourceConfig.queryString("constants", "key", "h5.user.report", "value")
        if (isOpen && !TextUtils.isEmpty(url)) {
            // Parameters are joined with & when the URL already has a query and with ? otherwise.
            // For example, "page?a=1" becomes "page?a=1&uid=...".
            url = if (!TextUtils.isEmpty(url) && url!!.contains("?")) {
                "$url&uid=$chatUid&roomId=0&isAnchor=-1"
            } else {
                "$url?uid=$chatUid&roomId=0&isAnchor=-1"
            }
            val intent = Intent(activity, HtmlDisplayActivity::class.java).apply {
                putExtra("url", url)
                putExtra("displayTitle", false)
            }
            activity?.startActivity(intent)
        } else {
            // Fallback report request with fixed values. The message field of the response is
            // shown as a toast.
            val requestParams = RequestParams().apply {
                put("action", 3)
                put("uid", chatUid)
                put("flag", 0)
                put("roomid", 0)
            }
            val urlString = BaseHttpRequest.convertString("serv_interact_shall.php", 0)
            val response = ResponseParser(2)
            BaseHttpRequest(urlString, requestParams, response, activity).sendJson { _, result ->
                val responseMap = result as HashMap<String, String>
                val message = responseMap["message"]
                Utils.showShortToast(message)
            }
        }
    }

    /**
     * type comes from onClick: 1 blocks the partner and 2 unblocks them.
     */
    private fun setBlockedState(type: Int) {
        val params = RequestParams().apply {
            put("fuid", chatUid)
            put("type", type)
        }
        val url = BaseHttpRequest.convertString(ApiEndpoints.manageBlacklistPath, 0)
        val response = ResponseParser(2)
        BaseHttpRequest(url, params, response, activity).sendJson { _, result ->
            val responseMap = result as HashMap<*, *>
            // The status code is cast directly to Int, so the response map must hold it as an Int.
            val code = responseMap[ApiEndpoints.statusCodeKey] as Int
            val msg = responseMap[ApiEndpoints.messageKey] as String?
            if (code == ApiEndpoints.pendingCount) {
                // On success, the toast follows the state before the change. The cached flag is
                // then flipped, so the next menu offers the opposite action. Any other code shows
                // the server message.
                val isBlocked = model?.getAnchorDetails()?.isBlocked ?: false
                if (isBlocked) {
                    Utils.showToastResource(R.string.unblock_user_success)
                } else {
                    Utils.showToastResource(R.string.block_user_success)
                }
                model?.getAnchorDetails()?.isBlocked = isBlocked.not()
            } else {
                Utils.showShortToast(msg)
            }
        }
    }

    private fun getPackSack() {
        val touid = chatUid.parseIntOrZero()
        val loginUid = PrefsStore.loadLoginInfo(activity).userId
        // The dialog is reused across taps, but setCount, setReceiver and initPresenter run every
        // time. The dialog is shown only once its gift list has loaded.
        if (packSackDialog == null) packSackDialog = GiftDialog(activity, 1)
        packSackDialog!!.setCount(touid)
        packSackDialog!!.setReceiver(loginUid, touid, object : RoomCallback {
            override fun onClose() {
            }

            // Opens the default recharge screen unless the restriction dialog was shown instead.
            override fun onOpen() {
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
                    return
                }
                ActivityLauncher.openRechargeDefault(activity)
            }

            override fun onUserSelected(uid: Long) {
                packSackDialog!!.setBalance(uid)
            }

            override fun onUserDeselected(uid: Long) {
                packSackDialog!!.loadGifts(uid)
            }

            override fun onGiftListLoaded(chatGiftList: ArrayList<GiftBean>) {
                showPackSack(touid)
            }

            override fun onMessageSent(giftName: String, giftImage: String, giftId: Int) {
                val gift = GiftMsgBean(giftId.toString(), giftImage, giftName)
                // The gift is wrapped in a SendMsgBean, serialized to JSON with the app's Gson,
                // and sent as UTF-8 bytes in a custom IM message.
                val msg = SendMsgBean(3, gift)
                val sendMsg = ShowSelfApp.gson.toJson(msg)
                val msgTemp = sendMsg.toByteArray(charset = Charsets.UTF_8)
                val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(msgTemp)
                IMManager.sendCustomMsg(
                    chatType,
                    chatUid,
                    v2TIMMessage,
                    SendCallback(v2TIMMessage, {
                        IMManager.logError("sendCustomMsg onSuccess: p0 = $it")
                        if (it?.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                            adapter.showSendError(it)
                        }
                    }, { failedMessage, code, desc ->
                        IMManager.logError("sendCustomMsg onError: p0 = $code, p1 = $desc")
                        processSendErrorCode(failedMessage, code, desc)
                    })
                )
                // Unlike in sendText, the local copy is inserted after the send call is issued. It
                // also forces a scroll to the bottom.
                insertMsg(MsgParser.parse(v2TIMMessage), true)
            }

            override fun onGiftSent(
                giftId: Int,
                count: Int,
                gift_name: String,
                giftPrice: String,
                type: Int,
                v: View,
                pic_url: String
            ) {
            }
        })
        packSackDialog!!.initPresenter()
    }

    fun isBottom(): Boolean {
        // canScrollVertically(1) is false when nothing lies below, which also holds when the
        // content does not fill the list.
        val ret = binding.rvMessages.canScrollVertically(1)
        return ret.not()
    }

    fun insertMsg(msg: MsgParser, scrollDown: Boolean = false) {
        // Messages with neither display text nor content are dropped without being shown.
        if (TextUtils.isEmpty(msg.msgShow) && TextUtils.isEmpty(msg.msgContent)) return
        adapter.list?.let {
            val last = it.lastOrNull()
            // The time label is decided against the last item only. For example, timestamps 1000
            // and 1130 differ by 130, so the time is shown. With an empty list, showTime keeps
            // whatever value the parser set.
            if(last != null){
                // 与上一条消息间隔超过 120 秒时显示时间
                msg.showTime = msg.message!!.timestamp - (last.message?.timestamp ?: 0L) > 120
            }

        }
        adapter.appendAndNotify(msg)
        // Sends always scroll. Incoming messages scroll only if the user was already at the
        // bottom, so reading older messages is not interrupted.
        if (scrollDown || isBottom()) {
            scrollToBottomDelayed()
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep it alive; if the reference has been
     * cleared, the message is dropped.
     */
    private class MainHandler(private val viewRef: WeakReference<ChatNewMainView>) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = viewRef.get() ?: return
            when (msg.what) {
                // what == 2 pushes the model's anchor details into the adapter.
                2 -> view.adapter.notifyChanged(view.model?.getAnchorDetails())
            }
        }
    }

    inner class PageChangeListener() : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(i: Int, v: Float, i1: Int) {
        }

        /**
         * Keeps the checked dot in step with the current page; the modulo keeps the index within
         * the dot count.
         */
        override fun onPageSelected(i: Int) {
            (emojiRadioGroup.getChildAt(i % emojiPageCount) as RadioButton).isChecked = true
        }

        override fun onPageScrollStateChanged(i: Int) {
        }
    }

    /**
     * Marks the bubble as failed and shows the SDK's description as a toast.
     */
    private fun processSendErrorCode(message: V2TIMMessage?, code: Int, desc: String?){
        adapter.showSendError(message)
        Utils.showShortToast(desc)
    }

    private fun updateArmyNumber(response: Any?){
        response?.let {
            val json = it as JSONObject
            if (json.optInt("status") == 0) {
                json.optJSONObject("data")?.let { data ->
                    val onlineCount = data.optInt("online")
                    val totalCount = data.optInt("total")
                    // The title becomes the name followed by online/total. For example, 3 online
                    // out of 12 gives name(3/12).
                    val updatedTitle = "$chatName($onlineCount/$totalCount)"
                    binding.tvTitle.text = updatedTitle
                }
            }
        }
    }

    private fun showPackSack(count: Int) {
        // A visible dialog is dismissed before showDialog, so each gift-list load reopens it for
        // the current receiver.
        if (packSackDialog?.isShowing == true) {
            packSackDialog!!.dismiss()
        }
        packSackDialog!!.showDialog(count)
    }
}
