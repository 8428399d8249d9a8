/*
 * Shows an in-room message list for the current live room, built from local entries plus the IM
 * conversation list. setup inflates the binding and calls initView, which creates the adapter over
 * the shared conversations list, wires swipe-delete, taps and pull-to-refresh, then fills the list
 * once. Attaching to a window registers a broadcast receiver and EventBus, and detaching
 * unregisters both. Every refresh path ends in getNormalAllConversation, which rebuilds
 * conversations and hands a sorted result to the adapter; taps are forwarded to ItemClickListener
 * with a type code.
 */
package com.alsania.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.alsania.config.ResourceConfig
import com.alsania.domain.LoginResultInfo
import com.alsania.domain.NotificationNumber
import com.alsania.domain.bean.ConversationParser
import com.alsania.domain.eventbus.UpdateLoginInfoEvent
import com.alsania.im.IMManager
import com.alsania.im.IMMsgEvent
import com.alsania.im.adapter.ChatListAdapter
import com.alsania.message.MessageUserBuilder
import com.alsania.shortvideo.activity.InteractiveMessageActivity
import com.alsania.show.bean.AnchorBean
import com.alsania.ui.R
import com.alsania.ui.binding.RefreshListLayoutBase
import com.alsania.ui.notificationbox.CustomerServiceHelper
import com.alsania.ui.show.PushStreamActivity
import com.alsania.utils.AppConfig
import com.alsania.utils.DensityUtil
import com.alsania.utils.NumberParser
import com.alsania.utils.PrefsStore
import com.alsania.view.recyclerview.recyclerview.SwipeMenuItem
import com.tencent.imsdk.v2.V2TIMConversation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatNewMenuView : ConstraintLayout {

    private lateinit var activity: Activity
    private var loginInfo: LoginResultInfo? = null
    private var anchorBean: AnchorBean? = null
    private lateinit var binding: RefreshListLayoutBase
    private var receiver: ConversationReceiver? = null
    private var presenter: MessageUserBuilder? = null
    private lateinit var adapter: ChatListAdapter
    private var listener: ItemClickListener? = null
    /**
     * Backing list for the adapter; getNormalAllConversation clears and refills it on every
     * refresh, and item taps index into it by position.
     */
    private val conversations = mutableListOf<ConversationParser>()

    /**
     * The only constructor takes an Activity, because registering the receiver, starting screens
     * and reading prefs all go through it.
     */
    constructor(context: Activity, anchorBean: AnchorBean) : super(context) {
        setup(context, anchorBean)
    }

    private fun setup(activity: Activity, anchorBean: AnchorBean) {
        this.activity = activity
        this.anchorBean = anchorBean
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.room_chat_new_menu_layout,
            this,
            true
        )
        presenter = MessageUserBuilder(activity)
        presenter?.bindAnchor(this.anchorBean)
        initView()
    }

    fun initView(){
        loginInfo = PrefsStore.loadLoginInfo(activity)
        adapter = ChatListAdapter(activity, R.layout.chatmain_lv_item, conversations)
        // Pull-to-refresh asks IMManager for the conversation list; the spinner is only stopped in
        // onIMEvent when a msgType 2 event arrives.
        binding.refreshLayout?.setOnRefreshListener {
            IMManager.getConversationList(true)
        }
        // Swipe and menu-click handlers are installed only while the recycler has no adapter, so
        // running initView again after setAdapter below does not install them twice.
        if (binding.recyclerView.adapter == null) {
            val lastSysUserIndex = IMManager.getLastSysUserIndex()
            //设置滑动菜单
            binding.recyclerView.setSwipeMenuCreator { _, rightMenu, position: Int ->
                val message = adapter.data[position] as ConversationParser
                // Only rows at or after the last system-user index that are none of the local
                // entries (customer service 90000, interactions 90001, anchor placeholder 6) get a
                // red 70dp delete item; other rows get an empty menu.
                if (position >= lastSysUserIndex && message.msgType != "90000" && message.msgType != "90001" && message.msgType !="6") {
                    // 为添加的每个Item创建一个菜单。
                    val deleteItem: SwipeMenuItem = SwipeMenuItem(activity)
                    // 各种文字和图标属性设置。
                    deleteItem.setBackground(ColorDrawable(Color.rgb(249, 63, 37)))
                    // 侧滑菜单宽度
                    deleteItem.setWidth(DensityUtil.dpToPx(70F))
                    deleteItem.setTextColor(Color.WHITE)
                    deleteItem.setTextSize(18)
                    deleteItem.setHeight(-0x1)
                    deleteItem.setText("删除")
                    rightMenu.addMenuItem(deleteItem)
                }


            }
            // Closes the open menu, then deletes the conversation by ID through IMManager; this
            // handler does not touch the local list.
            binding.recyclerView.setOnItemMenuClickListener { menuBridge, pos: Int ->
                menuBridge.closeMenu()
                val data = adapter.getItem(pos)
                if (data != null) {
                    val conversationId = data.conversation.conversationID
                    IMManager.deleteConversation(conversationId)
                }
            }
        }
        binding.footerText.text = resources.getString(R.string.notification_box)
        binding.recyclerView.setAdapter(adapter)
        // Routes taps by entry type: 90001 opens the interactive-message screen, adding type 1
        // inside PushStreamActivity; 90000 marks the last message read, resets the stored
        // customer-service unread count to 0 and opens that chat; otherwise the listener gets the
        // parser, the anchor and code 5 for a non-empty groupID or 0.
        adapter.setOnItemClickListener { _, _, position: Int ->
            val conversationParser = conversations[position]
            if ("90001" == conversationParser.msgType) {
                val intent = Intent(activity, InteractiveMessageActivity::class.java)
                if (activity is PushStreamActivity) {
                    intent.putExtra("type", 1)
                }
                activity.startActivity(intent)
            } else if ("90000" == conversationParser.msgType) {
                IMManager.setTimMessageReaded(conversationParser.conversation.lastMessage)
                val loginInfo = PrefsStore.loadLoginInfo(activity)
                PrefsStore.saveSobotShowId(loginInfo.showid, 0)
                CustomerServiceHelper.getInstance().openCustomerUserChat(activity, 1, PrefsStore.getLoginInfo().showid)
            } else if (conversationParser.conversation == null) {
                listener?.onClick(false,conversationParser,anchorBean,0)
            } else {
                if (!TextUtils.isEmpty(conversationParser.conversation.groupID)) {
                    listener?.onClick(false,conversationParser,anchorBean,5)
                } else {
                    listener?.onClick(false,conversationParser,anchorBean,0)
                }
            }
        }
        // Fills the list immediately so it is not empty before the first event or broadcast.
        getNormalAllConversation("initView")
        binding.closeButton?.setOnClickListener {
            IMManager.clearAllUnreadNum()
        }
    }
    /**
     * Registration here is paired with unregistration in onDetachedFromWindow, so each attach
     * holds one receiver and one EventBus subscription.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        registerReceiver()
        EventBus.getDefault().register(this)

    }

    /**
     * 消息事件
     *
     * @param event 消息对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: IMMsgEvent) {
        // Only msgType 2, the conversation-list update, is handled: it ends any pull-to-refresh
        // and rebuilds the list.
        when(event.msgType) {
            2->{//会话列表
                binding.refreshLayout?.finishRefresh() // 关闭刷新
                getNormalAllConversation("IMMsgEvent")
            }
            else -> {

            }
        }
    }

    /**
     * 信息事件
     *
     * @param eventMsg 信息对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEventBusMessage(eventMsg: UpdateLoginInfoEvent?) {
        // The event's content is not read; it only triggers a rebuild. The loginInfo field is not
        // reloaded here, only in initView and the receiver.
        getNormalAllConversation("UpdateLoginInfoEvent")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        // receiver is only set once registerReceiver has run, so this skips unregistering when it
        // never was.
        receiver?.let {
            activity.unregisterReceiver(it)
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    private fun registerReceiver() {
        //动态注册广播
        val filter = IntentFilter()
        filter.addAction(AppConfig.notificationNumAction)
        receiver = ConversationReceiver()
        activity.registerReceiver(receiver, filter)
    }

    fun getNormalAllConversation(string: String = "") {
        // Flag 1 means an IM conversation with the anchor exists. Only the scan below can raise
        // it, so when the logged-in user is the anchor the flag stays 0.
        var isAnchorUidCon = 0
        if (anchorBean?.anchor_uid != loginInfo?.userId) {
            for (data in IMManager.getConversationList()) {
                val userId = data.conversation.userID
                // A null userID is skipped by the safe call. Example: anchor_uid 1001 and userID
                // "1001" set the flag.
                if (anchorBean?.anchor_uid == userId?.let { NumberParser.parseIntOrZero(it) }) {
                    isAnchorUidCon = 1
                }
            }
        }
        conversations.clear()
        // With no anchor conversation, a type 6 placeholder shows the anchor's avatar and
        // nickname; a null value becomes the text "null" through toString.
        if (isAnchorUidCon == 0) {
            val conversationParser = ConversationParser(V2TIMConversation())
            conversationParser.kefuUrl = anchorBean?.anchor_avatar.toString() // 主播头像
            conversationParser.nickName = anchorBean?.anchor_nickname.toString() // 主播昵称
            conversationParser.msgType = "6"
            conversationParser.timeFlag = 5
            conversationParser.kefuTime = 0
            conversationParser.notRead = 0
            conversations.add(conversationParser)
        }
        // The customer-service entry is always added; its time and unread count from prefs are set
        // only when positive.
        var parser = ConversationParser(V2TIMConversation())
        parser.msgType = "90000"
        parser.kefuUrl = ResourceConfig.getCustomerServiceAvatar()
        parser.nickName = "秀色官方客服"
        val i = PrefsStore.getSobotShowId(PrefsStore.loadLoginInfo(activity).showid)
        val l = PrefsStore.getSobotMsgTime(PrefsStore.getLoginInfo().userId)
        if (l > 0) {
            parser.kefuTime = l
        }
        if (i > 0) {
            parser.notRead = i
        }
        conversations.add(parser)
        parser =ConversationParser(V2TIMConversation())
        parser.msgType = "90001"
        // Interaction unread is likes plus comments stored for the showid, using 0 when loginInfo
        // is null; 3 likes and 2 comments give 5.
        val otherNums: Int = PrefsStore.getInterActionLikeCount(loginInfo?.showid ?: 0)
        val commentNums: Int = PrefsStore.getInterActionCommentCount(loginInfo?.showid ?: 0)
        parser.notRead = otherNums + commentNums
        conversations.add(parser)
        IMManager.e(
            "getNormalAllConversation onSuccess: " + IMManager.getConversationList().size
                    + ",from" + string
        )
        // Real IM conversations follow the local entries; sortAnchorConversation gets the whole
        // list with the anchor uid, or -1 without an anchor, and its result replaces the adapter
        // data.
        conversations.addAll(IMManager.getConversationList())
        conversations.let {
            adapter.replaceAndNotify(IMManager.sortAnchorConversation(
                it,
                anchorBean?.anchor_uid ?: -1
            ))
        }
    }

    /**
     * Calls in this class pass isStory false, then the parser, the anchor bean and a type code as
     * values.
     */
    interface ItemClickListener {
        /**
         * 点击列表item
         */
        fun onClick(isStory: Boolean?, vararg  values: Any?)
    }

    /**
     * Inner so it can reach this view's state. Each broadcast reloads login info, stores
     * IMManager's unread count in the shared notification counter and rebuilds the list.
     */
    inner class ConversationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loginInfo = PrefsStore.loadLoginInfo(activity)
            val notificationNum = NotificationNumber.getShareNotificationNum()
            notificationNum.setChatNum(IMManager.getUnreadNums())
            getNormalAllConversation("receiver")
        }
    }
}
