/*
 * Runs the chat room screen of an audio live room. onViewCreated builds the talk lists and the
 * poster, broadcast, red packet and mic helpers. preEnterRoom then posts the enter-room request;
 * its reply fills the activity's room state and, 500 ms later on a background HandlerThread, logs
 * in to the XMPP room server. PacketRunnable moves each incoming packet to the UI thread, passes
 * it to MessageRouter and then updates views by its "type". A successful login starts a one-second
 * ShowTimerTask that plays queued animations and sends heartbeats, and it loads the mic seats that
 * decide RTC publishing or playback. ServiceTask results return through mHandler into refresh.
 */
package com.alsania.chatroom

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alsania.army.BaseFragment
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.dialog.ChatGiftMicDialog
import com.alsania.chatroom.dialog.ChatRoomMicApplyDialog
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.chatroom.event.ChatRoomOFEvent
import com.alsania.chatroom.event.ChatRoomRefreshApplyEvent
import com.alsania.chatroom.event.ChatRoomRefreshManagerEvent
import com.alsania.chatroom.event.RoomPKEvent
import com.alsania.chatroom.event.ZeGoRoomEvent
import com.alsania.config.AudienceDialogController
import com.alsania.config.ImageLoader2
import com.alsania.config.ResourceConfig
import com.alsania.domain.CatchData
import com.alsania.domain.GetFansStateParser
import com.alsania.domain.LoginResultInfo
import com.alsania.domain.ShowEnterRoomParser
import com.alsania.h5notice.NewsClickEvent
import com.alsania.im.IMMsgEvent
import com.alsania.message.MessageRouter
import com.alsania.net.ApiClient
import com.alsania.net.ApiEndpoints
import com.alsania.permission.PermissionCallback
import com.alsania.permission.PermissionRequester
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestListener
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.service.RequestDispatcher
import com.alsania.service.ServiceTask
import com.alsania.show.bean.BaseInfoInRoom
import com.alsania.show.bean.FansClosenessBean
import com.alsania.show.bean.RoomInfo
import com.alsania.show.bean.UserBean
import com.alsania.show.event.ChestEvent
import com.alsania.show.event.InputEvent
import com.alsania.show.event.NamedArgsEvent
import com.alsania.show.event.RoomUIMainEvent
import com.alsania.show.event.UserProfileEvent
import com.alsania.show.fragment.RoomPullStreamFragment
import com.alsania.show.rsparser.DefaultResourceProvider
import com.alsania.show.utils.AnchorFansDialog
import com.alsania.show.utils.AudienceListController
import com.alsania.show.utils.BigEventManager
import com.alsania.show.utils.BroadcastEffectManager
import com.alsania.show.utils.ChatMenuController
import com.alsania.show.utils.ChestManager
import com.alsania.show.utils.FansClubController
import com.alsania.show.utils.FullScreenPosterController
import com.alsania.show.utils.GiftDialogPresenter
import com.alsania.show.utils.GlobalMsgManager
import com.alsania.show.utils.MazeTaskView
import com.alsania.show.utils.QuickChatGuide
import com.alsania.show.utils.RedPacketNewManager
import com.alsania.show.utils.RoomEventRegistry
import com.alsania.show.utils.RoomRedPacketEntry
import com.alsania.show.utils.ShowPosterManager
import com.alsania.show.utils.UserProfileManager
import com.alsania.show.utils.poster.PosterDialog
import com.alsania.show.utils.screenmsg.FlyScreenController
import com.alsania.show.utils.screenmsg.FlyingScreenManager
import com.alsania.show.view.CustomShowMessageView
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.show.xmpp.ShowIQRequest
import com.alsania.tracker.EventType
import com.alsania.tracker.TrackEventBuilder
import com.alsania.tracker.Tracker
import com.alsania.ui.R
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.juvenile.util.JuvenileHallEvent
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.ui.show.AudioShowActivity
import com.alsania.ui.show.PullStreamActivity
import com.alsania.utils.AppConfig
import com.alsania.utils.CustomUrlUtil
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.LoginInfoPrefs
import com.alsania.utils.PrefsStore
import com.alsania.utils.TimeFormatter
import com.alsania.utils.Utils
import com.alsania.utils.center.SpaceCenterMsgManager
import com.alsania.view.combo.ComboHitLayout
import com.enmoli.themeservice.api.resolver.MessageResolver
import com.jalmeza.TalkManager
import com.media.laifeng.PublishParams
import com.media.zego.control.LiveStreamPlayer
import com.media.zego.control.PublishManager
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.Volatile
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONException
import org.json.JSONObject

/**
 * The host activity must be an AudioShowActivity, because onCreate casts to it; the mic gift and
 * mic apply dialogs cast it further to ChatRoomActivity. A single onClick serves every clickable
 * view. It drops rapid repeat taps and, until the enter-room reply sets mBaseInfo, ignores every
 * view except the back button.
 */
class ChatRoomFragment : BaseFragment(), View.OnClickListener {
    /**
     * Chooses between the white and dark drawables and text colours in setRoomTheme and at the end
     * of switchTalkType's animation. It is read only when those run, so a change shows at the next
     * theme pass or tab switch.
     */
    var isLightMode: Boolean = false
    /**
     * Built in onViewCreated only when room info exists. showSendRedPacketDialog dereferences it
     * with !!, so that path throws if onViewCreated returned before creating it.
     */
    private var mRedPacketManager: RoomRedPacketEntry? = null
    /**
     * Dereferenced with !! in connOFSuccess, in the SHOW_RED_PACKET_DIALOG event and for packet
     * types 261 and 263. All of these assume onViewCreated reached its end.
     */
    private var mRedPacketNewManager: RedPacketNewManager? = null
    private var mPosterManager: ShowPosterManager? = null
    /**
     * This manager and mFlyingEffectManager draw into the same fl_flying_screen_container. Both
     * are handed to MessageRouter, which picks the one that shows a given packet.
     */
    private var superFlyingScreenManager: FlyingScreenManager? = null
    var mFlyingEffectManager: FlyScreenController? = null
    private var mFullScreenWebViewManager: FullScreenPosterController? = null
    private var roomH5DialogManager: FullScreenPosterController? = null

    /**
     * showGlobalMsg uses it with !!, so packet type 222 needs it to have been created in
     * onViewCreated.
     */
    var mGlobalMsgManager: GlobalMsgManager? = null
    private var mSmallGlobalMsgManager: BroadcastEffectManager? = null  // 通用跑马灯
    lateinit var mChestManager: ChestManager
    private var roomBigEventManager: BigEventManager? = null  // 特大事件

    private var isShowGlobalMsg = true
    /**
     * Written by PublishManager's publishStart callback: true on error 0, false otherwise.
     * registerOrUpdate sends it to the server through sendPushStatus.
     */
    private var isPublishSuccess = false  // 是否推流成功

    /**
     * Opened by a tap on tvInput. isChatShown asks it whether its menu is up and answers false
     * while it is null.
     */
    private var mChatManager: ChatMenuController? = null
    private var mUserLabyrinthManager: MazeTaskView? = null  // 迷宫礼包
    private var halfProductsManager: PosterDialog? = null  // 半屏海报管理类

    /**
     * Assigned in onCreate before registerBroadcast and the EventBus registration. The receiver is
     * registered on this activity, and most subscribers read its room state.
     */
    lateinit var mActivity: AudioShowActivity
    /**
     * The application context, kept for toasts and animation loading so those calls do not depend
     * on the activity still being alive.
     */
    private var mContext: Context? = null
    /**
     * Background thread whose looper backs intervalHandler; the delayed XMPP connect and its
     * retries run there rather than on the main thread. initIntervalHandler replaces both on every
     * room entry, and onDestroy quits the thread.
     */
    private var handlerThread: HandlerThread? = null
    private var intervalHandler: IntervalHandler? = null
    private var lastCountDownFinish = false
    /**
     * Counts media URL retries after a failed fetch or publish. retry allows ten before calling
     * pushError, and the enter-room reply resets the count to 0 for the room owner.
     */
    private var mRetryCount: Int = 0
    private var mPrivateTalkManager: TalkManager? = null
    private var mPublicTalkManager: TalkManager? = null
    private var flipEnabled: Boolean = false
    /**
     * Local capture mute state, changed by setMute and by the 410 subtype 6 and 7 packets. The
     * ivAudioLock click only reads it, to choose between the open-mic and close-mic events.
     */
    private var isMute: Boolean = false
    private var isVoiceMuteEnable: Boolean = false
    private var defaultLevel = 0
    private var delaySecond: Int = 0
    /**
     * Stored login info, loaded in onViewCreated. Many paths dereference it with !!, and
     * ofHeartCheck reloads it when it is null before sending a heartbeat.
     */
    private var resultInfo: LoginResultInfo? = null

    /**
     * Set from the isOnMic answer of getMicsInfo before initZegoRTC runs. It is read when a
     * ZeGoRoomEvent with what 1 arrives: true starts publishing, false stops it.
     */
    private var shouldPublishAfterLoginZeGoRoom: Boolean = false

    private var flipViewLP: RelativeLayout.LayoutParams? = null
    private var enterDanmakuLP: RelativeLayout.LayoutParams? = null
    /**
     * The same LayoutParams object that rl_talk_container uses, so writing to it in
     * updatePosterLayout resizes that view at its next layout.
     */
    private var talkParams: RelativeLayout.LayoutParams? = null
    private var anim1: Animation? = null
    private var anim2: Animation? = null
    private var mFlipInMsgManager: CustomShowMessageView? = null
    /**
     * Height of rl_talk_container, recorded at its first global layout and 0 until then.
     * updateTalkHeight keeps the first non-zero value, so a later switchRoom does not change it.
     */
    private var talk_container_height: Int = 0
    /**
     * Read from ResourceConfig on every room entry and checked when packet type 331 arrives.
     */
    private var spaceCourseState: Boolean = false

    private var chatRoomMicManager: ChatRoomMicManager? = null  // 主播上麦下麦管理控制类

    private var fansByAnchorManager: AnchorFansDialog? = null  // 围观粉丝团管理类
    /**
     * Filled by handleFans on a successful fans-state reply. Its targetUid becomes the activity's
     * peiUid, which is set to 0 when the bean is missing.
     */
    var fansClosenessBean: FansClosenessBean? = null

