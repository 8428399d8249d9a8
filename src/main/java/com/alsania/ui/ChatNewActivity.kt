/*
 * Runs a one-to-one or group chat screen on top of the IM SDK. It takes the peer id, conversation
 * id, message type and titles from the launching Intent, sets up the input, emoji, quick-chat and
 * gift panels, then pages older messages into ChatNewAdapter. Outgoing text and gift messages are
 * appended to the adapter first and sent afterwards; a failed send only marks the bubble. Incoming
 * and changed messages arrive as EventBus events. Server replies come through ChatHandler or
 * refresh(). A msgType of 5 switches to group mode, which adds a membership check, a member count
 * and an announcement banner. onCreate must run init() before initData(), and initData must create
 * handler and model before any view setup.
 */
package com.alsania.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.ClipboardManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.alsania.config.ActivityLauncher
import com.alsania.config.DialogHelper
import com.alsania.config.ImageLoader2
import com.alsania.config.ResourceConfig
import com.alsania.domain.ArmyAnnounceData
import com.alsania.domain.GetArmyAnnounceParse
import com.alsania.domain.LoginResultInfo
import com.alsania.domain.NotificationNumber
import com.alsania.domain.bean.ConversationParser
import com.alsania.domain.bean.GiftMsgBean
import com.alsania.domain.bean.MsgParser
import com.alsania.domain.bean.QuickMsgBean
import com.alsania.domain.bean.SendMsgBean
import com.alsania.domain.db.MessageAnchorInfo
import com.alsania.domain.eventbus.UpdateArmyState
import com.alsania.im.ChatNewModel
import com.alsania.im.IMManager
import com.alsania.im.IMMsgEvent
import com.alsania.im.SendCallback
import com.alsania.im.adapter.ChatNewAdapter
import com.alsania.net.ApiClient
import com.alsania.net.ApiEndpoints
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.service.RequestDispatcher
import com.alsania.service.ServiceTask
import com.alsania.show.adapter.EmojiPagerAdapter
import com.alsania.show.adapter.RoomEmojiSubAdapter
import com.alsania.show.bean.GiftBean
import com.alsania.show.event.CardChatEvent
import com.alsania.show.listener.ShowActionListener
import com.alsania.show.utils.QuickChatPresenter
import com.alsania.show.view.QuickChatMoreView
import com.alsania.show.view.QuickChatView
import com.alsania.tracker.EventType
import com.alsania.tracker.TrackEventBuilder
import com.alsania.tracker.Tracker
import com.alsania.ui.army.ChatArmyAnnounceActivity
import com.alsania.ui.army.ChatArmyManagerActivity
import com.alsania.ui.onekey.OneKeyBindHelper
import com.alsania.ui.onekey.ShareStateListener
import com.alsania.utils.AudioShowActivityUtil
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.LoginInfoPrefs
import com.alsania.utils.PrefsStore
import com.alsania.utils.StatusBarUtils
import com.alsania.utils.Utils
import com.alsania.utils.parseIntOrZero
import com.alsania.view.SoftKeyboardWatcher
import com.alsania.view.room.GiftDialog
import com.alsania.view.room.RoomCallback
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Every clickable view registers this activity as its listener, so onClick dispatches on the view
 * id.
 */
class ChatNewActivity : BaseActivity(), View.OnClickListener {
    private var loginResult: LoginResultInfo? = null
    private var inputMethodManager: InputMethodManager? = null
    private var keyboardHelper: SoftKeyboardWatcher? = null
    private var quickChatHelper: QuickChatPresenter? = null
    private lateinit var adapter: ChatNewAdapter
    private lateinit var handler: Handler
    private lateinit var model: ChatNewModel
    private lateinit var emojiRadioGroup: RadioGroup
    /**
     * Number of emoji pages, computed in initEmojiPanel. PageChangeListener uses it as the modulus
     * for the indicator index.
     */
    private var pageCount = 0
    private lateinit var radioParams: RadioGroup.LayoutParams
    /**
     * Set once a history page comes back shorter than a full page, or an empty page reports the
     * end. From then on the scroll boundary decider refuses pull-to-refresh.
     */
    private var noMoreHistory = false
    /**
     * Paging cursor for older history. Null means nothing has been loaded yet, so the first page
     * also scrolls to the bottom.
     */
    private var lastMessage: V2TIMMessage? = null
    /**
     * Created on the first gift-button tap and reused after that. Each later tap re-binds its
     * receiver and callback.
     */
    private var giftPanel: GiftDialog? = null
    /**
     * Falls back to an empty string when the Intent lacks the extra. parseIntOrZero then turns it
     * into 0 wherever a numeric id is needed.
     */
    private var targetUid: String = ""
    private var conversationId: String = ""
    /**
     * A value of 1 enables the one-time "send gift" guide in initViews.
     */
    private var sourceType = 0
    /**
     * 5 selects group mode. 5, 90000 and system users together count as special chats, see
     * isSpecialChat.
     */
    private var msgType = 0
    private var sayHello: String = ""
    private var armyName: String = ""

    /**
     * Keeps the dot indicator under the emoji ViewPager in step with the visible page.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            //取模计算当前页
            val radioButton = emojiRadioGroup.getChildAt(position % pageCount) as RadioButton
            radioButton.isChecked = true
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_chat)
        // White when light status-bar mode could be set; otherwise the bar is black.
        val statusBarColor = if (StatusBarUtils.setStatusBarLightMode(this, false)) Color.WHITE else Color.BLACK
        StatusBarUtils.setStatusBarColor(this, statusBarColor, 0)
        // init() registers for EventBus events before initData() starts loading anything that can
        // post them.
        init()
        initData()
    }

     fun initData() {
        // Holds the activity through a WeakReference so that pending messages cannot keep a
        // destroyed screen alive. The model gets this handler at construction, which is why it is
        // created first.
        handler = ChatHandler(WeakReference(this))
        model = ChatNewModel(this, handler)
        targetUid = intent.getStringExtra("tUid") ?: ""
        conversationId = intent.getStringExtra("conversationId") ?: ""
        // Records the peer currently open in IMManager. onDestroy resets it to an empty string.
        IMManager.setChatToUid(targetUid)
        sourceType = intent.getIntExtra("sourceType", 0)
        msgType = intent.getIntExtra("msgType", 0)
        sayHello = intent.getStringExtra("sayHello") ?: ""
        armyName = intent.getStringExtra("armyName") ?: ""

        LogUtil.info("initTopState","conversationId:"+conversationId+",isSys:"+IMManager.isSysUser(targetUid.toString())+",armyName:"+armyName+",msgType:"+msgType)
        //已知数据初始化判断是否显示顶部标题
        if (IMManager.isSysUser(targetUid.toString())) {
            findViewById<LinearLayout>(R.id.layout_nav).visibility = View.GONE
            if (!TextUtils.isEmpty(conversationId)){
                findViewById<TextView>(R.id.tv_nav_title).text=armyName.toString()
            }
        }else{
            findViewById<LinearLayout>(R.id.layout_nav).visibility = View.VISIBLE
        }
        LogUtil.info("initTopState","end")
         // 进入时清除该会话未读数量
        IMManager.clearConversationUnreadNum(conversationId)

        // Ordering matters here. initViews creates the adapter that loadMessageHistory fills, and
        // initDefaultEmoji must fill model.tagBean before initEmojiPanel reads it.
        initViews()
        model.initDefaultEmoji()
        model.setChatInfo(msgType, targetUid.parseIntOrZero())
        initEmojiPanel()
        loadMessageHistory()
        Tracker.getInstance().track(
            TrackEventBuilder.create()
                .withCategory("Chat")
                .withPage("List")
                .withAction("UserClick")
                .withParam("fromId", loginResult?.userId)
                .withParam("toSendId", targetUid)
                .withType(EventType.Click).build()
        )
    }


    /**
     * Queues service task 10052 with the peer id and type 1. ChatHandler's 10052 branch handles
     * the reply and hides the follow button on success.
     */
    private fun followUser() {
        val map = HashMap<String, Any>()
        map["fuid"] = targetUid.parseIntOrZero()
        map["type"] = 1
        addTask(ServiceTask(10052, map), this, handler)
    }

