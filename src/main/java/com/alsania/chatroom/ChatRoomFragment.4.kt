package com.alsania.chatroom

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.enmoli.themeservice.api.resolver.MessageResolver
import com.alsania.army.BaseFragment
import com.alsania.domain.GetFansStateParser
import com.alsania.net.ApiEndpoints
import com.alsania.request.BaseHttpRequest
import com.alsania.request.RequestParams
import com.alsania.request.ResponseParser
import com.alsania.show.bean.AnchorBean
import com.alsania.show.bean.BaseInfoInRoom
import com.alsania.show.bean.FansClosenessBean
import com.alsania.show.event.InputEvent
import com.alsania.show.rsparser.DefaultResourceProvider
import com.alsania.show.utils.ShowPosterManager
import com.alsania.show.utils.GiftDialogPresenter
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.ui.R
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.AudioShowActivity
import com.alsania.ui.show.PullStreamActivity
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.LoginInfoPrefs
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.jalmeza.TalkManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Locale

// Fragment section that handles room entry responses, fan and black-list checks,
// poster visibility and the visitor cover.
class ChatRoomFragment : BaseFragment(), View.OnClickListener {

    internal lateinit var mActivity: AudioShowActivity

    private var mContext: Context? = null      // 上下文
    private var mConnector: OpenfireConnector? = null
    private var mGiftManager: GiftDialogPresenter? = null
    private var mPosterManager: ShowPosterManager? = null
    private var mPublicTalkManager: TalkManager? = null
    private var mPrivateTalkManager: TalkManager? = null
    private var fansClosenessBean: FansClosenessBean? = null
    private var visitor_id = 0

    private var intervalHandler: IntervalHandler? = null

    private var mRetryCount = 0

