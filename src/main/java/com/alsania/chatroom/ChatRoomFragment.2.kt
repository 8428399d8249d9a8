package com.alsania.chatroom

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alsania.army.BaseFragment
import com.alsania.config.AudienceDialogController
import com.alsania.config.ResourceConfig
import com.alsania.domain.LoginResultInfo
import com.alsania.message.MessageRouter
import com.alsania.show.utils.AnchorFansDialog
import com.alsania.show.utils.AudienceListController
import com.alsania.show.utils.BigEventManager
import com.alsania.show.utils.BroadcastEffectManager
import com.alsania.show.utils.ChatMenuController
import com.alsania.show.utils.FansClubController
import com.alsania.show.utils.FullScreenPosterController
import com.alsania.show.utils.GiftDialogPresenter
import com.alsania.show.utils.GlobalMsgManager
import com.alsania.show.utils.QuickChatGuide
import com.alsania.show.utils.RedPacketNewManager
import com.alsania.show.utils.RoomRedPacketEntry
import com.alsania.show.utils.ShowPosterManager
import com.alsania.show.utils.UserProfileManager
import com.alsania.show.utils.poster.PosterDialog
import com.alsania.show.utils.screenmsg.FlyScreenController
import com.alsania.show.utils.screenmsg.FlyingScreenManager
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.jalmeza.TalkManager
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet

// Excerpt: this part of ChatRoomFragment wires up the room's managers, talk views,
// overlays and click listeners, then runs the pre-entry steps for the room.
// Members used here that are declared in other parts of the class:
//   private fun setRoomTheme()
//   private fun handleRoomImage()
//   private fun updateTalkHeight()
//   private fun initIntervalHandler()
//   private fun enterRoom()
//   protected fun sendMass()
//   private fun updateVisitorCoverView()
//   private inner class PacketRunnable : Runnable
//   inner class MyTalkCallBack : TalkManager.TalkListener
class ChatRoomFragment : BaseFragment(), View.OnClickListener {
    private var resultInfo: LoginResultInfo?=null
    private var mConnector: OpenfireConnector?=null
    private var mPublicTalkManager: TalkManager?=null
    private var mPrivateTalkManager: TalkManager?=null

    private var mAudienceDialogManager: AudienceDialogController?=null
    private var mAudienceHorizontalManager: AudienceListController?=null
    private var mGlobalMsgManager: GlobalMsgManager?=null
    private var fansByAnchorManager: AnchorFansDialog?=null
    private var fansVoiceManager: FansClubController?=null
    private var mGiftManager: GiftDialogPresenter?=null
    private var mChatManager: ChatMenuController?=null
    private var roomBigEventManager: BigEventManager?=null

    private var mPosterManager: ShowPosterManager?=null
    private var roomH5DialogManager: FullScreenPosterController?=null
    private var halfProductsManager: PosterDialog?=null
    internal lateinit var mActivity: AudioShowActivity

    private var packetListener: ShowPacketListener?=null

    private var delaySecond: Int = 0
    private var mFlyingEffectManager: FlyScreenController?=null
    private var superFlyingScreenManager: FlyingScreenManager?=null
    private var model: MessageRouter?=null
    private var defaultLevel: Int = 0 //默认显示的最低消息等级
    private var mSmallGlobalMsgManager: BroadcastEffectManager?=null
    private var chatRoomMicManager: ChatRoomMicManager?=null

    /**
     * 房间红包入口管理类
     */
    private var mRedPacketManager: RoomRedPacketEntry?=null
    private var mRedPacketNewManager: RedPacketNewManager?=null
    private var mUserProfileManager: UserProfileManager?=null
    private var spaceCourseState:Boolean=false
    private var talkParams: RelativeLayout.LayoutParams?=null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // May yield null; resultInfo is nullable.
        resultInfo = PrefsStore.loadLoginInfo(mActivity)
        mConnector = OpenfireConnector()
        packetListener = ShowPacketListener()

        updateVisitorCoverView()

        // INVISIBLE rather than GONE keeps the VIP row's space, so the views laid out around it do
        // not shift.
        if (Utils.isCreditRestricted()) {
            val layout = mContentView!!.findViewById<RelativeLayout>(R.id.rl_vip)
            if (layout!=null) layout.visibility = View.INVISIBLE
        }

        // The audience list and its dialog are set up even when the early return below is taken.
        mAudienceHorizontalManager = AudienceListController(mActivity)
        mContentView!!.findViewById<RelativeLayout>(R.id.rl_horizontal_audience_container).addView(mAudienceHorizontalManager?.createView(
            mContentView!!.findViewById<ImageView>(R.id.iv_vip_icon_head),
            mContentView!!.findViewById<RelativeLayout>(R.id.rl_vip)))

        mAudienceDialogManager = AudienceDialogController(mActivity, false)

        // Without room info, setup stops here: everything built below stays null and
        // preEnterRoom() never runs, which is why those members are nullable and reached with ?.
        if (mActivity.mRoomInfo==null)return