    @Volatile
    private var mAcitivityResumed: Boolean = false  // 页面是否activity resumed状态
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Messages whose obj is not a HashMap go to pushHandlerCallback instead of refresh.
     */
    private var mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.obj is HashMap<*, *>) {
                // refresh takes what as the task id and obj as the response map. follow,
                // sendPrivilegeRequest and getOpenRedPacket hand this handler to addTask together
                // with their task ids.
                refresh(msg.what, msg.obj, msg.arg1)
            } else {
                // The 9999 message sent by the publish-failure callback carries an empty String as
                // obj, which is how it reaches this branch and then retry.
                pushHandlerCallback(msg)
            }
        }
    }
    /**
     * Created in onViewCreated, and removed, closed, cleaned up and nulled in onDestroy.
     * switchRoom closes and cleans it up but keeps the same instance for the next room's connect.
     */
    private var mConnector: OpenfireConnector? = null
    private var packetListener: ShowPacketListener? = null
    /**
     * Failed XMPP logins since the last success. connOFFailed stops retrying once it reaches 3,
     * and connOFSuccess resets it to 0.
     */
    private var openFireRetryCount: Int = 0

    companion object {
        /**
         * initZegoRTC puts the same text in front of the room id when it names the audio channel a
         * listener joins.
         */
        const val CHANNAL_TITLE_CHAT = "audio_chat_"
        /**
         * Receives the enter-room reply from onEnterRoomResult and hands it to
         * handleEnterRoomResponse on the given fragment.
         */
        fun enterRoomCallback(
            thiz: ChatRoomFragment,
            request: BaseHttpRequest,
            response: Any?
        ) {

            // The reply must be a HashMap. A null reply, or one of any other type, makes this cast
            // throw, so the enter-room parser has to produce a map.
            thiz.handleEnterRoomResponse(response as HashMap<Any, Any>)
        }
    }

    /**
     * Current talk tab: 0 for public and 1 for private. It changes only when switchTalkType's
     * animation ends, so the first setRoomTheme call, which asks for 0, returns at once.
     */
    private var talk_switch_type = 0

    /**
     * When true, startPush replaces the publish URL instead of starting RTC, and then clears the
     * flag.
     */
    private var isChangeStream = false // 是否切换流成功
    private var anchorRTCManager: PublishManager? = null // 主播
    private var audienceRTCManager: LiveStreamPlayer? = null// 观众
    /**
     * Built in initZeGoRTCAnchor from the "quality" argument and fixed output sizes. It is given
     * to the PublishManager when that manager is first created.
     */
    private var publishParams: PublishParams? = null

    /**
     * Push URL from the last good media URL reply. The publish-failure callback resets it to empty
     * before the retry.
     */
    private var mediaUrl = ""

    /**
     * In this class the flag guards follow(). It is set when a follow task is queued and cleared
     * when refresh handles task 10052, so taps in between are dropped.
     */
    private var isLoading = false // zego拉流是否正在loading中

    /**
     * Visitor uid from the enter-room reply. The XMPP join payload sends it as the uid when the
     * user is logged in as a visitor.
     */
    private var visitor_id = 0

    private var mEnterRoomRequest: BaseHttpRequest? = null // 进房接口
    private var mAudienceDialogManager: AudienceDialogController? = null // 其他人信息浮层
    private var mGiftManager: GiftDialogPresenter? = null
    private var fansVoiceManager: FansClubController? = null // 粉丝团声牌
    private var mAudienceHorizontalManager: AudienceListController? = null // 观众列表controller
    private var mUserProfileManager: UserProfileManager? = null  // 个人信息管理类

    private var peiUid: Long = 0
    private var permissionHelper: PermissionRequester? = null  // 权限申请管理器

    /**
     * Whether this user has muted all remote audio. iv_switch_full_stream_mode toggles it, and
     * onLoginZeGo applies it again after each RTC room login.
     */
    private var isRemoteAll = false

    /**
     * dispatchMessage receives every accepted room packet and the room's spine map, together with
     * both talk frames and their unread dots. The router is built in onViewCreated, and onDestroy
     * shuts its executor down.
     */
    private var model: MessageRouter? = null
    /**
     * Lets only one media URL request run at a time; a call made while one is running returns
     * without a request.
     */
    private var mLoading: Boolean = false

    /**
     * At most one timer runs ShowTimerTask, because every place that starts one cancels the
     * previous one first. goToBackground and onDestroy cancel it.
     */
    private var mTimer: Timer? = null

    /**
     * Queue of bubble prompts. sendBubbleClick removes its head after a click, and the gift tap
     * reports a click only when the head bubble has type 1.
     */
    private var bubbles: ArrayList<RoomInfo.Bubble>? = null

    private val textArray = "textArray"
    private val picArray = "picArray"

    /**
     * Main-looper handler whose message 1 sends the push status again. The callback returns false,
     * so the Handler's own handleMessage also runs afterwards; onDestroy clears and nulls it.
     */
    private var mPushHander: Handler? = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            1 -> registerOrUpdate()
        }
        false
    })
    /**
     * True when the room theme has a non-empty theme string, as decided by handleRoomImage.
     */
    private var isHasGameTheme = false

    private var mNewbieChestGiftTipShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = baseActivity.applicationContext
        mActivity = requireActivity() as AudioShowActivity

        // registerBroadcast registers on mActivity, so it must come after the assignment above.
        // onDestroy undoes both the receiver and the EventBus subscription.
        registerBroadcast()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)

        anim1 = AnimationUtils.loadAnimation(mContext, R.anim.bottom_enter)
        anim2 = AnimationUtils.loadAnimation(mContext, R.anim.bottom_exit)
    }

    /**
     * A single worker thread, so startPush jobs run one at a time and a later job waits until the
     * earlier job's resume-wait loop ends. onDestroy calls shutdownNow, which interrupts that
     * loop.
     */
    private var executorService: ExecutorService? = Executors.newSingleThreadExecutor()

    /**
     * Runnables posted with postDelayed run directly and never reach handleMessage, so the connect
     * attempts scheduled on this handler do their own exit check. The looper must not be null, or
     * the constructor throws.
     */
    private inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.shouldExitActivity()) {
                LogUtil.debug("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    /**
     * Called by the connector for each incoming packet. It only wraps the packet and posts it to
     * the UI thread, because PacketRunnable reads and changes views.
     */
    private inner class ShowPacketListener : PacketListener {
        override fun processPacket(packet: Packet) {
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }

    private val TAG = "ChatRoomFragment"

    private var mBroadcastReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action: String? = intent.action
            // Both the notification-count action and the XMPP message action lead to updateMsgNum;
            // registerBroadcast adds both actions to the filter.
            if (AppConfig.notificationNumAction == action) {
                updateMsgNum()

            } else if ("com.alsania.receive_openfiremsg" == action) {
                updateMsgNum()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loaded first because the visitor cover, the bubble tips and later the XMPP login all
        // read the stored login info.
        resultInfo = PrefsStore.loadLoginInfo(mActivity)
        mConnector = OpenfireConnector()
        packetListener = ShowPacketListener()

        // Needs mContentView to be inflated, which is why this runs here and not in onCreate.
        updateVisitorCoverView()

        // Restricted accounts have the VIP block hidden. Packet type 280 for this user shows it
        // again once Utils.isCreditRestricted returns false.
        if (Utils.isCreditRestricted()) {
            val layout = mContentView!!.findViewById<RelativeLayout>(R.id.rl_vip)
            if (layout!=null) layout.visibility = View.INVISIBLE
        }

        // The controller's view goes into its container. The controller is also given the VIP head
        // image and the VIP layout that sit next to it.
        mAudienceHorizontalManager = AudienceListController(mActivity)
        mContentView!!.findViewById<RelativeLayout>(R.id.rl_horizontal_audience_container).addView(mAudienceHorizontalManager?.createView(
            mContentView!!.findViewById<ImageView>(R.id.iv_vip_icon_head),
            mContentView!!.findViewById<RelativeLayout>(R.id.rl_vip)))

        mAudienceDialogManager = AudienceDialogController(mActivity, false)

        // Without room info the method stops here and every manager below stays null. Several
        // later paths dereference those managers with !! and assume this point was passed.
        if (mActivity.mRoomInfo==null)return

        fansVoiceManager = FansClubController(mActivity, mActivity)
        fansByAnchorManager = AnchorFansDialog(mActivity, mActivity)
        mGlobalMsgManager = GlobalMsgManager(mActivity, mContentView!!.findViewById(R.id.fl_global_msg))
        mContentView?.findViewById<RelativeLayout>(R.id.small_global_msg)?.visibility = View.GONE
        mSmallGlobalMsgManager = BroadcastEffectManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.small_global_msg), false)

        mPosterManager = ShowPosterManager(mActivity)
        mContentView!!.findViewById<RelativeLayout>(R.id.rl_poster_normal_container).addView(mPosterManager!!.getView())

        // Two TalkManagers share the room id and each gets its own callback object: the first
        // fills the public frame and the second the private frame.
        mPublicTalkManager = TalkManager(mActivity, mActivity.roomId, MyTalkCallBack())
        mPrivateTalkManager = TalkManager(mActivity, mActivity.roomId, MyTalkCallBack())

        mFlyingEffectManager = FlyScreenController(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.fl_flying_screen_container)) //全局飞屏同传飞屏
        superFlyingScreenManager = FlyingScreenManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.fl_flying_screen_container)) // 高级飞屏
        roomBigEventManager = BigEventManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.big_event_msg)) //直播间大事件
        // MessageRouter receives both talk managers and the flying-screen and big-event managers,
        // so dispatchMessage can route each packet to the right one.
        model = MessageRouter(
            mActivity, mPublicTalkManager, mPrivateTalkManager, mFlyingEffectManager, superFlyingScreenManager,
            roomBigEventManager
        )
        model?.loadResources()
        model?.loadPcResources()

        // The guide inflates itself through the ViewStub; no reference to it is kept.
        QuickChatGuide(mActivity, findViewById<ViewStub>(R.id.room_quick_chat_guide_view_stub))

        mPublicTalkManager?.setTheme("showself", false)
        mPrivateTalkManager?.setTheme("showself", false)
        // The talk managers keep the room's id, and the themes are set, before the talk views are
        // created below.
        mPublicTalkManager?.roomId = mActivity.roomId
        mPrivateTalkManager?.roomId = mActivity.roomId
        // Clearing each frame first leaves exactly one talk view in it.
        mContentView?.findViewById<FrameLayout>(R.id.fl_public)?.removeAllViews()
        mContentView?.findViewById<FrameLayout>(R.id.fl_private)?.removeAllViews()
        mContentView?.findViewById<FrameLayout>(R.id.fl_public)?.addView(mPublicTalkManager!!.createView())
        mContentView?.findViewById<FrameLayout>(R.id.fl_private)?.addView(mPrivateTalkManager!!.createView())
        // Only the public list stacks its messages from the end.
        mPublicTalkManager?.enableStackFromEnd()

        // The starting state matches talk_switch_type 0: the public frame is shown, the private
        // frame is hidden and both unread dots are off.
        mContentView?.findViewById<FrameLayout>(R.id.fl_public)?.visibility = View.VISIBLE
        mContentView?.findViewById<FrameLayout>(R.id.fl_private)?.visibility = View.GONE
        mContentView?.findViewById<View>(R.id.dot_public_talk)?.visibility = View.GONE
        mContentView?.findViewById<View>(R.id.dot_private_talk)?.visibility = View.GONE

        mPosterManager?.attachTo(mContentView?.findViewById<FrameLayout>(R.id.rl_poster_banner_container))

        mContentView?.findViewById<TextView>(R.id.tvInput)?.setOnClickListener(this) //弹出聊天窗口
        mContentView?.findViewById<ImageView>(R.id.ivMessage)?.setOnClickListener(this) //弹出聊天窗
        mContentView?.findViewById<ImageView>(R.id.ivMicApply)?.setOnClickListener(this)
        mChatManager = ChatMenuController(mActivity)
        mGiftManager = GiftDialogPresenter(mActivity, false, true, this) //送礼

        mContentView!!.findViewById<ImageView>(R.id.ivFunction).setOnClickListener(this)
        mContentView!!.findViewById<ImageView>(R.id.ivGift).setOnClickListener(this)

        mContentView!!.findViewById<ImageView>(R.id.ivGame).setOnClickListener(this)

        mContentView!!.findViewById<ImageView>(R.id.ivMicMute).setOnClickListener(this)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setOnClickListener(this)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setOnClickListener(this)

        mContentView?.findViewById<View>(R.id.view_minimized_game_icon)?.setOnClickListener(this)

        // Kept so that updatePosterLayout can resize the talk container later.
        talkParams = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).layoutParams as RelativeLayout.LayoutParams

        //红包入口view
        mRedPacketManager = RoomRedPacketEntry(mActivity).apply {
            createView(mContentView?.findViewById<RelativeLayout>(R.id.rlv_redpacket_container))
        }

        mRedPacketNewManager = RedPacketNewManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.ll_red_packet_new))

        // The mic manager is given this fragment; isOnAnchorMic and the 410 mic packets go through
        // it.
        chatRoomMicManager = ChatRoomMicManager(this)

        mUserProfileManager = UserProfileManager(mActivity)

        roomH5DialogManager = FullScreenPosterController(mActivity) //全屏弹窗（H5）
        halfProductsManager = PosterDialog() //半屏弹窗（原生）

        // Both values are read from ResourceConfig once per view creation.
        defaultLevel = ResourceConfig.getFlyMessageDefaultLevel()
        delaySecond = ResourceConfig.getUserRoomDelaySeconds()

        // Runs last because room entry uses the managers, talk views and listeners built above.
        // switchRoom calls it again for a new room.
        preEnterRoom()
    }

    /**
     * Entry steps shared by onViewCreated and switchRoom. initIntervalHandler must run before
     * enterRoom, because handleEnterRoomResponse schedules the XMPP connect on intervalHandler and
     * skips it when that handler is null.
     */
    private fun preEnterRoom(){
        // Reads the room theme before anything else, so the spine map reaches MessageRouter before
        // any room packet.
        handleRoomImage()
        updateTalkHeight()
        initIntervalHandler()
        mActivity.initBoxdata()

        // Ends with switchTalkType(0). When switchRoom runs this again, a room left on the private
        // tab therefore slides back to public.
        setRoomTheme()

        spaceCourseState = ResourceConfig.isSpaceTrackEnabled() //是否开启空间轨迹

        // The enter-room request and the fans-state request are sent one after the other, and
        // their replies can arrive in either order.
        enterRoom()
        sendMass()

        mGiftManager?.sendToRunway = true //送礼送入跑道动画

        // Loads the banner and pop-up lists for the room; showPostersFromJson later adds to them
        // from packet 334.
        mPosterManager?.loadPosters() //调用接口，获取横幅、飘屏等弹窗列表

    }

    /**
     * Applies light or dark backgrounds and text colours to the talk area and its tab switch, and
     * resets both tab buttons to 24 dp squares. The next tab switch animation then reshapes their
     * widths.
     */
    private fun setRoomTheme() {
        val rl_talk = mContentView?.findViewById<View>(R.id.rl_talk) as RelativeLayout?
        rl_talk?.setBackgroundDrawable(if (isLightMode) resources.getDrawable(R.drawable.room_talk_bg_white) else resources.getDrawable(R.drawable.room_talk_bg))

        val rl_talk_switch = mContentView?.findViewById<View>(R.id.rl_talk_switch) as RelativeLayout?
        rl_talk_switch?.setBackgroundDrawable(if (isLightMode) resources.getDrawable(R.drawable.room_talk_switch_bg_white) else resources.getDrawable(R.drawable.room_talk_switch_bg))
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setTextColor(
            if (isLightMode) {
                resources.getColor(com.sjmedia.R.color.WhiteColor)
            } else {
                resources.getColor(com.sjmedia.R.color.WhiteColor)
            }
        )
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setBackgroundDrawable(if (isLightMode) resources.getDrawable(R.drawable.room_bottom_chat_btn_bg_white) else resources.getDrawable(R.drawable.room_bottom_chat_btn_bg))
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setBackgroundDrawable(null)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).layoutParams.width = DensityUtil.dpToPx(24f)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).layoutParams.height = DensityUtil.dpToPx(24f)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).layoutParams.width = DensityUtil.dpToPx(24f)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).layoutParams.height = DensityUtil.dpToPx(24f)
        mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setTextColor(if (isLightMode) {
            resources.getColor(R.color.color_29333333)
        } else {
            resources.getColor(R.color.color_29FFFFFF)
        })
        mContentView!!.findViewById<TextView>(R.id.tvInput).setTextColor(if (isLightMode) {
            resources.getColor(R.color.color_40333333)
        } else {
            resources.getColor(R.color.color_40FFFFFF)
        })
        switchTalkType(0)
    }

    // 切换聊天类型
    fun switchTalkType(type: Int) {
        // talk_switch_type changes only when the animation ends. A second call for the same tab
        // during the 200 ms run is therefore not caught here and starts another animation.
        if (talk_switch_type == type) {
            return
        }

        // The indicator slides across the width left after taking away its own width. With a 240
        // px bar and an 80 px indicator it moves 160 px: from 0 to 160 for private and from 160
        // back to 0 for public. Widths are read at call time, so before layout they are 0 and
        // nothing moves.
        val rl_talk_switch_width = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_switch).width
        val tv_talk_switch_indicator_width =
            mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_indicator).width
        val anchor_talk_indicator_width = rl_talk_switch_width - tv_talk_switch_indicator_width
        val anim: ValueAnimator
        anim = if (type == 0) {
            ValueAnimator.ofFloat(anchor_talk_indicator_width.toFloat(), 0f)
        } else {
            ValueAnimator.ofFloat(0f, anchor_talk_indicator_width.toFloat())
        }
        anim.addUpdateListener { animation ->
            val indicator = mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_indicator)
            indicator.translationX = animation.animatedValue as Float
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The tab value, frame visibility and button styles change only here, after the slide.
            // The selected button takes the indicator's width and the other button takes the rest:
            // with the numbers above, public is 80 px and private 160 px after switching to
            // public, and the reverse for private. The selected tab's unread dot is hidden.
            override fun onAnimationEnd(animation: Animator) {
                talk_switch_type = type
                if (type == 0) {
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_public).visibility = View.VISIBLE
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_private).visibility = View.GONE
                    mContentView!!.findViewById<View>(R.id.dot_public_talk).visibility = View.GONE
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public)
                        .setTextColor(if (isLightMode) {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        } else {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private)
                        .setTextColor(if (isLightMode) {
                            resources.getColor(R.color.color_29333333)
                        } else {
                            resources.getColor(R.color.color_29FFFFFF)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setBackgroundDrawable(if (isLightMode) resources.getDrawable(R.drawable.room_bottom_chat_btn_bg_white) else resources.getDrawable(R.drawable.room_bottom_chat_btn_bg))
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setBackgroundDrawable(null)

                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).layoutParams.width = tv_talk_switch_indicator_width
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).layoutParams.width = anchor_talk_indicator_width

                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setPadding(0, 0, 0, 0)
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setPadding(0, 0, 0, 0)
                } else {
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_public).visibility = View.GONE
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_private).visibility = View.VISIBLE
                    mContentView!!.findViewById<View>(R.id.dot_private_talk).visibility = View.GONE
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private)
                        .setTextColor(if (isLightMode) {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        } else {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public)
                        .setTextColor(if (isLightMode) {
                            resources.getColor(R.color.color_29333333)
                        } else {
                            resources.getColor(R.color.color_29FFFFFF)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setBackgroundDrawable(if (isLightMode) resources.getDrawable(R.drawable.room_bottom_chat_btn_bg_white) else resources.getDrawable(R.drawable.room_bottom_chat_btn_bg))
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setBackgroundDrawable(null)

                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).layoutParams.width = anchor_talk_indicator_width
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).layoutParams.width = tv_talk_switch_indicator_width

                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setPadding(0, 0, 0, 0)
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setPadding(0, 0, 0, 0)
                }
                // The widths were written into the existing LayoutParams, so the buttons must be
                // laid out again to take them.
                mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).requestLayout()
                mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).requestLayout()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        anim.setTarget(mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_indicator))
        anim.setDuration((200).toLong()).start()
    }

    /**
     * Reads the room theme. The spine map goes to MessageRouter only when its "roomid" equals this
     * room. A non-empty theme string clears the default backgrounds and sets isHasGameTheme; an
     * absent theme object clears the flag and returns.
     */
    private fun handleRoomImage() {
        val roomExterior = mActivity.mRoomInfo.roomTheme
        if (roomExterior == null) {
            isHasGameTheme = false
            return
        }
        val mapJson = roomExterior.spineMap
        // An empty spine map skips the dispatch but still falls through to the theme check.
        if (!TextUtils.isEmpty(mapJson)) {
            // Only JSONException is caught here; anything dispatchMessage throws reaches the
            // caller of preEnterRoom.
            try {
                val jsonObject = JSONObject(mapJson)
                val spModeType = jsonObject.optInt("roomid")
                // A spine map for another room returns from the whole method, so the theme check
                // below is skipped and isHasGameTheme keeps its old value. For example, a map with
                // "roomid" 123 read in room 456 ends here.
                if (spModeType != mActivity.roomId) {
                    return
                }
                if (model != null) {
                    model!!.dispatchMessage(spModeType, jsonObject, mapJson, mActivity.roomid, mActivity.resultInfo.userId, mContentView!!.findViewById<View>(R.id.fl_public) as FrameLayout?, mContentView!!.findViewById<View>(R.id.fl_private) as FrameLayout?, mContentView!!.findViewById<View>(R.id.dot_public_talk), mContentView!!.findViewById<View>(R.id.dot_private_talk))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // A themed room drops the default backgrounds of the top bar and the lower layout so the
        // theme shows through.
        if (!TextUtils.isEmpty(roomExterior.theme)) {
            clearPublicMsgNormalBg()
            isHasGameTheme = true
        } else {
            isHasGameTheme = false
        }
    }

    /**
     * Puts back only the lower layout's background; it does not restore the top bar background
     * that clearPublicMsgNormalBg also clears.
     */
    fun setPublicMsgNormalBg() {
        val ll_room_lower_layout = mContentView!!.findViewById<View>(R.id.ll_room_lower_layout) as RelativeLayout
        ll_room_lower_layout.setBackgroundResource(R.drawable.show_talk_vertical_bg)
    }

    private fun clearPublicMsgNormalBg() {
        val ll_show_top = mContentView!!.findViewById<View>(R.id.ll_show_top) as LinearLayout
        ll_show_top.setBackgroundDrawable(null)
        val ll_room_lower_layout = mContentView!!.findViewById<View>(R.id.ll_room_lower_layout) as RelativeLayout
        ll_room_lower_layout.setBackgroundDrawable(null)
    }

    // 更新聊天container高度
    private fun updateTalkHeight() {
        // The listener runs at the next layout pass, stores the height only if none was stored yet
        // and then removes itself, so it fires once per call.
        val rl_talk_container = mContentView!!.findViewById<View>(R.id.rl_talk_container) as RelativeLayout
        rl_talk_container.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (talk_container_height == 0) {
                        talk_container_height = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).height
                    }
                    mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            })
    }

    /**
     * Quitting the old thread discards the callbacks still queued on its looper, such as a pending
     * connect for the previous room, before a new thread and handler are made.
     */
    private fun initIntervalHandler() {
        if (handlerThread != null) {
            handlerThread!!.quit()
            handlerThread = null
        }
        handlerThread = HandlerThread("ShowIntervalThread")
        handlerThread!!.start()
        intervalHandler = IntervalHandler(handlerThread!!.looper)
    }

    /**
     * Sends the enter-room request with roomid and app_show 0. The reply goes through
     * onEnterRoomResult and enterRoomCallback to handleEnterRoomResponse, and the request is kept
     * so onDestroy can cancel it.
     */
    private fun enterRoom() {
        val requestParams = RequestParams()
        requestParams.put("roomid", mActivity.roomId)
        requestParams.put("app_show", 0)
        //进入房间
        val uri = BaseHttpRequest.convertString("serv_enterroom_shall.php", 0)
        mEnterRoomRequest = BaseHttpRequest(uri, requestParams, ShowEnterRoomParser(mActivity), mActivity)
        if (mEnterRoomRequest != null) {
            mEnterRoomRequest!!.sendJson { request, result -> onEnterRoomResult(request, result) }
        }
    }

    /**
     * Asks the fans-club endpoint for this room's fan state. The room id goes into the path with a
     * fixed locale, so the digits do not depend on the device locale.
     */
    protected fun sendMass() {
        val params = RequestParams()
        val path = String.format(Locale.CHINA, "v2/fans/club/audio/%d", mActivity.roomId)
        val CALL_GET_FANS_STATE =
            BaseHttpRequest.convertString(path, 1)
        val request = BaseHttpRequest(
            CALL_GET_FANS_STATE, params, GetFansStateParser(), mActivity
        )
        // A null reply reaches handleFans as null and is ignored. A non-null reply that is not a
        // HashMap makes the cast throw.
        request.sendGet { _, response -> handleFans(response as HashMap<Any, Any>?) }
    }

    private fun handleFans(resMap: HashMap<Any, Any>?) {
        if (resMap == null) {
            return
        }

        // The status code must be stored as an Int, or the cast throws. Status 0 stores the
        // closeness bean and sets peiUid from it; any other status shows the server message.
        val statusCode = resMap[ApiEndpoints.statusCodeKey] as Int
        val errorMessage = resMap[ApiEndpoints.messageKey] as String?
        if (statusCode == 0) {
            fansClosenessBean = resMap["fansClosenessBean"] as FansClosenessBean?
            mActivity.setPeiUid(if (fansClosenessBean == null) 0L else fansClosenessBean!!.targetUid)
        } else {
            Utils.showToast(mContext, errorMessage)
        }
    }

    /**
     * 请求进入房间后的回掉
     */
    fun handleEnterRoomResponse(resMap: HashMap<Any, Any>) {
        // A reply that arrives after the activity decided to exit is dropped before any state is
        // touched.
        if (mActivity.mShouldExitActivity) {
            return
        }
        val statusCode = resMap[ApiEndpoints.statusCodeKey] as Int
        val errorMessage = resMap[ApiEndpoints.messageKey] as String
        LogUtil.debug("AudioShowActivity", "refresh->&&&&&&&&&&&&&&&&&&&&&&&&&e")
        // Only a status equal to ApiEndpoints.pendingCount is treated as an entered room; each
        // other status below closes, redirects or prompts.
        if (ApiEndpoints.pendingCount == statusCode) {
            // 强制游客登录 游客登录失败跳转到登录页面
            if (LoginInfoPrefs.getInstance().loginType == -1) {
                // A forced-visitor session (loginType -1) broadcasts a session-expired intent that
                // asks for a new login, then leaves the room without reading the rest of the
                // reply.
                val intent = Intent()
                intent.action = "SHOWSELF_SESSION_EXPIRED_ACTION"
                intent.setPackage(Utils.getPackageInfo3(context).packageName)
                intent.putExtra("message", "请重新登录")
                intent.putExtra("skip_to_page", 1)
                mActivity.sendBroadcast(intent)
                mActivity.leaveRoom(true)
                return
            }
            // These keys must hold Ints, or the casts throw before any later state is set.
            mActivity.is_popup = resMap["is_popup"] as Int
            mActivity.grade = resMap["grade"] as Int
            mActivity.wand = resMap["wand"] as Int
            mActivity.mBaseInfo = resMap["roominfo"] as BaseInfoInRoom?
            val rmi = mContentView!!.findViewById<View>(R.id.roomMicView) as RoomMicView
            // The mic view's role and the owner check both come from mRoomInfo.role. For the owner
            // (role 10) the retry counter is reset, and the live-start IQ and push status are
            // sent.
            rmi.myRole = mActivity.mRoomInfo.role
            if (isRoomOwner()) {
                mRetryCount = 0
                sendStartOf()
            }
            if (mActivity.mBaseInfo != null) {
                // kick 1 shows the forced-finish dialog with -103 and closes the XMPP connection
                // before anything else is set up.
                if (mActivity.mBaseInfo.kick == 1) {
                    mActivity.forceFinishDialog(mActivity.mBaseInfo.msg, -103)
                    closeConnect()
                    return
                }
                // Whether the user subscribed to the room's start reminder is copied to the
                // activity as it arrives.
                mActivity.isStartRemind = resMap["has_subscribed"] as Int
                if (mActivity is PullStreamActivity) {
                    val pullStreamActivity = mActivity as PullStreamActivity
                    pullStreamActivity.showPlayer()
                }
                //海报
                mActivity.isShowPoster = PrefsStore.getRoomPosterState()
                // Poster visibility comes from the saved preference and is applied together with
                // the talk frame margins.
                changePosterState()
                // The first anchor becomes the current one. A null list leaves it null, while an
                // empty list makes get(0) throw.
                mActivity.mCurrentAnchor =
                    mActivity.mBaseInfo.anchors?.get(0)
                // Visitors skip the red packet lookup, as they do for every red packet packet.
                if (!LoginInfoPrefs.isVisitorLogin()) {
                    getOpenRedPacket() // 获取红包信息
                }
                // The blacklist check runs alongside the rest of the entry; a blacklisted user
                // gets the forced-finish dialog when its reply arrives.
                blackRoomState()
                // 初始化房间的相关内容
                initAfterEnterRoom()
                // Tells the input panel that the room is ready.
                EventBus.getDefault().post(InputEvent(InputEvent.Type.INIT))
                // The XMPP resource is made of the prefix, the room id and 2, then the visitor
                // resource id for visitors, then the user route. For room 1001, resource id "abc"
                // and route "r1" it becomes the prefix followed by "_1001_2_abc_UR-r1".
                var resource: String = OpenfireConnector.resourcePrefix + "_" + mActivity.roomId + "_" + 2
                LogUtil.info("resource", "resource:$resource")
                if (LoginInfoPrefs.isVisitorLogin()) {
                    // For visitors the reply carries the visitor uid and password. They are stored
                    // as the account credentials before the connect that uses them.
                    visitor_id = resMap["visitor_uid"] as Int
                    val resource_id = resMap["resource_id"] as String?
                    val visitor_pass = resMap["visitor_pass"] as String?
                    LoginInfoPrefs.getInstance().saveAccountCredentials(
                        4,
                        "" + visitor_id,
                        visitor_pass
                    )
                    resource = resource + "_" + resource_id
                }
                resource = resource + "_UR-" + mActivity.mUserRoute
                mConnector?.setResource(resource)
                // The connect runs 500 ms later on the interval thread and checks again whether
                // the activity is exiting. An exception there is only printed, so no retry follows
                // unless connOFFailed is reached through the join IQ.
                if (intervalHandler != null) {
                    intervalHandler!!.postDelayed(object : Runnable {
                        override fun run() {
                            if (mActivity.shouldExitActivity()) {
                                LogUtil.debug(
                                    "PullStreamActivity",
                                    "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true"
                                )
                                return
                            }
                            try {
                                connectOpenFire() // 请求成功连接openfire
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }, 500)
                }
                // Runs only when room info is present and the user was not kicked.
                mActivity.gameOfManager?.start3()
            } else if (statusCode == ApiEndpoints.networkErrorCode || statusCode == ApiEndpoints.serverErrorCode) {
                // This branch runs when the reply lacked roominfo. statusCode is compared with the
                // network and server error codes: those leave the room quietly, and anything else
                // shows the failure dialog.
                mActivity.leaveRoom(true)
            } else {
                mActivity.forceFinishDialog(
                    getString(R.string.dialog_text_get_baseinfo_failed),
                    statusCode
                )
                closeConnect()
            }
        } else if (statusCode == -4111) {
            // -4111 only prompts for phone binding and keeps the connection. -4009 and -4049 show
            // the server message and close it. Any other status shows a generic failure and closes
            // it.
            mActivity.promptBindPhoneDialog()
        } else if (statusCode == -4009) {
            // Notifications are switched back on before the forbidden-room dialog appears.
            ShowSelfApp.setNotifyEnabled(true)
            mActivity.roomForbiddenDialog(errorMessage)
            closeConnect()
        } else if (statusCode == -4049) {
            mActivity.forceFinishDialog(errorMessage, statusCode)
            closeConnect()
        } else {
            mActivity.forceFinishDialog(
                getString(R.string.dialog_text_can_not_connect_serv),
                statusCode
            )
            closeConnect()
        }
    }

    /**
     * Queries the room blacklist. When data.black is true the user gets the forced-finish dialog
     * with -105. A null reply is ignored, and a reply that is not a JSONObject makes the cast
     * throw.
     */
    private fun blackRoomState() {
        val params = RequestParams()
        val path = String.format(Locale.CHINA, ApiEndpoints.GET_BLACK_STATE, mActivity.roomId)
        val metDisturbStatuse = BaseHttpRequest.convertString(path, 1)
        val request = BaseHttpRequest(
            metDisturbStatuse,
            params,
            ResponseParser(1),
            mContext
        )
        request.sendGet { _, response ->
            if (response != null) {
                val jsonObject = response as JSONObject
                val data = jsonObject.optJSONObject("data")
                if ((data != null) && data.optBoolean("black")) {
                    mActivity.forceFinishDialog(
                        getString(R.string.user_be_room_black),
                        -105
                    )
                }
            }
        }
    }

    //切换海报显示状态
    private fun changeShowPoster() {
        // Toggles between 0 and 1 and applies the new state. Any other value is left unchanged but
        // is still saved to the preferences.
        if (mActivity.isShowPoster == 0) {
            mActivity.isShowPoster = 1
            changePosterState()
        } else if (mActivity.isShowPoster == 1) {
            mActivity.isShowPoster = 0
            changePosterState()
        }
        PrefsStore.saveRoomPosterState(mActivity.isShowPoster)
    }

    /**
     * Shows or hides the poster view, then gives both talk frames a 90 dp right margin whatever
     * the state.
     */
    private fun changePosterState() {
        if (mActivity.isShowPoster == 0) {
            setPosterVisibility(false)
        } else if (mActivity.isShowPoster == 1) {
            setPosterVisibility(true)
        }

        val publicChatParams = mContentView!!.findViewById<FrameLayout>(R.id.fl_public).layoutParams as RelativeLayout.LayoutParams
        publicChatParams.rightMargin = DensityUtil.dpToPx(90f)
        val privateChatParams= mContentView!!.findViewById<FrameLayout>(R.id.fl_private).layoutParams as RelativeLayout.LayoutParams
        privateChatParams.rightMargin = DensityUtil.dpToPx(90f)
    }

    private fun setPosterVisibility(visible: Boolean) {
        mPosterManager?.setVisible(visible)
    }

    /**
     * 进入房间获取房间信息并初始化后执行发言区，礼物区
     */
    private fun initAfterEnterRoom() {
        // Needs mBaseInfo and mCurrentAnchor, which handleEnterRoomResponse sets just before
        // calling this.
        setMasterInfo(mActivity.mBaseInfo)
        // 设置输入按钮的状态
        changeInputBtnStatus()
        // 根据房间信息设置是否可关注
        updateFollowStatus()
        val mMemberNum = mActivity.mBaseInfo.member_num
        updateAudienceCount(mMemberNum)
        // Both talk lists resolve their message templates with one MessageResolver backed by the
        // shared resource provider, so both render from the same data lists.
        val provider = DefaultResourceProvider.getInstance()
        val resolve = MessageResolver()
        resolve.setResourceProvider(provider)
        val dataLists = provider.resourceMap.dataLists
        if (mPublicTalkManager != null) {
            mPublicTalkManager!!.resolveMessages(dataLists, resolve)
        }
        if (mPrivateTalkManager != null) {
            mPrivateTalkManager!!.resolveMessages(dataLists, resolve)
        }
        // The gift panel's data is reloaded for the new room once the talk lists are ready.
        if (mGiftManager != null) {
            mGiftManager!!.refreshGiftData()
        }
    }

    // 游客登录更新相关的模块(需在布局渲染完成后调用方法)：
    // ①封面
    private fun updateVisitorCoverView() {

        // Visitors see the cover button and cover view in place of the back button; registered
        // users get the reverse. This runs on view creation, on a room switch and from
        // showGuideMessage.
        if (LoginInfoPrefs.isVisitorLogin()) {
            mContentView!!.findViewById<ImageView>(R.id.btn_nav_left).visibility = View.INVISIBLE
            (mContentView?.findViewById<ImageView>(R.id.btn_nav_left_cover))?.visibility = View.VISIBLE
            (mContentView?.findViewById<View>(R.id.v_visitor_cover))?.visibility = View.VISIBLE
        } else {
            mContentView!!.findViewById<ImageView>(R.id.btn_nav_left).visibility = View.VISIBLE
            (mContentView?.findViewById<ImageView>(R.id.btn_nav_left_cover))?.visibility = View.GONE
            (mContentView?.findViewById<View>(R.id.v_visitor_cover))?.visibility = View.GONE
        }
    }

    /**
     * Fills the avatar, nickname and room id from mActivity.mCurrentAnchor. Nothing happens when
     * there is no anchor, and an exception part way through leaves the remaining fields unchanged.
     */
    private fun setMasterInfo(room: BaseInfoInRoom) {
        val anchorBean = mActivity.mCurrentAnchor
        if (anchorBean != null) {
            try {
                ImageLoader2.loadCircle(requireContext(), anchorBean.anchor_avatar,
                    mContentView!!.findViewById<View>(R.id.iv_head_icon) as ImageView)
                (mContentView!!.findViewById<View>(R.id.tv_anchor_nickname) as TextView).text = anchorBean.anchor_nickname
                (mContentView!!.findViewById<View>(R.id.tv_roomid) as TextView).text = mActivity.roomId.toString() + ""
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 房间禁言设置
     */
    fun changeInputBtnStatus() {
        // silent 0 means speaking is allowed. Packets 213 and 203 change silent and call this
        // again.
        if (mActivity.mBaseInfo.silent == 0) {
            mContentView!!.findViewById<TextView>(R.id.tvInput).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_66))
        } else {
            mContentView!!.findViewById<TextView>(R.id.tvInput).setTextColor(Color.parseColor("#96959b"))
        }
    }

    /**
     * 观众总数
     */
    private fun updateAudienceCount(audienceCount: String) {
        // The count is a String from the server or from packets; formatCountShort shortens it for
        // the header.
        mContentView!!.findViewById<TextView>(R.id.tv_members).text = Utils.formatCountShort(audienceCount)
    }

    override fun onClick(v: View) {
        // Rapid repeat taps are dropped before anything else is checked.
        if (Utils.isDoubleClick()) {
            return
        }
        // Until the enter reply sets mBaseInfo, only the back button responds.
        if (mActivity.mBaseInfo == null && v.id != R.id.btn_nav_left) {
            return
        }
        when (v.id) {
            // The activity finishes only after checkOnMic's confirmation, or at once when no
            // confirmation is needed.
            R.id.btn_nav_left ->
                //先去检查此刻当前状态是否可以退出房间
                checkOnMic { requireActivity().finish() }

            R.id.rl_anchor_rank_container //点击主播头像显示列表
            -> {
                // Nothing happens before the login info is loaded. Otherwise getTopData decides
                // whether the user may open the mic gift list.
                if (resultInfo == null)
                    return
                LogUtil.info("initView", "rl_anchor_rank_container:" + resultInfo!!.userId)
                getTopData()
            }
            R.id.vip_level ////vip等级层级
                -> mAudienceDialogManager?.showVipDialog(0, false)
            R.id.levelLayout  ////主播等级
                -> mAudienceDialogManager?.showVipDialog(1, false)
            R.id.tvInput -> mChatManager?.show()
            R.id.btn_start_talk -> {

                onStartTalk()
            }
            R.id.btnGift, R.id.ivGift -> {
                // sendGiftBindPhone gates the whole flow. Once past it, the tap reports a bubble
                // click, records the newbie tip state, hides the tip and opens the gift dialog on
                // the "道具" category.
                if (mActivity.sendGiftBindPhone()) {
                    //点击送礼埋点
                    if (bubbles != null && bubbles!!.size > 0 && bubbles!![0].type == 1) {
                        // Reports the click only when the head bubble has type 1, passing 1 and
                        // that bubble's refId.
                        sendBubbleClick(1, bubbles!![0].refId)
                    }

                    //新手宝箱礼物提示
                    if (shouldShownSendGiftTips()) {
                        // The tip is recorded for this user with 3 while shouldShownSendGiftTips
                        // still allows it; that check stops once the stored count reaches 3.
                        PrefsStore.recordSendGiftTip(resultInfo!!.userId, 3)
                    }
                    mContentView?.findViewById<TextView>(R.id.tv_send_gift_tips)?.visibility = View.GONE
                    mNewbieChestGiftTipShown = false

                    showGiftDialog("道具")
                }
            }
            R.id.btnFollow, R.id.tv_follow -> {
                if (null == mActivity.mBaseInfo) {
                    return
                }
                // Relations 2 and 3 count as already following, matching updateFollowStatus; any
                // other relation queues follow(1).
                if (mActivity.mBaseInfo.relation == 2 || mActivity.mBaseInfo.relation == 3) {
                    //已经关注了
                } else {
                    follow(1)
                }
            }
            R.id.chat_room_fragment_item -> {
                //主播资料卡
                val anchorBean = mActivity.mCurrentAnchor
                if (anchorBean != null) {
                    showUserCard(anchorBean.anchor_uid)
                }
            }
            R.id.ll_room_status_container//查看开麦人数
            -> if (isRoomOwner()) {
                // The owner sees the anchor fans dialog. Others see the fans of the current mic
                // seats, with peiUid passed along.
                fansByAnchorManager?.show()
            } else {
                val micList: List<GiftMicBean> = mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).getMicFansAvatarUid()
                fansVoiceManager?.show(micList, mActivity.peiUid)
            }
            R.id.chat_room_fragment_item_1691 -> {
                //切换发言类型
                switchTalkType(1)
            }
            R.id.chat_room_fragment_item_1692 -> {
                //切换发言类型
                switchTalkType(0)
            }
            R.id.chat_room_fragment_item_17ca -> {
                //登录
                LoginListDialogActivity.startActivity(mActivity, mActivity.roomId)
            }
            R.id.btn_chest -> {
                //宝箱
                mActivity.hasHatGamePermission = isOnAnchorMic
                // The chest dialog is sized from the talk container's current height. The first
                // chest type also passes hat-game permission, granted while on the anchor mic, and
                // whether a hat game is running (status 1).
                mActivity.isHatGaming = (mActivity.mRoomInfo.hatGameStatus == 1)
                val height = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).height
                mActivity.showChestDialog(height, 1)
            }
            R.id.btn_new_chest -> {
                val height = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).height
                mActivity.showChestDialog(height, 2)
            }
            R.id.ivAudioLock -> {
                // Only posts the request; isMute itself changes in setMute.
                if (isMute) {//关麦/开麦
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.openMic(mActivity.roomId))
                } else {
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.closeMic(mActivity.roomId))
                }
            }
            R.id.iv_switch_full_stream_mode -> {
                //关闭/开启 全量视频流 只对自己生效
                isRemoteAll = !isRemoteAll
                // Flips the local state and applies it at once; onLoginZeGo applies it again after
                // each RTC login.
                setRemoteAll(isRemoteAll)
            }
            R.id.ivRaiseDotApply -> {
                mContentView!!.findViewById<View>(R.id.vDotApply)
                    .visibility = View.GONE
                // The apply dialog opens only while live_status is 1, and the owner always counts
                // as being on the anchor mic.
                if (mActivity.mRoomInfo.live_status == 1) {
                    var isAnchorMic = false
                    if (!isRoomOwner()) {
                        isAnchorMic = chatRoomMicManager!!.isOnAnchorMic()
                    } else {
                        isAnchorMic = true
                    }
                    ChatRoomMicApplyDialog
                        .newInstance(mActivity as ChatRoomActivity, isAnchorMic)
                        .show(childFragmentManager)
                }
            }
            R.id.btn_bottom_dialog_miniwindow -> {
                resumeMinimizedGame()
            }
        }
    }

    /**
     * Loads the current user's profile and opens the mic gift dialog only when
     * personalData.isAnchor is true. A non-zero status does nothing, and a null reply makes the
     * cast throw.
     */
    private fun getTopData() {
        val params_top_rank: HashMap<String, Any> = HashMap()
        val url_top_rank: String = String.format(
            ApiClient.getInstance().buildUrlWithParams(
                String.format(Locale.CHINA, "v2/users/user/info/%d", resultInfo?.userId), params_top_rank))
        val parser_top_rank = ResponseParser(1)
        val r: BaseHttpRequest = BaseHttpRequest(url_top_rank, null, parser_top_rank, activity as Context)
        r.sendGet(RequestListener { requestCode, result ->
            val data_top_rank: JSONObject = result as JSONObject
            if (data_top_rank.optInt("statuscode") == 0)  //获取成功
            {
                val dataObject = data_top_rank.optJSONObject("data")
                val personalData = dataObject.optJSONObject("personalData")
                if (personalData.optBoolean("isAnchor")) {
                    ChatGiftMicDialog
                        .newInstance(mActivity as ChatRoomActivity, mActivity.roomId, resultInfo?.userId?:0)
                        .show(childFragmentManager)
                } else {
                    Utils.showToast(mContext, "仅主播可查看")
                }
            }
        })
    }

    /**
     * 包括下麦，关闭
     */
    fun checkOnMic(action: () -> Unit) {
        // The owner must confirm closing the room, which sends the stop IQ and a false push status
        // before the action runs. A listener holding a mic seat must confirm dropping the link.
        // Anyone else runs the action at once, and a cancelled dialog never runs it.
        if (isRoomOwner()) {
            Utils.createPopupWindow(requireContext(), null,
                "关闭房间后，所有用户将会被清出房间。",
                getString(R.string.negative),
                resources.getColor(R.color.gray_66),
                "关闭房间",
                resources.getColor(R.color.color_9877ff), { isCancel: Boolean ->
                    if (!isCancel) {
                        sendStopOf()
                        sendPushStatus(false)
                        action()
                    }
                }, true)
        } else {
            if (mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).isOnMic()) {
                Utils.createPopupWindow(requireContext(), null,
                    "您正在麦上，退出房间会断开连麦。",
                    getString(R.string.negative),
                    resources.getColor(R.color.gray_66),
                    getString(R.string.positive),
                    resources.getColor(R.color.color_9877ff), { isCancel: Boolean ->
                        if (!isCancel) {
                            action()
                        }
                    }, true)
            } else {
                action()
            }
        }
    }

    fun isOnMic(): Boolean {
        return mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).isOnMic()
    }

    /**
     * Stops whichever RTC objects exist and unregisters the sound-level callback that initZegoRTC
     * registers. Called from finishRoom.
     */
    private fun finishLiveShow() {
        if (null != audienceRTCManager) {
            audienceRTCManager!!.stopPublishing()
            audienceRTCManager!!.stopSession()
        }
        if (null != anchorRTCManager) {
            anchorRTCManager!!.stopRoom()
            anchorRTCManager!!.release()
        }
        PublishManager.unregisterSoundLevelCallback()
    }

    /**
     * The game's maximize call must run on the GL thread, so it is posted there. The icon is
     * hidden on the UI thread straight away, without waiting for it.
     */
    private fun resumeMinimizedGame() {
        // Bring the minimized game back to front on the GL thread
        mActivity.runOnGLThread({
            mActivity.appToCocoMaximize()
        })

        // Now we can hide the minimize icon as the window is back
        updateMinimizedGameIconState(false, null)
    }

    fun updateMinimizedGameIconState(gameRunning: Boolean, iconPath: String?) {
        // While a minimized game runs, the icon shows the game's image, or a default one when the
        // path is empty or the file does not decode, and the activity stops handling touches.
        // Hiding the icon turns touch handling back on.
        if (gameRunning) {
            mContentView?.findViewById<View?>(R.id.view_minimized_game_icon)?.visibility =
                View.VISIBLE
            val bmp: Bitmap? =
                if (!TextUtils.isEmpty(iconPath)) BitmapFactory.decodeFile(iconPath) else null
            if (bmp != null) {
                mContentView?.findViewById<View>(R.id.view_minimized_game_icon)
                    ?.background = BitmapDrawable(resources, bmp)
            } else {
                mContentView?.findViewById<View>(R.id.view_minimized_game_icon)
                    ?.setBackgroundResource(R.drawable.defalt_big_image)
            }
            mActivity.setShouldHandleTouch(false)
        } else {
            mContentView?.findViewById<View>(R.id.view_minimized_game_icon)?.visibility =
                View.GONE
            mContentView?.findViewById<View>(R.id.view_minimized_game_icon)?.background = null
            mActivity.setShouldHandleTouch(true)
        }
    }

    private fun follow(type: Int) {
        // isLoading blocks a second request until refresh clears it for task 10052. Without a
        // current anchor nothing is sent and the flag stays clear. refresh maps a reply type of 1
        // to relation 2 and a type of 2 to relation 0.
        if (isLoading) {
            return
        }
        if (mActivity.mCurrentAnchor != null) {
            isLoading = true
            val serviceParams: HashMap<String, Any> = HashMap()
            serviceParams["fuid"] = mActivity.mCurrentAnchor.anchor_uid
            serviceParams["type"] = type
            val task = ServiceTask(10052, serviceParams)
            mActivity.addTask(task, mActivity, mHandler)
            return
        }
    }

    fun showGlobalMsg(
        msg: String,
        redirectUrl: String,
        style: String,
        trackType: String,
        trackJson: String
    ) {
        // The container is made visible before the message is queued. mGlobalMsgManager must
        // exist, or the !! throws.
        mContentView.findViewById<RelativeLayout>(R.id.fl_global_msg).visibility = View.VISIBLE
        mGlobalMsgManager!!.enqueueMessage(msg, redirectUrl, style, trackType, trackJson)

    }

    fun showSmallGlobalMsg(msg: String, color: String, redirectUrl: String) {
        // The small broadcast strip starts GONE in onViewCreated and turns visible here on its
        // first message.
        mContentView?.findViewById<RelativeLayout>(R.id.small_global_msg)?.visibility = View.VISIBLE
        mSmallGlobalMsgManager!!.enqueue(msg, color, redirectUrl)
    }

    private fun showGiftDialog(categoryId: String) {
        // Opens the gift dialog on a category with the current mic seats as targets; it needs both
        // the gift presenter and a current anchor.
        if (mGiftManager != null && mActivity.mCurrentAnchor != null && mGiftManager != null) {
            mGiftManager!!.showGiftDialogWithMics(
                categoryId,
                mContentView.findViewById<RoomMicView>(R.id.roomMicView).getMicAvatarUid()
            )
        }
    }

    private fun showGiftDialog(categoryId: String, type: Int) {
        // Same targets as above, opening the given tab type inside the category.
        if (mGiftManager != null && mActivity.mCurrentAnchor != null) {
            mGiftManager!!.showGiftDialogWithMicsAndTab(
                categoryId, mContentView.findViewById<RoomMicView>(R.id.roomMicView)
                    .getMicAvatarUid(), type
            )
        }
    }

    private fun showGiftDialog(
        categoryId: String,
        categoryType: Int,
        type: Int
    ) {
        // Same targets, opening a given category type and item type.
        if (mGiftManager != null && mActivity.mCurrentAnchor != null) {
            mGiftManager!!.showGiftDialogWithMicsAndItem(
                categoryId,
                categoryType,
                mContentView.findViewById<RoomMicView>(R.id.roomMicView).getMicAvatarUid(),
                type
            )
        }
    }

    private fun showGiftDialog(uid: Int) {
        // Opens the "道具" category with the matching seat preselected. For seats with uids 11 and
        // 22, uid 22 marks the second bean as selected; with no match no seat is marked.
        if (mGiftManager == null || mActivity.mCurrentAnchor == null) {
            return
        } else {
            var micAvatarUid =
                mContentView.findViewById<RoomMicView>(R.id.roomMicView).getMicAvatarUid()
            var dataBean: GiftMicBean? = null
            for (giftMicBean in micAvatarUid) {
                if (giftMicBean.uid == uid.toLong()) {
                    dataBean = giftMicBean
                    break
                }
            }
            dataBean?.isSelected = true
            mGiftManager?.showGiftDialogWithMics("道具", micAvatarUid)
        }
    }

    private fun shouldShownSendGiftTips(): Boolean {
        resultInfo?.run {
            // Returns false when resultInfo is null or cr_hours is at least 168. Otherwise it
            // returns true while PrefsStore.getSendGiftTipCount for this user is below 3.
            return if (this.getCr_hours() >= 168L) {
                false
            } else PrefsStore.getSendGiftTipCount(this.getUserId()) < 3

        }
        return false
    }

    private fun onStartTalk() {
        // Speaking is refused when room info is missing or silent is 1; otherwise the input panel
        // opens in normal speaking mode.
        if (mActivity.mBaseInfo != null && mActivity.mBaseInfo.getSilent() != 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(InputEvent(InputEvent.Type.NORMAL_SPEAK, InputEvent.InputPayload(false)))
        } else {
            Utils.showToast(mContext, "您已经被禁言，请稍后再试")
        }
    }

    /**
     * 气泡点击事件
     * @param id Int
     * @param bubbleType Int
     */
    private fun sendBubbleClick(id: Int, bubbleType: Int) {
        //气泡隐藏的时候禁止点击
        if (mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.visibility == View.GONE) {
            return
        }
        mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.visibility = View.GONE
        // The clicked bubble is removed from the head of the queue, and bubbles must be non-null
        // here. The next bubble is shown after 500 ms only when lastCountDownFinish is true.
        bubbles!!.removeAt(0)
        if (bubbles!!.size > 0 && lastCountDownFinish) {
            val bubble = bubbles!![0]
            showBubbles(bubble, 500)
        }
        // The click is reported to the server; the reply is parsed, but its status changes
        // nothing.
        val requestParams = RequestParams()

        val url = String.format(
            Locale.CHINA,
            "v2/yrooms/%d/bubble/click?bubbleType=%d",
            mActivity.roomId, id, bubbleType
        )
        val request = BaseHttpRequest(
            BaseHttpRequest.convertString(
                url,
                1
            ), requestParams, ResponseParser(1), requireContext()
        )
        request.sendJson { code, response ->
            val responseJson = response as JSONObject?
            val statuscode = responseJson?.optInt("statuscode")
        }
    }

    /**
     * 展示气泡
     * @param bubble Bubble
     * @param delayTime Int
     */
    private fun showBubbles(bubble: RoomInfo.Bubble, delayTime: Int) {
        // The bubble shows through mHandler after delayTime ms. Once mHandler is null after
        // onDestroy nothing is posted, and switchRoom removes any still pending.
        val handler = mHandler
        handler?.postDelayed({
            mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.visibility = View.VISIBLE
            val imageLayoutParams =
                (mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.layoutParams as RelativeLayout.LayoutParams)
            val releaseIdtdp = DensityUtil.dip2px(requireContext(), 32f)
            // The divisor scales the offsets. For example, if DensityUtil.dip2px returns 96, density is
            // about 1.477 and 36 * density is about 53.2. toInt truncates the margin toward zero.
            val density = releaseIdtdp / 65f
            // Type 1 bubbles sit near the gift button and the others further in, each pulled back
            // by a density-scaled amount.
            if (bubble.type == 1) {
                imageLayoutParams.rightMargin = (DensityUtil.dpToPx(26.5f) - (36 * density)).toInt()
            } else {
                imageLayoutParams.rightMargin = (DensityUtil.dpToPx(65.5f) - (109 * density)).toInt()
            }
            mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)
                ?.let { ImageLoader2.loadFromView(bubble.bg, it) }
        }, delayTime.toLong())
    }

    /**
     * mic在顶部时的样式
     */
    fun showTop() {
        // Shows the top bar and the rank container with the top-enter animation, makes the global
        // message strip visible and places the lower layout below ll_room_bg with no margins.
        mContentView.findViewById<RelativeLayout>(R.id.ll_room_lower_layout)
            .setBackgroundResource(R.drawable.show_talk_vertical_bg)
        val topEnter = AnimationUtils.loadAnimation(requireContext(), R.anim.top_enter)
        mContentView.findViewById<LinearLayout>(R.id.ll_show_top)
            .startAnimation(topEnter)
        mContentView.findViewById<LinearLayout>(R.id.ll_show_top).visibility =
            View.VISIBLE
        mContentView.findViewById<RelativeLayout>(R.id.rl_anchor_rank_container)
            .startAnimation(topEnter)
        mContentView.findViewById<RelativeLayout>(R.id.rl_anchor_rank_container).visibility =
            View.VISIBLE
        isShowGlobalMsg = true
        mContentView.findViewById<RelativeLayout>(R.id.fl_global_msg).visibility =
            View.VISIBLE

        val msgLL = DensityUtil.dpToPx(mActivity, 40f)
        var marginLayoutParams = RelativeLayout.LayoutParams(
            msgLL,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        marginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        marginLayoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_room_lower_layout)
        val dip2PixelBig = DensityUtil.dpToPx(mActivity, 80f)
        marginLayoutParams.setMargins(
            DensityUtil.dpToPx(mActivity, 12f),
            0,
            0, dip2PixelBig
        )
        // The lower layout's own params get the new rule and margins and are then assigned back.
        val relativeLayoutUR =
            mContentView.findViewById<RelativeLayout>(R.id.ll_room_lower_layout).layoutParams as
                    RelativeLayout.LayoutParams
        relativeLayoutUR.addRule(RelativeLayout.BELOW, R.id.ll_room_bg)
        relativeLayoutUR.setMargins(
            0, 0, 0, 0
        )
        mContentView.findViewById<RelativeLayout>(R.id.ll_room_lower_layout)
            .layoutParams = relativeLayoutUR
        mContentView.findViewById<ConstraintLayout>(R.id.clRoomBottom)
            .visibility =
            View.VISIBLE
    }

    /**
     * result[0] must be the Int task id and result[1] the response map. Utils.dismissProgressDialog and
     * RequestDispatcher.onTaskFinished run before the null-map return. The status code must be an Int, or the
     * cast throws.
     */
    private fun refresh(vararg result: Any?) {
        Utils.dismissProgressDialog()
        RequestDispatcher.onTaskFinished(mActivity)
        val taskId = result[0] as Int
        var resultMap = result[1] as HashMap<*, *>? ?: return
        val statusCode = resultMap[ApiEndpoints.statusCodeKey] as Int
        val statusMsg = resultMap[ApiEndpoints.messageKey] as String?
        when (taskId) {
            // 关注请求的结果
            10052 -> {
                // Cleared before the status check, so a failed follow also unlocks the button.
                isLoading = false
                when (statusCode) {
                    // pendingCount and -770 both count as success. The reply's type decides the
                    // new relation, and any other type leaves the relation as it was before the
                    // follow state is redrawn.
                    ApiEndpoints.pendingCount, -770 -> {
                        val type = resultMap["type"] as Int?
                        if (type != null && type == 1) {
                            if (mActivity.mBaseInfo != null) {
                                mActivity.mBaseInfo.setRelation(2)
                            }
                        } else if (type != null && type == 2) {
                            if (mActivity.mBaseInfo != null) {
                                mActivity.mBaseInfo.setRelation(0)
                            }
                        }
                        updateFollowStatus()
                    }

                    else -> {
                        Utils.showToast(mContext, statusMsg)
                    }
                }
            }

            // The action key must be an Int. Actions 5 and 6 only show a toast, 7 and 8 set the
            // profile manager's user role to 1 and 0, and other actions do nothing.
            20004 -> when (resultMap["action"] as Int) {
                5, 6 -> Toast.makeText(mActivity, statusMsg, Toast.LENGTH_SHORT).show()
                7 -> {
                    mUserProfileManager!!.setUserRole(1)
                    Utils.showCustomToast(statusMsg)
                }

                8 -> {
                    mUserProfileManager!!.setUserRole(0)
                    Utils.showCustomToast(statusMsg)
                }
            }
        }
    }

    private fun showRelationState(
        isAnchor: Int,
        showAudienceWarnDialog: Boolean
    ) {
        changeFollowStatus()
    }

    fun changeFollowStatus() {
        mActivity.mBaseInfo?.run {
            if (this.getRelation() == 2) {

            } else {
                when (this.getRelation()) {
                    3 -> {
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * The owner (role 10) sees neither the follow button nor the fans badge. Relations 2 and 3
     * show the fans badge, and any other relation shows the follow button. Nothing changes while
     * mBaseInfo is null.
     */
    private fun updateFollowStatus() {
        mActivity.mBaseInfo?.run {
            if (mActivity.mRoomInfo.getRole() == 10) {
                this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_follow).visibility =
                    View.GONE
                this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_affinity_level).visibility =
                    View.GONE
            } else {
                when (this.getRelation()) {
                    2 -> {
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_follow).visibility =
                            View.GONE
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_affinity_level).visibility =
                            View.VISIBLE
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_affinity_level)
                            .setBackgroundResource(R.drawable.ic_live_show_fans)
                    }

                    3 -> {
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_follow).visibility =
                            View.GONE
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_affinity_level).visibility =
                            View.VISIBLE
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_affinity_level)
                            .setBackgroundResource(R.drawable.ic_live_show_fans)
                    }

                    else -> {
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_follow).visibility =
                            View.VISIBLE
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_follow)
                            .setBackgroundResource(R.drawable.icon_show_follow)
                        this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_affinity_level).visibility =
                            View.GONE
                    }

                }
            }
        }
    }

    private fun closeConnect() {
        mConnector?.closeConnect()
    }

    private fun connectOpenFire() {
        // Called on the interval thread. It stops quietly when the activity is finishing or when
        // base info, anchor or room info is missing, and no retry is scheduled in those cases.
        if (mActivity.isFinishing) {
            return
        }
        val loginInfoDetail = mActivity.mBaseInfo
        if (loginInfoDetail == null) {
            return
        }
        val mAnchor = mActivity.mCurrentAnchor
        if (mAnchor == null) {
            return
        }
        val roomInfo = mActivity.mRoomInfo
        if (roomInfo == null) {
            return
        }
        // Sets host and port from room info, connects as the logged-in user and adds the packet
        // listener before the join IQ is sent.
        mConnector?.apply {
            setHost(roomInfo.shall_serv_ip)
            mConnector?.setPort(roomInfo.shall_serv_port)
            // Only JSONException is caught here; other exceptions from connect reach the try block
            // in the posted runnable.
            try {
                mConnector?.connect(resultInfo!!.userId)
                mConnector?.addPacketListener(packetListener)
                // The join IQ has type 104 and carries the uid, room id, avatar and nickname. A
                // statuscode of 0 inside "status" counts as success, and anything else, including
                // a null result, as failure.
                val payload = JSONObject()
                payload.put("type", 104)

                // Visitors join with the visitor uid from the enter reply instead of their login
                // uid.
                val id = if (LoginInfoPrefs.isVisitorLogin()) visitor_id else resultInfo!!.userId
                payload.put("uid", id)

                payload.put("roomid", mActivity.roomId)
                payload.put("avatar", resultInfo!!.avatar)
                payload.put("nickname", resultInfo!!.userName)
                object : ShowIQRequest(payload.toString()) {
                    override fun sendResult(result: JSONObject?) {
                        if (null != result) {
                            val response_status: JSONObject? = result.optJSONObject("status")
                            if (null != response_status && response_status.optInt("statuscode") == 0) {
                                connOFSuccess()
                            } else {
                                connOFFailed()
                            }
                        } else {
                            connOFFailed()
                        }
                    }
                }.let {
                    mConnector?.sendIQ(it)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNews(event: NewsClickEvent?) {
        if (event == null) {
            return
        }
        // Each type first needs a bound phone. The URL field carries the tab id as a number, and a
        // non-numeric value makes toInt throw.
        if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID) {
            //   if user not bind phone  return

            if (!mActivity.sendGiftBindPhone()) return
            val tabId = event.getUrl()
            showGiftDialog(GiftDialogPresenter.currentTabName, tabId.toInt())
        } else if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_GIFT_ID) {
            //   if user not bind phone  return
            if (!mActivity.sendGiftBindPhone()) return
            showGiftDialog(GiftDialogPresenter.currentTabName, event.data.id1, event.data.id2)
        } else if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_BACK) {
            //   if user not bind phone  return
            if (!mActivity.sendGiftBindPhone()) return
            val tabId = event.getUrl()
            showGiftDialog("背包", tabId.toInt())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOFConnectStatusChange(event: ChatRoomOFEvent) {
        // A reconnect reloads the mic state and RTC; a disconnect schedules the 30-minute idle
        // check.
        if (event.eventType == ChatRoomOFEvent.EVENT_RECONNECT_SUCCESS) {
            getMicAndInitRTC()
        } else if (event.eventType == ChatRoomOFEvent.EVENT_DISCONNECT) {
            closeFunClose()
        }
    }

    private fun getMicAndInitRTC() {
        // The flag is set before initZegoRTC, so a ZeGoRoomEvent arriving after the RTC room login
        // finds the current mic state. The mic button follows the seat's mute state, or is hidden
        // when the user holds no seat.
        chatRoomMicManager?.let {
            it.getMicsInfo(mActivity.roomId) { isOnMic, isUnMute ->
                shouldPublishAfterLoginZeGoRoom = isOnMic
                initZegoRTC()

                if (isOnMic) {
                    showMicButton(isUnMute)
                } else {
                    hideMicButton()
                }
            }
        }
    }

    private fun connOFFailed() {
        // Three failed logins end the retries. Failures 1 and 2 each schedule another attempt 500
        // ms later; failure 3 schedules the idle check and posts the cannot-connect alert. Each
        // retry checks again whether the activity is exiting.
        openFireRetryCount++
        if (openFireRetryCount < 3 && intervalHandler != null) {
            intervalHandler!!.postDelayed({
                if (!mActivity.shouldExitActivity()) {
                    try {
                        connectOpenFire()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    LogUtil.debug(
                        "PullStreamActivity",
                        "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true"
                    )
                }
            }, 500)
        } else {
            closeFunClose()
            EventBus.getDefault().post(JuvenileHallEvent(JuvenileHallEvent.Type.ALERT_OF_NOT_CONNECT))
        }
    }

    private fun closeFunClose() {
        // Thirty minutes later (30 × 60 000 ms) publishing stops if the connector is still logged
        // in and the user holds no mic seat. Removing mHandler's callbacks in switchRoom or
        // onDestroy cancels this.
        mHandler?.postDelayed({
            if (mConnector?.isLoggedIn == true && !isOnMic()) {
                stopPublishing()
            }
        }, 30 * 60_000L)
    }

    private fun connOFSuccess() {
        // Resets the failure count and replaces any running timer with a new ShowTimerTask. Its
        // first tick, a second later, sends a heartbeat.
        openFireRetryCount = 0
        mTimer?.cancel()
        mTimer = null
        mTimer = Timer()
        try {
            mTimer!!.schedule(ShowTimerTask(), 1000, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The view work runs on the UI thread. mProtocol is opened once and then cleared so a
        // later login does not open it again.
        mActivity.runOnUiThread(Runnable {
            if (!LoginInfoPrefs.isVisitorLogin()) {
                mRedPacketNewManager!!.fetchRoomPackets()
            }
            getMicAndInitRTC()
            chatRoomMicManager?.let {
                it.changeLiveStatus(isRoomOwner() || mActivity.mRoomInfo.live_status == 1)
            }
            mAudienceHorizontalManager!!.requestAudience()
            if (!TextUtils.isEmpty(mActivity.mProtocol)) {
                CustomUrlUtil.openUrl(mActivity, mActivity.mProtocol)
                mActivity.mProtocol = null
            }
        })
        // Set on the calling thread straight away, before the posted UI work has run.
        mActivity.mIsOFConnected = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginZeGo(event: ZeGoRoomEvent) {
        // what 1 marks the RTC room login. shouldPublishAfterLoginZeGoRoom decides between
        // starting and stopping publishing, and the remote mute state is applied again.
        if (event.what == 1) {
            if (shouldPublishAfterLoginZeGoRoom) {
                startPublishing()
            } else {
                stopPublishing() //停止推流
            }
            setRemoteAll(isRemoteAll)
        }
    }

    private fun isRoomOwner(): Boolean {
        // Role 10 is the owner. Packet 411 can change the role, and every later check reads the
        // new value.
        return mActivity.mRoomInfo.role == 10
    }

    @Suppress("DEPRECATION")
    private fun initZegoRTC() {
        LogUtil.info("initZegoRT","initZegoRTC:"+isRoomOwner())

        // The sound-level callback is registered on each call; finishLiveShow unregisters it.
        PublishManager.registerSoundLevelCallback()

        if (isRoomOwner()) {
            initZeGoRTCAnchor()
        } else {
            // A listener's player is made once and reused. switchRoom nulls it, so the next room
            // builds a fresh one.
            if (audienceRTCManager == null) {
                audienceRTCManager = LiveStreamPlayer(mActivity.roomId)
            }
            // The listener joins the channel "audio_chat_" + room id with its own user id, unless
            // mPushOrPull is set.
            if (!mActivity.mPushOrPull) {
                //login to play
                audienceRTCManager?.joinChannel(
                    "audio_chat_" + mActivity.roomId,
                    PrefsStore.getLoginInfo().userId.toString()
                )
            }
        }
    }

    private fun initZeGoRTCAnchor() {
        // These are static sizes, so they apply to every user of PublishParams, not only this
        // instance.
        PublishParams.RTC_TYPE_9VS8_WIDTH = 540
        PublishParams.RTC_TYPE_9VS8_HEIGHT = 480
        PublishParams.RTC_TYPE_9VS16_WIDTH = 540
        PublishParams.RTC_TYPE_9VS16_HEIGHT = 960

        // Quality comes from the fragment argument "quality", which is null when the argument is
        // absent.
        publishParams = PublishParams().apply {

            setQuality(arguments?.getString("quality"))
            setPublishVideoLevel(3)
            setLianMaiVideoLevel(1)
            setOutputWidth(540)
            setOutputHeight(960)
        }
        // The PublishManager and its callback are created once; later calls reuse them and only
        // ask for a new media URL.
        if (anchorRTCManager == null) {
            anchorRTCManager = PublishManager()
            anchorRTCManager!!.setPublishParams(publishParams)
            anchorRTCManager?.setPublishCallback(object : PublishManager.PublishCallback {
                override fun publishStart(error: Int) {
                    // A non-zero error clears the URL and the success flag and sends message 9999,
                    // with an empty String obj, through mHandler. That message reaches
                    // pushHandlerCallback and retry; without mHandler the code goes straight to
                    // pushError. A dead activity skips all of this.
                    if (error != 0) {
                        if (!Utils.isContextAliveStrict(mActivity)) {
                            return
                        }
                        mediaUrl = ""
                        isPublishSuccess = false
                        if (mHandler != null) {
                            val msg: Message = mHandler!!.obtainMessage(9999, "")
                            msg.sendToTarget()
                        } else {
                            pushError()
                        }
                    } else {
                        // On success the push state is marked, so registerOrUpdate later reports
                        // true.
                        if (!Utils.isActivityAlive(mActivity)) return
                        isPublishSuccess = true
                        isVoiceMuteEnable = true
                    }
                }
            })
        }
        // Each call asks for a media URL; a good reply starts the push.
        getMediaUrl()
    }

    // Callback of the push handler: message 9999 reports a failed publish and triggers a retry.
    private fun pushHandlerCallback(msg: Message): Boolean {
        when (msg.what) {
            9999 -> retry()
        }
        return false
    }

    fun sendStartOf() {
        // Marks the room live locally, sends IQ type 221 with status 3 and live_status 1, then
        // reports push status true. mConnector must be non-null, or the !! throws.
        mActivity.mRoomInfo.live_status = 1
        try {
            val payload = JSONObject()
            payload.put("type", 221)
            payload.put("uid", resultInfo!!.userId)
            payload.put("roomid", mActivity.roomId)
            payload.put("status", 3)
            payload.put("live_status", 1)
            val iq = ShowIQRequest(payload.toString())
            mConnector!!.sendIQ(iq)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendPushStatus(true)
    }

    private fun sendPushStatus(isPush: Boolean) {
        // The response is ignored. The query carries pushStatus true or false and liveType 1.
        val requestParam = RequestParams()
        val parser: ResponseParser = ResponseParser(1)
        val url = BaseHttpRequest.convertString(
            String.format(Locale.CHINA, "v2/yrooms/%d/pushStatus?pushStatus=%s&liveType=1",
                mActivity.roomId,
                if (isPush) "true" else "false"),
            1
        )
        BaseHttpRequest(url, requestParam, parser, mActivity)
            .sendJson { _, _ -> }
    }

    private fun sendStopOf() {
        // Marks live_status 3 locally, sends IQ type 221 with status 4, then reports push status
        // false.
        mActivity.mRoomInfo.live_status = 3
        try {
            val payload = JSONObject()
            payload.put("type", 221)
            payload.put("uid", resultInfo!!.userId)
            payload.put("roomid", mActivity.roomId)
            payload.put("status", 4)
            val iq = ShowIQRequest(payload.toString())
            mConnector!!.sendIQ(iq)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendPushStatus(false)
    }

    private fun pushError() {
        // Shows the hint toast and ends the live state through sendStopOf.
        Utils.showShortToast("提示出错弹框或者退出房间")
        sendStopOf()
    }

    private fun retry() {
        // With mRetryCount starting at 0, each of ten failures increments it and fetches again;
        // the eleventh failure sees 10 and calls pushError. A retry made while a fetch is running
        // still counts, but the mLoading guard drops it.
        if (mRetryCount < 10) {
            mRetryCount++
            getMediaUrl()
        } else {
            pushError()
        }
    }

    private fun getMediaUrl() {
        // The URL is read from the room's pk/status endpoint, in the field pushMediaUrl.
        Log.e(TAG, "getMediaUrl: ")
        if (mLoading) {
            return
        }
        mLoading = true
        val params = RequestParams()
        val parser = ResponseParser(1)
        val url = String.format("v2/yrooms/%s/pk/status", mActivity.getRoomId())
        val hostUrl = BaseHttpRequest.convertString(url, 1)
        val request = BaseHttpRequest(hostUrl, params, parser, requireContext())
        // The callback clears mLoading before handling the result, so a retry made from there can
        // send a new request.
        request.sendGet { _, result ->
            mLoading = false
            handleGetMediaUrlResponse(result)
        }
    }

    private fun handleGetMediaUrlResponse(result: Any) {
        // Only JSONObject replies are read; any other result, including null, neither starts a
        // push nor retries. Status 0 with a non-empty data object and a non-empty URL starts the
        // push; every other JSON reply retries.
        if (result is JSONObject) {
            if (result.optInt("statuscode") == 0) {
                val data = result.optJSONObject("data")
                if (data != null && data.length() > 0) {
                    mediaUrl = data.optString("pushMediaUrl")
                    if (!TextUtils.isEmpty(mediaUrl)) {
                        startPush(mediaUrl)
                    } else {
                        retry()
                    }
                } else {
                    retry()
                }
            } else {
                retry()
            }
        }
    }

    private fun startPush(mediaUrl: String) {
        LogUtil.debug("-----startPlay-----onLiveEvent->>media_url =$mediaUrl")

        // 执行耗时操作
        if (mHandler != null && !executorService!!.isShutdown) {
            // Nothing is queued after onDestroy, which nulls mHandler and shuts the executor down.
            // The worker checks every 3 s until the screen is resumed, then either changes the
            // publish URL or starts RTC as this user in this room.
            executorService!!.submit {
                // 等待页面恢复后再推流，每 3 秒检查一次
                var waiting = true
                while (waiting) {
                    try {

                        // Any exception, such as the interrupt from shutdownNow during the sleep,
                        // breaks the loop without publishing.
                        if (mAcitivityResumed) {

                            // 如果是更换推流流的话
                            if (isChangeStream) {
                                anchorRTCManager?.changePublishUrl(mediaUrl)
                                isChangeStream = false
                            } else {
                                anchorRTCManager?.startRtc(
                                    PrefsStore.getLoginInfo().userId.toString(),
                                    mActivity.getRoomId().toString() + "",
                                    mediaUrl
                                )

                            }
                            waiting = false
                        } else {
                            Thread.sleep(3000)
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        break
                    }
                }
            }
        }
    }

    private fun ofHeartCheck(heatBeatStr: String?) {
        // Missing login info is reloaded before the heartbeat is built, because the reconnect path
        // below needs the user id.
        if (resultInfo == null) {
            resultInfo = PrefsStore.loadLoginInfo(mActivity)

        }

        // The packet listener is added again if the connector no longer holds it, so packets keep
        // reaching PacketRunnable.
        if (mConnector != null) {
            if (!mConnector!!.containsPacketListener(packetListener)) {
                mConnector!!.addPacketListener(packetListener)
            }
        }


        val iq: ShowIQRequest = object : ShowIQRequest(heatBeatStr) {

            override fun sendResult(json: JSONObject?) {
                // A null reply means the heartbeat got no answer. The connector then closes,
                // reconnects and adds the listener again, and an owner also sends privilege
                // request 22 with fuid 0. Nothing happens when login info is missing or the
                // activity is finishing.
                if (json == null && resultInfo != null && !mActivity.isFinishing) {
                    // 连接断开，重新连接
                    if (mConnector != null) {
                        mConnector!!.closeConnect()
                        mConnector!!.connect(resultInfo!!.userId)
                        if (!mConnector!!.containsPacketListener(packetListener)) {
                            mConnector!!.addPacketListener(packetListener)
                        }

                    }


                    if (mActivity.mRoomInfo.role == 10) {
                        sendPrivilegeRequest(22, 0, "")
                    }
                }
            }
        }

        mConnector?.sendIQ(iq)

    }

    private fun setMute(requireMute: Boolean) {

        // Updates the icon and the local flag, then mutes capture on whichever RTC object exists.
        setMuteIcon(requireMute)

        isMute = requireMute

        anchorRTCManager?.setCaptureMuted(requireMute)

        audienceRTCManager?.setMuted(requireMute)
    }

    private fun setRemoteAll(requireMute: Boolean) {
        // Mutes the owner's playback, or sets a listener's volume to 0, and restores 100 when
        // unmuted; the icon and flag change first.
        setRemoteIcon(requireMute)
        isRemoteAll = requireMute

        anchorRTCManager?.setPlaybackMuted(requireMute)

        if (requireMute) {
            audienceRTCManager?.setPlayVolume(0)
        } else {
            audienceRTCManager?.setPlayVolume(100)
        }


    }

    private fun startPublishing(needSetMute: Boolean = false) {
        // needSetMute applies isMute again after publishing starts. Packet 410 subtype 6 sets
        // isMute to false first, so publishing starts unmuted.
        Log.e(TAG, "startPublishing: ")
        if (isRoomOwner()) {
            anchorRTCManager?.startPublishing2()
            if (needSetMute) {
                anchorRTCManager?.setCaptureMuted(isMute)

            }
        } else {
            audienceRTCManager?.startPublishing()

            if (needSetMute) {
                audienceRTCManager?.setMuted(isMute)
            }
        }
    }

    private fun stopPublishing() {
        Log.e(TAG, "stopPublishing: ")
        // The owner stops the anchor publisher and everyone else stops the listener's publishing;
        // the connection itself stays open.
        if (isRoomOwner()) {
            anchorRTCManager?.stopPublishing()
        } else {
            audienceRTCManager?.stopPublishing()

        }
    }

    private fun setMuteIcon(requireMute: Boolean) {
        // ivMicOption shows the user's own capture state while seated.
        mContentView!!.findViewById<ImageView>(R.id.ivMicOption).setImageResource(
            if (requireMute) R.drawable.icon_chatroom_mic_close else R.drawable.icon_chatroom_mic_open
        )
    }

    private fun setRemoteIcon(requireMute: Boolean) {
        // ivMicMute shows whether all remote audio is muted for this user.
        mContentView!!.findViewById<ImageView>(R.id.ivMicMute).setImageResource(
            if (requireMute) R.drawable.ic_all_mute_un else R.drawable.ic_all_mute
        )
    }

    private fun showInviteDialog(applyUserId: String) {
        // Accepting asks for RECORD_AUDIO, and a refusal shows a toast. Declining posts a reject
        // event carrying the inviter's id.
        Utils.createPopupWindow(
            requireContext(),
            "", "房间主持邀请您上麦，上麦一起玩~",
            "", ContextCompat.getColor(requireContext(), R.color.color_9877ff),
            "", ContextCompat.getColor(requireContext(), R.color.color_9877ff),
            { cancel ->
                if (!cancel) {
                    requestPermissions(object : RequestPremissionCallback {
                        override fun requestPermissionsSuccess() {
                        }

                        override fun requestPermissionsFail() {
                            showToast("无录音权限")
                        }
                    })
                } else {
                    EventBus.getDefault().post(
                        ChatRoomMicOptionEvent.rejectInviteMic(
                            mActivity.getRoomId(),
                            applyUserId
                        )
                    )
                }
            }, false
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomPkEvent(event: RoomPKEvent) {
        // eventType 1 opens team mode on the mic view; view is null once the fragment's view is
        // gone.
        if (event.eventType == 1) {
            val ivTeam = view?.findViewById<RoomMicView>(R.id.roomMicView)
            ivTeam?.openTeam()
        }
    }

    fun requestPermissions(callback: RequestPremissionCallback) {
        // The requester is created on first use and reused. A refusal shows a generic toast before
        // the caller's failure callback runs, so the invite flow shows two toasts.
        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(
                mActivity as Activity
            )
        }
        permissionHelper!!.requestPermissions(
            arrayOf(Manifest.permission.RECORD_AUDIO),
            object : PermissionCallback {
                override fun requestPermissionsSuccess() {
                    callback.requestPermissionsSuccess()
                }

                override fun requestPermissionsFail(errorMsg: String?) {
                    showToast("无权限")
                    callback.requestPermissionsFail()
                }
            }
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results are forwarded to the requester, which matches them against its own request; the
        // returned flag changes nothing here.
        if (permissionHelper != null) {
            if (permissionHelper!!.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            ) {
            }
        }
    }

    private fun getJsonString(json: JSONObject, key1: String, key2: String): String {
        // For {"a":"","b":"x"} with keys a and b the result is "x". When both keys are missing it
        // is "", since optString returns "" for absent keys.
        var value = json.optString(key1)
        if (TextUtils.isEmpty(value)) {
            value = json.optString(key2)
        }
        return value
    }

    /**
     * False until the mic manager exists.
     */
    val isOnAnchorMic: Boolean
        get() = if (chatRoomMicManager != null) chatRoomMicManager!!.isOnAnchorMic() else false

    fun getMicList(): List<GiftMicBean> {
        // Seats with their avatar and uid, read from the mic view at each call.
        return mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).getMicAvatarUid()
    }

    private fun getAnchorGainShow(gem: Int): String {
        LogUtil.info("getAnchorGainShow", "getAnchorGainShow:" + gem)
        var anchorGain: String

        anchorGain = ""


        if (gem > 0) {
            anchorGain = if (gem >= 10000) {
                String.format(
                    "",
                    TimeFormatter.formatTenThousand(gem)
                )
            } else {
                String.format("", gem)
            }
        }
        return anchorGain
    }

    private fun updatePosterLayout(isFullScreen: Boolean) {
        // Nothing changes while the top bar is GONE. When live, the talk area is 230 dp high.
        // Otherwise it goes back to the height captured at the first layout, with an 8 dp top
        // margin.
        val liShowTop = mContentView!!.findViewById<LinearLayout>(R.id.ll_show_top)
        if (liShowTop.getVisibility() == View.GONE) {
            return
        }
        if (isFullScreen) {
            talkParams?.width = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).width
            talkParams?.height = DensityUtil.dpToPx(230f)
            flipViewLP?.topMargin =
                talk_container_height - DensityUtil.dpToPx(210f) - DensityUtil.dpToPx(
                    120f + 275f
                ) - DensityUtil.dpToPx(
                    23f
                )
            enterDanmakuLP?.topMargin =
                talk_container_height - DensityUtil.dpToPx(210f) - DensityUtil.dpToPx(
                    94f + 5f
                ) - DensityUtil.dpToPx(
                    23f
                )
        } else {
            // The flip and danmaku offsets are negative dp sums: -(120 + 275) dp is -1185 px at
            // three pixels per dp.
            talkParams?.width = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).width
            talkParams?.height = talk_container_height
            talkParams?.topMargin = DensityUtil.dpToPx(8f)
            flipViewLP?.topMargin = 0 - DensityUtil.dpToPx(120f + 275f)
            enterDanmakuLP?.topMargin = 0 - DensityUtil.dpToPx(94f + 5f)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUIPushPullMainEvent(event: NamedArgsEvent) {
        // Tag-based events from the push and pull screens; each value is cast to the type its tag
        // expects, and a different type throws.
        when (event.getTag()) {
            "ROOM_UI_PUSH_PULL_EVENT_UPDATE_AUDIENCE_COUNT" -> {
                val audience = event.getValue() as String
                updateAudienceCount(audience)
            }

            "ROOM_UI_PUSH_PULL_EVENT_SHOW_VIP_SEATS" -> {

            }

            "ROOM_UI_PUSH_PULL_EVENT_SHOW_SEND_RED_PACKET_DIALOG" -> showSendRedPacketDialog(
                event.getValue() as Int
            )

            "ROOM_UI_PUSH_PULL_EVENT_SET_ARMY_INFO" -> {
            }

            "ROOM_UI_PUSH_PULL_EVENT_ADD_AFFINITY_ANIM" -> {
                val value = event.getValue() as Int
                // The affinity value is added to a static counter on RoomPullStreamFragment, which
                // switchRoom resets to 0.
                RoomPullStreamFragment.affinityValue += value
            }

            "DISMISS_GIFT_DIALOG" -> mGiftManager?.dismissGiftDialog()
        }
    }

    fun showSendRedPacketDialog(roomId: Int) {
        // The !! throws if onViewCreated returned before creating the manager.
        mRedPacketManager!!.showDialogForRoom(roomId)
    }

    interface RequestPremissionCallback {
        fun requestPermissionsSuccess()
        fun requestPermissionsFail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUIMainEvent(event: RoomUIMainEvent) {
        val payload = event.payload
        val type = event.type
        // Several types below dereference payload with !!, so their senders must attach one.
        when (type) {
            RoomUIMainEvent.Type.RELATION_CHANGE_STATE -> {
                if (payload != null) {
                    val anchor = mActivity.mCurrentAnchor
                    if (anchor != null) {
                        // Only a change for the current anchor counts. number 1 sets relation 2
                        // and anything else sets 0, then the follow views are redrawn.
                        if (payload.extraNumber != anchor.anchor_uid) {
                            return
                        }
                        if (payload.number == 1) {
                            mActivity.mBaseInfo.setRelation(2)
                        } else {
                            mActivity.mBaseInfo.setRelation(0)
                        }
                        updateFollowStatus()
                    }
                }
            }
            RoomUIMainEvent.Type.UPDATE_MONEY -> {
                // The balance is copied into base info only once the enter reply has set it.
                if (payload != null && mActivity.mBaseInfo != null) {
                    mActivity.mBaseInfo.money = payload.number
                }
            }
            RoomUIMainEvent.Type.CHANGE_POSTER_STATE -> changeShowPoster()
            RoomUIMainEvent.Type.FOLLOW -> follow(1)
            RoomUIMainEvent.Type.HIDE_BOTTOM -> hideBottom()
            RoomUIMainEvent.Type.SHOW_BOTTOM -> showBottom()
            RoomUIMainEvent.Type.SOFT_INPUT -> {
                updateSoftInputRelatingLayout(event.payload!!.isShowing)
            }
            RoomUIMainEvent.Type.SEND_IQ -> sendIQ(payload!!.iq)
            RoomUIMainEvent.Type.SEND_PRIVILEGE_REQUEST -> {
                val privilegePayload = event.payload!!
                sendPrivilegeRequest(privilegePayload.number, privilegePayload.extraNumber, "")
            }
            RoomUIMainEvent.Type.SHOW_RED_PACKET_DIALOG -> mRedPacketNewManager!!.showDefaultDialog()
            RoomUIMainEvent.Type.RESUME_MINIMIZED_GAME -> resumeMinimizedGame()
            RoomUIMainEvent.Type.ON_GAME_CLOSED -> onGameClosed()
            RoomUIMainEvent.Type.SHOW_GIFT_DIALOG -> {
                if (!mActivity.sendGiftBindPhone()) {
                    return
                }
                val args = event.args
                // args of size 1 open a category by name. Size 2 preselects the seat whose uid is
                // args[1], and any other size does nothing.
                if (args != null && args.size == 1) {
                    showGiftDialog(args[0] as String)
                } else if (args != null && args.size == 2) {
                    showGiftDialog(args[1] as Int)
                }
            }

            RoomUIMainEvent.Type.START_CHAT -> onStartTalk()
            RoomUIMainEvent.Type.CLOSE_VIP_DIALOG -> {
                LogUtil.debug("getPropIfNecessary", "CLOSE_VIP_DIALOG:")
                mAudienceDialogManager!!.dismissDialog()
                val os = event.args
                // "1" asks for a chest prop and "2" opens the gift dialog after the phone check;
                // any other value only closes the VIP dialog.
                if (os != null && os.isNotEmpty()) {
                    if (os[0] == "1") {
                        EventBus.getDefault()
                            .post(ChestEvent(ChestEvent.Type.GET_PROP, false, 1))
                    } else if (os[0] == "2") {
                        if (!mActivity.sendGiftBindPhone()) {
                            return
                        }
                        showGiftDialog("道具")
                    }
                }
            }

            RoomUIMainEvent.Type.OPEN_FANS_DIALOG -> {
                LogUtil.info("OPEN_FANS_DIALOG", "OPEN_FANS_DIALOG:HERE")
                // Same split as the ll_room_status_container tap: the anchor fans dialog for the
                // owner, the mic fans list for everyone else.
                if (isRoomOwner()) {
                    fansByAnchorManager?.apply {
                        show()
                    }
                } else {
                    val list: List<GiftMicBean> =
                        mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).getMicFansAvatarUid()
                    fansVoiceManager?.apply {
                        show(list, mActivity.peiUid)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * 房间新未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMsgNumChange(event: IMMsgEvent) {
        // Only message type 2 drives the red dot, which shows while any unread messages remain.
        if (event.msgType != 2) return
        if (event.unreadCount == 0) {
            mContentView!!.findViewById<View>(R.id.vDot).visibility = View.GONE
        } else {
            mContentView!!.findViewById<View>(R.id.vDot).visibility = View.VISIBLE
        }
    }

    private fun hideMicButton() {
        // The two mic buttons never show together: ivMicOption while seated, ivMicMute otherwise.
        mContentView!!.findViewById<ImageView>(R.id.ivMicOption).visibility = View.GONE
        mContentView!!.findViewById<ImageView>(R.id.ivMicMute).visibility = View.VISIBLE
    }

    private fun showMicButton(isMute: Boolean) {
        setMuteIcon(isMute)
        mContentView!!.findViewById<ImageView>(R.id.ivMicOption).visibility = View.VISIBLE
        mContentView!!.findViewById<ImageView>(R.id.ivMicMute).visibility = View.GONE
    }

    private fun hideBottom() {
        // The exit animation starts before the view turns GONE; showBottom reverses it.
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.bottom_exit)
        mContentView!!.findViewById<RelativeLayout>(R.id.ll_room_lower_layout)
            .startAnimation(animation)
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

    fun updateSoftInputRelatingLayout(isShown: Boolean) {
        // While the keyboard is up the posters are hidden. When it closes, both lists scroll to
        // the latest message and the posters go back to the saved state; mPublicTalkManager must
        // exist.
        if (isShown) {
            setPosterVisibility(false)
        } else {
            mPublicTalkManager!!.scrollToLatest()
            mPrivateTalkManager?.scrollToLatest()
            changePosterState()
        }
    }

    private fun sendIQ(request: ShowIQRequest?) {
        mConnector?.sendIQ(request)
    }

    fun sendPrivilegeRequest(action: Int, fuid: Int, tipOffContent: String) {
        // Queues task 20004; refresh handles the reply by its action.
        val map = HashMap<String, Any>()
        map["roomid"] = mActivity.roomId
        map["fuid"] = fuid
        map["action"] = action
        map["note"] = tipOffContent
        val task = ServiceTask(20004, map)
        mActivity.addTask(task, mActivity, mHandler)
    }

    private fun getOpenRedPacket() {
        // Queues task 200028. refresh has no case for it, so its reply only dismisses the progress
        // dialog and finishes the task.
        val map = HashMap<String, Any>()
        map["roomid"] = mActivity.roomId
        map["app_show"] = 0
        val task = ServiceTask(200028, map)
        mActivity.addTask(task, mActivity, mHandler)
    }

    private fun onGameClosed() {
        // Hides the icon and clears its image, like updateMinimizedGameIconState(false, null) but
        // without changing touch handling.
        val view1 = mContentView?.findViewById<View>(R.id.view_minimized_game_icon)
        view1?.visibility = View.GONE
        val view2 = mContentView?.findViewById<View>(R.id.view_minimized_game_icon)
        view2?.background = null //重置控件的图片
    }

    fun showRoomBroadcast(title: String?, content: String?, extra: String?) {
        // Only makes the broadcast_msg container visible.
        val layout = mContentView?.findViewById<RelativeLayout>(R.id.broadcast_msg)
        layout?.visibility = View.VISIBLE
    }

    private fun registerBroadcast() {
        // Needs mActivity, which onCreate sets before calling this; onDestroy unregisters the
        // receiver.
        val filter = IntentFilter()
        filter.addAction(AppConfig.NOTIFICATION_NUM_ACTION)
        filter.addAction("com.alsania.receive_openfiremsg")
        mActivity.registerReceiver(mBroadcastReceiver, filter)
    }

    override fun onResume() {
        super.onResume()
        // Sets the resumed flag and restarts the heartbeat timer.
        goToForeground()
    }

    override fun onStop() {
        super.onStop()
        // The flag is cleared before the timer stops, so a startPush loop waiting on the executor
        // thread keeps waiting.
        mAcitivityResumed = false
        goToBackground()
    }

    private fun goToBackground() {
        mTimer?.cancel()
        mTimer = null
    }

    private fun goToForeground() {
        // Sets the flag that startPush polls. The timer restarts only when room info exists and
        // the user was not kicked.
        mAcitivityResumed = true
        mTimer?.cancel()
        mTimer = null
        if (mActivity.mBaseInfo != null && mActivity.mBaseInfo.kick != 1) {
            mTimer = Timer()
            mTimer?.schedule(ShowTimerTask(), 1000, 1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.info("AudioChatAct", "AudioChatAct chat ondestroy")
        // Teardown goes in order: event sources first, then background work. The handlers are
        // emptied and nulled so late callbacks such as bubbles, retries and the idle check find no
        // handler. The executor is interrupted, the interval thread quits, the timer stops, and
        // the connector drops its listener before closing.
        RoomEventRegistry.getInstance().release()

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
        // shutdownNow interrupts a startPush worker sleeping in its wait loop.
        executorService?.shutdownNow()
        intervalHandler?.removeCallbacksAndMessages(null)
        intervalHandler = null
        handlerThread?.quit()
        handlerThread = null
        mTimer?.cancel()
        mTimer = null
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
        // Stops both RTC roles and destroys the space-centre message manager.
        finishLiveShow()
        SpaceCenterMsgManager.getInstance().destroy()
    }

    override fun setView(): View {
        // Inflated without a parent, so the layout params on the XML root are not applied.
        return View.inflate(mActivity, R.layout.fragment_chat_room, null)
    }

    override fun initView() {
        // Makes this fragment the click listener for the header, navigation, tab, rank and follow
        // views.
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

    var animShowStartMsgNum = 0

    var animShowEndMsgNum = 0

    private val NORMAL_RED_BAG_BG_RES = R.drawable.img_normal_red_bg

    var currentAnimIndex = 0

    var hasMoved = false

    var isFirstSend = false

    var isNeedGetRedPacket = true

    var isPressed = false

    var lastTime: Long = 0

    var sendGiftVisible = false

    var mMyAffinityValue = 0

    var gestureDetector: GestureDetector? = null

    /**
     * 礼物连击布局
     */
    val comboHitLayout: ComboHitLayout?
        get() = mContentView!!.findViewById(R.id.gift_combo_view)

    /**
     * 展示礼物连击布局
     */
    fun showComboHitState() {
        // Listeners are attached only while the combo view is not yet visible, so calls made while
        // it shows keep the first set. Tracking reports hitCount minus 1 as the gift count.
        if (mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).visibility != View.VISIBLE) {
            mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).initListener()
            mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).setHitCountListener { hitCount ->
                LogUtil.error("HitCount---", hitCount.toString())
                if (hitCount > 0) {
                    Tracker.getInstance().track(
                        TrackEventBuilder.create()
                            .withCategory("Room")
                            .withPage("GiftEvenSendPage")
                            .withAction("ClickSend")
                            .withType(EventType.Click)
                            .withParam("giftCount", hitCount - 1)
                            .withParam("giftId", mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).currentGiftId)
                            .build()
                    )
                }
            }
            mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).setComboHitViewStatus(true)
            // Each combo hit sends again the request params stored in the view, if any.
            mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).setComboHitListener {
                if (mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).enBaseHttpParams != null) {
                    mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).enBaseHttpParams?.let { sendGiftWithJava(it) }
                }
            }
        }
    }

    /**
     * 送礼物 java
     */
    fun sendGiftWithJava(enBaseHttpParams: RequestParams) {
        // Sends the gift. Status 0 does nothing; -300 hides the combo and shows the free-money
        // dialog with the server message; any other status shows the message as a toast. A null
        // reply is ignored.
        val format: String = String.format(Locale.CHINA, "v2/yrooms/%d/sendGift", mActivity.getRoomId())
        val url = BaseHttpRequest.convertString(format, 1)
        BaseHttpRequest(url, enBaseHttpParams, ResponseParser(1), mActivity)
            .sendJson({ _, any: Any? ->
                run {
                    try {
                        val jsonObject = any as JSONObject?
                        if (jsonObject != null) {
                            val statuscode: Int = jsonObject.optInt("statuscode")
                            val message = jsonObject.optString("message")
                            when (statuscode) {
                                0 -> Unit
                                -300 -> {
                                    hideGiftCombo()
                                    Utils.showFreeMoneyDialog(mActivity, message)
                                }

                                else -> Utils.showShortToast(message)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun hideGiftCombo() {
        // Only a visible combo view is switched off.
        if (mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).visibility == View.VISIBLE) {
            mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).setComboHitViewStatus(false)
        }
    }

    fun switchRoom() {
        // The room id is read from the activity, so the activity must already hold the new room's
        // id. Both RTC objects are released and nulled so initZegoRTC builds new ones, and the
        // connector is closed but kept for the next connect.
        updateVisitorCoverView()
        mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.visibility = View.GONE

        anchorRTCManager?.release()
        audienceRTCManager?.stopSession()
        anchorRTCManager = null
        audienceRTCManager = null

        if (mConnector != null) {
            try {
                mConnector!!.removePacketListener(packetListener)
                mConnector!!.closeConnect()
                mConnector!!.cleanup()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Activity and static room state are reset so the next enter reply starts from empty.
        mActivity.videoCount = -1
        RoomPullStreamFragment.affinityValue = 0
        mActivity.liveType = 0
        mActivity.mBaseInfo = null
        mActivity.mCurrentAnchor = null
        RoomEventRegistry.getInstance().clear()
        mActivity.isLandscapePlayer = false
        mActivity.dismissBoxDialog()
        mFlipInMsgManager?.onNewIntent()
        mAudienceDialogManager?.dismissDialog()
        mNewbieChestGiftTipShown = false
        mActivity.roomManager = false
        mPosterManager?.setVisible(false)
        mChestManager?.dismissSideDialog()
        mContentView!!.findViewById<View>(R.id.dot_public_talk).visibility = View.GONE
        mContentView!!.findViewById<View>(R.id.dot_private_talk).visibility = View.GONE
        // Both talk lists drop the old room's messages and take the new room id.
        mPublicTalkManager?.clearMessages()
        mPublicTalkManager?.setRoomId(mActivity.getRoomId())
        mPrivateTalkManager?.clearMessages()
        mPrivateTalkManager?.setRoomId(mActivity.getRoomId())
        mContentView?.findViewById<RelativeLayout>(R.id.rl_slide_guide)?.visibility = View.GONE
        mContentView?.findViewById<TextView>(R.id.tv_send_gift_tips)?.visibility = View.GONE
        mNewbieChestGiftTipShown = false
        // Pending bubbles and the idle check from the old room are dropped.
        mHandler?.removeCallbacksAndMessages(null)
        clearPublicMsgNormalBg()
        // Runs the whole entry flow again for the new room.
        preEnterRoom()
        initBottom()
    }

    override fun updateMsgNum() {
    }

    fun isChatShown(): Boolean {
        // False while the chat menu controller does not exist.
        return mChatManager?.isMenuShowing ?: false
    }

    fun updateAffinityVal(myAffinityValue: Int) {
        mMyAffinityValue = myAffinityValue
    }

    private fun showAnimationMsg(catchData: CatchData) {}

    fun showUserCard(userid: Int) {
        // The profile dialog is shown elsewhere; this only posts the request.
        EventBus.getDefault().post(UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG,UserProfileEvent.UserProfilePayload(userid)))
    }

    fun resetAudioLayout() {
    }

    private fun showBalanceNotEnoughDialog(message: String?) {
    }

    fun showGuideMessage() {
        updateVisitorCoverView()
    }

    fun initBottom() {

    }

    private fun bottomClick(id: Int) {

    }

    fun representativeRetry() {
        initRepresentativeView()
    }

    fun initRepresentativeView() {
    }

    fun initRedPacketView() {
    }

    fun representativeSupport(rpUserId: Int) {
    }

    fun exitRoomTips() {
    }

    interface GuideMessageChanged {
        fun ongGuideMessageChanged(isNewbie: Boolean)
    }

    /**
     * Runs on the Timer thread once a second. times starts at -1, so the first run sees 0 and
     * sends a heartbeat; later heartbeats go at 15, 30 and so on, with times reset to 0 after
     * each. If the network is down at a multiple of 15, times keeps counting and the next try
     * comes 15 ticks later.
     */
    private inner class ShowTimerTask : TimerTask() {
        private val heartBeatInterval = 15
        var times = -1

        /**
         * Built on the first heartbeat of this task and reused afterwards.
         */
        private var heatBeatStr: String = ""

        override fun run() {
            times++
            try {
                // The timer cancels itself once the activity is finishing.
                if (mActivity.isFinishing) {
                    if (mTimer != null) {
                        mTimer!!.cancel()
                    }
                    mTimer = null
                    return
                }

                // One queued animation plays per tick while the GL surface is ready and the screen
                // is not cleared; clearing the screen drops the whole queue.
                if (mActivity.anmiRes != null) {
                    if (!mActivity.anmiRes.isEmpty() && !mActivity.isClearScreen && mActivity.mSurfaceViewAdded && mActivity.mGLSurfaceView != null && mActivity.mIsCocosReady) {
                        val catchData = mActivity.anmiRes.removeAt(0) as JSONObject
                        mActivity.startPlayCocosAnimation(catchData)
                    } else if (mActivity.isClearScreen) {
                        mActivity.anmiRes.clear()
                    }
                }

                if (times % heartBeatInterval == 0) {
                    if (Utils.isNetworkAvailable(mActivity)) {
                        if (TextUtils.isEmpty(heatBeatStr)) {
                            heatBeatStr =
                                JSONObject().put("type", 109).put("uid", resultInfo?.userId)
                                    .put("roomid", mActivity.getRoomId()).toString()
                        }
                        times = 0
                        ofHeartCheck(heatBeatStr)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    private inner class PacketRunnable(private val packet: Packet) : Runnable {
        override fun run() {
            try {
                // Runs on the UI thread. A packet that is not an XMPP message fails this cast and
                // is caught below.
                val received = (packet as org.jivesoftware.smack.packet.Message).body
                if (!TextUtils.isEmpty(received)) {
                    // Packets are ignored until the enter reply sets mBaseInfo.
                    if (mActivity.mBaseInfo != null) {
                        val msg: String
                        // 去掉 CDATA 包裹
                        msg = received.replace("<!\\[CDATA\\[".toRegex(), "").replace("\\]\\]>".toRegex(), "")
                        val jobj = JSONObject(msg)
                        val type = jobj.optInt("type")
                        val roomid = jobj.optInt("roomid")

                        // 222、236、280 不校验房间号，其余消息只处理当前房间
                        if (type != 222 && type != 236 && type != 280) {
                            if (roomid != mActivity.getRoomId()) {
                                return
                            }
                        }
                        // Every accepted packet goes to MessageRouter first; the switch below then
                        // does this screen's own handling.
                        model?.dispatchMessage(roomid, jobj, msg,
                                mActivity.roomid,
                                mActivity.resultInfo.getUserId(),
                                mContentView!!.findViewById<FrameLayout>(R.id.fl_public),
                                mContentView!!.findViewById<FrameLayout>(R.id.fl_private),
                                mContentView!!.findViewById<View>(R.id.dot_public_talk),
                                mContentView!!.findViewById<View>(R.id.dot_private_talk)
                        )

                        LogUtil.error("Packet", "type:$type" + "Packet:" + msg)

                        when (type) {
                            // 103 and 104 add users to and remove them from the horizontal
                            // audience list.
                            103 ->
                                mAudienceHorizontalManager?.onUserEnter(jobj)

                            104 ->
                                mAudienceHorizontalManager?.onUserExit(jobj)

                            // The shown count uses the vnum_plus_guest string when it is present,
                            // and base info keeps it.
                            107, 208 -> {
                                val isAppShow = jobj.optInt("isAppShow")
                                //隐藏显示在线人数为0时，不需要更新在线人数
                                if (isAppShow != 2) {
                                    val vnum = jobj.optString("vnum_plus_guest")
                                    if (!TextUtils.isEmpty(vnum)) {
                                        mActivity.mBaseInfo.setMember_num(vnum)
                                        updateAudienceCount(vnum)
                                    }
                                }
                            }

                            // Same update as 107, without the isAppShow check.
                            220 -> {
                                val vnum = jobj.optString("vnum_plus_guest")
                                if (!TextUtils.isEmpty(vnum)) {
                                    mActivity.mBaseInfo.setMember_num(vnum)
                                    updateAudienceCount(vnum)
                                }
                            }

                            // totalCount is used only when present and not null.
                            202 -> {
                                if (!jobj.isNull("totalCount")) {
                                    updateAudienceCount("" + jobj.optInt("totalCount"))
                                }
                            }

                            222 -> {
                                // richTextV2 is preferred over base64RichText. The decoded bytes
                                // become a String in the platform's default charset and are parsed
                                // as JSON for text, link and style.
                                val richTextV2 = jobj.optString("richTextV2")
                                val base64RichText = if (!TextUtils.isEmpty(richTextV2)) richTextV2
                                else jobj.optString("base64RichText")
                                val bytes = Base64.decode(base64RichText, Base64.DEFAULT)
                                val msgBaseJson = String(bytes)
                                val baseMsg = JSONObject(msgBaseJson)

                                showGlobalMsg(
                                        msg = baseMsg.optString("text"),
                                        redirectUrl = baseMsg.optString("redirecturl"),
                                        style = baseMsg.optString("style"),
                                        trackType = jobj.optString("trackType"),
                                        trackJson = jobj.optString("trackJson")
                                )
                            }

                            223 -> {
                                // Subtypes of the VIP and contribution packet; unlisted subtypes
                                // do nothing.
                                when (jobj.optInt("subtype")) {
                                    //VIP开通资格消息
                                    1 -> {
                                        val templates = jobj.optJSONArray("templates")
                                        templates?.let {
                                            for (i in 0 until it.length()) {
                                                val template = it.get(i) as String
                                                if (template == "ContributeRankUpdateMessage") {
                                                    val periodType = jobj.optInt("periodType")
                                                    val rank = jobj.optInt("rank")
                                                    //过滤出周贡献榜且是第一名
                                                    if (rank == 1 && periodType == 1) {
                                                        val avatar = jobj.optString("avatar")
                                                        if (!TextUtils.isEmpty(avatar)) {
                                                            ImageLoader2.load(mActivity, avatar,
                                                                    mContentView!!.findViewById<ImageView>(R.id.iv_vip_icon_head)
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //贡献榜更新通知
                                    2, 3 -> {
                                        mAudienceDialogManager?.refreshDialog()
                                    }

                                    4, 5 -> {
                                        //在这里需要根据拿到的json去显示广播
                                        val msgJson = jobj.optString("base64RichText")
                                        // An empty payload or empty text shows nothing.
                                        if (!TextUtils.isEmpty(msgJson)) {
                                            val decode = Base64.decode(msgJson, Base64.DEFAULT)
                                            val decodedText = String(decode)
                                            val smallMsg = JSONObject(decodedText)
                                            if (!TextUtils.isEmpty(smallMsg.optString("text"))) {
                                                showSmallGlobalMsg(
                                                        msg = smallMsg.optString("text"),
                                                        color = smallMsg.optString("color"),
                                                        redirectUrl = smallMsg.optString("redirecturl")
                                                )
                                            }
                                        }
                                    }

                                    //幸运星宝箱消息
                                    6 -> {
                                        mActivity.startChestBoxGame(56)
                                    }

                                    // The level is stored as the activity's vip value.
                                    8-> mActivity.vip = jobj.optInt("level")

                                    else -> {}
                                }
                            }

                            280 -> {
                                // Acts only for this user. A level event (subtype 1, event_type
                                // 10) with a non-zero level updates the stored credit level, and
                                // the VIP block reappears when no restriction applies.
                                val subtype = jobj.optInt("subtype")
                                val event_type = jobj.optInt("event_type")
                                val newlevel = jobj.optInt("newlevel")
                                val uid = jobj.optInt("uid")

                                if (uid == mActivity.resultInfo.getUserId()) {
                                    if (subtype == 1 && event_type == 10 && newlevel != 0) {
                                        PrefsStore.getLoginInfo().credit_level = newlevel
                                    }

                                    if (!Utils.isCreditRestricted()) {
                                        mContentView!!.findViewById<RelativeLayout>(R.id.rl_vip)
                                                .visibility = View.VISIBLE
                                    }
                                    mAudienceHorizontalManager?.refresh()
                                }
                            }

                            342 -> {
                                mFullScreenWebViewManager?.showPoster(jobj.optString("url"))
                            }

                            343 -> {
                                if (mActivity.mBaseInfo != null) {
                                    val relation = jobj.optInt("relation")
                                    mActivity.mBaseInfo.setRelation(relation)
                                    updateFollowStatus()
                                }
                            }

                            // Kick, unmute, query, status, silence and blacklist packets (204,
                            // 213, 206, 205, 203, 401) are answered with an IQ of type 215 whose
                            // subtype repeats the incoming type. 204 answers only when it names
                            // this user.
                            204 -> {
                                val kickUid = jobj.optInt("uid")
                                if (resultInfo!!.getUserId() == kickUid && mConnector != null) {
                                    mActivity.forceFinishDialog(getString(R.string.dialog_text_get_kicked), -103)
                                    val kickIQJSON = JSONObject()
                                    kickIQJSON.put("type", 215)
                                    kickIQJSON.put("subtype", 204)
                                    kickIQJSON.put("uid", resultInfo!!.getUserId())
                                    kickIQJSON.put("roomid", mActivity.getRoomId())
                                    val adminJBS = kickIQJSON.toString()
                                    val kickIQ = ShowIQRequest(adminJBS)
                                    mConnector!!.sendIQ(kickIQ)
                                }
                            }

                            213 -> {// 禁言移除
                                // Unlike 203, this clears silence whatever uid the packet names.
                                if (mConnector != null) {
                                    val bannedJBS = JSONObject()
                                    bannedJBS.put("type", 215)
                                    bannedJBS.put("subtype", 213)
                                    bannedJBS.put("uid", resultInfo?.getUserId())
                                    bannedJBS.put("roomid", mActivity.getRoomId())
                                    val bannedAdminJBS = bannedJBS.toString()
                                    val bannedIQ = ShowIQRequest(bannedAdminJBS)
                                    mConnector?.sendIQ(bannedIQ)
                                }
                                mActivity.mBaseInfo.setSilent(0)
                                changeInputBtnStatus()
                            }

                            206 -> {
                                // Answered for any uid, with this user's id in the reply.
                                if (mConnector != null) {
                                    val bannedqueryJBS = JSONObject()
                                    bannedqueryJBS.put("type", 215)
                                    bannedqueryJBS.put("subtype", 206)
                                    bannedqueryJBS.put("uid", resultInfo?.getUserId())
                                    bannedqueryJBS.put("roomid", mActivity.getRoomId())
                                    val bannedqueryAdminJBS = bannedqueryJBS.toString()
                                    val bannedqueryIQ = ShowIQRequest(bannedqueryAdminJBS)
                                    mConnector?.sendIQ(bannedqueryIQ)
                                }
                            }

                            205 -> {
                                if (resultInfo?.getUserId() == jobj.optInt("uid")) {
                                    // A missing connector returns from the whole run, skipping the
                                    // handling below.
                                    if (mConnector == null) return
                                    val statusJBS = JSONObject()
                                    statusJBS.put("type", 215)
                                    statusJBS.put("subtype", 205)
                                    statusJBS.put("uid", resultInfo?.getUserId())
                                    statusJBS.put("roomid", mActivity.getRoomId())
                                    val statusAdminJBS = statusJBS.toString()
                                    val statusIQ = ShowIQRequest(statusAdminJBS)
                                    mConnector?.sendIQ(statusIQ)
                                }
                            }

                            //禁言状态
                            203 -> {
                                //自己被禁言
                                if (resultInfo?.getUserId() == jobj.optInt("uid")) {
                                    if (mConnector != null) {
                                        val mutedJBS = JSONObject()
                                        mutedJBS.put("type", 215)
                                        mutedJBS.put("subtype", 203)
                                        mutedJBS.put("uid", resultInfo?.getUserId())
                                        mutedJBS.put("roomid", mActivity.getRoomId())
                                        val mutedAdminJBS = mutedJBS.toString()
                                        val bannedMutedIQ = ShowIQRequest(mutedAdminJBS)
                                        mConnector?.sendIQ(bannedMutedIQ)
                                    }
                                    // The input button turns grey for the silenced user after the
                                    // acknowledgement is sent.
                                    mActivity.mBaseInfo.setSilent(1)
                                    changeInputBtnStatus()
                                }
                            }

                            261 -> {
                                // Red packet packets are skipped for visitors, as at room entry.
                                if (!LoginInfoPrefs.isVisitorLogin()) {
                                    mRedPacketNewManager!!.addFromJson(jobj)
                                }
                            }

                            263 -> {
                                if (!LoginInfoPrefs.isVisitorLogin()) {
                                    val gameId = jobj.optInt("gameId")
                                    val userId = PrefsStore.loadLoginInfo(context).getUserId()
                                    mRedPacketNewManager!!.showDialogAtPosition(gameId, userId)
                                }
                            }

                            //排行备最新消息
                            291 -> {
                                mAudienceHorizontalManager?.onContributeUpdate(jobj)
                            }

                            // gl消息
                            299 -> {
                                // GL messages are handled only once the engine reports ready, and
                                // they run on the GL thread.
                                if (mActivity.mIsCocosReady) {
                                    mActivity.runOnGLThread {
                                        handleGlMessage(jobj)
                                    }
                                }
                            }

                            //贵族系统
                            331 -> {
                                // 过滤拥有官方特权的用户、vip、游客
                                if ((PrefsStore.getLoginInfo().whiteUser || PrefsStore.getLoginInfo().credit_level >=
                                        ResourceConfig.getHallRankLimitCreditLevel()) && !LoginInfoPrefs.isVisitorLogin()) {
                                    if (spaceCourseState) {
                                    }
                                }
                            }

                            334 -> {
                                mPosterManager?.showPostersFromJson(jobj)
                            }

                            //阶段明细
                            388 -> {
                                // subtype 1 passes the whole JSON and 2 clears with ""; the web
                                // view gets it when shown, otherwise the dialog view. Other
                                // subtypes do nothing.
                                val type = jobj.optInt("subtype")
                                if (mActivity.layoutWebViewShown) {
                                    when (type) {
                                        1 -> {
                                            mActivity.refreshPetWebView(jobj.toString())
                                        }
                                        2 -> {
                                            mActivity.refreshPetWebView("")
                                        }
                                    }
                                } else {
                                    when (type) {
                                        1 -> {
                                            mActivity.refreshDialogPetView(jobj.toString())
                                        }
                                        2 -> {
                                            mActivity.refreshDialogPetView("")
                                        }
                                    }
                                }
                            }

                            121 -> {
                                val posterJSON = jobj.optString("subposterurl")
                                val posterAction = jobj.optString("data")
                                if (!TextUtils.isEmpty("subposterurl")) {
                                    mPosterManager!!.setBannerInfo(posterJSON, jobj.optString("data"))
                                }
                            }

                            116 -> {
                                // The data is URL-encoded and appended as alertData with & or ?,
                                // depending on whether the URL already has a query. For example,
                                // "page?a=1" with data "x y" gives "page?a=1&alertData=x+y".
                                val poputUrl = jobj.optString("popUrl")
                                var alertData = jobj.optString("data")
                                if (!TextUtils.isEmpty(alertData)) {
                                    alertData = URLEncoder.encode(alertData)
                                }
                                val popWidth = jobj.optInt("width")
                                val popHeight = jobj.optInt("height")
                                val closeIconOff = jobj.optBoolean("closeIconOff")
                                val url = if (poputUrl
                                                .contains("?")
                                ) "$poputUrl&alertData=$alertData" else "$poputUrl?alertData=$alertData"
                                mActivity!!.showH5Alert(url, alertData, popWidth, popHeight, closeIconOff)
                            }

                            114 -> {
                                // A dataJson value that is not valid JSON throws here and is
                                // caught by the outer handler.
                                val dataJson = JSONObject(jobj.optString("dataJson"))
                                val url = dataJson.optString("taskUrl")
                                if (url != null) {
                                    mActivity!!.setWebView(url)
                                }
                            }
                            // 异形迷宫
                            347 -> {
                                // The maze view is created on the first 347 packet and reused
                                // after that.
                                if (mUserLabyrinthManager == null) {
                                    mUserLabyrinthManager = MazeTaskView(
                                            mActivity,
                                            mContentView?.findViewById<ViewStub>(R.id.user_labyrinth_view_stub),
                                            mContentView!!.findViewById<RoomMicView>(R.id.roomMicView)
                                    )
                                }
                                mUserLabyrinthManager?.bindData(jobj)
                            }

                            //绑定手机号码
                            400 -> {
                                // Only a non-empty phone for this user updates and saves the login
                                // info.
                                val phoneNum = jobj.optString("phone_number")
                                val notice_uid = jobj.optInt("uid")
                                if (!TextUtils.isEmpty(phoneNum)) {
                                    if (resultInfo?.getUserId() == notice_uid) {
                                        resultInfo?.setMobilestatus(1)
                                        resultInfo?.setMobile(phoneNum)
                                        PrefsStore.saveLoginInfo(mActivity, resultInfo)
                                    }
                                }
                            }

                            401 -> {
                                // Only this user is closed out with the blacklist message and
                                // -105, then the acknowledgement is sent.
                                if (resultInfo!!.getUserId() == jobj.optInt("uid")) {
                                    mActivity.forceFinishDialog(getString(R.string.user_be_room_black), -105)

                                    if (mConnector != null) {
                                        val kickIQJSON = JSONObject()
                                        kickIQJSON.put("type", 215)
                                        kickIQJSON.put("subtype", 401)
                                        kickIQJSON.put("uid", resultInfo!!.getUserId())
                                        kickIQJSON.put("roomid", mActivity.getRoomId())
                                        val adminJBS = kickIQJSON.toString()
                                        val kickIQ = ShowIQRequest(adminJBS)
                                        mConnector!!.sendIQ(kickIQ)
                                    }
                                }
                            }

                            346 -> {
                                // Opens the protocol URL through the app's URL handler.
                                val url = jobj.optString("protocol")
                                CustomUrlUtil.openUrl(mActivity, url)
                            }

                            209 -> {
                                //判断是否是当前主播
                                val toUid = jobj.optInt("toUid")
                                // The coin amount is added to this user's spend only when this
                                // user sent it to the current anchor and it is positive.
                                if (toUid == mActivity.mCurrentAnchor.anchor_uid) {
                                    val uid = jobj.optInt("uid")
                                    if (uid == resultInfo!!.getUserId() && jobj.optLong("coinAmount") > 0) {
                                        mActivity.currentUserSpendMoney += jobj.optLong("coinAmount")
                                    }
                                }
                            }

                            201, 221 -> {
                                // Any liveStatus is stored, but only 1 and 3 reach the mic
                                // manager. Status 1 uses the live poster layout, and every other
                                // value uses the non-live one.
                                val liveStatus = jobj.optInt("liveStatus")
                                if (liveStatus == 1 || liveStatus == 3) { //1上线，2下线，3暂离
                                    chatRoomMicManager?.changeLiveStatus(liveStatus == 1)
                                }
                                mActivity.mRoomInfo.live_status = liveStatus
                                if (mActivity.mRoomInfo.live_status == 1) {
                                    updatePosterLayout(true)
                                }else{
                                    updatePosterLayout(false)
                                }
                            }

                            410 -> {
                                // Mic and PK updates for this room, picked by subType.
                                if (roomid == mActivity.getRoomId()) {
                                    when (jobj.optInt("subType")) {
                                        1//麦序单个更新
                                        -> {
                                            chatRoomMicManager?.refreshSingleMic(jobj.optString("seatInfo"))
                                            Log.e(TAG, "run: 410-1, jobj = $jobj")
                                        }
                                        2//麦序全部更新
                                        -> {
                                            chatRoomMicManager?.getMicsInfo(mActivity.getRoomId())
                                            //麦序更新 房间人员角标更新
                                            EventBus.getDefault().post(ChatRoomRefreshManagerEvent())
                                            Log.e(TAG, "run: 410-2, jobj = $jobj")
                                        }
                                        3//麦序申请更新
                                        -> {
                                            // The apply dot shows only for the owner or the
                                            // anchor-mic holder, and only when operateType is 2.
                                            // The apply-list refresh event is posted in every
                                            // case.
                                            if ((isOnAnchorMic || isRoomOwner()) &&
                                                    jobj.optInt("operateType") == 2) {
                                                mContentView!!.findViewById<View>(R.id.vDotApply)
                                                        .visibility = View.VISIBLE
                                            }
                                            EventBus.getDefault().post(ChatRoomRefreshApplyEvent())
                                            Log.e(TAG, "run: 410-3, jobj = $jobj")
                                        }
                                        4//解锁声网
                                        -> {
                                            Log.e(TAG, "run: 410-4, jobj = $jobj")
                                            setMute(false)
                                        }
                                        5//锁住声网
                                        -> {
                                            Log.e(TAG, "run: 410-5, jobj = $jobj")
                                            setMute(true)
                                        }
                                        6//开启推流
                                        -> {
                                            Log.e(TAG, "run: 410-6, jobj = $jobj")
                                            // Subtype 6 keeps the screen on, unmutes, shows the
                                            // mic button and starts publishing with the mute state
                                            // applied again.
                                            mContentView!!.findViewById<RoomMicView>(R.id.roomMicView)
                                                    .keepScreenOn = true
                                            isMute = false
                                            showMicButton(false)
                                            startPublishing(true)
                                        }
                                        7//停推流
                                        -> {
                                            Log.e(TAG, "run: 410-7, jobj = $jobj")
                                            // Subtype 7 reverses subtype 6: screen-on is dropped,
                                            // the user is muted, the mic button is hidden, team
                                            // mode closes and publishing stops.
                                            mContentView!!.findViewById<RoomMicView>(R.id.roomMicView)
                                                    .keepScreenOn = false
                                            isMute = true
                                            hideMicButton()
                                            mContentView!!.findViewById<RoomMicView?>(R.id.roomMicView)?.closeTeam()
                                            stopPublishing()
                                        }
                                        8//邀请上麦
                                        -> {
                                            Log.e(TAG, "run: 410-8, jobj = $jobj")
                                            showInviteDialog(jobj.optString("inviteId"))
                                        }
                                        9 -> {//麦位重置
                                            chatRoomMicManager?.getMicsInfo(mActivity.getRoomId())
                                            Log.e(TAG, "run: 410-9, jobj = $jobj")
                                        }
                                        //pk
                                        50 -> {
                                            mActivity.mRoomInfo.setHatGameStatus(jobj.optInt("status"))
                                        }
                                        51 -> {
                                            Log.e(TAG, "run: 410-51, jobj = $jobj")
                                            // RESULT_DISPLAY shows the final scores and winner,
                                            // and any other status shows the running phase. A
                                            // missing data or groupScoreMap object throws and is
                                            // caught by the outer handler.
                                            val data = jobj.optJSONObject("data")
                                            val groupScoreMap = data.optJSONObject("groupScoreMap")
                                            val left = groupScoreMap.optInt("left")
                                            val right = groupScoreMap.optInt("right")
                                            val pkRestSecond = data.optInt("pkRestSecond")
                                            val status = data.optString("status")
                                            val hatOwner = data.optInt("inRoomPkHatOwner")
                                            val winner = data.optString("winner")
                                            if ("RESULT_DISPLAY" == status) {
                                                view?.findViewById<RoomMicView>(R.id.roomMicView)
                                                        ?.updateResultState(left, right, winner, pkRestSecond, hatOwner)
                                            } else {
                                                view?.findViewById<RoomMicView>(R.id.roomMicView)
                                                        ?.onPkPhaseInviteStart(left, right, pkRestSecond, hatOwner)
                                            }
                                        }
                                        52 -> {
                                            val data = jobj.optJSONObject("data")
                                            val groupScoreMap = data.optJSONObject("groupScoreMap")
                                            val left = groupScoreMap.optInt("left")
                                            val right = groupScoreMap.optInt("right")
                                            val pkRestSecond = data.optInt("pkRestSecond")
                                            val hatOwner = data.optInt("inRoomPkHatOwner")
                                            view?.findViewById<RoomMicView>(R.id.roomMicView)
                                                    ?.onPkPhaseInviteStart(left, right, pkRestSecond, hatOwner)
                                        }
                                        53 -> {
                                            Log.e(TAG, "run: 410-53, jobj = $jobj")
                                            val data = jobj.optJSONObject("data")
                                            val groupScoreMap = data.optJSONObject("groupScoreMap")
                                            val left = groupScoreMap.optInt("left")
                                            val right = groupScoreMap.optInt("right")
                                            val pkRestSecond = data.optInt("pkRestSecond")
                                            val winner = data.optString("winner")
                                            val hatOwner = data.optInt("inRoomPkHatOwner")
                                            view?.findViewById<RoomMicView>(R.id.roomMicView)
                                                    ?.updateResultState(left, right, winner, pkRestSecond, hatOwner)
                                        }
                                        54 -> {
                                            Log.e(TAG, "run: 410-54, jobj = $jobj")
                                            view?.findViewById<RoomMicView>(R.id.roomMicView)?.endPk()
                                        }
                                        55 -> {
                                            Log.e(TAG, "run: 410-55, jobj = $jobj")
                                            val data = jobj.optJSONObject("data")
                                            val groupScoreMap = data.optJSONObject("groupScoreMap")
                                            val left = groupScoreMap.optInt("left")
                                            val right = groupScoreMap.optInt("right")
                                            val pkRestSecond = data.optInt("pkRestSecond")
                                            val hatOwner = data.optInt("inRoomPkHatOwner")
                                            view?.findViewById<RoomMicView>(R.id.roomMicView)
                                                    ?.updatePkScore(left, right, pkRestSecond, hatOwner)
                                        }
                                        56 -> {
                                            Log.e(TAG, "run: 410-56, jobj = $jobj")
                                            // A missing data object throws here and is caught
                                            // below.
                                            val hatOwner = jobj.optJSONObject("data").optInt("inRoomPkHatOwner")
                                            view?.findViewById<RoomMicView>(R.id.roomMicView)?.updateCrown(hatOwner)
                                        }
                                        57 -> {
                                            Log.e(TAG, "run: 410-57, jobj = $jobj")
                                            view?.findViewById<RoomMicView>(R.id.roomMicView)?.endPk()
                                        }

                                        99 -> {
                                            Utils.showShortToast(jobj.optString("message"))
                                        }
                                    }
                                }
                            }

                            411->{//更新房间角色
                                // The new role is stored for isRoomOwner and passed to the mic
                                // view.
                                val role=jobj.optInt("role")
                                mActivity.mRoomInfo.role=role
                                mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).myRole = role
                            }

                            229 ->//全区广播
                                when (jobj.optInt("subtype")) {
                                    1 ->
                                        Utils.showAnimatedDialog(
                                                mActivity,
                                                jobj.optString("sendMassNickname"),
                                                jobj.optString("massRoomName"),
                                                jobj.optInt("massRoomId")
                                        )
                                    2 ->
                                        Utils.showAnimatedCustomDialog(
                                                mActivity,
                                                jobj.optString("sendMassNickname"),
                                                jobj.optString("massRoomName"),
                                                jobj.optInt("massRoomId")
                                        )
                                }
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception ends the handling of this packet only; later packets are processed
                // as usual.
                Log.e(TAG, "e:", e.cause)
                e.printStackTrace()
            }
        }
    }

    // Hands a chat packet over to the activity's XMPP bridge on the UI thread.
    private inner class JsonPacketRunnable(private val packet: JSONObject) : Runnable {
        override fun run() {
            val jobj = packet
            mActivity.runOnUiThread {
                mActivity.appToCocoXmppMessage(jobj.toString())
            }
        }

    }

    inner class MyTalkCallBack : TalkManager.TalkListener {
        override fun onItemClick(msg: String?, url: String) {
            // Room links that contain the current room id as a whole number only show a toast.
            // With room 123, a link with "roomid=123" matches, but "roomid=1234" does not, because
            // a digit follows.
            if (url.contains("checklivestatus") || url.contains("liveshow")) {//进房间

                // A link that contains the current room id as a whole number only shows a toast.
                if (Regex("(?<!\\d)" + mActivity.getRoomId() + "(?!\\d)").containsMatchIn(url)) {
                    Utils.showShortToast("您已在此房间！")
                } else {
                    // Links to other rooms go through checkOnMic, so a seated user or the owner
                    // confirms before leaving.
                    checkOnMic {
                        Utils.handleCustomUrl(url, this@ChatRoomFragment.mActivity)
                    }
                }

            } else {
                Utils.handleCustomUrl(url, mActivity)
            }
        }

        override fun onMsgOpen(open: Boolean) {
        }

        override fun onWorkCardFollow(userId: Int) {
        }

        override fun onWorkCardVideoClick(vid: Int, activeId: Int) {
        }

        override fun onItemLongClick(name: String?, url: String) {

            var uid = 0
            var handle =
                url.replace("showself://", "lingxilive://")
            if (handle.startsWith("lingxilive://user/")) {
                try {
                    if (!TextUtils.isEmpty(handle) && handle.startsWith("lingxilive")) {
                        //lingxilive:// 为13个字符
                        val paramsStr: String = handle.substring(13)
                        val params = paramsStr.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        uid = if (params.size > 1 && "user".endsWith(params[0])) {
                            Integer.parseInt(params[1])//user/userId
                        } else {
                            0
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uid = 0
                }
                if (uid > 0) {
                    // The user's own uid is skipped. Any other uid is added to the input box as a
                    // user mention with the given nickname.
                    if (uid != mActivity.resultInfo.userId) {
                        val user = UserBean()
                        user.setNickname(name)
                        user.setUid(uid)
                        EventBus.getDefault().post(
                            InputEvent(
                                InputEvent.Type.APPEND_USER,
                                InputEvent.InputPayload(user, false)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Message 1 of mPushHander: tells the server the room's current push state again.
     */
    private fun registerOrUpdate() {
        sendPushStatus(isPublishSuccess)
    }

    private fun onEnterRoomResult(request: BaseHttpRequest, result: Any?) {
        // Hands the reply to the companion, which casts it and forwards it to
        // handleEnterRoomResponse.
        enterRoomCallback(this, request, result)
    }

    // Called on the GL thread, where the engine takes the message.
    private fun handleGlMessage(jobj: JSONObject) {
        mActivity.appToCocoXmppMessage(jobj.toString())
    }

    private fun showToast(msg: String) {
        // Uses the application context, so the toast does not depend on the activity being alive.
        Utils.showToast(mContext, msg)
    }
}