    /**
     * A null looper throws here.
     */
    private inner class IntervalHandler(looper: Looper?) :
        Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            // Messages are only logged when the activity is exiting, and otherwise ignored.
            if (mActivity.shouldExitActivity()) {
                LogUtil.debug(
                    "PullStreamActivity",
                    "IntervalHandler->mShouldExitActivity=true"
                )
            }
        }
    }
    protected fun sendMass() {
        val params = RequestParams()
        val path = String.format("v2/fans/club/audio/%d", mActivity.roomId)
        val CALL_GET_FANS_STATE =
            BaseHttpRequest.convertString(path, 1)
        val request = BaseHttpRequest(
            CALL_GET_FANS_STATE, params, GetFansStateParser(), mActivity
        )
        request.execute { _, response -> handleFans(response as HashMap<Any, Any>) }
    }
    private fun handleFans(resMap: HashMap<Any, Any>?) {
        // A null response is ignored, so earlier fan state is kept.
        if (resMap == null) {
            return
        }

        val statusCode = resMap[ApiEndpoints.statusCodeKey] as Int
        val errorMessage = resMap[ApiEndpoints.messageKey] as String?
        if (statusCode == 0) {
            // A status of 0 with no bean sets the uid to 0. Any other status only shows the server
            // message.
            fansClosenessBean = resMap["fansClosenessBean"] as FansClosenessBean?
            mActivity.setPeiUid(if (fansClosenessBean == null) 0L else fansClosenessBean!!.targetUid)
        } else {
            Utils.showToast(mContext, errorMessage)
        }
    }
    companion object {
        fun enterRoomCallback(
            thiz: ChatRoomFragment,
            request: BaseHttpRequest,
            response: Any?
        ) {

            // The response is cast unchecked, so it must be a HashMap.
            thiz.handleEnterRoomResponse(response as HashMap<Any, Any>)
        }
    }

    /**
     * 请求进入房间后的回掉
     */
    fun handleEnterRoomResponse(resMap: HashMap<Any, Any>) {
        // Once the activity is exiting, nothing from the response is applied.
        if (mActivity.mShouldExitActivity) {
            return
        }
        val statusCode = resMap[ApiEndpoints.statusCodeKey] as Int
        val errorMessage = resMap[ApiEndpoints.messageKey] as String
        LogUtil.debug("AudioShowActivity", "refresh->&&&&&&&&&&&&&&&&&&&&&&&&&e")
        // Only this status carries room data; every other status falls through to the error
        // branches below, which end in a dialog or prompt.
        if (ApiEndpoints.pendingCount == statusCode) {
            // 强制游客登录 游客登录失败跳转到登录页面
            if (LoginInfoPrefs.getInstance().loginType == -1) {
                val intent = Intent()
                intent.action = "SHOWSELF_SESSION_EXPIRED_ACTION"
                intent.setPackage(Utils.getPackageInfo3(context).packageName)
                intent.putExtra("message", "请重新登录")
                intent.putExtra("skip_to_page", 1)
                mActivity.sendBroadcast(intent)
                mActivity.leaveRoom(true)
                return
            }
            mActivity.is_popup = resMap["is_popup"] as Int
            mActivity.grade = resMap["grade"] as Int
            mActivity.wand = resMap["wand"] as Int
            mActivity.mBaseInfo = resMap["roominfo"] as BaseInfoInRoom?
            val rmi = mContentView!!.findViewById<View>(R.id.roomMicView) as RoomMicView
            rmi.setMyRole(mActivity.mRoomInfo.role)
            if (isRoomOwner()) {
                // The retry counter is reset before each owner start, so retries from an earlier
                // entry do not carry over.
                mRetryCount = 0
                sendStartOf()
            }
            if (mActivity.mBaseInfo != null) {
                // A kick shows the -103 dialog and closes the connection before posters, red
                // packets or the connect are set up.
                if (mActivity.mBaseInfo.kick == 1) {
                    mActivity.forceFinishDialog(mActivity.mBaseInfo.msg, -103)
                    closeConnect()
                    return
                }
                mActivity.isStartRemind = resMap["has_subscribed"] as Int
                if (mActivity is PullStreamActivity) {
                    val pullStreamActivity = mActivity as PullStreamActivity
                    pullStreamActivity.showPlayer()
                }
                //海报
                mActivity.isShowPoster = PrefsStore.getRoomPosterState()
                changePosterState()
                // The first anchor becomes current. A null anchors list leaves it null.
                mActivity.mCurrentAnchor =
                    mActivity.mBaseInfo.anchors?.get(0) as AnchorBean?
                if (!LoginInfoPrefs.isVisitorLogin()) {
                    getOpenRedPacket() // 获取红包信息
                }
                blackRoomState()
                // 初始化房间的相关内容
                initAfterEnterRoom()
                EventBus.getDefault().post(InputEvent(InputEvent.Type.INIT))
                // The resource is built as prefix_roomId_2, plus _resource_id for visitors, plus
                // _UR-route. With room 88, route "a" and resource_id "x", it is
                // "<prefix>_88_2_x_UR-a". It must be set before the delayed connect below uses it.
                var resource: String = OpenfireConnector.resourcePrefix + "_" + mActivity.roomId + "_" + 2
                LogUtil.info("resource", "resource:$resource")
                if (LoginInfoPrefs.isVisitorLogin()) {
                    // Visitor credentials are saved with type 4 before connecting. The "as Int"
                    // cast throws if visitor_uid is absent.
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
                if (intervalHandler != null) {
                    // The connect runs 500 ms later, so the exit check is repeated inside.
                    // Exceptions from connectOpenFire are logged rather than thrown out of the
                    // handler. With no intervalHandler, no connection is made.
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
                mActivity.gameOfManager?.refresh()
            } else if (statusCode == ApiEndpoints.networkErrorCode || statusCode == ApiEndpoints.serverErrorCode) {
                mActivity.leaveRoom(true)
            } else {
                mActivity.forceFinishDialog(
                    getString(R.string.dialog_text_get_baseinfo_failed),
                    statusCode
                )
                closeConnect()
            }
        } else if (statusCode == -4111) {
            // Unlike the codes below, this prompt leaves the connection open.
            mActivity.promptBindPhoneDialog()
        } else if (statusCode == -4009) {
            // Notifications are re-enabled before the forbidden dialog shows the server message.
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

    private fun blackRoomState() {
        val params = RequestParams()
        // Locale.CHINA keeps the formatted room id the same whatever the device locale is.
        val path = String.format(Locale.CHINA, ApiEndpoints.GET_BLACK_STATE, mActivity.roomId)
        val metDisturbStatuse = BaseHttpRequest.convertString(path, 1)
        val request = BaseHttpRequest(
            metDisturbStatuse,
            params,
            ResponseParser(1),
            mContext
        )
        request.execute { _, response ->
            if (response != null) {
                val jsonObject = response as JSONObject
                val data = jsonObject.optJSONObject("data")
                // Only an explicit true in data.black finishes the room with -105. A null
                // response, missing data or false does nothing.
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
        // Only 0 and 1 toggle. Any other value is left as it is but still saved.
        if (mActivity.isShowPoster == 0) {
            mActivity.isShowPoster = 1
            changePosterState()
        } else if (mActivity.isShowPoster == 1) {
            mActivity.isShowPoster = 0
            changePosterState()
        }
        PrefsStore.saveRoomPosterState(mActivity.isShowPoster)
    }

    private fun changePosterState() {
        if (mActivity.isShowPoster == 0) {
            setPosterVisibility(false)
        } else if (mActivity.isShowPoster == 1) {
            setPosterVisibility(true)
        }

        // Both chat areas get a 90 dp right margin whether or not the poster is shown.
        val params1 = mContentView!!.findViewById<FrameLayout>(R.id.fl_public).layoutParams as RelativeLayout.LayoutParams
        params1.rightMargin = DensityUtil.dpToPx(90f)
        val params2= mContentView!!.findViewById<FrameLayout>(R.id.fl_private).layoutParams as RelativeLayout.LayoutParams
        params2.rightMargin = DensityUtil.dpToPx(90f)
    }

    private fun setPosterVisibility(visible: Boolean) {
        mPosterManager?.setVisible(visible)
    }

    /**
     * 进入房间获取房间信息并初始化后执行发言区，礼物区
     */
    private fun initAfterEnterRoom() {
        setMasterInfo(mActivity.mBaseInfo)
        // 设置输入按钮的状态
        changeInputBtnStatus()
        // 根据房间信息设置是否可关注
        updateFollowStatus()
        val mMemberNum = mActivity.mBaseInfo.member_num
        updateAudienceCount(mMemberNum)
        val provider = DefaultResourceProvider.getInstance()
        val resolve = MessageResolver()
        resolve.setResourceProvider(provider)
        val dataLists = provider.resourceMap.dataLists
        // Both talk managers resolve the same data lists with one shared resolver.
        if (mPublicTalkManager != null) {
            mPublicTalkManager!!.resolveMessages(dataLists, resolve)
        }
        if (mPrivateTalkManager != null) {
            mPrivateTalkManager!!.resolveMessages(dataLists, resolve)
        }
        if (mGiftManager != null) {
            mGiftManager!!.refreshGiftData()
        }
    }

    // 游客登录更新相关的模块(需在布局渲染完成后调用方法)：
    // ①封面
    private fun updateVisitorCoverView() {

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

}