        fansVoiceManager = FansClubController(mActivity, mActivity)
        fansByAnchorManager = AnchorFansDialog(mActivity, mActivity)
        mGlobalMsgManager = GlobalMsgManager(mActivity, mContentView!!.findViewById(R.id.fl_global_msg))
        // The small broadcast area starts hidden, before its manager is attached.
        mContentView?.findViewById<RelativeLayout>(R.id.small_global_msg)?.visibility = View.GONE
        mSmallGlobalMsgManager = BroadcastEffectManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.small_global_msg), false)

        mPosterManager = ShowPosterManager(mActivity)
        mContentView!!.findViewById<RelativeLayout>(R.id.rl_poster_normal_container).addView(mPosterManager!!.getView())

        // Public and private talk each get their own manager and their own MyTalkCallBack
        // instance.
        mPublicTalkManager = TalkManager(mActivity, mActivity.roomId, MyTalkCallBack())
        mPrivateTalkManager = TalkManager(mActivity, mActivity.roomId, MyTalkCallBack())

        mFlyingEffectManager = FlyScreenController(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.fl_flying_screen_container)) //全局飞屏同传飞屏
        superFlyingScreenManager = FlyingScreenManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.fl_flying_screen_container)) // 高级飞屏
        roomBigEventManager = BigEventManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.big_event_msg)) //直播间大事件
        // The router takes the talk, flying-screen and big-event managers, so they must be built
        // before this line or it would hold nulls.
        model = MessageRouter(
            mActivity, mPublicTalkManager, mPrivateTalkManager, mFlyingEffectManager, superFlyingScreenManager,
            roomBigEventManager
        )
        model?.loadResources()
        model?.loadPcResources()

        QuickChatGuide(mActivity, findViewById<ViewStub>(R.id.room_quick_chat_guide_view_stub))

        mPublicTalkManager?.setTheme("showself", false)
        mPrivateTalkManager?.setTheme("showself", false)
        // The room id given to the constructors is replaced here by mPushOrPull, and the themes
        // are set, before the talk views are created below.
        mPublicTalkManager?.roomId = mActivity.mPushOrPull
        mPrivateTalkManager?.roomId = mActivity.mPushOrPull
        // Clearing first keeps each container holding only the talk view created below, even if
        // the fragment's view is created again.
        mContentView?.findViewById<FrameLayout>(R.id.fl_public)?.removeAllViews()
        mContentView?.findViewById<FrameLayout>(R.id.fl_private)?.removeAllViews()
        mContentView?.findViewById<FrameLayout>(R.id.fl_public)?.addView(mPublicTalkManager!!.createView())
        mContentView?.findViewById<FrameLayout>(R.id.fl_private)?.addView(mPrivateTalkManager!!.createView())
        mPublicTalkManager?.enableStackFromEnd()

        // The room opens on the public tab, with private talk hidden and both unread dots cleared.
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

        // The cast assumes rl_talk_container sits in a RelativeLayout; any other parent makes it
        // throw ClassCastException.
        talkParams = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).layoutParams as RelativeLayout.LayoutParams

        //红包入口view
        mRedPacketManager = RoomRedPacketEntry(mActivity).apply {
            createView(mContentView?.findViewById<RelativeLayout>(R.id.rlv_redpacket_container))
        }

        mRedPacketNewManager = RedPacketNewManager(mActivity, mContentView?.findViewById<RelativeLayout>(R.id.ll_red_packet_new))

        chatRoomMicManager = ChatRoomMicManager(this)

        mUserProfileManager = UserProfileManager(mActivity)

        roomH5DialogManager = FullScreenPosterController(mActivity) //全屏弹窗（H5）
        halfProductsManager = PosterDialog() //半屏弹窗（原生）

        // Both values are read once per view creation, so later config changes are not picked up
        // here.
        defaultLevel = ResourceConfig.getFlyMessageDefaultLevel()
        delaySecond = ResourceConfig.getUserRoomDelaySeconds()

        // Runs last, so every manager above already exists when the entry steps use them.
        preEnterRoom()
    }

    /**
     * Room setup steps run before enterRoom() and sendMass(); gift runway mode is switched on and
     * posters are requested only after entry has started.
     */
    private fun preEnterRoom(){
        handleRoomImage()
        updateTalkHeight()
        initIntervalHandler()
        mActivity.initBoxdata()

        setRoomTheme()

        spaceCourseState = ResourceConfig.isSpaceTrackEnabled() //是否开启空间轨迹

        enterRoom()
        sendMass()

        mGiftManager?.sendToRunway = true //送礼送入跑道动画

        mPosterManager?.loadPosters() //调用接口，获取横幅、飘屏等弹窗列表

    }

    /**
     * Bridges XMPP packet delivery to the UI thread; each packet gets its own PacketRunnable.
     */
    private inner class ShowPacketListener : PacketListener {

        override fun processPacket(packet: Packet) {
            // Smack may deliver packets off the main thread, so each one is handed to the UI
            // thread before any view is touched.
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }

}
