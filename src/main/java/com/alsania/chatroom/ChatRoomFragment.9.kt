package com.alsania.chatroom

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alsania.army.BaseFragment
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.config.AudienceDialogController
import com.alsania.im.IMMsgEvent
import com.alsania.message.MessageRouter
import com.alsania.request.BaseHttpRequest
import com.alsania.service.ServiceTask
import com.alsania.show.event.ChestEvent
import com.alsania.show.event.RoomUIMainEvent
import com.alsania.show.utils.AnchorFansDialog
import com.alsania.show.utils.FansClubController
import com.alsania.show.utils.RedPacketNewManager
import com.alsania.show.utils.RoomEventRegistry
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.show.xmpp.ShowIQRequest
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppConfig
import com.alsania.utils.LogUtil
import com.alsania.utils.center.SpaceCenterMsgManager
import com.jalmeza.TalkManager
import java.util.HashMap
import java.util.Timer
import kotlin.jvm.Volatile
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomFragment : BaseFragment(), View.OnClickListener {

    private var mEnterRoomRequest: BaseHttpRequest? = null
    private var mPublicTalkManager: TalkManager? = null
    private var mPrivateTalkManager: TalkManager? = null
    private var chatRoomMicManager: ChatRoomMicManager? = null
    private var mConnector: OpenfireConnector? = null

    private var packetListener: ShowPacketListener? = null
    private var model: MessageRouter? = null
    private var mRedPacketNewManager: RedPacketNewManager? = null
    private var mAudienceDialogManager: AudienceDialogController? = null

    private var fansVoiceManager: FansClubController? = null
    private var fansByAnchorManager: AnchorFansDialog? = null

    /**
     * The looper must be non-null, because it is force-unwrapped. Messages only lead to a log line
     * when the activity should exit.
     */
    private inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.shouldExitActivity()) {
                LogUtil.debug("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    private var intervalHandler: IntervalHandler? = null
    private var handlerThread: HandlerThread? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUIMainEvent(event: RoomUIMainEvent) {
        val payload = event.payload
        val type = event.type
        when (type) {
            RoomUIMainEvent.Type.FOLLOW_CHANGED -> {
                if (payload != null) {
                    val anchor = mActivity.mCurrentAnchor
                    if (anchor != null) {
                        // Follow changes for any uid other than the current anchor's are ignored.
                        // With no current anchor, the event does nothing.
                        if (payload.uid != anchor.anchor_uid) {
                            return
                        }
                        // A value of 1 sets relation 2. Any other value sets relation 0. Example:
                        // value 0 gives relation 0.
                        if (payload.value == 1) {
                            mActivity.mBaseInfo.setRelation(2)
                        } else {
                            mActivity.mBaseInfo.setRelation(0)
                        }
                        updateFollowStatus()
                    }
                }
            }
            RoomUIMainEvent.Type.ROOM_MONEY_CHANGED -> {
                if (payload != null && mActivity.mBaseInfo != null) {
                    mActivity.mBaseInfo.money = payload.value
                }
            }
            RoomUIMainEvent.Type.UPDATE_MIC_VIEW -> changeShowPoster()
            RoomUIMainEvent.Type.FOLLOW -> follow(1)
            RoomUIMainEvent.Type.SCREEN_ON_TAP -> hideBottom()
            RoomUIMainEvent.Type.SCREEN_TAP -> showBottom()
            RoomUIMainEvent.Type.ROOM_SOFT_INPUT_CHANGED -> {
                // A null payload throws here, as it does for SEND_IQ and SEND_PRIVILEGE_REQUEST.
                updateSoftInputRelatingLayout(event.payload!!.isShow)
            }
            RoomUIMainEvent.Type.SEND_IQ -> sendIQ(payload!!.iq)
            RoomUIMainEvent.Type.SEND_PRIVILEGE_REQUEST -> {
                val privilegePayload = event.payload!!
                sendPrivilegeRequest(privilegePayload.value, privilegePayload.uid, "")
            }
            RoomUIMainEvent.Type.OPEN_RED_PACKET -> mRedPacketNewManager!!.showDefaultDialog()
            RoomUIMainEvent.Type.RICE_CEREMONY_BEGIN -> resumeMinimizedGame()
            RoomUIMainEvent.Type.RICE_CEREMONY_CLOSED -> onGameClosed()
            RoomUIMainEvent.Type.OPEN_WITH_GOLD -> {
                // Returns without opening the gift dialog when sendGiftBindPhone returns false.
                if (!mActivity.sendGiftBindPhone()) {
                    return
                }
                // With one argument, it must be a String at index 0. With two, index 1 must be an
                // Int and index 0 is ignored. Any other count opens no dialog.
                val args = event.args
                if (args != null && args.size == 1) {
                    showGiftDialog(args[0] as String)
                } else if (args != null && args.size == 2) {
                    showGiftDialog(args[1] as Int)
                }
            }

            RoomUIMainEvent.Type.START_TALK -> onStartTalk()
            RoomUIMainEvent.Type.FANS_CLUB_DISMISS -> {
                LogUtil.debug("getPropIfNecessary", "CLOSE_VIP_DIALOG:")
                // The dialog is dismissed before the arguments are checked, even when they are
                // null or empty.
                mAudienceDialogManager!!.dismissDialog()
                val os = event.args
                if (os != null && os.isNotEmpty()) {
                    if (os[0] == "1") {
                        EventBus.getDefault()
                            .post(ChestEvent(ChestEvent.Type.GET_PROP, false, 1))
                    } else if (os[0] == "2") {
                        // Only the "2" branch checks sendGiftBindPhone. The "1" branch posts
                        // GET_PROP without it.
                        if (!mActivity.sendGiftBindPhone()) {
                            return
                        }
                        showGiftDialog("道具")
                    }
                }
            }

            RoomUIMainEvent.Type.OPEN_FANS_DIALOG -> {
                LogUtil.info("OPEN_FANS_DIALOG", "OPEN_FANS_DIALOG:HERE")
                // The room owner gets the anchor-side fans dialog. Everyone else gets the fans
                // list read from the mic view's current avatars.
                if (isRoomOwner()) {
                    fansByAnchorManager?.apply {
                        show()
                    }
                } else {
                    val list: List<GiftMicBean> =
                        mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).micFansAvatarUid
                    fansVoiceManager?.apply {
                        show(list, mActivity.peiUid)
                    }
                }
            }

            else -> {
            }
        }
    }


    private var mTimer: Timer? = null

    /**
     * 房间新未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMsgNumChange(event: IMMsgEvent) {
        // Only msgType 2 affects the room dot. The dot is hidden only when the unread count is
        // exactly 0.
        if (event.msgType != 2) return
        if (event.unreadCount == 0) {
            mContentView!!.findViewById<View>(R.id.vDot).visibility = View.GONE
        } else {
            mContentView!!.findViewById<View>(R.id.vDot).visibility = View.VISIBLE
        }
    }

    @Volatile
    private var mAcitivityResumed = false
    private fun hideMicButton() {
        mContentView!!.findViewById<ImageView>(R.id.ivMicOption).visibility = View.GONE
        mContentView!!.findViewById<ImageView>(R.id.ivMicMute).visibility = View.VISIBLE
    }

    private fun showMicButton(isMute: Boolean) {
        setMuteIcon(isMute)
        mContentView!!.findViewById<ImageView>(R.id.ivMicOption).visibility = View.VISIBLE
        mContentView!!.findViewById<ImageView>(R.id.ivMicMute).visibility = View.GONE
    }

    private fun hideBottom() {
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.bottom_exit)
        mContentView!!.findViewById<RelativeLayout>(R.id.ll_room_lower_layout)
            .startAnimation(animation)
        // Visibility is set right after the exit animation starts, and the animation still plays
        // on the view.
        mContentView!!.findViewById<RelativeLayout>(R.id.ll_room_lower_layout).visibility =
            View.GONE
    }

    private fun showBottom() {
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.bottom_enter)
        mContentView!!.findViewById<RelativeLayout>(R.id.ll_room_lower_layout)
            .startAnimation(animation)
        mContentView!!.findViewById<RelativeLayout>(R.id.ll_room_lower_layout).visibility =
            View.VISIBLE
    }

    private var mPushHander: Handler? = null

    fun updateSoftInputRelatingLayout(isShown: Boolean) {
        // While the soft input is open, the poster is hidden. When it closes, both talk lists
        // scroll to their newest message and the poster state is restored.
        if (isShown) {
            setPosterVisibility(false)
        } else {
            // The public talk manager must already exist here. The private one is optional.
            mPublicTalkManager!!.scrollToLatest()
            mPrivateTalkManager?.scrollToLatest()
            changePosterState()
        }
    }

    private fun sendIQ(request: ShowIQRequest?) {
        mConnector?.sendIQ(request)
    }

    fun sendPrivilegeRequest(action: Int, fuid: Int, tipOffContent: String) {
        val map = HashMap<String, Any>()
        map["roomid"] = mActivity.roomId
        map["fuid"] = fuid
        map["action"] = action
        // The tip-off text is sent as the note. An empty string is passed from
        // SEND_PRIVILEGE_REQUEST. The result is delivered to mHandler.
        map["note"] = tipOffContent
        // 20004 selects the service request. The parameters above are its whole payload.
        val task = ServiceTask(20004, map)
        mActivity.addTask(task, mActivity, mHandler)
    }

    private fun getOpenRedPacket() {
        val map = HashMap<String, Any>()
        map["roomid"] = mActivity.roomId
        map["app_show"] = 0
        val task = ServiceTask(200028, map)
        mActivity.addTask(task, mActivity, mHandler)
    }

    private fun onGameClosed() {
        val view1 = mContentView?.findViewById<View>(R.id.view_minimized_game_icon)
        view1?.visibility = View.GONE
        val view2 = mContentView?.findViewById<View>(R.id.view_minimized_game_icon)
        // Clearing the background keeps the hidden icon from showing the previous image when it is
        // shown again.
        view2?.background = null //重置控件的图片
    }

    lateinit var mActivity: AudioShowActivity

    fun showRoomBroadcast(title: String?, content: String?, extra: String?) {
        val layout = mContentView?.findViewById<RelativeLayout>(R.id.broadcast_msg)
        layout?.visibility = View.VISIBLE
    }

    private var mBroadcastReceiver: BroadcastReceiver? = null
    private fun registerBroadcast() {
        val filter = IntentFilter()
        filter.addAction(AppConfig.NOTIFICATION_NUM_ACTION)
        filter.addAction("com.alsania.receive_openfiremsg")
        // One receiver handles both the notification-count action and the Openfire message action.
        mActivity.registerReceiver(mBroadcastReceiver, filter)
    }

    override fun onResume() {
        super.onResume()
        goToForeground()
    }

    override fun onStop() {
        super.onStop()
        mAcitivityResumed = false
        goToBackground()
    }

    private fun goToBackground() {
        mTimer?.cancel()
        mTimer = null
    }

    private fun goToForeground() {
        mAcitivityResumed = true
        // Any running timer is cancelled first, so repeated onResume calls leave at most one
        // timer. A cancelled Timer cannot be scheduled again, which is why a new one is created.
        mTimer?.cancel()
        mTimer = null
        // No timer is started when base info is missing or kick is 1. Otherwise ShowTimerTask
        // first runs after 1000 ms and then every 1000 ms.
        if (mActivity.mBaseInfo != null && mActivity.mBaseInfo.kick != 1) {
            mTimer = Timer()
            mTimer?.schedule(ShowTimerTask(), 1000, 1000)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtil.info("AudioChatAct", "AudioChatAct chat ondestroy")
        RoomEventRegistry.getInstance().release()

        // The EventBus and receiver are unregistered first, so no event or broadcast reaches this
        // fragment while its managers and handlers are being torn down.
        EventBus.getDefault().unregister(this)
        mActivity.unregisterReceiver(mBroadcastReceiver)
        mBroadcastReceiver = null
        model?.apply {
            shutdownExecutor()
        }
        mEnterRoomRequest?.apply {
            cancel()
        }


        mAudienceDialogManager?.apply {
            unregisterEvents()
        }

        // 取消等待的消息
        mPublicTalkManager?.apply {
            cancelPending()
            shutdown()
        }
        mPrivateTalkManager?.apply {
            cancelPending()
            shutdown()
        }
        chatRoomMicManager?.apply {
            onDestroy()
        }
        fansVoiceManager?.apply {
            unregister()
        }
        fansByAnchorManager?.apply {
            unregister()
        }
        // 取消耗时操作请求
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        mPushHander?.removeCallbacksAndMessages(null)
        mPushHander = null
        // Pending messages are cleared before the thread's looper is quit, so nothing queued runs
        // after teardown.
        intervalHandler?.removeCallbacksAndMessages(null)
        intervalHandler = null
        handlerThread?.quit()
        handlerThread = null
        mTimer?.cancel()
        mTimer = null
        // The packet listener is removed before the connection is closed, so no incoming packet is
        // handed to it during shutdown. Any exception here is only printed, so the remaining
        // teardown never fails because of it.
        mConnector?.apply {
            try {
                removePacketListener(packetListener)
                closeConnect()
                cleanup()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mConnector = null
        packetListener = null
    }

    fun finishRoom() {
        finishLiveShow()
        SpaceCenterMsgManager.getInstance().clear()
    }

    override fun setView(): View {
        // Inflated without a parent, so the root layout's own layout params are not applied.
        return View.inflate(mActivity, R.layout.fragment_chat_room, null)
    }

    override fun initView() {
        mContentView?.findViewById<ImageView>(R.id.iv_head_icon)?.setOnClickListener(this)
        mContentView?.findViewById<ImageView>(R.id.btn_nav_left)?.setOnClickListener(this)
        mContentView?.findViewById<ImageView>(R.id.btn_nav_left_cover)?.setOnClickListener(this)
        mContentView?.findViewById<View>(R.id.v_visitor_cover)?.setOnClickListener(this)

        mContentView!!.findViewById<TextView>(R.id.tv_members).setOnClickListener(this)
        // 守护相关的点击事件
        mContentView!!.findViewById<RelativeLayout>(R.id.rl_vip).setOnClickListener(this)

        // 麦位操作按钮
        mContentView!!.findViewById<ImageView>(R.id.ivMicOption).setOnClickListener(this)

        // 房间聊天切换
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public)
            .setOnClickListener(this)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private)
            .setOnClickListener(this)
        // 排行榜
        mContentView!!.findViewById<RelativeLayout>(R.id.rl_anchor_rank_container)
            .setOnClickListener(this)
        // 房间关注
        mContentView!!.findViewById<TextView>(R.id.tv_follow)
            .setOnClickListener(this)
        // 亲情度等级icon
        mContentView!!.findViewById<TextView>(R.id.tv_affinity_level)
            .setOnClickListener(this)
    }
}
