package com.alsania.chatroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.media.laifeng.PublishParams
import com.media.zego.control.LiveStreamPlayer
import com.media.zego.control.PublishManager
import com.alsania.army.BaseFragment
import com.alsania.config.AudienceDialogController
import com.alsania.domain.LoginResultInfo
import com.alsania.message.MessageRouter
import com.alsania.permission.PermissionRequester
import com.alsania.request.BaseHttpRequest
import com.alsania.show.bean.FansClosenessBean
import com.alsania.show.bean.RoomInfo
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
import com.alsania.show.utils.RedPacketNewManager
import com.alsania.show.utils.RoomRedPacketEntry
import com.alsania.show.utils.ShowPosterManager
import com.alsania.show.utils.UserProfileManager
import com.alsania.show.utils.poster.PosterDialog
import com.alsania.show.utils.screenmsg.FlyScreenController
import com.alsania.show.utils.screenmsg.FlyingScreenManager
import com.alsania.show.view.CustomShowMessageView
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppConfig
import com.alsania.utils.LogUtil
import com.jalmeza.TalkManager
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet

class ChatRoomFragment : BaseFragment(), View.OnClickListener {
    var isLightMode: Boolean = false
    private var mRedPacketManager: RoomRedPacketEntry? = null
    private var mRedPacketNewManager: RedPacketNewManager? = null
    private var mPosterManager: ShowPosterManager? = null
    private var superFlyingScreenManager: FlyingScreenManager? = null
    var mFlyingEffectManager: FlyScreenController? = null
    private var mFullScreenWebViewManager: FullScreenPosterController? = null
    private var roomH5DialogManager: FullScreenPosterController? = null

    var mGlobalMsgManager: GlobalMsgManager? = null
    private var mSmallGlobalMsgManager: BroadcastEffectManager? = null  // 通用跑马灯
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mChestManager: ChestManager
    private var roomBigEventManager: BigEventManager? = null  // 特大事件

    private var isShowGlobalMsg = true
    private var isPublishSuccess = false  // 是否推流成功

    private var mChatManager: ChatMenuController? = null
    private var mUserLabyrinthManager: MazeTaskView? = null  // 迷宫礼包
    private var halfProductsManager: PosterDialog? = null  // 半屏海报管理类

    /**
     * Set in onCreate. IntervalHandler and ShowPacketListener dereference it, so neither may run
     * before onCreate.
     */
    private lateinit var mActivity: AudioShowActivity
    private var mContext: Context? = null
    private var handlerThread: HandlerThread? = null
    private var intervalHandler: IntervalHandler? = null
    private var lastCountDownFinish = false
    private var mRetryCount: Int = 0
    private var mPrivateTalkManager: TalkManager? = null
    private var mPublicTalkManager: TalkManager? = null
    private var flipEnabled: Boolean = false
    private var isMute: Boolean = false
    private var isVoiceMuteEnable: Boolean = false
    private var defaultLevel = 0
    private var delaySecond: Int = 0
    private var resultInfo: LoginResultInfo? = null

    private var shouldPublishAfterLoginZeGoRoom: Boolean = false

    private var flipViewLP: RelativeLayout.LayoutParams? = null
    private var enterDanmakuLP: RelativeLayout.LayoutParams? = null
    private var talkParams: RelativeLayout.LayoutParams? = null
    private var anim1: Animation? = null
    private var anim2: Animation? = null
    private var mFlipInMsgManager: CustomShowMessageView? = null
    private var talk_container_height: Int = 0
    private var spaceCourseState: Boolean = false

    private var chatRoomMicManager: ChatRoomMicManager? = null  // 主播上麦下麦管理控制类

    private var fansByAnchorManager: AnchorFansDialog? = null  // 围观粉丝团管理类
    var fansClosenessBean: FansClosenessBean? = null

    /**
     * Written and read from more than one thread; volatile makes each read see the latest write.
     */
    @Volatile
    private var mAcitivityResumed: Boolean = false  // 页面是否activity resumed状态
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Messages whose obj is not a HashMap are dropped without reaching refresh.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.obj is HashMap<*, *>) {
                // what, the map and arg1 are passed through unchanged; refresh decides what each
                // what value means.
                refresh(msg.what, msg.obj, msg.arg1)
            }
        }
    }
    private var mConnector: OpenfireConnector? = null
    private var packetListener: ShowPacketListener? = null
    private var openFireRetryCount: Int = 0

    companion object {
        const val CHANNAL_TITLE_CHAT = "audio_chat_"
    }

    private var talk_switch_type = 0

    private var isChangeStream = false // 是否切换流成功
    private var anchorRTCManager: PublishManager? = null // 主播
    private var audienceRTCManager: LiveStreamPlayer? = null// 观众
    private var publishParams: PublishParams? = null

    private var mediaUrl = ""

    private var isLoading = false // zego拉流是否正在loading中

    private var visitor_id = 0

    private var mEnterRoomRequest: BaseHttpRequest? = null // 进房接口
    private var mAudienceDialogManager: AudienceDialogController? = null // 其他人信息浮层
    private var mGiftManager: GiftDialogPresenter? = null
    private var fansVoiceManager: FansClubController? = null // 粉丝团声牌
    private var mAudienceHorizontalManager: AudienceListController? = null // 观众列表controller
    private var mUserProfileManager: UserProfileManager? = null  // 个人信息管理类

    private var peiUid: Long = 0
    private var permissionHelper: PermissionRequester? = null  // 权限申请管理器

    private var isRemoteAll = false

    private var model: MessageRouter? = null
    private var mLoading: Boolean = false

    private var mTimer: Timer? = null

    private var bubbles: ArrayList<RoomInfo.Bubble>? = null

    private val textArray = "textArray"
    private val picArray = "picArray"

    /**
     * Runs on the main Looper. Only what == 1 does anything. Returning false marks the message as
     * unhandled, so Handler.handleMessage is still called afterwards.
     */
    private var mPushHander: Handler? = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            1 -> registerOrUpdate()
        }
        false
    })
    private var isHasGameTheme = false

    private var mNewbieChestGiftTipShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The application context outlives the activity, so the animations loaded with it below do
        // not hold the activity.
        mContext = baseActivity.applicationContext
        // requireActivity throws IllegalStateException when the fragment is not attached. The cast
        // throws ClassCastException when the host is not AudioShowActivity.
        mActivity = requireActivity() as AudioShowActivity

        registerBroadcast()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)

        anim1 = AnimationUtils.loadAnimation(mContext, R.anim.bottom_enter)
        anim2 = AnimationUtils.loadAnimation(mContext, R.anim.bottom_exit)
    }

    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    private var executorService: ExecutorService? = Executors.newSingleThreadExecutor()

    /**
     * The looper must be non-null; a null looper throws NullPointerException here, before the
     * Handler is created. The messages only log when the activity should exit.
     */
    private inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.shouldExitActivity()) {
                LogUtil.debug("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    private inner class ShowPacketListener : PacketListener {
        override fun processPacket(packet: Packet) {
            // Smack calls listeners off the main thread, so each packet is posted to the UI thread
            // before PacketRunnable handles it.
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }

    private val TAG = "ChatRoomFragment"

    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action: String? = intent.action
            // The constant is on the left, so a null action simply fails the comparison.
            if (AppConfig.notificationNumAction == action) {
                // Both actions lead to the same message count refresh.
                updateMsgNum()

            } else if ("com.alsania.receive_openfiremsg" == action) {
                updateMsgNum()
            }
        }
    }
}
