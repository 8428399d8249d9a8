/*
 * Builds a self-contained chat screen as a ConstraintLayout. The constructor works out the peer
 * id, display name and chat type from the conversation or the anchor, then initView wires the
 * input box, emoji panel, adapter and first history load. Older history comes from
 * IMManager.getC2CChatHistory in pages of twenty, keyed by lastMessage, and is handed to the
 * adapter's appendReverseAndNotify. Live messages arrive as EventBus IMMsgEvent posts and go
 * through insertMsg, and outgoing text and gift messages are added to the list locally as well as
 * sent. The view listens on EventBus only while attached; on detach it clears queued handler work,
 * the active chat uid and the model.
 */
package com.alsania.view

import android.app.Activity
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
import com.alsania.domain.NotificationNumber
import com.alsania.domain.bean.ConversationParser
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
import com.alsania.show.adapter.EmojiPagerAdapter
import com.alsania.show.adapter.RoomEmojiSubAdapter
import com.alsania.show.bean.AnchorBean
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
import com.alsania.ui.binding.ChatMessageListAltBindingBase
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.alsania.utils.parseIntOrZero
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.config.ActivityLauncher
import com.alsania.config.DialogHelper
import com.alsania.config.ResourceConfig
import com.alsania.net.ApiClient
import com.alsania.net.ApiEndpoints
import com.alsania.view.room.GiftDialog
import com.alsania.view.room.RoomCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import java.lang.ref.WeakReference
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The constructor arguments are used only by setChatInfo, called from init. onClickListener is
 * attached to the back button alone; every other control routes to this view's own onClick.
 */
