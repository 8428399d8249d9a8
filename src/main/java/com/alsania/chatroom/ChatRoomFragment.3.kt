package com.alsania.chatroom

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alsania.army.BaseFragment
import com.alsania.domain.ShowEnterRoomParser
import com.alsania.message.MessageRouter
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import org.json.JSONException
import org.json.JSONObject

class ChatRoomFragment : BaseFragment(), View.OnClickListener {

    private var model: MessageRouter? = null
    lateinit var mActivity: AudioShowActivity

    // data
    private var talk_switch_type = 0
    private var talk_container_height: Int = 0

    private var handlerThread: HandlerThread? = null
    private var intervalHandler: IntervalHandler? = null

    private var mEnterRoomRequest: BaseHttpRequest? = null
    // status
    private var isHasGameTheme = false
    private var isLightMode = false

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
        // The tabs are reset to 24 dp above. With talk_switch_type at 0 this call returns at once,
        // so it animates only when the private tab is selected.
        switchTalkType(0)
    }

    // 切换聊天类型
    fun switchTalkType(type: Int) {
        // talk_switch_type changes only in onAnimationEnd, so calls made during the 200 ms run
        // still compare against the old type.
        if (talk_switch_type == type) {
            return
        }

        // Widths are read when the switch starts, so they reflect the last layout pass. The
        // indicator travels the switch width minus its own width, e.g. a 96 px switch and a 48 px
        // indicator give a travel of 0 to 48 px.
        val rl_talk_switch_width = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_switch).width
        val tv_talk_switch_indicator_width =
            mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_indicator).width
        val anchor_talk_indicator_width = rl_talk_switch_width - tv_talk_switch_indicator_width
        val anim: ValueAnimator
        // Type 0 slides the indicator back to the left edge; any other type slides it to the right
        // edge.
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

            override fun onAnimationEnd(animation: Animator) {
                talk_switch_type = type
                if (type == 0) {
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_public).visibility = View.VISIBLE
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_private).visibility = View.GONE
                    mContentView!!.findViewById<View>(R.id.dot_public_talk).visibility = View.GONE
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public)
                        .setTextColor(if (isLightMode()) {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        } else {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private)
                        .setTextColor(if (isLightMode()) {
                            resources.getColor(R.color.color_29333333)
                        } else {
                            resources.getColor(R.color.color_29FFFFFF)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setBackgroundDrawable(if (isLightMode()) resources.getDrawable(R.drawable.room_bottom_chat_btn_bg_white) else resources.getDrawable(R.drawable.room_bottom_chat_btn_bg))
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setBackgroundDrawable(null)

                    // The selected tab takes the indicator width and the other tab the remainder,
                    // so the two tabs together span the switch width.
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).layoutParams.width = tv_talk_switch_indicator_width
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).layoutParams.width = anchor_talk_indicator_width

                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setPadding(0, 0, 0, 0)
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setPadding(0, 0, 0, 0)
                } else {
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_public).visibility = View.GONE
                    mContentView!!.findViewById<FrameLayout>(R.id.fl_private).visibility = View.VISIBLE
                    mContentView!!.findViewById<View>(R.id.dot_private_talk).visibility = View.GONE
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private)
                        .setTextColor(if (isLightMode()) {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        } else {
                            resources.getColor(com.sjmedia.R.color.WhiteColor)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public)
                        .setTextColor(if (isLightMode()) {
                            resources.getColor(R.color.color_29333333)
                        } else {
                            resources.getColor(R.color.color_29FFFFFF)
                        })
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setBackgroundDrawable(if (isLightMode()) resources.getDrawable(R.drawable.room_bottom_chat_btn_bg_white) else resources.getDrawable(R.drawable.room_bottom_chat_btn_bg))
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setBackgroundDrawable(null)

                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).layoutParams.width = anchor_talk_indicator_width
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).layoutParams.width = tv_talk_switch_indicator_width

                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_private).setPadding(0, 0, 0, 0)
                    mContentView!!.findViewById<TextView>(R.id.tv_talk_switch_public).setPadding(0, 0, 0, 0)
                }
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

    private fun handleRoomImage() {
        val roomExterior = mActivity.mRoomInfo.roomTheme
        if (roomExterior == null) {
            isHasGameTheme = false
            return
        }
        val mapJson = roomExterior.spineMap
        if (!TextUtils.isEmpty(mapJson)) {
            try {
                val jsonObject = JSONObject(mapJson)
                // optInt gives 0 when "roomid" is absent or not a number. A mismatch returns
                // before the theme check, so isHasGameTheme keeps its previous value.
                val spModeType = jsonObject.optInt("roomid")
                if (spModeType != mActivity.roomId) {
                    return
                }
                if (model != null) {
                    model!!.dispatchMessage(spModeType, jsonObject, mapJson, mActivity.roomid, mActivity.resultInfo.userId, mContentView!!.findViewById<View>(R.id.fl_public) as FrameLayout?, mContentView!!.findViewById<View>(R.id.fl_private) as FrameLayout?, mContentView!!.findViewById<View>(R.id.dot_public_talk), mContentView!!.findViewById<View>(R.id.dot_private_talk))
                }
            } catch (e: JSONException) {
                // A malformed spineMap is only logged, and the theme check below still runs.
                e.printStackTrace()
            }
        }
        // A non-empty theme strips the default chat backgrounds, and isHasGameTheme records that
        // they were removed.
        if (!TextUtils.isEmpty(roomExterior.theme)) {
            clearPublicMsgNormalBg()
            isHasGameTheme = true
        } else {
            isHasGameTheme = false
        }
    }

    fun setPublicMsgNormalBg() {
        val ll_room_lower_layout = mContentView!!.findViewById<View>(R.id.ll_room_lower_layout) as RelativeLayout
        ll_room_lower_layout.setBackgroundResource(R.drawable.show_talk_vertical_bg)
    }

    /**
     * This clears both the top and lower backgrounds, while setPublicMsgNormalBg restores only the
     * lower one.
     */
    private fun clearPublicMsgNormalBg() {
        val ll_show_top = mContentView!!.findViewById<View>(R.id.ll_show_top) as LinearLayout
        ll_show_top.setBackgroundDrawable(null)
        val ll_room_lower_layout = mContentView!!.findViewById<View>(R.id.ll_room_lower_layout) as RelativeLayout
        ll_room_lower_layout.setBackgroundDrawable(null)
    }

    // 更新聊天container高度
    private fun updateTalkHeight() {
        val rl_talk_container = mContentView!!.findViewById<View>(R.id.rl_talk_container) as RelativeLayout
        rl_talk_container.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Only the first non-zero height is kept, so later layout passes never
                    // overwrite it.
                    if (talk_container_height == 0) {
                        talk_container_height = mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).height
                    }
                    // The listener removes itself after the first layout pass. A height of 0 on
                    // that pass stays 0 until updateTalkHeight runs again.
                    mContentView!!.findViewById<RelativeLayout>(R.id.rl_talk_container).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            })
    }

    /**
     * Messages run on the handlerThread looper, not the main thread. looper!! throws if the looper
     * is null, which HandlerThread returns when its thread is not alive.
     */
    private inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.shouldExitActivity()) {
                LogUtil.d("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    private fun initIntervalHandler() {
        // Quitting the earlier thread first keeps repeated calls from leaving idle looper threads
        // running. The old intervalHandler is replaced below.
        if (handlerThread != null) {
            handlerThread!!.quit()
            handlerThread = null
        }
        handlerThread = HandlerThread("ShowIntervalThread")
        handlerThread!!.start()
        // This is called right after start(), and getLooper blocks until the new thread's looper
        // exists.
        intervalHandler = IntervalHandler(handlerThread!!.looper)
    }

    private fun enterRoom() {
        val requestParams = RequestParams()
        // The room id sent here is the same value handleRoomImage checks against the theme's
        // "roomid".
        requestParams.put("roomid", mActivity.roomId)
        requestParams.put("app_show", 0)
        //进入房间
        val uri = BaseHttpRequest.convertString("serv_enterroom_shall.php", 0)
        mEnterRoomRequest = BaseHttpRequest(uri, requestParams, ShowEnterRoomParser(mActivity), mActivity)
        if (mEnterRoomRequest != null) {
            // Results go to onEnterRoomResult. This method builds the request and attaches the
            // listener, and sends nothing itself.
            mEnterRoomRequest!!.setResultListener { request, result -> onEnterRoomResult(request, result) }
        }
    }
}
