package com.alsania.chatroom

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.media.laifeng.PublishParams
import com.media.zego.control.LiveStreamPlayer
import com.media.zego.control.PublishManager
import com.alsania.chatroom.event.ChatRoomOFEvent
import com.alsania.chatroom.event.ZeGoRoomEvent
import com.alsania.domain.LoginResultInfo
import com.alsania.army.BaseFragment
import com.alsania.h5notice.NewsClickEvent
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.show.utils.AudienceListController
import com.alsania.show.utils.GiftDialogPresenter
import com.alsania.show.utils.RedPacketNewManager
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.show.xmpp.ShowIQRequest
import com.alsania.ui.juvenile.util.JuvenileHallEvent
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.CustomUrlUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.LoginInfoPrefs
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer

class ChatRoomFragment : BaseFragment(), View.OnClickListener  {
    lateinit var mActivity: AudioShowActivity

    private var mTimer: Timer? = null

    private var publishParams: PublishParams? = null


    private var intervalHandler: IntervalHandler? = null


    private var isRemoteAll = false

    private var audienceRTCManager: LiveStreamPlayer? = null
    private var anchorRTCManager: PublishManager? = null

    private var isPublishSuccess = false
    private var mRedPacketNewManager: RedPacketNewManager? = null
    private var mAudienceHorizontalManager: AudienceListController? = null
    private var isVoiceMuteEnable = false
    private var shouldPublishAfterLoginZeGoRoom = false

    private var chatRoomMicManager: ChatRoomMicManager? = null

    private var openFireRetryCount = 0

    private var mConnector: OpenfireConnector? = null
    private var resultInfo: LoginResultInfo? = null


    private var visitor_id = 0