    /**
     * Runs last in updateAnchorInfo. For special chats it overrides the banner, room button and
     * follow button choices made just before.
     */
    private fun updateNavVisibility() {
        LogUtil.info("initTopState","initTopState:"+msgType+"isOfficial:"+msgType)
        if (isSpecialChat()) {
            findViewById<View>(R.id.layout_anchor).visibility = View.GONE
            findViewById<View>(R.id.layout_user).visibility = View.GONE
            findViewById<TextView>(R.id.btn_nav_right).visibility = View.GONE
            findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
        }
    }

     /**
      * Posts the scroll 200 ms later on the activity handler, after layout has caught up with the
      * item just appended. On an empty list the target index is -1.
      */
     private fun scrollToBottom() {
        handler.postDelayed({
            findViewById<RecyclerView>(R.id.rvChat).scrollToPosition(adapter.list.size - 1)
        }, 200)
    }


     /**
      * Loads login info and decides which header, gift and menu controls this chat type shows. It
      * wires listeners, then builds the keyboard watcher, message list, next-chat button and
      * quick-chat presenter.
      */
     fun initViews() {
        loginResult = PrefsStore.loadLoginInfo(this)

        // The gift guide appears only for sourceType 1, and only while the preference flag is
        // still true. The flag is cleared at once, so the guide is shown a single time, and the
        // view hides itself after 5 seconds.
        if (sourceType == 1) {
            val showTip = LoginInfoPrefs.getInstance().getChatSendGiftTip()
            if (showTip) {
                findViewById<View>(R.id.send_gift_guide).visibility = View.VISIBLE
                LoginInfoPrefs.getInstance().setChatSendGiftTip(false)
                findViewById<View>(R.id.send_gift_guide).postDelayed({
                    // Safe-call so that the delayed hide does nothing if the view can no longer be
                    // found.
                    findViewById<View>(R.id.send_gift_guide)?.let { it.visibility = View.GONE }
                }, 5 * 1000)
            } else {
                findViewById<View>(R.id.send_gift_guide).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.send_gift_guide).visibility = View.GONE
        }

        //back
        val buttonParams: RelativeLayout.LayoutParams =
            findViewById<View>(R.id.btn_nav_left).layoutParams as RelativeLayout.LayoutParams
        buttonParams.height = DensityUtil.dpToPx(24f)
        buttonParams.width = DensityUtil.dpToPx(25f)
        buttonParams.leftMargin = DensityUtil.dpToPx(5f)
        findViewById<View>(R.id.btn_nav_left).setBackgroundResource(R.drawable.naviback_imageitem_image_black)
        findViewById<LinearLayout>(R.id.emoji_layout).visibility = View.GONE

        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as (InputMethodManager)

        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            DensityUtil.dpToPx(22f),
            DensityUtil.dpToPx(22f)
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.rightMargin = DensityUtil.dpToPx(8f)

        // In group mode the gift button is hidden and the "more" button opens the group manager.
        // The notice banner follows the stored preference, and a membership check then decides
        // whether input is allowed.
        if (msgType == 5) {// 家族消息
            findViewById<View>(R.id.btn_nav_right_more).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_chat_gift).visibility = View.GONE
            if (PrefsStore.isShowAnnounceEnabled())
                findViewById<View>(R.id.layout_notice).visibility = View.VISIBLE
            else
                findViewById<View>(R.id.layout_notice).visibility = View.GONE

            checkArmyJoinStatus()
        } else {
            // System users get no "more" menu, so block and report are unavailable there.
            if (IMManager.isSysUser(targetUid.toString())) {
                findViewById<View>(R.id.btn_nav_right_more).visibility = View.GONE
                findViewById<View>(R.id.btn_chat_gift).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.btn_nav_right_more).visibility = View.VISIBLE
                findViewById<View>(R.id.btn_chat_gift).visibility = View.VISIBLE
            }
        }

        // The input starts non-focusable, so the first tap reaches onClick instead of the
        // keyboard. The et_chat_context branch of onClick then makes it focusable, closes the
        // other panels and opens the keyboard.
        findViewById<EditText>(R.id.et_chat_context).isFocusable = false
        findViewById<EditText>(R.id.et_chat_context).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.et_chat_context).setOnClickListener(this@ChatNewActivity)
        findViewById<TextView>(R.id.btn_nav_right).setOnClickListener(this@ChatNewActivity)
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(this@ChatNewActivity)
        findViewById<TextView>(R.id.tv_nex).setOnClickListener(this@ChatNewActivity)

        findViewById<TextView>(R.id.tv_nav_title).setOnClickListener(this@ChatNewActivity)
        if (msgType == 5){
            // Placeholder group title. showMemberCount replaces it once the member count arrives.
            findViewById<TextView>(R.id.tv_nav_title).text = "${this.armyName.toString()}的护卫队"
        }

        findViewById<TextView>(R.id.tv_goto_info).setOnClickListener(this@ChatNewActivity)
        findViewById<View>(R.id.layout_notice).setOnClickListener(this@ChatNewActivity)

        findViewById<EditText>(R.id.et_chat_context).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Trims characters with code 32 or less from both ends, then picks the enabled or
            // disabled send background. For "  hi\n", start moves to 2, end drops from 4 to 3, and
            // the result is "hi". An all-whitespace string pushes start past end and ends up
            // empty. Only the background changes; the click handler still runs.
            override fun afterTextChanged(s: Editable) {
                val content = s.toString()

                var start = 0
                var end = content.length - 1
                var middle: CharSequence = content
                var startSet = false
                var endSet = false
                //循环判断字符串的头尾是否是特殊字符
                while (start <= end) {
                    // Scans from the front until the first kept character, then from the back.
                    val tempChar = if (startSet) middle[end] else middle[start]
                    val flag: Boolean = tempChar.code - 32 <= 0
                    if (startSet) {
                        if (flag) {
                            end--
                        } else {
                            break
                        }
                    } else if (flag) {
                        start++
                    } else {
                        startSet = true
                    }
                }
                middle = middle.subSequence(start, end + 1)

                if (TextUtils.isEmpty(middle.toString())) {
                    findViewById<Button>(R.id.btn_chat_send).setBackgroundResource(R.drawable.chat_room_send_message_disabled_bg)
                } else {
                    findViewById<Button>(R.id.btn_chat_send).setBackgroundResource(R.drawable.chat_room_send_message_enabled_bg)
                }
            }
        })
        findViewById<Button>(R.id.btn_chat_send).setOnClickListener(this@ChatNewActivity)
        findViewById<Button>(R.id.btn_chat_emoji).setOnClickListener(this@ChatNewActivity)
        findViewById<Button>(R.id.btn_chat_gift).setOnClickListener(this@ChatNewActivity)
        findViewById<Button>(R.id.btn_nav_right_more).setOnClickListener(this@ChatNewActivity)

        findViewById<Button>(R.id.btn_nav_left).setOnClickListener(this@ChatNewActivity)

        findViewById<View>(R.id.view_cover).visibility = View.GONE
        findViewById<View>(R.id.view_cover).setOnClickListener(this@ChatNewActivity)

        initKeyboardListener()
        initRecyclerView()
        updateNextButton()
        // Quick-chat chips send directly through sendTextMessage. The "more" trigger opens the
        // expanded quick-chat panel.
        quickChatHelper = QuickChatPresenter(
            findViewById<QuickChatView>(R.id.quick_chat_view),
            findViewById<QuickChatMoreView>(R.id.quick_chat_more_view),
            targetUid.parseIntOrZero(),
            IMManager.isSysUser(targetUid),
            object : ShowActionListener {
                override fun onEventTriggered() {
                    // Acts only when the expanded panel is closed. An open emoji panel is swapped
                    // out; otherwise the keyboard is hidden and the list scrolled. The cover is
                    // shown so that a tap outside closes the panel.
                    if (!findViewById<QuickChatMoreView>(R.id.quick_chat_more_view).isShown()) {
                        if (findViewById<LinearLayout>(R.id.emoji_layout).isShown()) {
                            findViewById<LinearLayout>(R.id.emoji_layout).visibility = View.GONE
                        } else {
                            inputMethodManager!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_chat_context).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            scrollToBottom()
                        }
                        findViewById<QuickChatMoreView>(R.id.quick_chat_more_view).visibility = View.VISIBLE
                        findViewById<View>(R.id.view_cover).visibility = View.VISIBLE
                        Tracker.getInstance().track(
                            TrackEventBuilder.create().withCategory("Chat").withPage("ChatPage/MoreQuickChat")
                                .withAction("PageView").withType(
                                    EventType.View
                                ).build()
                        )
                    }
                }

                override fun onStringEvent(message: String, s: String?) {
                    // The quick-chat flag makes sendTextMessage attach QuickMsgBean(1) as cloud
                    // custom data.
                    sendTextMessage(message, sendFromQuickChat = true)

                }
            }
        )
    }

     /**
      * Builds the adapter with copy, delete and resend callbacks, then configures pull-to-refresh
      * to page in older history.
      */
     private fun initRecyclerView() {
        adapter = ChatNewAdapter(this@ChatNewActivity, mutableListOf(), object : ChatNewAdapter.CallBack {
            override fun onCopy(item: MsgParser) {
                LogUtil.error("ChatActivity-onCopy",Thread.currentThread().name)
                if (item != null) {
                    // Uses the android.text ClipboardManager and copies the displayed text, not
                    // the raw content.
                    val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.text = item.msgShow
                }
            }

            // Removes the message from IM storage first, then from the adapter list.
            override fun onDelete(item: MsgParser) {
                if (item != null) {
                    IMManager.deleteMessage(item)
                    adapter.onMsgDelete(item)
                }
            }

            // Resend deletes the failed bubble and sends its displayed text as a brand-new
            // message. The new message lands at the bottom with a new timestamp.
            override fun onResend(item: MsgParser) {
                if (item != null) {
                    IMManager.deleteMessage(item)
                    adapter.onMsgDelete(item)
                    sendTextMessage(item.msgShow)
                }
            }

        })

        findViewById<RecyclerView>(R.id.rvChat).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.msgSrl).setOnRefreshListener {
            loadMessageHistory()
        }
        // Load-more at the bottom is always off; pulling down at the top loads older pages until
        // noMoreHistory is set.
        findViewById<SmartRefreshLayout>(R.id.msgSrl).setScrollBoundaryDecider(object :
            ScrollBoundaryDecider {
            override fun canLoadMore(content: View): Boolean {
                return false
            }

            override fun canRefresh(content: View): Boolean {
                return !noMoreHistory
            }
        })
    }

    /**
     * While the keyboard is open the cover stays; on hide it is removed only if neither the emoji
     * panel nor the expanded quick-chat panel still needs it.
     */
    private fun initKeyboardListener() {
        keyboardHelper = SoftKeyboardWatcher().also {
            it.attach(this)
        }
        keyboardHelper?.setListener(object : SoftKeyboardWatcher.KeyboardListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
            }

            override fun onKeyboardHidden(keyboardHeight: Int) {
                if (!findViewById<LinearLayout>(R.id.emoji_layout).isShown && !findViewById<QuickChatMoreView>(R.id.quick_chat_more_view).isShown()) {
                    findViewById<View>(R.id.view_cover).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Inflates the emoji pager and indicator and adds it to emoji_layout. If the model has no tag
     * or no emoji list, the panel is added empty.
     */
    private fun initEmojiPanel() {
        val view = LayoutInflater.from(this).inflate(R.layout.chat_emoji_layout, null)
        val scrollable = view.findViewById<ViewPager>(R.id.vp_show_emoji_scroll)
        emojiRadioGroup = view.findViewById(R.id.emoji_radioGroup)

        if (model.tagBean != null) {
            val emojiBean = model.tagBean!!.emojiBean
            if (emojiBean != null) {
                // Page size is 24 for common emojis and 9 otherwise. The next line rounds up: 50
                // common emojis give 50 / 24 + 1 = 3 pages, and 18 others give exactly 2.
                val count = if (model.tagBean!!.isCommonEmoji) 24 else 9
                pageCount = if (emojiBean.size % count == 0) emojiBean.size / count else emojiBean.size / count + 1
                // Indicator dots are added only when there is more than one page.
                if (pageCount > 1) {
                    for (i in 0 until pageCount) {
                        val radioButton = RadioButton(this)
                        // An empty BitmapDrawable removes the default radio circle, so only the
                        // show_gift_radio background is drawn.
                        radioButton.buttonDrawable = BitmapDrawable()
                        radioButton.setBackgroundResource(R.drawable.show_gift_radio)
                        // One LayoutParams instance, 7 dp square with a 7 dp left margin, is
                        // created once and shared by every dot.
                        if (!::radioParams.isInitialized) {
                            radioParams = RadioGroup.LayoutParams(
                                DensityUtil.dpToPx(7F),
                                DensityUtil.dpToPx(7F)
                            )
                            radioParams.leftMargin = DensityUtil.dpToPx(7F)
                        }
                        radioButton.layoutParams = radioParams
                        emojiRadioGroup.addView(radioButton)
                    }
                    val radioButton = emojiRadioGroup.getChildAt(0) as RadioButton
                    radioButton.isChecked = true
                }

                scrollable.addOnPageChangeListener(PageChangeListener())

                val adapter = EmojiPagerAdapter(
                    this@ChatNewActivity,
                    emojiBean,
                    model.tagBean,
                    RoomEmojiSubAdapter.EmojiType.CardChat
                )
                scrollable.adapter = adapter
            }
        }
        findViewById<LinearLayout>(R.id.emoji_layout).addView(view)
    }

     override fun init() {
        EventBus.getDefault().register(this)
    }

     override fun onClick(v: View) {
        when (v.id) {
            com.sjmedia.R.id.btn_nav_left -> {
                Utils.hideKeyboard(this@ChatNewActivity)
                finish()
            }
            R.id.tv_follow -> followUser()
            // Special chats ignore the title and room button. A positive roomId in the anchor
            // details opens that live room. A null detail or room id counts as 0 and opens the
            // profile card instead.
            R.id.btn_nav_right, com.sjmedia.R.id.tv_nav_title -> {
                if (isSpecialChat()) return
                if (model.getAnchorDetails()?.roomId ?: 0 > 0) {
                    ActivityLauncher.openPullStreamOnRoute(
                        this,
                        model.getAnchorDetails()?.roomId ?: 0,
                        AudioShowActivityUtil.UserRoute.CHAT_ANCHOR_DETAIL.value
                    )
                } else {
                    startActivity(Intent(this@ChatNewActivity, CardActivity::class.java).putExtra("id", targetUid.parseIntOrZero()))
                }
            }
            R.id.tv_goto_info -> {
                if (isSpecialChat()) return
                startActivity(Intent(this@ChatNewActivity, CardActivity::class.java).putExtra("id", targetUid.parseIntOrZero()))
            }
            // In group mode this opens the group manager with the group id and name. Otherwise it
            // opens the block and report dialog.
            R.id.btn_nav_right_more -> {
                if (msgType == 5){
                    val intent = Intent(this@ChatNewActivity, ChatArmyManagerActivity::class.java)
                    intent.putExtra("armyId", targetUid.parseIntOrZero())
                    intent.putExtra("mArmyName", armyName)
                    startActivity(intent)
                }else{
                    // The current blocked state picks the prompt text and the action code: 2 to
                    // unblock, 1 to block. refresh() flips the local flag when request 10059
                    // succeeds.
                    val blocked: Boolean = model.getAnchorDetails()?.isBlocked ?: false
                    DialogHelper.showChatBlockDialog(this@ChatNewActivity, blocked) { v ->
                        when (v.getId()) {
                            R.id.tv_chat_block -> {
                                DialogHelper.showPromptDialog(
                                    this@ChatNewActivity,
                                    if (blocked) getString(R.string.unblock_user_alert) else getString(R.string.block_user_alert),
                                    { dialog, which ->
                                        model.setBlockUser(
                                            this@ChatNewActivity, if (blocked) 2 else 1
                                        )
                                    })
                            }
                            R.id.tv_chat_report -> showReportPage()
                        }
                    }
                }
            }
            // Jumps to the first conversation with unread messages, or hides the button if there
            // is none. The current screen finishes first. A non-empty group id opens group mode
            // (type 5) with the group id; otherwise the user id is opened with type 0.
            R.id.tv_nex -> {
                trackUnreadClick()
                val firstUnreadConversation = findUnreadConversation()
                if (firstUnreadConversation == null) {
                    findViewById<TextView>(R.id.tv_nex).visibility = View.GONE
                } else {
                    finish()
                    if (!TextUtils.isEmpty(firstUnreadConversation.conversation.getGroupID())){
                        ActivityLauncher.openChatWithArmy(
                            this,
                            firstUnreadConversation.conversation.getGroupID(),
                            firstUnreadConversation.conversation.getConversationID(),
                            5,
                            firstUnreadConversation.conversation.showName)
                    }else{
                        ActivityLauncher.openChatWithArmy(
                            this,
                            firstUnreadConversation.conversation.getUserID(),
                            firstUnreadConversation.conversation.getConversationID(),
                            0,
                            firstUnreadConversation.conversation.showName)
                    }
                }
            }
            R.id.btn_chat_gift -> {
                findViewById<View>(R.id.send_gift_guide).visibility = View.GONE
                showGiftSendPanel()
            }
            // First tap on the input: it becomes focusable, the guide and both panels close, the
            // keyboard opens, and the cover appears.
            R.id.et_chat_context -> {
                findViewById<View>(R.id.send_gift_guide).visibility = View.GONE
                findViewById<EditText>(R.id.et_chat_context).isFocusable = true
                findViewById<EditText>(R.id.et_chat_context).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.et_chat_context).requestFocus()
                findViewById<LinearLayout>(R.id.emoji_layout).visibility = View.GONE
                findViewById<QuickChatMoreView>(R.id.quick_chat_more_view).visibility = View.GONE
                inputMethodManager!!.showSoftInput(findViewById(R.id.et_chat_context), 0)
                findViewById<View>(R.id.view_cover).visibility = View.VISIBLE
                scrollToBottom()
            }
            // Three cases. If the expanded quick-chat panel is open, it is swapped for emoji. If
            // emoji is already open, it and the cover close. Otherwise emoji opens with the cover
            // and the list scrolls to the bottom.
            R.id.btn_chat_emoji -> {
                inputMethodManager!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_chat_context).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                if (findViewById<QuickChatMoreView>(R.id.quick_chat_more_view).isShown()) {
                    findViewById<QuickChatMoreView>(R.id.quick_chat_more_view).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.emoji_layout).visibility = View.VISIBLE
                } else if (findViewById<LinearLayout>(R.id.emoji_layout).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.emoji_layout).visibility = View.GONE
                    findViewById<View>(R.id.view_cover).visibility = View.GONE
                } else {
                    scrollToBottom()
                    findViewById<LinearLayout>(R.id.emoji_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_cover).visibility = View.VISIBLE

                }
            }
            // Sending requires a bound phone number; otherwise checkMobileBound starts the binding
            // flow and nothing is sent. reset clears the input after a non-blank send.
            R.id.btn_chat_send -> {
                if(!checkMobileBound()){
                    return
                }
                sendTextMessage(findViewById<EditText>(R.id.et_chat_context).text.toString(), reset = true)
            }
            // The transparent cover closes every panel and the keyboard in one tap.
            R.id.view_cover -> {
                findViewById<View>(R.id.view_cover).visibility = View.GONE
                findViewById<LinearLayout>(R.id.emoji_layout).visibility = View.GONE
                findViewById<QuickChatMoreView>(R.id.quick_chat_more_view).visibility = View.GONE
                inputMethodManager!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_chat_context).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            // Opening the notice turns the banner preference off for good. The announcement page
            // gets targetUid as both id and role.
            R.id.layout_notice -> {
                PrefsStore.saveShowAnnounceEnabled(false)
                findViewById<View>(R.id.layout_notice).visibility = View.GONE
                startActivity(Intent(this@ChatNewActivity, ChatArmyAnnounceActivity::class.java).putExtra("id", targetUid.parseIntOrZero())
                    .putExtra("role", targetUid.parseIntOrZero()))
            }
        }
    }

     /**
      * Requests 20 older cloud messages before lastMessage. The group id is used in group mode and
      * the user id otherwise. Pages are appended in reverse, and the last returned item becomes
      * the next cursor. With 45 stored messages, the third page holds 5 and sets noMoreHistory.
      * The refresh spinner is stopped and onSuccess invoked in every case.
      */
     fun loadMessageHistory(onSuccess: (() -> Unit)? = null) {
        val option = V2TIMMessageListGetOption()
        option.getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
        option.userID = if (msgType == 5) "" else targetUid
        option.groupID = if (msgType == 5) targetUid else ""
        option.count = 20
        option.lastMsg = lastMessage
        IMManager.getC2CChatHistory(option, { p0, p1 ->
            if (!p0.isNullOrEmpty()) {
                if (p0.size < 20) {
                    noMoreHistory = true
                }
                adapter.appendReverseAndNotify(p0)
                if (lastMessage == null) {
                    scrollToBottom()
                }
                IMManager.logDebug("getMsg onSuccess: p0.size = ${p0.size}, p0 = $p0")
                lastMessage = p0.lastOrNull()?.message
            } else if (p1) {
                noMoreHistory = true
            }
            findViewById<SmartRefreshLayout>(R.id.msgSrl).finishRefresh()
            onSuccess?.invoke()
        })
    }

    /**
     * Fetches the group announcement without detail. isPush decides whether a non-empty result may
     * re-show a hidden banner.
     */
    private fun loadGroupAnnouncement(isPush: Boolean) {
        val params = HashMap<Any, Any>()
        params["detail"] = false
        var url = ApiClient.getInstance().buildCoalesceUrl(String.format(
            Locale.CHINA, "v2/army/group/announcement/%d", targetUid.toInt()
        ), params)
        BaseHttpRequest(url, null, GetArmyAnnounceParse(), this).sendGet { c, result ->
            handleAnnouncementResult(result as HashMap<Any, Any>, isPush)
        }
    }

    /**
     * Success is a status equal to ApiEndpoints.pendingCount; any other status shows the server
     * message. The announcement text is always written. A missing or empty text hides the banner.
     * Non-empty text only forces it visible for pushed updates, otherwise leaving the visibility
     * that initViews set from the preference.
     */
    private fun handleAnnouncementResult(result: HashMap<Any, Any>?, isPush: Boolean) {
        result?.let {
            val statusCode = it[ApiEndpoints.statusCodeKey] as Int
            val msg = it[ApiEndpoints.messageKey] as String?
            if (statusCode == ApiEndpoints.pendingCount) {
                val armyAnnounceData = it.get("entity") as ArmyAnnounceData?
                findViewById<TextView>(R.id.tv_announce).text = armyAnnounceData?.announcement
                if (armyAnnounceData == null || TextUtils.isEmpty(armyAnnounceData?.announcement)) {
                    findViewById<View>(R.id.layout_notice).visibility = View.GONE
                } else {
                    if (isPush) {
                        findViewById<View>(R.id.layout_notice).visibility = View.VISIBLE
                    }
                }
            } else {
                Utils.showToast(this, msg)
            }
        }
    }

    /**
     * Asks the server whether the current user has left or been removed from the group. A true
     * exitFlag swaps the input row for the bottom bar with exitReason and hides the menu and
     * notice. Otherwise input is restored and the member count and announcement are loaded. Runs
     * from initViews and again on UpdateArmyState.
     */
    private fun checkArmyJoinStatus() {
        val params = RequestParams()
        val paramsMap = HashMap<Any, Any>()
        paramsMap["uid"] = loginResult?.userId ?: 0
        var parser = ResponseParser(1)
        val url = ApiClient.getInstance().buildUrlWithParams(String.format(
            Locale.CHINA, ApiEndpoints.armyExitCheckPath, targetUid.parseIntOrZero()
        ), paramsMap)
        BaseHttpRequest(url, params, parser, this).sendGet { _, p1 ->
            val data = p1 as JSONObject?
            if (data != null && data.optInt("status") == 0) {
                val dataObj = data.optJSONObject("data")
                if (dataObj != null) {
                    val anchorInfo = MessageAnchorInfo()
                    var exitFlag = dataObj.optBoolean("exitFlag")// false 正常 true 踢出
                    var exitReason = dataObj.optString("exitReason")
                    if (exitFlag) {
                        findViewById<LinearLayout>(R.id.ll_bottom_nei).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_bottom_msg).text = exitReason
                        findViewById<LinearLayout>(R.id.ll_input).visibility = View.INVISIBLE
                        findViewById<View>(R.id.btn_nav_right_more).visibility = View.GONE
                        findViewById<View>(R.id.layout_notice).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_bottom_nei).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                        loadArmyMemberCount()
                        loadGroupAnnouncement(false)
                    }
                }
            }
        }
    }

    /**
     * Needs login info loaded, which initViews does before any membership check starts this call.
     */
    private fun loadArmyMemberCount() {
        val params = HashMap<Any, Any>()
        params["uid"] = loginResult!!.userId
        var url = ApiClient.getInstance()
            .buildCoalesceUrl(String.format("v2/army/group/member/number/%s", targetUid), params)
        BaseHttpRequest(url, null, ResponseParser(1), this).sendGet { p0, p1 -> showMemberCount(p1) }
    }

    /**
     * On status 0 the title becomes name(online/total); for example, 3 online out of 10 gives
     * "armyName(3/10)". Any other reply leaves the title unchanged.
     */
    private fun showMemberCount(any: Any?) {
        val jsonObject = any as JSONObject?
        if (jsonObject != null && jsonObject.optInt("status") == 0) {
            val data = jsonObject.optJSONObject("data")
            if (data != null) {
                val online = data.optInt("online")
                val total = data.optInt("total")
                findViewById<TextView>(R.id.tv_nav_title).text = "$armyName($online/$total)"
            }
        }
    }

     private fun trackUnreadClick() {
        Tracker.getInstance().track(
            TrackEventBuilder.create().withCategory("Chat").withPage("ChatPage").withAction(
                "unRead"
            ).withType(EventType.Click).withParam("fromId", loginResult!!.userId).build()
        )
    }

    /**
     * An empty message shows a toast; whitespace-only text matching \s* is dropped silently;
     * anything else is sent untrimmed. The message is appended locally before sending, so it
     * appears at once. A success callback carrying a failed status, or the error callback, marks
     * it as failed. onSuccess runs on the success callback regardless of status.
     */
    private fun sendTextMessage(
        message: String, sendFromQuickChat: Boolean = false, reset: Boolean = false, onSuccess: (() -> Unit)? = null
    ) {
        if (message.isEmpty() || message.matches(Regex("\\s*"))) {
            if (message.isEmpty()) {
                Utils.showToastResource(R.string.content_cannot_benull)
            }
        } else {
            if (reset) {
                findViewById<EditText>(R.id.et_chat_context).setText("")
            }
            val msg = V2TIMManager.getMessageManager().createTextMessage(message)
            if (sendFromQuickChat) {
                msg.cloudCustomData = ShowSelfApp.gson.toJson(QuickMsgBean(1))
            }
            addMessage(MsgParser.parse(msg), isSend = true)
            // The bubble goes in before the send is attempted, so a failed send leaves a visible
            // entry that the resend callback can replace.
            IMManager.sendCustomerStringMsg(msgType,targetUid, msg, SendCallback(msg, { p0 ->
                IMManager.logError("sendCustomMsg onSuccess: p0 = $p0")
                if (p0?.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                    adapter.showSendError(p0)
                }
                onSuccess?.invoke()
            }, { p0, p1, p2 ->
                IMManager.logError("sendCustomMsg onError: p0 = $p1, p1 = $p2")
                handleSendError(p0, p1, p2)
            }))

        }
    }

     /**
      * Ignores items whose display text and content are both empty. A time label is shown when
      * more than 120 seconds separate this message from the current last one: after 1000, a
      * message at 1121 gets a label and one at 1120 does not. The list follows new messages only
      * for sends or when already at the bottom.
      */
     fun addMessage(parser: MsgParser, isSend: Boolean = false) {
        if (TextUtils.isEmpty(parser.msgShow) && TextUtils.isEmpty(parser.msgContent)) return
        adapter.list?.lastOrNull()?.let { last ->
            parser.showTime =
                (parser.message!!.timestamp - (last.message?.timestamp
                    ?: 0L)) > 2 * 60
        }
        adapter.appendAndNotify(parser)
        if (isSend || isAtBottom()) {
            scrollToBottom()
        }
    }

    /**
     * Error 6017 gets a fixed text; any other code shows the SDK's description.
     */
    private fun handleSendError(p0: V2TIMMessage?, p1: Int, p2: String?) {
        adapter.showSendError(p0)
        Utils.showShortToast(if (p1 == 6017) "用户为游客登录，暂时无法私信" else p2)
    }

    /**
     * True when the list cannot scroll further down.
     */
    fun isAtBottom() = !findViewById<RecyclerView>(R.id.rvChat).canScrollVertically(1)

    /**
     * Clears the open-chat peer and drops pending delayed scrolls. It writes the fresh total
     * unread count into the shared notification counter, then unregisters from EventBus and
     * releases the model and quick-chat presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        IMManager.setChatToUid("")
        handler.removeCallbacksAndMessages(null)
        val notification = NotificationNumber.getShareNotificationNum()
        notification.chatNum = IMManager.getUnreadNums()

        EventBus.getDefault().unregister(this)
        model.onDestroy()
        quickChatHelper?.release()
    }

     /**
      * Back on the first press closes the emoji panel if open, otherwise finishes the activity.
      * The event is not passed to super, so the default back handling is skipped.
      */
     override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val emojiLayout: LinearLayout? = findViewById(R.id.emoji_layout)
            if (emojiLayout?.visibility == View.VISIBLE) {
                emojiLayout.visibility = View.GONE
            } else {
                finish()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

     /**
      * Receives RequestDispatcher results: params[0] is the request code and params[1] the parsed
      * map. Only request 10059 is handled: on success it shows the toast for the pre-toggle state,
      * then flips isBlocked; otherwise it shows the server message.
      */
     override fun refresh(vararg params: Any?) {
        Utils.dismissProgress(this)
        RequestDispatcher.removeRefreshable(this@ChatNewActivity)
        val dataSourceType = params[0] as Int
        val parserData = params[1] as HashMap<Any, Any>?

        parserData?.let { data ->
            val statusCode = data[ApiEndpoints.statusCodeKey] as Int
            val msg = data[ApiEndpoints.messageKey] as String?
            if(dataSourceType == 10059){
                if (statusCode == ApiEndpoints.pendingCount) {
                    val blocked: Boolean = model.getAnchorDetails()?.isBlocked ?: false
                    if (blocked) {
                        Utils.showToastResource(R.string.unblock_user_success)
                    } else {
                        Utils.showToastResource(R.string.block_user_success)
                    }
                    model.getAnchorDetails()?.isBlocked = !blocked
                } else {
                    Utils.showShortToast(msg)
                }
            }

        }
    }

    /**
     * A tapped special emoji is turned into text by the model and appended at the end of the
     * input, not at the cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CardChatEvent) {
        when (event.type) {
            CardChatEvent.Type.SEND_SPECIAL_EMOJI -> {
                val content = model.replaceEmoji(event.payload.emojiBean.code, event.payload.emojiTagBean.isCommonEmoji)
                findViewById<EditText>(R.id.et_chat_context).append(content)
            }
            CardChatEvent.Type.SHOW_ERROR_TOAST -> {
                Utils.showShortToast(event.payload.text)
            }
        }
    }
    /**
     * Re-runs the group membership check in group mode. The "more" button is restored first and
     * hidden again if the user turns out to have left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeStateInfo(data: UpdateArmyState?) {
        if (msgType == 5) {
            findViewById<View>(R.id.btn_nav_right_more).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_chat_gift).visibility = View.GONE
            checkArmyJoinStatus()
        }
    }

    /**
     * Type 1 adds an incoming message; a message of msgType 506 also reloads the announcement as a
     * push so the banner can reappear. Type 5 replaces a changed message. Whether the list was at
     * the bottom is read before the change, then the scroll follows after 100 ms plus
     * scrollToBottom's own 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: IMMsgEvent) {
        when (event.msgType) {
            // 消息回调
            1 -> {
                val p0 = event.msgParser
                if (p0 != null) {
                    addMessage(p0)
                    if (p0.msgType == 506) {
                        loadGroupAnnouncement(isPush = true)
                    }
                }
            }
            5 -> {
                val isBottom = isAtBottom()
                val newMsg = event.msgParser
                adapter.onMsgChange(newMsg)
                if (isBottom) {
                    findViewById<RecyclerView>(R.id.rvChat).postDelayed({ scrollToBottom() }, 100)
                }
            }
        }
    }

    /**
     * Returns the first conversation, in IMManager's list order, whose unread count is above zero.
     */
    fun findUnreadConversation(): ConversationParser? {
        for (parser in IMManager.getConversationList()) {
            if (parser.conversation.unreadCount > 0) {
                return parser
            }
        }
        return null
    }

    /**
     * A Handler() without arguments binds to the looper of the thread that creates it, which is
     * the main thread in initData. A cleared reference makes every message a no-op.
     */
    private class ChatHandler(activity: WeakReference<ChatNewActivity>) : Handler() {
        private val activityRef = activity
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            when (msg.what) {
                10052 -> {
                    val statusCode = (msg.obj as HashMap<Any, Any>)[ApiEndpoints.statusCodeKey] as Int
                    val message = (msg.obj as HashMap<Any, Any>)[ApiEndpoints.messageKey] as String?
                    when (statusCode) {
                        // Both a success status and -770 hide the follow button and show the
                        // followed toast.
                        ApiEndpoints.pendingCount, -770 -> {
                            val success = activity.resources.getString(R.string.affinity_focus_on)
                            activity.findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
                            Utils.showToast(activity, success)
                        }
                        else -> Utils.showShortToast(message)
                    }
                }
                // Message 2 refreshes the adapter with the model's anchor details and, when
                // present, the header built from them.
                2 -> {
                    activity.adapter.notifyChanged(activity.model?.getAnchorDetails())
                    activity.model?.getAnchorDetails()?.let {
                        activity.updateAnchorInfo(
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * bannerType 0 hides both banners, 1 shows the anchor banner, and any other value shows the
     * user banner. relation 0 shows the follow button, and status 1 shows the room button.
     * updateNavVisibility then hides all of these for special chats. An empty intro falls back to
     * a fixed signature, and fateValue 85 displays as "85%".
     */
    fun updateAnchorInfo(anchorInfo: MessageAnchorInfo) {
        LogUtil.info("initTopData","initTopData:"+anchorInfo.bannerType)
        if (anchorInfo.bannerType == 0) {
            findViewById<View>(R.id.layout_user).visibility = View.GONE
            findViewById<View>(R.id.layout_anchor).visibility = View.GONE
        } else if (anchorInfo.bannerType == 1) {
            findViewById<View>(R.id.layout_anchor).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_user).visibility = View.GONE
        }else{
            findViewById<View>(R.id.layout_anchor).visibility = View.GONE
            findViewById<View>(R.id.layout_user).visibility = View.VISIBLE
        }

        if (anchorInfo.relation == 0) {
            findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
        }

        if (anchorInfo.status == 1) {
            findViewById<TextView>(R.id.btn_nav_right).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.btn_nav_right).visibility = View.GONE
        }
        updateNavVisibility()

        val data = model.getAnchorDetails()
        ImageLoader2.loadCircleFromView(PrefsStore.loadLoginInfo(this).avatar, findViewById<ImageView>(R.id.chat_fate_head_me))
        ImageLoader2.loadCircleFromView(data?.bigAvatar, findViewById<ImageView>(R.id.chat_fate_head_from))
        val sig: String = if (anchorInfo.intro.isNullOrEmpty()) "相隔万里，不过是字与字之间的距离！" else anchorInfo.intro.toString()
        findViewById<TextView>(R.id.tv_nav_title).text=data?.nickname
        findViewById<TextView>(R.id.tv_sig).text = sig
        findViewById<TextView>(R.id.tv_name).text=data?.nickname
        findViewById<TextView>(R.id.tv_interactive).text = "${anchorInfo.fateValue}%"
    }

    /**
     * System users, group chats (5) and msgType 90000 get no profile navigation, next-chat button
     * or peer header.
     */
    fun isSpecialChat(): Boolean {
        if (IMManager.isSysUser(targetUid) || msgType == 5 || msgType == 90000) {
            return true
        }
        return false
    }
    /**
     * Blocks sending only when the stored mobile status is 0 and the bind preference is not set.
     */
    fun checkMobileBound(): Boolean {
        //已绑定手机号
        val loginResultInfo = PrefsStore.loadLoginInfo(this)
        if (loginResultInfo.mobilestatus == 0 && !PrefsStore.isBindPhoneStatus()) {
            showBindPhoneDialog(loginResultInfo)
            return false
        }
        return true
    }
    /**
     * Runs the one-key phone binding flow. When it cannot start, or fails, the user is sent to
     * BindPhoneActivity instead. A received token is posted to the bind endpoint. On code 0 the
     * returned mobile and mobilestatus 1 are saved into the login info, so later checkMobileBound
     * calls pass. The auth page is closed whatever the outcome.
     */
    private fun showBindPhoneDialog(b :LoginResultInfo) {
        OneKeyBindHelper(false).apply {
            setListener(object : ShareStateListener {
                override fun onStart() {
                    Utils.showProgressDialog(this@ChatNewActivity)
                }

                override fun onFinish() {
                    Utils.dismissProgress(this@ChatNewActivity)
                }

                override fun onStartMessage(errorMsg: String?) {
                    Utils.dismissProgress(this@ChatNewActivity)
                    val intent = Intent(this@ChatNewActivity, BindPhoneActivity::class.java)
                    intent.putExtra("bindPhoneStatus", 0)
                    startActivity(intent)
                }

                override fun onFinishMessage(token: String?) {
                    val userId = b.userId

                    val fmt = String.format("v2/users/%s/ali/bind", userId)
                    var map = HashMap<String, Any>()
                    map["aliToken"] = token!!
                    ApiRequests.post(fmt, map).subscribe(object :ResponseObserver(){
                        override fun onResponseFinish(code: Int, msg: String?, baseResp: BaseResp?) {
                            if (code == 0) {
                                val mobile = baseResp!!.getJsonString("str")
                                b.mobile = mobile
                                b.mobilestatus = 1
                                PrefsStore.saveLoginInfo(ShowSelfApp.getContext(), b)
                                ToastUtils.showShort("绑定成功")
                            } else {
                                ToastUtils.showShort(msg)
                            }
                            PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null)
                                .quitLoginPage()
                        }
                    })
                }

                override fun onFailMessage(errorMsg: String?) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showShort(errorMsg)
                    }
                }

                override fun onFail() {
                    val intent = Intent(this@ChatNewActivity, BindPhoneActivity::class.java)
                    intent.putExtra("bindPhoneStatus", 0)
                    startActivity(intent)
                }
            })
        }.start()
    }
    /**
     * When the config flag is 1 and a report URL is set, the URL opens in HtmlDisplayActivity with
     * uid, roomId=0 and isAnchor=-1 appended. Those parameters start with '?' for a URL without a
     * query and '&' for one that already has one. Otherwise a direct report request is submitted.
     */
    private fun showReportPage() {
        val enabled = ResourceConfig.queryInt("constants", "key", "h5.user.report.enabled", "value")
        var report = ResourceConfig.queryString("constants", "key", "h5.user.report", "value")
        if (enabled == 1 && !TextUtils.isEmpty(report)) {
            if (report.contains("?")) {
                report += "&uid=$targetUid&roomId=0&isAnchor=-1"
            } else {
                report += "?uid=$targetUid&roomId=0&isAnchor=-1"
            }
            val intent = Intent(this@ChatNewActivity, HtmlDisplayActivity::class.java)
            intent.putExtra("url", report)
            intent.putExtra("displayTitle", false)
            startActivity(intent)
        } else {
            submitReportRequest()
        }
    }
    /**
     * Posts action 3 for the peer with flag 0 and room 0 as JSON, then shows the server's message
     * text.
     */
    private fun submitReportRequest() {
        val params = RequestParams()
        params.put("action", 3)
        params.put("uid", targetUid)
        params.put("flag", 0)
        params.put("roomid", 0)
        val url = BaseHttpRequest.convertString("serv_interact_shall.php", 0)
        BaseHttpRequest(url, params, ResponseParser(2), this).sendJson { i, any ->
            val result = any as HashMap<String, String>
            Utils.showShortToast(result["message"])
        }
    }
    /**
     * Checked once in initViews. Normal chats show the next button while any person has unread
     * messages; special chats never do.
     */
    fun updateNextButton() {
        // 聊天窗口提供下一个聊天的功能（系统消息及大厅会屏蔽）
        if (isSpecialChat()) {
            findViewById<TextView>(R.id.tv_nex).setVisibility(View.GONE)
            return
        }
        // 取出所有会话判断是否有未读消息
        if (IMManager.getUnreadPersonNum() > 0) {
            findViewById<TextView>(R.id.tv_nex).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_nex).setVisibility(View.GONE)
        }
    }
    /**
     * Binds the reused gift dialog to the current user and the peer, then starts its presenter.
     * The dialog is shown only from onGiftListLoaded, after the gift list has loaded.
     */
    private fun showGiftSendPanel() {
        val uid = PrefsStore.loadLoginInfo(this).userId
        val anchorId = targetUid.parseIntOrZero()
        if (giftPanel == null){
            giftPanel = GiftDialog(this as Activity, 1)
        }
        giftPanel?.setCount(anchorId)
        giftPanel?.setReceiver(uid, anchorId, object : RoomCallback {
            override fun onOpen() {
                // Recharge opens only when the restriction dialog did not appear.
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(this@ChatNewActivity)) {
                    return
                }
                ActivityLauncher.openRechargeDefault(this@ChatNewActivity)
            }
            override fun onClose() {

            }

            override fun onGiftListLoaded(gifts: java.util.ArrayList<GiftBean>) {
                showGiftPanel(anchorId)
            }

            override fun onUserSelected(userId: Long) {
                giftPanel?.setBalance(userId)
            }

            override fun onUserDeselected(userId: Long) {
                giftPanel?.loadGifts(userId)
            }

            // Wraps the gift id, image and name in SendMsgBean type 3 and sends it as a custom IM
            // message built from the JSON bytes. Unlike text, the message is sent before it is
            // appended locally.
            override fun onMessageSent(name: String, image: String, id: Int) {
                val gBean = GiftMsgBean(id.toString(), image, name)
                val bean = SendMsgBean(3, gBean)
                val json = ShowSelfApp.gson.toJson(bean)
                val data = json.toByteArray()

                val msg = V2TIMManager.getMessageManager().createCustomMessage(data)
                IMManager.sendCustomMsg(msgType,targetUid, msg, SendCallback(msg, { p0 ->
                    IMManager.logError("sendCustomMsg onSuccess: p0 = $p0")
                    if (p0?.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                        adapter.showSendError(p0)
                    }
                }, { p0, p1, p2 ->
                    IMManager.logError("sendCustomMsg onError: p0 = $p1, p1 = $p2")
                    handleSendError(p0, p1, p2)
                }))
                addMessage(MsgParser.parse(msg), isSend = true)
            }

            override fun onGiftSent(
                result: Int, userId: Int, giftName: String, giftPrice: String, count: Int, view: View, picUrl: String
            ) {

            }

        })
        giftPanel?.initPresenter()
    }

     /**
      * Dismisses a dialog that is already showing, then shows it again for the given provider.
      */
     private fun showGiftPanel(providerId: Int) {
        if (giftPanel?.isShowing == true) giftPanel?.dismiss()
        giftPanel?.showDialog(providerId)
    }
}