class ChatNewView(context : BaseActivity,
                  conversation: ConversationParser?,
                  anchorBean : AnchorBean?,
                  onClickListener: View.OnClickListener,
                  msgType :Int ): ConstraintLayout(context), View.OnClickListener{
    /**
     * Assigned first thing in setChatInfo, before any code that reads it runs.
     */
    private lateinit var  activity: BaseActivity
    private var emojiRadioGroup: RadioGroup? = null
    /**
     * Number of emoji pages, computed in setupEmojiPanel and used as the modulus in
     * EmojiPageChangeListener; it stays 0 when the model has no emoji data.
     */
    private var emojiPageCount = 0
    private lateinit var  binding:ChatMessageListAltBindingBase
    lateinit var chatAdapter:ChatNewAdapter
    private var inputMethodManager: InputMethodManager? =null
    /**
     * Becomes true once a history page returns fewer than 20 messages, or nothing with p1 true;
     * from then on canRefresh returns false, so pull-to-refresh stops.
     */
    private var noMoreHistory = false
    private var keyboardHelper: SoftKeyboardWatcher? = null

    private var chatModel:ChatNewModel? = null

    /**
     * A WeakRefHandler that is shared with ChatNewModel and used for the delayed scrolls; its
     * queue is emptied in onDetachedFromWindow.
     */
    private var handler: Handler? = null

    private var emojiLayoutParams: RadioGroup.LayoutParams? = null
    /**
     * Holds a user id, group id or anchor uid as a string; where an Int is needed it goes through
     * parseIntOrZero, so non-numeric ids become 0.
     */
    private var targetUid = ""
    private var conversationId=""
    private var chatType = 0//聊天类型

    private var targetName = ""
    /**
     * The last message of the most recent history page, passed as lastMsg so the next request
     * continues from it; while it is null, getMsg treats the result as the first page and scrolls
     * to the end.
     */
    private var lastMessage:V2TIMMessage? = null
    /**
     * When non-null, it is added to the history only on the final page, and never for system
     * users.
     */
    private var pendingMsg: MsgParser? = null
    /**
     * Created on first use in getPackSack and reused for every later gift tap.
     */
    private var packSackView: GiftDialog? = null
    /**
     * Backing list handed to ChatNewAdapter; all changes go through the adapter's append and
     * delete methods.
     */
    private val msgList = mutableListOf<MsgParser>()
    /**
     * Runs during construction, so binding, handler and the chat fields are ready before the view
     * is attached.
     */
    init {
        setChatInfo(context,conversation,anchorBean ,onClickListener ,msgType)
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so the @Subscribe methods receive
        // events only while the view is on screen.
        EventBus.getDefault().register(this)
    }


    override fun onDetachedFromWindow() {
        // Drops pending delayed scrolls and model messages, so nothing queued runs against a
        // detached view.
        handler?.removeCallbacksAndMessages(null)
        // Clears the active chat uid set in setChatInfo, then refreshes the shared chat badge from
        // IMManager.unreadNums.
        IMManager.setChatToUid("")
        NotificationNumber.getShareNotificationNum()
            .setChatNum(IMManager.unreadNums)
        EventBus.getDefault().unregister(this)
        chatModel?.onDestroy()
        super.onDetachedFromWindow()
    }

    /**
     * Fills the chat fields, then calls initView, which branches on chatType and targetUid, so
     * these fields must be set first.
     */
    private fun setChatInfo(context: BaseActivity,
                            conversation: ConversationParser?,
                            anchorBean: AnchorBean?,
                            onClickListener: OnClickListener,
                            msgType: Int) {
        activity = context
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.room_chat_new_layout,
            this,
            true,
        )
        binding.btnBack.setOnClickListener(onClickListener)
        handler = WeakRefHandler(WeakReference(this))
        chatModel = ChatNewModel(activity,handler)
        // The let block ends in an assignment, so it returns Unit and the run branch runs only
        // when conversation or its inner conversation is null. With a conversation, the uid comes
        // from userID, then groupID, then the anchor uid. Without one, the uid and name come from
        // the anchor, chatType is forced to 900 and conversationId stays empty.
        conversation?.conversation?.let {
            conversationId = it.conversationID ?: ""
            // Marks the conversation read as soon as the screen opens.
            IMManager.clearConversationUnreadNum(conversationId)
            targetUid = it.userID?:it.groupID?:(anchorBean?.anchor_uid?.toString() ?: "")
            chatType = msgType
            targetName = it.showName?:anchorBean?.anchor_nickname?:""
        }?:run{
            targetUid = anchorBean?.anchor_uid?.toString() ?: ""
            targetName = anchorBean?.anchor_nickname ?: ""
            chatType = 900
        }
        // Set before initView so that history loading and the IM layer see the current peer.
        IMManager.setChatToUid(targetUid)

        LogUtil.info("initTopState","conversationId:$conversationId,isSys:$targetUid,armyName:$targetName,msgType:$chatType")
        initView()
        val slBg = findViewById<LinearLayout>(R.id.ll_bg)
        // System users get no ll_bg section; every other peer shows it.
        if (IMManager.isSysUser(targetUid)) {
            slBg.visibility = View.GONE

        }else{
            slBg.visibility = View.VISIBLE
        }
        // Records a click event with the logged-in user id as sender and targetUid as receiver.
        Tracker.getInstance().track(TrackEventBuilder.create()
            .withCategory("Chat")
            .withPage("List")
            .withAction("UserClick")
            .withParam("fromId", PrefsStore.getLoginInfo().userId)
            .withParam("toSendId", targetUid)
            .withType(EventType.Click)
            .build())
    }
    /**
     * Three header layouts. chatType 5 hides the gift button, shows the add-member icon and loads
     * exit state and member counts. System users and chatType 90000 show no right icon. Any other
     * peer gets the portrait icon, which opens the block and report dialog.
     */
    fun initView() {
        binding.llEmoji.visibility = View.GONE
        inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (chatType == 5) {
            binding.btnGift.visibility = View.GONE
            binding.ivRight.visibility = View.VISIBLE
            binding.ivRight.setBackgroundResource(R.drawable.ic_army_add_more)
            binding.tvTitle.text = "${targetName}的护卫队"
            loadArmyJoinState()
            getArmyNumberInfo()
        } else {
            if (IMManager.isSysUser(targetUid) || chatType == 90000) {
                binding.ivRight.visibility = View.GONE
                binding.tvTitle.text =targetName
                binding.btnGift.visibility = View.VISIBLE
            } else {
                binding.ivRight.setBackgroundResource(R.drawable.icon_chat_linkman_portrait)
                binding.ivRight.visibility = View.VISIBLE
                binding.tvTitle.text = targetName
                binding.btnGift.visibility = View.VISIBLE
            }
        }
        // The box is not focusable until tapped, so the first tap reaches onClick's edit_text
        // branch, which enables focus, shows the mask and opens the keyboard.
        binding.editText.isFocusable = false
        binding.editText.isFocusableInTouchMode = false
        binding.editText.setOnClickListener(this)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Whitespace-only text counts as empty: trim drops every char up to a space, so "  "
            // gives the disabled background and " hi " the enabled one.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString().trim { it <= ' ' })) {
                    binding.btnSendMessage
                        .setBackgroundResource(R.drawable.chat_room_send_message_disabled_bg)
                } else {
                    binding.btnSendMessage
                        .setBackgroundResource(R.drawable.chat_room_send_message_enabled_bg)
                }
            }
        })
        binding.btnSendMessage.setOnClickListener(this)
        binding.btnEmoji.setOnClickListener(this)
        binding.btnGift.setOnClickListener(this)
        binding.ivRight.setOnClickListener(this)
        binding.viewMask.visibility = View.GONE
        binding.viewMask.setOnClickListener(this)

        // setupAdapter must run before getMsg, whose callback uses chatAdapter; initDefaultEmoji
        // must run before setupEmojiPanel reads tagBean.
        setupKeyboardListener()

        setupAdapter()
        chatModel?.initDefaultEmoji()
        chatModel?.setChatInfo(chatType, targetUid.parseIntOrZero())
        setupEmojiPanel()

        getMsg()
    }

    private fun setupAdapter(){
        // onCopy puts msgShow on the clipboard. onDelete removes the message from the IM store and
        // the list. onResend deletes the failed message, then sends its msgShow as a new text
        // message at the end of the list.
        chatAdapter = ChatNewAdapter(activity,msgList,object: ChatNewAdapter.CallBack{
            override fun onCopy(parser: MsgParser) {
                LogUtil.debug("ChatActivity-onCopy", Thread.currentThread().name)
                parser?.let {
                    val clip =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clip.text = parser.msgShow
                }
            }

            override fun onDelete(parser: MsgParser) {
                parser?.let {
                    IMManager.deleteMessage(it)
                    chatAdapter.onMsgDelete(it)
                }
            }

            override fun onResend(parser: MsgParser) {
                parser?.let {
                    IMManager.deleteMessage(it)
                    chatAdapter.onMsgDelete(it)
                    sendTextMessage(it.msgShow)
                }

            }

        })
        binding.recyclerView.adapter = chatAdapter
        // Pulling down loads the next older page through getMsg, which calls finishRefresh when
        // done.
        binding.refreshLayout.setOnRefreshListener(this::onRefresh)
        // Pull-down is allowed until noMoreHistory is set; load-more at the bottom is never
        // allowed.
        binding.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return !noMoreHistory
            }

            override fun canLoadMore(content: View): Boolean {
                return false
            }
        })
    }
    private fun onRefresh(it: RefreshLayout) {
        getMsg()
    }

    /**
     * Sends a GET to armyExitCheckPath with the group id formatted in and the current uid as a
     * query parameter; onArmyJoinResult handles the reply.
     */
    private fun loadArmyJoinState() {
        val params = RequestParams()
        val map = HashMap<String, Any>()
        map["uid"] =  PrefsStore.getLoginInfo().userId
        val parser = ResponseParser(1)
        val url = ApiClient.getInstance().buildUrlWithParams(
            String.format(Locale.CHINA, ApiEndpoints.armyExitCheckPath, targetUid.parseIntOrZero()),
            map,
        )
        BaseHttpRequest(url, params, parser, activity).sendGet(this::onArmyJoinResult)
    }
    /**
     * Acts only on status 0 with a data object. exitFlag true shows the exit banner with its
     * reason, hides the input row (INVISIBLE keeps its space) and removes the right icon. false
     * hides the banner and shows the input. Any other reply leaves the views as they are.
     */
    private fun onArmyJoinResult(c: BaseHttpRequest, r: Any?) {
        val response = r as JSONObject?
        val status = response?.optInt("status")
        if (response != null && status == 0) {
            val jsonData = response.optJSONObject("data")
            if (jsonData != null) {
                val message = MessageAnchorInfo()
                val exitFlag = jsonData.optBoolean("exitFlag")
                val exitReason = jsonData.optString("exitReason")
                if (exitFlag) {
                    binding.llArmyExit.visibility = View.VISIBLE
                    binding.tvExitReason.text=exitReason
                    binding.llInput.visibility = View.INVISIBLE
                    binding.ivRight.visibility = View.GONE
                }else{
                    binding.llArmyExit.visibility = View.GONE
                    binding.llInput.visibility = View.VISIBLE
                }

            }
        }
    }
    /**
     * Requests the member counts for group targetUid, passing the uid as a request parameter; the
     * map stays empty.
     */
    private fun getArmyNumberInfo() {
        val map = HashMap<Any?, Any?>()
        val params = RequestParams()
        val parser = ResponseParser(1)
        params.put("uid", PrefsStore.getLoginInfo().userId)

        //在线人数
        val url = ApiClient.getInstance().buildCoalesceUrl(String.format("v2/army/group/member/number/%s",targetUid),map)
        BaseHttpRequest(url, params, parser, activity).sendGet(this::onArmyNumberResult)
    }
    private fun onArmyNumberResult(
        request: BaseHttpRequest,
        rs: Any?,
    ) {
        val response = rs as JSONObject?
        updateOnlineCount(response)
    }
    /**
     * On status 0 with data, the title becomes name(online/total): online 3 and total 10 give
     * "Name(3/10)". Missing keys read as 0 through optInt, and this replaces the title set in
     * initView.
     */
    private fun updateOnlineCount(response: JSONObject?) {
        val status = response?.optInt("status")

        if (response != null && status == 0) {
            val jsonData = response.optJSONObject("data")
            if (jsonData != null) {
                val online: Int = jsonData.optInt("online")
                val total: Int = jsonData.optInt("total")
                binding.tvTitle.text = "${targetName}($online/$total)"
            }
        }
    }
    /**
     * Loads 20 messages per page, by groupID when chatType is 5 and by userID otherwise,
     * continuing from lastMessage. For 45 stored messages the pages hold 20, 20 and 5, and the
     * short third page sets noMoreHistory. An empty result with p1 false changes nothing but still
     * ends the refresh.
     */
    fun getMsg(callback: (()->Unit)? = null){
        val timOption = V2TIMMessageListGetOption()
        timOption.getType=1
        timOption.userID=if (chatType == 5) "" else targetUid
        timOption.groupID=if(chatType==5) targetUid else ""
        timOption.count=20
        timOption.lastMsg=lastMessage
        IMManager.getC2CChatHistory(timOption) { p0,p1 ->
            if (p0?.isNotEmpty() == true) {
                if (p0.size<20){
                    noMoreHistory = true
                    if (pendingMsg != null && !IMManager.isSysUser(targetUid)) {
                        // The pending message goes to index 0 of the final page, ahead of that
                        // page's messages, before they reach the adapter.
                        p0.add(0, pendingMsg!!)
                    }
                }
                    chatAdapter.appendReverseAndNotify(p0)
                    // Checked before lastMessage is reassigned below, so only the first page
                    // triggers the scroll to the end.
                    if (lastMessage == null){
                        postScrollToLatest()
                    }

                IMManager.d("getMsg onSuccess: p0.size = ${p0.size}, p0 = $p0")
                lastMessage = p0.last().message

            } else if (p1){
                // If history is empty on the first load, the pending message is shown alone.
                if (lastMessage==null && pendingMsg != null && !IMManager.isSysUser(targetUid)){
                    chatAdapter.appendReverseAndNotify(listOf(pendingMsg!!))
                }
                noMoreHistory=true
            }
            // Runs in every case so the refresh spinner always stops, then the optional callback
            // fires.
            binding.refreshLayout.finishRefresh()
            callback?.invoke()
        }
    }
    /**
     * Pages hold 24 common emoji or 9 others; the page count rounds up, so 50 common emoji give 3
     * pages and 9 others give 1. Indicator buttons are added only when there are at least 2 pages,
     * and they share one 7dp LayoutParams with a 7dp left margin. The panel is added to llEmoji
     * even when the model has no emoji data.
     */
    private fun setupEmojiPanel() {
        val emojiLayout = LayoutInflater.from(activity).inflate(R.layout.chat_emoji_layout, null)
        val viewPager = emojiLayout.findViewById<ViewPager>(R.id.vp_show_emoji_scroll)
        emojiRadioGroup = emojiLayout.findViewById<RadioGroup>(R.id.emoji_radioGroup)

       chatModel?.let {
           val tagBean = it.tagBean
           val list = tagBean?.emojiBean
           if (tagBean != null && list != null) {
               val count = if (tagBean.isCommonEmoji) {
                   24
               } else {
                   9
               }
               emojiPageCount = if (list.size % count == 0) {
                   list.size / count
               } else {
                   list.size / count + 1
               }
               if (emojiPageCount > 1) {
                   for (i in 0 until emojiPageCount) {
                       val radioButton = RadioButton(activity)
                       radioButton.buttonDrawable = BitmapDrawable()
                       radioButton.setBackgroundResource(R.drawable.show_gift_radio)
                       if (emojiLayoutParams == null) {
                           emojiLayoutParams = RadioGroup.LayoutParams(
                               DensityUtil.dpToPx(7f),
                               DensityUtil.dpToPx(7f),
                           )
                           emojiLayoutParams!!.leftMargin = DensityUtil.dpToPx(7f)
                       }

                       radioButton.layoutParams = emojiLayoutParams
                       emojiRadioGroup!!.addView(radioButton)
                   }
                   val firstView = emojiRadioGroup!!.getChildAt(0) as RadioButton
                   firstView.isChecked = true
               }
               viewPager.addOnPageChangeListener(EmojiPageChangeListener())
               viewPager.adapter = EmojiPagerAdapter(activity, list,tagBean, RoomEmojiSubAdapter.EmojiType.CardChat)
           }
       }


        binding.llEmoji!!.addView(emojiLayout)
    }

    /**
     * Shows error toasts, or appends the emoji text from replaceEmoji to the end of the input box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CardChatEvent) {
        when (event.type) {
            CardChatEvent.Type.SHOW_ERROR_TOAST -> Utils.showShortToast(event.payload.text)
            CardChatEvent.Type.SEND_SPECIAL_EMOJI ->{
                binding.editText.append(chatModel?.replaceEmoji(event.payload.emojiBean.code,event.payload.emojiTagBean.isCommonEmoji))
            }
        }
    }

    /**
     * Matters only for chatType 5: it resets the header icons and reloads exit state and member
     * counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeStateInfo(msg: UpdateArmyState?){
        if (chatType==5){
            binding.ivRight.visibility=View.VISIBLE
            binding.btnGift.visibility=View.GONE
            loadArmyJoinState()
            getArmyNumberInfo()
        }
    }


    /**
     * Type 1 is a new message and goes through insertMsg. Type 5 replaces an existing message.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: IMMsgEvent){
        when(event.msgType){
            1 -> {
                event.msgParser?.let {
                    insertMsg(it)
                }
            }
            5 -> {
                // Read before the change so that a reader already at the end is kept there:
                // scrolling waits 100 ms here, then another 200 ms in postScrollToLatest.
                val isBottom = isBottom()
                chatAdapter.onMsgChange(event.msgParser)
                if (isBottom) {
                    binding.recyclerView.postDelayed({ postScrollToLatest() }, 100)
                }
            }

        }
    }
    /**
     * When the keyboard closes, the mask is hidden only if the emoji panel is not showing; with
     * the panel open, the mask stays up behind it.
     */
    private fun setupKeyboardListener(){
        keyboardHelper = SoftKeyboardWatcher().also {
            it.attach(activity)
            it.setListener(object : SoftKeyboardWatcher.KeyboardListener {
                override fun onKeyboardShown(heightPx: Int) {
                }

                override fun onKeyboardHidden(heightPx: Int) {
                    if (!binding.llEmoji.isShown) {
                        binding.viewMask.visibility = GONE
                    }
                }
            })
        }
    }


    private fun scrollToLatest() {
        binding.recyclerView.scrollToPosition(chatAdapter.list!!.size - 1)
    }

    /**
     * Uses the weak-reference handler, so detaching cancels a scroll still waiting out its 200 ms.
     */
    private fun postScrollToLatest() {
        handler!!.postDelayed({ scrollToLatest() }, 200)
    }
    /**
     * The emoji button hides the keyboard and toggles both the panel and the mask, scrolling to
     * the end when it opens. Tapping the input box swaps the panel for the keyboard. R.id.view
     * closes mask, panel and keyboard together.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_emoji -> {
                inputMethodManager!!.hideSoftInputFromWindow(binding.editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                if (binding.llEmoji!!.visibility == VISIBLE) {
                    binding.llEmoji!!.visibility = GONE
                    binding.viewMask.visibility = GONE
                } else {
                    postScrollToLatest()
                    binding.llEmoji!!.visibility = VISIBLE
                    binding.viewMask.visibility = VISIBLE
                }
            }
            R.id.btn_send_message -> {
                // In AudioShowActivity, sending stops when sendGiftBindPhone returns false; other
                // activities skip this check.
                if (activity is AudioShowActivity &&  !(activity as AudioShowActivity).sendGiftBindPhone()) {
                    return
                }
                sendTextMessage(binding.editText.text.toString(),true)
            }
            R.id.edit_text -> {
                binding.editText.isFocusable = true
                binding.editText.isFocusableInTouchMode = true
                binding.editText.requestFocus()
                binding.viewMask.visibility = VISIBLE
                binding.llEmoji!!.visibility = GONE
                inputMethodManager?.showSoftInput(binding.editText, 0)
            }
            R.id.view -> {
                binding.viewMask.visibility = View.GONE
                binding.llEmoji!!.visibility = GONE
                inputMethodManager
                    ?.hideSoftInputFromWindow(
                        binding.editText.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS,
                    )
            }
            R.id.btn_gift -> {
                getPackSack()
            }

            // For chatType 5, opens the member manager with the parsed group id and name.
            // Otherwise it opens the block and report dialog. Confirming the block item sends type
            // 2 when the peer is already blocked and type 1 when not.
            R.id.iv_right -> {
                if (chatType == 5){
                    val intent = Intent(activity, ChatArmyManagerActivity::class.java)
                    intent.putExtra("armyId", targetUid.parseIntOrZero())
                    intent.putExtra("mArmyName", targetName)
                    activity.startActivity(intent)
                }else{
                    val isBlocked = chatModel?.anchorDetails?.isBlocked ?: false
                    DialogHelper.showChatBlockDialog(activity, isBlocked, OnClickListener { view1: View ->
                        when(view1.id){
                            R.id.tv_chat_block->{
                                val content = if (isBlocked) activity.getString(R.string.unblock_user_alert) else activity
                                    .getString(R.string.block_user_alert)
                                DialogHelper.showPromptDialog(activity, content) { _, _ -> setBlockedState(if (isBlocked) 2 else 1) }
                            }
                            R.id.tv_chat_report ->{
                                showReportPage()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Empty text shows a toast, and whitespace-only text such as "   " is dropped without one.
     * isInput clears the box. The message is inserted as the owner's before sending, so the list
     * scrolls to it. A success reply with a failed status, or an error, marks it failed in the
     * adapter.
     */
    private fun sendTextMessage(text: String,isInput: Boolean = false,callback: (()->Unit)? = null){
        if (!TextUtils.isEmpty(text) && !text.matches("\\s*".toRegex())){
            if (isInput){
                binding.editText.setText("")
            }
            val textMessage = V2TIMManager.getMessageManager().createTextMessage(text)
            insertMsg(MsgParser.parse(textMessage),true)
            IMManager.sendCustomerStringMsg(chatType,targetUid,textMessage, SendCallback(textMessage,{ v2TIMMessage ->
                IMManager.e("sendCustomMsg onSuccess: p0 = $v2TIMMessage")
                if(v2TIMMessage?.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL){
                    chatAdapter.showSendError(v2TIMMessage)
                }
                callback?.invoke()
            },{ message, p1, p2 ->
                IMManager.e("sendCustomMsg onError: p0 = $p1, p1 = $p2")
                processSendErrorCode(message,p1,p2)
            }))
        } else if (TextUtils.isEmpty(text)){
            Utils.showToastResource(R.string.content_cannot_benull)
        }
    }
    /**
     * When the config flag is 1 and a URL exists, opens the H5 report page, joining the parameters
     * with & if the URL already has a query and with ? if not. Otherwise it posts a report request
     * and toasts the server's message.
     */
    private  fun showReportPage() {
        val action = ResourceConfig.queryInt("constants" , "key", "h5.user.report.enabled", "value")
        var url = ResourceConfig.queryString("constants","key", "h5.user.report", "value")
        if (action == 1 && !TextUtils.isEmpty(url)) {
            url =
                if (url.contains("?")) "$url&uid=$targetUid&roomId=0&isAnchor=-1" else "$url?uid=$targetUid&roomId=0&isAnchor=-1"
            val intent = Intent(activity, HtmlDisplayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("displayTitle", false)
            activity.startActivity(intent)
            return
        }
        val params = RequestParams()
        params.put("action", 3)
        params.put("uid", targetUid)
        params.put("flag", 0)
        params.put("roomid", 0)
        val ractionUrl = BaseHttpRequest.convertString("serv_interact_shall.php", 0)
        val parser = ResponseParser(2)
        BaseHttpRequest(ractionUrl, params, parser, activity).sendJson(this::onReportResult)
    }

    private fun onReportResult(request: BaseHttpRequest, rs: Any?) {
        val response = rs as HashMap<*, *>?
        Utils.showShortToast(response!!["message"] as String?)
    }

    /**
     * type is 1 to block and 2 to unblock, as chosen in onClick.
     */
    private fun setBlockedState(type: Int) {
        val params = RequestParams()
        params.put("fuid", targetUid)
        params.put("type", type)
        val sendUrl = BaseHttpRequest.convertString(ApiEndpoints.BLACKLIST_MANAGE_PATH, 0)
        val parser = ResponseParser(2)
        BaseHttpRequest(sendUrl, params, parser, activity)
            .sendJson(this::onBlockStateResult)
    }
    /**
     * A code equal to ApiEndpoints.PENDING_COUNT counts as success. The toast follows the state
     * before the change, then the local isBlocked flag flips, so the next dialog offers the
     * opposite action. Any other code shows the server message.
     */
    private fun onBlockStateResult(request: BaseHttpRequest, rs: Any?) {
        val response = rs as HashMap<*, *>?
        val code = response!![ApiEndpoints.STATUS_CODE_KEY] as Int
        val msg = response[ApiEndpoints.MESSAGE_KEY] as String?
        if (ApiEndpoints.PENDING_COUNT == code) {
            val isBlocked = chatModel?.anchorDetails?.isBlocked ?: false
            if (isBlocked) {
                Utils.showToastResource(R.string.unblock_user_success)
            } else {
                Utils.showToastResource(R.string.block_user_success)
            }
            chatModel?.anchorDetails?.isBlocked =   !isBlocked
        } else {
            Utils.showShortToast(msg)
        }
    }
    /**
     * Builds the gift dialog once and re-targets it to the current peer on every call. The dialog
     * opens only after onGiftListLoaded, so initPresenter must come last.
     */
    private fun getPackSack() {
        val uid = targetUid.parseIntOrZero()
        val sendId = PrefsStore.loadLoginInfo(activity).userId
        if (packSackView == null) {
            packSackView = GiftDialog(activity as Activity, 1)
        }
        packSackView!!.setCount(uid)
        packSackView!!.setReceiver(sendId, uid, object : RoomCallback {
            override fun onOpen() {
                // Top-up opens only when the restriction dialog did not show.
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
                    return
                }

                ActivityLauncher.openRechargeDefault(activity)
            }

            override fun onClose() {}

            override fun onGiftSent(giftId: Int, giftCount: Int, giftName: String, giftPrice: String, remainingCoins: Int, giftItemView: View, giftImgUrl: String) {}
            override fun onUserSelected(amount: Long) {
                packSackView!!.setBalance(amount)
            }

            override fun onUserDeselected(giftIdAmount: Long) {
                packSackView!!.loadGifts(giftIdAmount)
            }

            override fun onGiftListLoaded(dataList: ArrayList<GiftBean>) {
                showPackSackPanel(uid)
            }

            // Wraps the gift as a type 3 SendMsgBean in Gson JSON, sends it as a custom message,
            // then inserts it locally. This is the reverse of text messages, which are inserted
            // before sending.
            override fun onMessageSent(giftName: String, giftImageUrl: String, uid: Int) {
                val bean = GiftMsgBean(uid.toString(), giftImageUrl, giftName)
                val sendMsgBean = SendMsgBean(3, bean)
                val payLoadString = ShowSelfApp.gson.toJson(sendMsgBean)
                val emojiPayLoad = payLoadString.toByteArray()
                val textMessage =  V2TIMManager.getMessageManager().createCustomMessage(emojiPayLoad)
                IMManager.sendCustomMsg(chatType,targetUid,textMessage,SendCallback(textMessage,{
                    IMManager.e("sendCustomMsg onSuccess: p0 = $it")
                    if(it?.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL){
                        chatAdapter.showSendError(it)
                    }
                },{ message, p1, p2 ->
                    IMManager.e("sendCustomMsg onError: p0 = $p1, p1 = $p2")
                    processSendErrorCode(message,p1,p2)
                }))

                insertMsg(MsgParser.parse(textMessage),true)


            }
        })
        packSackView!!.initPresenter()
    }
    /**
     * True when the list cannot scroll further down, which includes a list shorter than the view.
     */
    fun isBottom(): Boolean {
        return !binding.recyclerView.canScrollVertically(1)
    }
    /**
     * Messages with neither msgShow nor msgContent are skipped. isOwner forces a scroll so the
     * user's own messages are always shown; incoming ones scroll only when the list is already at
     * the end.
     */
    fun insertMsg(msg: MsgParser,isOwner: Boolean = false) {
        if (TextUtils.isEmpty(msg.msgShow) && TextUtils.isEmpty(msg.msgContent)) {
            return
        }

        val lastMsg = chatAdapter.list?.lastOrNull()
        if (lastMsg!=null){
            // This compares V2TIMMessage timestamps, which are in seconds, so 2*60 is two minutes.
            // For example, 1000 followed by 1121 shows a time label, and 1000 followed by 1120
            // does not. The first message in an empty list keeps its own showTime.
            val  mintue = (msg.message!!.timestamp-(lastMsg.message?.timestamp?:0L))> 2*60
            msg.showTime = mintue
        }
        chatAdapter.appendAndNotify(msg)
        if (isOwner || isBottom()){
            postScrollToLatest()
        }
    }

    /**
     * Marks the message failed in the adapter and toasts msg; code is not read.
     */
    private fun processSendErrorCode(message: V2TIMMessage?, code: Int, msg: String?) {
        chatAdapter.showSendError(message)
        Utils.showShortToast(msg)
    }
    /**
     * Dismisses the dialog if it is already open, then shows it for uid, so repeated loads reopen
     * it rather than stacking.
     */
    private fun showPackSackPanel(uid: Int) {
        if (packSackView != null) {
            if (packSackView!!.isShowing) {
                packSackView!!.dismiss()
            }
        }
        packSackView!!.showDialog(uid)
    }
    /**
     * Keeps the indicator in step with the pager by checking the button at the selected page index
     * modulo emojiPageCount.
     */
    inner class EmojiPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            val radioButton = emojiRadioGroup!!.getChildAt(position % emojiPageCount) as RadioButton
            radioButton.isChecked = true
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }
    /**
     * Holds the view weakly, so queued messages do not keep a detached view alive, and it returns
     * early once the view is gone. ChatNewModel receives this handler; a message with what 2
     * pushes the model's anchorDetails into the adapter.
     */
    private class WeakRefHandler(private val reference: WeakReference<ChatNewView>) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val outer = reference.get() ?: return
            if (msg.what == 2) {
                val adapter = outer.chatAdapter
                adapter.notifyChanged(outer.chatModel?.anchorDetails)
            }
        }
    }
}
