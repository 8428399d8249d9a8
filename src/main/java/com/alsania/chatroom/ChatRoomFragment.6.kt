package com.alsania.chatroom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.army.BaseFragment
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.config.ImageLoader2
import com.alsania.domain.LoginResultInfo
import com.alsania.net.ApiEndpoints
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.service.RequestDispatcher
import com.alsania.service.ServiceTask
import com.alsania.show.bean.RoomInfo
import com.alsania.show.event.InputEvent
import com.alsania.show.utils.BroadcastEffectManager
import com.alsania.show.utils.GiftDialogPresenter
import com.alsania.show.utils.GlobalMsgManager
import com.alsania.show.utils.UserProfileManager
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DensityUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Chat room screen hosted by AudioShowActivity; it handles follow requests, gift dialogs, bubble
 * tips and the layout used when the mic sits at the top.
 */
class ChatRoomFragment : BaseFragment(), View.OnClickListener {

    private var bubbles: ArrayList<RoomInfo.Bubble>? = null

    private var isLoading = false

    private var lastCountDownFinish = false

    lateinit var mActivity: AudioShowActivity

    private var mConnector: OpenfireConnector? = null

    private var mContext: Context? = null

    private var mUserProfileManager: UserProfileManager? = null

    private var mGiftManager: GiftDialogPresenter? = null

    private var mGlobalMsgManager: GlobalMsgManager? = null

    private var mSmallGlobalMsgManager: BroadcastEffectManager? = null

    private var resultInfo: LoginResultInfo? = null

    private var isShowGlobalMsg: Boolean = true

    /**
     * isLoading blocks duplicate follow requests. Only the 10052 branch of refresh clears it. If
     * there is no current anchor, nothing is sent and the flag stays false.
     */
    private fun follow(type: Int) {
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
        uid: String,
        nickName: String,
        headImage: String,
        content: String,
        rgbColor: String
    ) {
        // mGlobalMsgManager must be set before this is called, or the !! throws.
        mContentView.findViewById<RelativeLayout>(R.id.fl_global_msg).visibility = View.VISIBLE
        mGlobalMsgManager!!.a(uid, nickName, headImage, content, rgbColor)

    }

    fun showSmallGlobalMsg(headImage: String, nickName: String, content: String) {
        mContentView?.findViewById<RelativeLayout>(R.id.small_global_msg)?.visibility = View.VISIBLE
        // mSmallGlobalMsgManager must be set before this is called. The container is made visible
        // even if the view lookup finds nothing.
        mSmallGlobalMsgManager!!.a(headImage, nickName, content)
    }

    private fun showGiftDialog(categoryId: String) {
        if (mGiftManager != null && mActivity.mCurrentAnchor != null && mGiftManager != null) {
            mGiftManager!!.a(
                categoryId,
                mContentView.findViewById<RoomMicView>(R.id.roomMicView).getMicAvatarUid()
            )
        }
    }

