package com.alsania.chatroom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.media.zego.control.LiveStreamPlayer
import com.media.zego.control.PublishManager
import com.alsania.config.AudienceDialogController
import com.alsania.army.BaseFragment
import com.alsania.domain.CatchData
import com.alsania.domain.LoginResultInfo
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.show.event.UserProfileEvent
import com.alsania.show.fragment.RoomPullStreamFragment
import com.alsania.show.utils.ChatMenuController
import com.alsania.show.utils.ChestManager
import com.alsania.show.utils.RoomEventRegistry
import com.alsania.show.utils.ShowPosterManager
import com.alsania.show.view.CustomShowMessageView
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.tracker.EventType
import com.alsania.tracker.TrackEventBuilder
import com.alsania.tracker.Tracker
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.LogUtil
import com.alsania.utils.Utils
import com.alsania.view.combo.ComboHitLayout
import com.jalmeza.TalkManager
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONObject

class ChatRoomFragment : BaseFragment(), View.OnClickListener {
    var animShowStartMsgNum = 0
    var animShowEndMsgNum = 0
    private val NORMAL_RED_BAG_BG_RES = R.drawable.img_normal_red_bg
    var currentAnimIndex = 0

    var hasMoved = false
    var isFirstSend = false
    var isNeedGetRedPacket = true
    var isPressed = false
    var lastTime: Long = 0
    lateinit var mActivity: AudioShowActivity
    var sendGiftVisible = false

    var mMyAffinityValue = 0

    var gestureDetector: GestureDetector? = null
    private var mChatManager: ChatMenuController? = null
    var mPresent: ShowParadiseFragment? = null
    val mPopoGiftManager: PopoGiftManager? = null
    private var mPublicTalkManager: TalkManager? = null
    private var mPrivateTalkManager: TalkManager? = null
    private var mQuitDialog: ShowDialog? = null
    private var mAudienceDialogManager: AudienceDialogController? = null
    @JvmField
    var mChestManager: ChestManager? = null
    private var mPosterManager: ShowPosterManager? = null
    private var mFlipInMsgManager: CustomShowMessageView? = null

    private var mNewbieChestGiftTipShown = false
    private var resultInfo: LoginResultInfo? = null
    private var context: Context? = null
    private var mTimer: Timer? = null
    private var mHandler: Handler? = null

    private var audienceRTCManager: LiveStreamPlayer? = null
    private var anchorRTCManager: PublishManager? = null
    private var mConnector: OpenfireConnector? = null
    private var packetListener: ShowPacketListener? = null

    /**
     * 礼物连击布局
     */
    val comboHitLayout: ComboHitLayout?
        get() = mContentView!!.findViewById(R.id.gift_combo_view)

