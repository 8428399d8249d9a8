/*
 * Shows the notification box: a list with a customer-service row and an interactive-message row
 * built here, followed by the IM conversations from IMManager. loadConversations rebuilds the
 * shared conversations list and hands it to ChatListAdapter. It runs from initView, from an
 * EventBus IMMsgEvent of type 2, and from a broadcast receiver registered on the host activity.
 * Swiping a real conversation offers a delete item, and tapping a row opens interactive messages,
 * the customer-service chat or a chat screen, depending on msgType. The host must set isFromHome
 * before initView runs, because initView lays out the title bar from it.
 */
package com.alsania.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.alsania.army.BaseFragment
import com.alsania.config.ActivityLauncher
import com.alsania.config.ResourceConfig
import com.alsania.domain.LoginResultInfo
import com.alsania.domain.NotificationNumber
import com.alsania.domain.bean.ConversationParser
import com.alsania.im.IMManager
import com.alsania.im.IMMsgEvent
import com.alsania.im.adapter.ChatListAdapter
import com.alsania.shortvideo.activity.InteractiveMessageActivity
import com.alsania.tracker.EventType
import com.alsania.tracker.Tracker
import com.alsania.tracker.TrackEventBuilder
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.ui.notificationbox.CustomerServiceHelper
import com.alsania.utils.AppConfig
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.StatusBarUtils
import com.alsania.view.recyclerview.recyclerview.SwipeMenuItem
import com.alsania.view.recyclerview.recyclerview.SwipeRecyclerView
import com.tencent.imsdk.v2.V2TIMConversation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationListFragment : BaseFragment() {
    /**
     * Captured in onCreate and used as the context for the receiver, the adapter, PrefsStore and
     * launches.
     */
    private var activity: FragmentActivity? = null
    private var loginInfo: LoginResultInfo? = null
    private var titleView: View? = null
    private var leftNavButton: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private lateinit var adapter: ChatListAdapter
    var isFromHome = false
    private var initialized = false
    private var receiver: NotificationReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so IMMsgEvent delivery follows the
        // fragment's create/destroy lifetime.
        EventBus.getDefault().register(this)
        activity = getActivity()
        registerReceiver()
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(AppConfig.notificationNumAction)
        filter.addAction("com.haixiu.receive_sobot_msg")
        receiver = NotificationReceiver()
        // If the activity is null, no receiver is registered, and onDestroy's null check then
        // skips unregistering.
        activity?.registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (receiver != null && activity != null) {
            activity?.unregisterReceiver(receiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setView(): View {
        val view = View.inflate(activity, R.layout.fragment_chat_list, null)
        return view
    }

    /**
     * A single list that the adapter gets at creation, that loadConversations clears and refills,
     * and that item clicks index by position.
     */
    private var conversations: MutableList<ConversationParser> = mutableListOf()
    override fun initView() {
        loginInfo = PrefsStore.loadLoginInfo(activity)
        // Built over the same conversations list, so loadConversations can only run after this
        // line has set the lateinit adapter.
        adapter = activity?.let { ChatListAdapter(it, R.layout.chatmain_lv_item, conversations) }!!
        leftNavButton = findViewById(com.sjmedia.R.id.btn_nav_left)
        titleView = findViewById(R.id.v_fragment_chat_title)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setOnRefreshListener {
            // The refresh indicator is closed in onIMEvent when the resulting type 2 event
            // arrives, not here.
            IMManager.getConversationList(true)
        }
        rvMsgList = findViewById<SwipeRecyclerView>(R.id.rvMsgList)
        // Menu creator and menu click listener are installed only if the recycler view has no
        // adapter yet; the adapter is attached further down.
        if (rvMsgList.adapter == null) {
            val lastSysUserIndex = IMManager.getLastSysUserIndex()

            // 创建菜单：
            rvMsgList.setSwipeMenuCreator { leftMenu, rightMenu, position ->
                val item = adapter.getData()[position]
                // Rows before lastSysUserIndex and the two fixed rows get no delete item. For
                // example, with lastSysUserIndex 2, rows 0 and 1 cannot be swiped, and row 3 can
                // if it is an ordinary conversation.
                if (position >= lastSysUserIndex && item.msgType != "90000" && item.msgType != "90001") {
                    val deleteItem = SwipeMenuItem(requireContext())
                    deleteItem.setBackground(ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)))
                    deleteItem.setWidth(DensityUtil.dpToPx(70f))
                    deleteItem.setHeight(-1)
                    deleteItem.setTextSize(18)
                    deleteItem.setTextColor(Color.WHITE)
                    deleteItem.setText("删除")
                    rightMenu.addMenuItem(deleteItem)
                }
            }

            // 菜单点击监听器
            rvMsgList.setOnItemMenuClickListener { menuClick, position ->
                menuClick.closeMenu() // 关闭菜单

                // getItem can return null, and then nothing is deleted.
                adapter.getItem(position)?.also {
                    val conversationId = it.conversation.conversationID
                    IMManager.deleteConversation(conversationId)
                }
            }
        }

        val title = findViewById<View>(com.sjmedia.R.id.tv_nav_title) as TextView
        title.text = resources.getString(R.string.notification_box)
        rvMsgList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val conversationParser = conversations[position]
            // A 90001 row opens interactive messages and logs an enter click, and a 90000 row
            // opens customer service.
            if (conversationParser.msgType == "90001") {
                startActivity(Intent(activity, InteractiveMessageActivity::class.java))
                Tracker.getInstance().track(
                    TrackEventBuilder.create()
                        .withCategory("InterActionNews")
                        .withPage("NewsPage")
                        .withAction("InterActionNewsEnter")
                        .withType(EventType.Click)
                        .build()
                )
            } else if (conversationParser.msgType == "90000") {
                // When this call returns true, the handler stops, so the message is not marked
                // read and no chat opens.
                if (LoginListDialogActivity.startActivity(getActivity())) {
                    return@setOnItemClickListener
                }

                run {
                    IMManager.setTimMessageReaded(conversationParser.conversation.lastMessage)
                }

                run {
                    // Resetting the saved count to 0 clears the badge, because loadConversations
                    // reads this value back as the row's notRead.
                    PrefsStore.saveSobotShowId(
                        PrefsStore.loadLoginInfo(activity).showid,
                        0
                    )
                }
                CustomerServiceHelper.getInstance().openCustomerUserChat(
                    requireActivity(),
                    1,
                    PrefsStore.getLoginInfo().showid
                )
            } else {
                val tracker = Tracker.getInstance()
                val trackBuilder = TrackEventBuilder.create().withCategory("Chat").withPage("List")
                    .withAction("UserClick")
                tracker.track(
                    trackBuilder.withParam("fromId", loginInfo?.userId)
                        .withParam("toSendId", conversationParser.conversation.conversationID)
                        .withType(EventType.Click).build()
                )
                // A conversation with a group ID opens by group ID with mode 5, and any other
                // opens by user ID with mode 0.
                if (!TextUtils.isEmpty(conversationParser.conversation.groupID)) {
                    ActivityLauncher.openChatWithArmy(
                        activity,
                        conversationParser.conversation.groupID,
                        conversationParser.conversation.conversationID,
                        5,
                        conversationParser.conversation.showName
                    )
                } else {
                    ActivityLauncher.openChatWithArmy(
                        activity,
                        conversationParser.conversation.userID,
                        conversationParser.conversation.conversationID,
                        0,
                        conversationParser.conversation.showName
                    )
                }
            }
        }
        loadConversations("initView")
        LogUtil.info("isFromHome", "isFromHome:$isFromHome")
        // From home, the title view becomes a status-bar-height colored spacer and the back button
        // is hidden; otherwise the title view is hidden.
        if (isFromHome) {
            if (titleView != null) titleView!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight()
            )
            StatusBarUtils.setStatusBarColor(
                getActivity(), titleView, com.alsania.ui.R.color.WhiteColor, true
            )
            if (null != leftNavButton)
                leftNavButton!!.visibility = View.GONE
        } else {
            if (titleView != null) titleView!!.visibility = View.GONE
        }
        initialized = true
        // Back finishes the whole host activity, not just this fragment.
        leftNavButton?.setOnClickListener {
            val activity: Activity? = getActivity()
            activity?.finish()
        }
        (findViewById<View>(R.id.bt_action) as Button).setOnClickListener {
            IMManager.clearAllUnreadNum()
        }
    }

    lateinit var rvMsgList: SwipeRecyclerView

    /**
     * Delivered on the main thread; only msgType 2 closes the refresh and rebuilds the list, and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: IMMsgEvent) {
        if (event.msgType == 2) {
            refreshLayout?.finishRefresh()
            loadConversations("IMMsgEvent_Change")
        }
    }

    /**
     * The from argument only appears in the log line. Indices 0 and 1 always hold the
     * customer-service and interaction rows, which the swipe menu rule depends on.
     */
    fun loadConversations(from: String) {
        conversations.clear()
        // 客服
        conversations.add(ConversationParser(V2TIMConversation()).apply {
            msgType = "90000"
            kefuUrl = ResourceConfig.getCustomerServiceAvatar()
            nickName = "星河官方客服"
            val notRead = PrefsStore.getSobotShowId(
                PrefsStore.loadLoginInfo(activity).showid
            )
            val sobotMsgTime = PrefsStore.getSobotMsgTime(PrefsStore.getLoginInfo().userId)
            // Values are copied only when positive, so 0 or less leaves the ConversationParser
            // defaults in place.
            if (sobotMsgTime > 0) {
                kefuTime = sobotMsgTime
            }
            if (notRead > 0) {
                this.notRead = notRead
            }
        })

        // 互动消息
        conversations.add(ConversationParser(V2TIMConversation()).apply {
            msgType = "90001"
            // Sums saved likes and comments for the user's showid, using showid 0 when no login
            // info is loaded; for example, 3 likes and 2 comments give notRead 5.
            notRead = PrefsStore.getInterActionLikeCount(loginInfo?.showid ?: 0) +
                    PrefsStore.getInterActionCommentCount(loginInfo?.showid ?: 0)
        })

        IMManager.e("getNormalAllConversation onSuccess: ${IMManager.getConversationList().size},from$from")
        // 其它
        conversations.addAll(IMManager.getConversationList())
        // The whole rebuilt list is pushed to the adapter on each call, with no diffing here.
        adapter.replaceAndNotify(conversations)
    }

    override fun updateMsgNum() {}
    inner class NotificationReceiver : BroadcastReceiver() {

        /**
         * Reloads login info, stores the IM unread total as the shared chat count, then rebuilds
         * the list; both registered actions are handled the same way.
         */
        override fun onReceive(context: Context, intent: Intent) {
            loginInfo = PrefsStore.loadLoginInfo(activity)
            NotificationNumber.getShareNotificationNum()
                .setChatNum(IMManager.getUnreadNums())
            loadConversations("MyReceiver")
        }

    }
}