    private fun showGiftDialog(categoryId: String, type: Int) {
        if (mGiftManager != null && mActivity.mCurrentAnchor != null) {
            mGiftManager!!.a(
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
        if (mGiftManager != null && mActivity.mCurrentAnchor != null) {
            mGiftManager!!.a(
                categoryId,
                categoryType,
                mContentView.findViewById<RoomMicView>(R.id.roomMicView).getMicAvatarUid(),
                type
            )
        }
    }

    /**
     * Marks the matching mic entry as selected before the dialog opens. If no uid matches, the
     * dialog opens with nothing selected.
     */
    private fun showGiftDialog(uid: Int) {
        if (mGiftManager == null || mActivity.mCurrentAnchor == null) {
            return
        } else {
            var micAvatarUid =
                mContentView.findViewById<RoomMicView>(R.id.roomMicView).getMicAvatarUid()
            var dataBean: GiftMicBean? = null
            for (giftMicBean in micAvatarUid) {
                if (giftMicBean.uid == uid) {
                    dataBean = giftMicBean
                    break
                }
            }
            dataBean?.isSelected = true
            mGiftManager?.a("道具", micAvatarUid)
        }
    }

    private fun shouldShownSendGiftTips(): Boolean {
        resultInfo?.run {
            // Returns false when resultInfo is null or cr_hours is at least 168. Otherwise it
            // returns true while PrefsStore.l for this user is below 3.
            return if (this.getCr_hours() >= 168L) {
                false
            } else PrefsStore.l(this.getUserId()) < 3

        }
        return false
    }

    private fun onStartTalk() {
        // A null mBaseInfo counts the same as being silenced, so the muted toast is shown.
        if (mActivity.mBaseInfo != null && mActivity.mBaseInfo.getSilent() != 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(InputEvent(InputEvent.Type.NORMAL_SPEAK, InputEvent.InputPayload(false)))
        } else {
            Utils.a(mContext, "您已经被禁言，请稍后再试")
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
        // Hiding the tip first also makes a second tap return early until the next bubble is
        // shown.
        mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.visibility = View.GONE
        // The head of bubbles is the bubble being shown, so the list must be non-null and
        // non-empty here. The next bubble appears after 500 ms, and only once lastCountDownFinish
        // is set.
        bubbles!!.removeAt(0)
        if (bubbles!!.size > 0 && lastCountDownFinish) {
            val bubble = bubbles!![0]
            showBubbles(bubble, 500)
        }
        val requestParams = RequestParams()

        // Locale.CHINA is fixed so the number formatting does not depend on the device locale.
        val url = String.format(
            Locale.CHINA,
            "v2/yrooms/%d/bubble/click?bubbleType=%d",
            mActivity.roomId, id, bubbleType
        )
        val request = BaseHttpRequest(
            BaseHttpRequest.a(
                url,
                1
            ), requestParams, ResponseParser(1), requireContext()
        )
        request.c { code, response ->
            val request2 = response as JSONObject?
            val statuscode = request2?.optInt("statuscode")
        }
    }

    /**
     * 展示气泡
     * @param bubble Bubble
     * @param delayTime Int
     */
    private fun showBubbles(bubble: RoomInfo.Bubble, delayTime: Int) {
        val handler = mHandler
        // Nothing is shown when mHandler is null. The view is looked up again when the delayed
        // block runs, so the layout must still exist at that point.
        handler?.postDelayed({
            mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.visibility = View.VISIBLE
            val imageLayoutParams =
                (mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)?.layoutParams as RelativeLayout.LayoutParams)
            val releaseIdtdp = DensityUtil.b(requireContext(), 32f)
            // The divisor scales the offsets. For example, if DensityUtil.b returns 96, density is
            // about 1.477 and 36 * density is about 53.2. toInt truncates the margin toward zero.
            val density = releaseIdtdp / 65f
            if (bubble.type == 1) {
                imageLayoutParams.rightMargin = (DensityUtil.a(26.5f) - (36 * density)).toInt()
            } else {
                imageLayoutParams.rightMargin = (DensityUtil.a(65.5f) - (109 * density)).toInt()
            }
            mContentView?.findViewById<ImageView>(R.id.tv_bubble_tips)
                ?.let { ImageLoader2.a(bubble.bg, it) }
        }, delayTime.toLong())
    }

    /**
     * mic在顶部时的样式
     */
    fun showTop() {
        mContentView.findViewById<RelativeLayout>(R.id.ll_room_lower_layout)
            .setBackgroundResource(R.drawable.show_talk_vertical_bg)
        // A single animation instance is started on both views, so they enter together.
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

        val msgLL = DensityUtil.a(mActivity, 40f)
        var marginLayoutParams = RelativeLayout.LayoutParams(
            msgLL,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        marginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        marginLayoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_room_lower_layout)
        val dip2PixelBig = DensityUtil.a(mActivity, 80f)
        marginLayoutParams.setMargins(
            DensityUtil.a(mActivity, 12f),
            0,
            0, dip2PixelBig
        )
        val relativeLayoutUR =
            mContentView.findViewById<RelativeLayout>(R.id.ll_room_lower_layout).layoutParams as
                    RelativeLayout.LayoutParams
        // The lower layout is anchored below ll_room_bg with zero margins. Setting layoutParams
        // again makes the new rules take effect on the next layout pass.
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
     * result[0] must be the Int task id and result[1] the response map. Utils.g and
     * RequestDispatcher.b run before the null-map return. The status code must be an Int, or the
     * cast throws.
     */
    private fun refresh(vararg result: Any?) {
        Utils.g()
        RequestDispatcher.b(mActivity)
        val taskId = result[0] as Int
        var resultMap = result[1] as HashMap<*, *>? ?: return
        val statusCode = resultMap[ApiEndpoints.statusCodeKey] as Int
        val statusMsg = resultMap[ApiEndpoints.messageKey] as String?
        when (taskId) {
            // 关注请求的结果
            10052 -> {
                // Reset before checking the status, so a failed follow can be retried.
                isLoading = false
                when (statusCode) {
                    // Both of these codes count as success. Type 1 sets relation 2 and type 2 sets
                    // relation 0, and any other type leaves the relation unchanged. The view is
                    // refreshed either way.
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
                        Utils.a(mContext, statusMsg)
                    }
                }
            }

            // action must be an Int. Values other than 5 to 8 fall through without any feedback.
            20004 -> when (resultMap["action"] as Int) {
                5, 6 -> Toast.makeText(mActivity, statusMsg, Toast.LENGTH_SHORT).show()
                7 -> {
                    // Both 7 and 8 update the profile manager before showing the server message.
                    mUserProfileManager!!.a(1)
                    Utils.b(statusMsg)
                }

                8 -> {
                    mUserProfileManager!!.a(0)
                    Utils.b(statusMsg)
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

    private fun updateFollowStatus() {
        mActivity.mBaseInfo?.run {
            // Role 10 hides both follow and affinity views whatever the relation is.
            if (mActivity.mRoomInfo.getRole() == 10) {
                this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_follow).visibility =
                    View.GONE
                this@ChatRoomFragment.mContentView.findViewById<TextView>(R.id.tv_affinity_level).visibility =
                    View.GONE
            } else {
                when (this.getRelation()) {
                    // Relations 2 and 3 produce the same display. Every other value shows the
                    // follow button.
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
        mConnector?.c()
    }

}