    /**
     * 展示礼物连击布局
     */
    fun showComboHitState() {
        // Listeners are wired only while the combo view is hidden, so repeated calls do not
        // register them again.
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
            mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).setComboHitListener {
                // A combo hit sends nothing until request params have been set on the layout.
                if (mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).getEnBaseHttpParams() != null) {
                    mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).getEnBaseHttpParams()?.let { sendGiftWithJava(it) }
                }
            }
        }
    }


    /**
     * 送礼物 java
     */
    fun sendGiftWithJava(enBaseHttpParams: RequestParams) {
        val format: String = String.format("v2/yrooms/%d/sendGift", mActivity.getRoomId())
        val url = BaseHttpRequest.convertString(format, 1)
        BaseHttpRequest(url, enBaseHttpParams, ResponseParser(1), mActivity)
            .sendJson({ _, any: Any? ->
                run {
                    try {
                        val jsonObject = any as JSONObject?
                        if (jsonObject != null) {
                            val statuscode: Int = jsonObject.optInt("statuscode")
                            val message = jsonObject.optString("message")
                            // Status 0 needs no action; -300 ends the combo before showing the
                            // dialog; any other status shows its message as a toast.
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


    private inner class PacketRunnable(private val packet: Packet) :
        Runnable {

        override fun run() {

        }
    }

    fun hideGiftCombo() {
        if (mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).visibility == View.VISIBLE) {
            mContentView!!.findViewById<ComboHitLayout>(R.id.gift_combo_view).setComboHitViewStatus(false)
        }
    }

    fun switchRoom() {
        updateVisitorCoverView()
        mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.visibility = View.GONE

        // Both stream sessions are released before their references are dropped; dropping the
        // references first would leave them running.
        anchorRTCManager?.release()
        audienceRTCManager?.stopSession()
        anchorRTCManager = null
        audienceRTCManager = null

        if (mConnector != null) {
            try {
                // The listener is removed before the connection closes, so packets from the old
                // room are not delivered after the switch.
                mConnector!!.removePacketListener(packetListener)
                mConnector!!.closeConnect()
                mConnector!!.cleanup()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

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
        mPosterManager?.visible = false
        mChestManager?.dismissSideDialog()
        mContentView!!.findViewById<View>(R.id.dot_public_talk).visibility = View.GONE
        mContentView!!.findViewById<View>(R.id.dot_private_talk).visibility = View.GONE
        // Messages are cleared before the new room id is set, so old-room messages never show
        // under the new room.
        mPublicTalkManager?.clearMessages()
        mPublicTalkManager?.setRoomId(mActivity.getRoomId())
        mPrivateTalkManager?.clearMessages()
        mPrivateTalkManager?.setRoomId(mActivity.getRoomId())
        mContentView?.findViewById<RelativeLayout>(R.id.rl_slide_guide)?.visibility = View.GONE
        mContentView?.findViewById<TextView>(R.id.tv_send_gift_tips)?.visibility = View.GONE
        mNewbieChestGiftTipShown = false
        // A null token removes every pending callback and message, including queued work for the
        // old room.
        mHandler?.removeCallbacksAndMessages(null)
        clearPublicMsgNormalBg()
        // Entering the new room and rebuilding the bottom bar come last, after all old-room state
        // has been reset.
        preEnterRoom()
        initBottom()
    }

    override fun updateMsgNum() {
    }

    fun isChatShown(): Boolean {
        // Reports false when no chat menu controller exists.
        return mChatManager?.isMenuShowing ?: false
    }

    fun updateAffinityVal(myAffinityValue: Int) {
        mMyAffinityValue = myAffinityValue
    }

    private fun ofHeartCheck(heartBeatStr: String) {
        if (mConnector != null) {
            // While not authenticated, the handler gets message 3 instead of a heartbeat.
            if (!mConnector?.isAuthenticated!!) {
                mHandler?.sendEmptyMessage(3)
            } else {
                mConnector?.sendPacket(UpCardMessage(heartBeatStr))
            }
        }
    }

    private fun showAnimationMsg(catchData: CatchData) {}
    fun showUserCard(userid: Int) {
        EventBus.getDefault().post(UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG,UserProfileEvent.UserProfilePayload(userid)))
    }

    fun resetAudioLayout() {
    }

    private fun showBalanceNotEnoughDialog(message: String?) {
    }

    fun showGuideMessage() {
        mActivity.updateVisitorCoverView()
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

    private fun clearPublicMsgNormalBg() {
    }

    private inner class ShowTimerTask : TimerTask() {
        private val heartBeatInterval = 15
        var times = -1

        private var heatBeatStr: String = ""

        /**
         * Runs on the Timer thread, not the UI thread; any exception is caught so a single bad
         * tick does not stop the task.
         */
        override fun run() {
            times++
            try {
                // Once the activity is finishing, the timer cancels itself and no further work is
                // done.
                if (mActivity.isFinishing) {
                    if (mTimer != null) {
                        mTimer!!.cancel()
                    }
                    mTimer = null
                    return
                }

                if (mActivity.anmiRes != null) {
                    // At most one queued animation starts per tick, and only once the GL surface
                    // and Cocos are ready; in clear-screen mode the queue is dropped instead of
                    // played.
                    if (!mActivity.anmiRes.isEmpty() && !mActivity.isClearScreen && mActivity.mSurfaceViewAdded && mActivity.mGLSurfaceView != null && mActivity.mIsCocosReady) {
                        val catchData = mActivity.anmiRes.removeAt(0) as JSONObject
                        mActivity.startPlayCocosAnimation(catchData)
                    } else if (mActivity.isClearScreen) {
                        mActivity.anmiRes.clear()
                    }
                }

                // times starts at -1, so the first run sees 0 and sends a heartbeat at once; after
                // that one goes out every 15th run (0, 15, 30, ...).
                if (times % heartBeatInterval == 0) {
                    if (Utils.isNetworkAvailable(mActivity)) {
                        // The heartbeat payload is built on the first heartbeat and reused for the
                        // life of this task instance, so it keeps the uid and room id of that
                        // moment.
                        if (TextUtils.isEmpty(heatBeatStr)) {
                            heatBeatStr =
                                JSONObject().put("type", 109).put("uid", resultInfo?.userId)
                                    .put("roomid", mActivity.getRoomId()).toString()
                        }
                        // Resetting to 0 keeps the counter small; offline runs keep counting and
                        // retry at the next multiple of 15.
                        times = 0
                        ofHeartCheck(heatBeatStr)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    private inner class ShowPacketListener : PacketListener {
        override fun processPacket(packet: Packet) {
            // Smack calls packet listeners off the main thread, so each packet is handed to the UI
            // thread.
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }

    /**
     * A null looper throws here.
     */
    private inner class IntervalHandler constructor(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.shouldExitActivity()) {
                LogUtil.debug("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    companion object

}
