package com.alsania.chatroom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.media.zego.control.LiveStreamPlayer
import com.media.zego.control.PublishManager
import com.alsania.army.BaseFragment
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.dialog.ChatGiftMicDialog
import com.alsania.chatroom.dialog.ChatRoomMicApplyDialog
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.config.AudienceDialogController
import com.alsania.config.ImageLoader2
import com.alsania.domain.LoginResultInfo
import com.alsania.net.ApiClient
import com.alsania.request.BaseHttpRequest
import com.alsania.request.ResponseParser
import com.alsania.show.bean.BaseInfoInRoom
import com.alsania.show.bean.RoomInfo
import com.alsania.show.utils.AnchorFansDialog
import com.alsania.show.utils.ChatMenuController
import com.alsania.show.utils.FansClubController
import com.alsania.ui.R
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ChatRoomFragment : BaseFragment(), View.OnClickListener {
    companion object;

    //主播RTC
    private var anchorRTCManager: PublishManager? = null
    //观众RTC
    private var audienceRTCManager: LiveStreamPlayer? = null
    lateinit var mActivity: AudioShowActivity
    private var mContext: Context? = null
    private var resultInfo: LoginResultInfo? = null
    private var mChatManager: ChatMenuController? = null
    private var mAudienceDialogManager: AudienceDialogController? = null
    private var fansByAnchorManager: AnchorFansDialog? = null  //主播点击列表显示的用户
    private var fansVoiceManager: FansClubController? = null// 声音效果相关管理类
    private var bubbles: ArrayList<RoomInfo.Bubble>? = null
    private var chatRoomMicManager: ChatRoomMicManager? = null

    //是否闭麦
    private var isMute: Boolean = false

    //是否全量视频流
    private var isRemoteAll: Boolean = false



    private var mNewbieChestGiftTipShown = false

    private var peiUid: Long = 0

    private fun setMasterInfo(room: BaseInfoInRoom) {
        val anchorBean = mActivity.mCurrentAnchor
        if (anchorBean != null) {
            // Errors from the view lookups are caught and only logged. If there is no current
            // anchor, nothing is set.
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
        // A silent value of 0 gets the normal input color. Any other value gets the muted hex
        // color.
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
        // The count comes in as a raw string and is shown in its short form.
        mContentView!!.findViewById<TextView>(R.id.tv_members).text = Utils.formatCountShort(audienceCount)
    }

    override fun onClick(v: View) {
        // The double-click guard runs before anything else, so repeated taps on the back button
        // are also dropped.
        if (Utils.isDoubleClick()) {
            return
        }
        // Until the room base info has loaded, every click except the back button is dropped, so
        // the user can still leave a room that never finished loading.
        if (mActivity.mBaseInfo == null && v.id != R.id.btn_nav_left) {
            return
        }
        when (v.id) {
            R.id.btn_nav_left ->
                //先去检查此刻当前状态是否可以退出房间
                checkOnMic { requireActivity().finish() }

            R.id.rl_anchor_rank_container //点击主播头像显示列表
            -> {
                // With no login info, tapping the avatar does nothing.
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
            R.id.btnGift -> {
                if (mActivity.sendGiftBindPhone()) {
                    //点击送礼埋点
                    if (bubbles != null && bubbles!!.size > 0 && bubbles!![0].type == 1) {
                        sendBubbleClick(1, bubbles!![0].refId)
                    }

                    //新手宝箱礼物提示
                    if (shouldShownSendGiftTips()) {
                        PrefsStore.recordSendGiftTip(resultInfo!!.userId, 3)
                    }
                    mContentView?.findViewById<TextView>(R.id.tv_send_gift_tips)?.visibility = View.GONE
                    mNewbieChestGiftTipShown = false

                    showGiftDialog("道具")
                }
            }
            R.id.btnFollow -> {
                if (null == mActivity.mBaseInfo) {
                    return
                }
                // A relation of 2 or 3 counts as already following, so no follow request is sent.
                if (mActivity.mBaseInfo.relation == 2 || mActivity.mBaseInfo.relation == 3) {
                    //已经关注了
                } else {
                    follow(1)
                }
            }
            2131297692 -> {
                //主播资料卡
                val anchorBean = mActivity.mCurrentAnchor
                if (anchorBean != null) {
                    showUserCard(anchorBean.anchor_uid)
                }
            }
            R.id.ll_room_status_container//查看开麦人数
            -> if (isRoomOwner()) {
                fansByAnchorManager?.show()
            } else {
                // Non-owners see the fans taken from the mic view, together with the activity's
                // peiUid.
                val micList: List<GiftMicBean> = mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).micFansAvatarUid
                fansVoiceManager?.show(micList, mActivity.peiUid)
            }
            2131302033 -> {
                //切换发言类型
                switchTalkType(1)
            }
            2131302034 -> {
                //切换发言类型
                switchTalkType(0)
            }
            2131302346 -> {
                //登录
                LoginListDialogActivity.startActivity(mActivity, mActivity.roomId)
            }
            R.id.btn_chest -> {
                //宝箱
                mActivity.hasHatGamePermission = isOnAnchorMic()
                mActivity.isHatGaming = (mActivity.mRoomInfo.hatGameStatus == 1)
                val height = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).height
                mActivity.showChestDialog(height, 1)
            }
            R.id.btn_new_chest -> {
                val height = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).height
                mActivity.showChestDialog(height, 2)
            }
            R.id.ivAudioLock -> {
                // isMute is not changed here. The click only posts a request, and which request
                // depends on the current value.
                if (isMute) {//关麦/开麦
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.openMic(mActivity.roomId))
                } else {
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.closeMic(mActivity.roomId))
                }
            }
            R.id.iv_switch_full_stream_mode -> {
                //关闭/开启 全量视频流 只对自己生效
                isRemoteAll = !isRemoteAll
                setRemoteAll(isRemoteAll)
            }
            R.id.ivRaiseDotApply -> {
                // The apply dot is hidden on every click, even when the room is not live and no
                // dialog opens.
                mContentView!!.findViewById<View>(R.id.vDotApply)
                    .visibility = View.GONE
                if (mActivity.mRoomInfo.live_status == 1) {
                    var isAnchorMic = false
                    // The room owner always counts as being on the anchor mic.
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

    private fun getTopData() {
        val params_top_rank: Map<String, Any> = HashMap()
        val url_top_rank: String = String.format(
            ApiClient.getInstance().buildUrlWithParams(
                String.format("v2/users/user/info/%d", resultInfo?.userId), params_top_rank))
        val parser_top_rank = ResponseParser(1)
        val r: BaseHttpRequest = BaseHttpRequest(url_top_rank, null, parser_top_rank, activity as Context)
        r.execute(BaseHttpRequest.OnCallBack { requestCode, result ->
            val data_top_rank: JSONObject = result as JSONObject
            // Any status code other than 0 is ignored with no feedback.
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
        // The room owner is always asked to confirm. On confirm, the stop and push-status calls
        // are sent before the action runs, so they go out before the activity finishes. Cancelling
        // does nothing.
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
            // Other users are only asked to confirm while they are on the mic. Otherwise the
            // action runs right away with no dialog.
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
     * Each manager is stopped only if it exists, so this works for the audience, the anchor or
     * neither. The sound-level callback is always unregistered.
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

    private fun resumeMinimizedGame() {
        // Bring the minimized game back to front on the GL thread
        mActivity.runOnGLThread({
            mActivity.appToCocoMaximize()
        })

        // Now we can hide the minimize icon as the window is back
        updateMinimizedGameIconState(false, null)
    }

    /**
     * While the game runs, the icon shows the bitmap decoded from iconPath. A null or empty path,
     * or a failed decode, falls back to the default drawable. Touch handling in the activity is
     * off while the icon is shown and comes back on when it is hidden.
     */
    fun updateMinimizedGameIconState(gameRunning: Boolean, iconPath: String?) {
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
            // Clearing the background drops the icon view's reference to the decoded bitmap.
            mContentView?.findViewById<View>(R.id.view_minimized_game_icon)?.background = null
            mActivity.setShouldHandleTouch(true)
        }
    }
}