    private fun connectOpenFire() {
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
        // The whole connect block is skipped when mConnector is null. The early returns above also
        // end silently, without counting a failure or scheduling a retry.
        mConnector?.apply {
            setHost(roomInfo.shall_serv_ip)
            mConnector?.setPort(roomInfo.shall_serv_port)
            try {
                mConnector?.connect(resultInfo!!.userId)
                mConnector?.addPacketListener(packetListener)
                val obj = JSONObject()
                obj.put("type", 104)

                // Visitors announce themselves with visitor_id as uid, but connect() above always
                // uses resultInfo's userId.
                val id = if (LoginInfoPrefs.isVisitorLogin()) visitor_id else resultInfo!!.userId
                obj.put("uid", id)

                obj.put("roomid", mActivity.roomId)
                obj.put("avatar", resultInfo!!.avatar)
                obj.put("nickname", resultInfo!!.userName)
                object : ShowIQRequest(obj.toString()) {
                    override fun sendResult(result: JSONObject?) {
                        if (null != result) {
                            val response_status: JSONObject? = result.optJSONObject("status")
                            // Only a status object with statuscode 0 counts as success. A null
                            // result or a missing status goes to connOFFailed and its retry path.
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
        if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID) {
            //   if user not bind phone  return

            if (!mActivity.sendGiftBindPhone()) return
            val tabId = event.getUrl()
            // getUrl must hold a numeric tab id, because toInt throws on anything else.
            showGiftDialog(GiftDialogPresenter.currentTabName, tabId.toInt())
        } else if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_GIFT_ID) {
            //   if user not bind phone  return
            if (!mActivity.sendGiftBindPhone()) return
            showGiftDialog(GiftDialogPresenter.currentTabName, event.data.id1, event.data.id2)
        } else if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_BACK) {
            //   if user not bind phone  return
            if (!mActivity.sendGiftBindPhone()) return
            val tabId = event.getUrl()
            // This opens the tab named by this literal, using the tab id from getUrl.
            showGiftDialog("背包", tabId.toInt())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOFConnectStatusChange(event: ChatRoomOFEvent) {
        if (event.eventType == 1) {
            getMicAndInitRTC()
        } else if (event.eventType == 1) {
            closeFunClose()
        }
    }

    private fun getMicAndInitRTC() {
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

    /**
     * The first two failures retry after 500 ms, and only if intervalHandler exists. The third
     * failure gives up, schedules closeFunClose and posts the not-connected alert. connOFSuccess
     * resets the count to 0.
     */
    private fun connOFFailed() {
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
        // The delay is 30 * 60_000 = 1,800,000 ms (30 minutes). Publishing then stops only if the
        // connector is still logged in and the user is not on mic. Nothing is scheduled when
        // mHandler is null.
        mHandler?.postDelayed({
            if (mConnector?.isLoggedIn == true && !isOnMic()) {
                stopPublishing()
            }
        }, 30 * 60_000L)
    }

    private fun connOFSuccess() {
        openFireRetryCount = 0
        // Any earlier timer is cancelled first, so only one ShowTimerTask runs: first after 1000
        // ms, then every 1000 ms.
        mTimer?.cancel()
        mTimer = null
        mTimer = Timer()
        try {
            mTimer!!.schedule(ShowTimerTask(), 1000, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This block is posted to the UI thread, so mIsOFConnected may already be true before it
        // runs.
        mActivity.runOnUiThread(Runnable {
            if (!LoginInfoPrefs.isVisitorLogin()) {
                mRedPacketNewManager!!.fetchRoomPackets()
            }
            getMicAndInitRTC()
            chatRoomMicManager?.let {
                // The live status is on for the room owner, or when live_status is 1.
                it.changeLiveStatus(isRoomOwner() || mActivity.mRoomInfo.live_status == 1)
            }
            mAudienceHorizontalManager!!.requestAudience()
            if (!TextUtils.isEmpty(mActivity.mProtocol)) {
                CustomUrlUtil.openUrl(mActivity, mActivity.mProtocol)
                mActivity.mProtocol = null
            }
        })
        mActivity.mIsOFConnected = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginZeGo(event: ZeGoRoomEvent) {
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
        // Role 10 is the only value treated as room owner here.
        return mActivity.mRoomInfo.role == 10
    }

    @Suppress("DEPRECATION")
    private fun initZegoRTC() {
        LogUtil.info("initZegoRT","initZegoRTC:"+isRoomOwner())

        PublishManager.registerSoundLevelCallback()

        if (isRoomOwner()) {
            initZeGoRTCAnchor()
        } else {
            if (audienceRTCManager == null) {
                audienceRTCManager = LiveStreamPlayer(mActivity.roomId)
            }
            // The audience joins the channel "audio_chat_" + roomId, using the login userId as a
            // string, only when mPushOrPull is false.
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
        // These are static fields, so they change the sizes for every PublishParams user, not just
        // this one. 540x960 is the 9:16 size.
        PublishParams.RTC_TYPE_9VS8_WIDTH = 540
        PublishParams.RTC_TYPE_9VS8_HEIGHT = 480
        PublishParams.RTC_TYPE_9VS16_WIDTH = 540
        PublishParams.RTC_TYPE_9VS16_HEIGHT = 960

        publishParams = PublishParams().apply {

            setQuality(arguments?.getString("quality"))
            setPublishVideoLevel(3)
            setLianMaiVideoLevel(1)
            setOutputWidth(540)
            setOutputHeight(960)
        }
        if (anchorRTCManager == null) {
            anchorRTCManager = PublishManager()
            anchorRTCManager!!.setPublishParams(publishParams)
            anchorRTCManager?.setPublishCallback(object : PublishManager.PublishCallback {
                override fun publishStart(error: Int) {
                    // Any non-zero error clears mediaUrl and marks the publish as failed. Message
                    // 9999 goes to mHandler, which routes it to retry(); with no handler the error
                    // is reported at once.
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
                        if (!Utils.isActivityAlive(mActivity)) return
                        isPublishSuccess = true
                        isVoiceMuteEnable = true
                    }
                }
            })
        }
        getMediaUrl()
    }

    // Callback of the push handler: message 9999 reports a failed publish and triggers a retry.
    private fun pushHandlerCallback(msg: Message): Boolean {
        when (msg.what) {
            9999 -> retry()
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }

    fun sendStartOf() {
        // The local live_status changes before the IQ is built, so it stays updated even if
        // building the JSON throws.
        mActivity.mRoomInfo.live_status = 1
        try {
            val obj = JSONObject()
            obj.put("type", 221)
            obj.put("uid", resultInfo!!.userId)
            obj.put("roomid", mActivity.roomId)
            obj.put("status", 3)
            obj.put("live_status", 1)
            val iq = ShowIQRequest(obj.toString())
            mConnector!!.sendIQ(iq)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendPushStatus(true)
    }

    private fun sendPushStatus(isPush: Boolean) {
        val requestParam = RequestParams()
        val parser: ResponseParser = ResponseParser(1)
        // For example, roomId 42 and isPush true give
        // "v2/yrooms/42/pushStatus?pushStatus=true&liveType=1". The response is ignored.
        val url = BaseHttpRequest.convertString(
            String.format("v2/yrooms/%d/pushStatus?pushStatus=%s&liveType=1",
                mActivity.roomId,
                if (isPush) "true" else "false"),
            1
        )
        BaseHttpRequest(url, requestParam, parser, mActivity)
            .sendRequest { _, _ -> }
    }

    private fun sendStopOf() {
        // Stop reports status 4 and sets the local live_status to 3, while start reports status 3
        // with live_status 1.
        mActivity.mRoomInfo.live_status = 3
        try {
            val obj = JSONObject()
            obj.put("type", 221)
            obj.put("uid", resultInfo!!.userId)
            obj.put("roomid", mActivity.roomId)
            obj.put("status", 4)
            val iq = ShowIQRequest(obj.toString())
            mConnector!!.sendIQ(iq)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendPushStatus(false)
    }

    private var mRetryCount = 0
    private fun pushError() {
        Utils.showShortToast("提示出错弹框或者退出房间")
        sendStopOf()
    }

    private fun retry() {
        // mRetryCount runs from 0 up to 10, giving 10 retries of getMediaUrl. The next failure
        // calls pushError, which sends the stop status.
        if (mRetryCount < 10) {
            mRetryCount++
            getMediaUrl()
        } else {
            pushError()
        }
    }

    private var mediaUrl: String = ""

    /**
     * The looper must be non-null, or construction throws. Messages are only logged, and only when
     * the activity should exit.
     */
    private inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.shouldExitActivity()) {
                LogUtil.debug(
                    "PullStreamActivity",
                    "IntervalHandler->mShouldExitActivity=true"
                )
            }
        }
    }

    private var packetListener: ShowPacketListener? = null
}
