package com.alsania.chatroom

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.media.zego.control.LiveStreamPlayer
import com.media.zego.control.PublishManager
import com.alsania.army.BaseFragment
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.chatroom.event.RoomPKEvent
import com.alsania.domain.LoginResultInfo
import com.alsania.permission.Callback
import com.alsania.permission.PermissionRequester
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.show.event.NamedArgsEvent
import com.alsania.show.fragment.RoomPullStreamFragment
import com.alsania.show.utils.GiftDialogPresenter
import com.alsania.show.utils.RoomRedPacketEntry
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.show.xmpp.ShowIQRequest
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.TimeFormatter
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class ChatRoomFragment() : BaseFragment(), View.OnClickListener {
    private val TAG: String = ""
    lateinit var mActivity: AudioShowActivity

    var talkParams: RelativeLayout.LayoutParams? = null
    var flipViewLP: RelativeLayout.LayoutParams? = null
    var enterDanmakuLP: RelativeLayout.LayoutParams? = null

    private var talk_container_height: Int = 0

    private var permissionHelper: PermissionRequester? = null
    private var mGiftManager: GiftDialogPresenter? = null
    private var mRedPacketManager: RoomRedPacketEntry? = null


    private var mediaUrl = ""
    private var mLoading = false

    @Volatile
    private var mAcitivityResumed = false

    private var isRemoteAll = false
    private var isMute = false
    private var isChangeStream = false
    private var mConnector: OpenfireConnector? = null
    private var packetListener: ShowPacketListener? = null


    private var resultInfo: LoginResultInfo? = null


    var executorService: ExecutorService? = null


    private var audienceRTCManager: LiveStreamPlayer? = null
    private var anchorRTCManager: PublishManager? = null


    private var chatRoomMicManager: ChatRoomMicManager? = null


    private fun getMediaUrl() {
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
        request.setListener { _, result ->
            mLoading = false
            handleGetMediaUrlResponse(result)
        }
    }

    private fun handleGetMediaUrlResponse(result: Any) {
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
            executorService!!.submit {
                // 等待页面恢复后再推流，每 3 秒检查一次
                var waiting = true
                while (waiting) {
                    try {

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
        if (resultInfo == null) {
            resultInfo = PrefsStore.loadLoginInfo(mActivity)

        }

        if (mConnector != null) {
            if (!mConnector!!.containsPacketListener(packetListener)) {
                mConnector!!.addPacketListener(packetListener)
            }
        }


        val iq: ShowIQRequest = object : ShowIQRequest(heatBeatStr) {

            override fun sendResult(json: JSONObject?) {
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

        setMuteIcon(requireMute)

        isMute = requireMute

        anchorRTCManager?.setCaptureMuted(requireMute)

        audienceRTCManager?.setMuted(requireMute)
    }


    private fun setRemoteAll(requireMute: Boolean) {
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
        if (isRoomOwner()) {
            anchorRTCManager?.stopPublishing()
        } else {
            audienceRTCManager?.stopPublishing()

        }
    }


    private fun setMuteIcon(requireMute: Boolean) {
        mContentView!!.findViewById<ImageView>(R.id.ivMicOption).setImageResource(
            if (requireMute) R.drawable.icon_chatroom_mic_close else R.drawable.icon_chatroom_mic_open
        )
    }

    private fun setRemoteIcon(requireMute: Boolean) {
        mContentView!!.findViewById<ImageView>(R.id.ivMicMute).setImageResource(
            if (requireMute) R.drawable.ic_all_mute_un else R.drawable.ic_all_mute
        )
    }


    private fun showInviteDialog(applyUserId: String) {
        Utils.showConfirmDialog(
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
        if (event.getEventType() == 1) {
            val ivTeam = view?.findViewById<RoomMicView>(R.id.roomMicView)
            ivTeam?.openTeam()
        }
    }


    fun requestPermissions(callback: RequestPremissionCallback) {
        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(
                mActivity as Activity
            )
        }
        permissionHelper!!.requestPermissions(
            arrayOf(Manifest.permission.RECORD_AUDIO),
            object : Callback {
                override fun onSuccess() {
                    callback.requestPermissionsSuccess()
                }

                override fun onDenied() {

                }

                override fun onCancel() {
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
        var value = json.optString(key1)
        if (TextUtils.isEmpty(value)) {
            value = json.optString(key2)
        }
        return value
    }

    val isOnAnchorMic: Boolean
        get() = if (chatRoomMicManager != null) chatRoomMicManager!!.isOnAnchorMic() else false


    fun getMicList(): List<GiftMicBean> {
        return mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).micAvatarUid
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
            talkParams?.width = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).width
            talkParams?.height = talk_container_height
            talkParams?.topMargin = DensityUtil.dpToPx(8f)
            flipViewLP?.topMargin = 0 - DensityUtil.dpToPx(120f + 275f)
            enterDanmakuLP?.topMargin = 0 - DensityUtil.dpToPx(94f + 5f)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUIPushPullMainEvent(event: NamedArgsEvent) {
        when (event.getEventName()) {
            "ROOM_UI_PUSH_PULL_EVENT_UPDATE_AUDIENCE_COUNT" -> {
                val audience = event.getPayload() as String
                updateAudienceCount(audience)
            }

            "ROOM_UI_PUSH_PULL_EVENT_SHOW_VIP_SEATS" -> {

            }

            "ROOM_UI_PUSH_PULL_EVENT_SHOW_SEND_RED_PACKET_DIALOG" -> showSendRedPacketDialog(
                event.getPayload() as Int
            )

            "ROOM_UI_PUSH_PULL_EVENT_SET_ARMY_INFO" -> {
            }

            "ROOM_UI_PUSH_PULL_EVENT_ADD_AFFINITY_ANIM" -> {
                val value = event.getPayload() as Int
                RoomPullStreamFragment.affinityValue += value
            }

            "DISMISS_GIFT_DIALOG" -> mGiftManager?.dismissGiftDialog()
        }
    }

    fun showSendRedPacketDialog(roomId: Int) {
        mRedPacketManager!!.showDialogForRoom(roomId)
    }


    interface RequestPremissionCallback {
        fun requestPermissionsSuccess()
        fun requestPermissionsFail()
    }

    companion object
}
