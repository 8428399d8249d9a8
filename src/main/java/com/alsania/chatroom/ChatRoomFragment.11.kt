package com.alsania.chatroom

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alsania.army.BaseFragment
import com.alsania.chatroom.event.ChatRoomRefreshApplyEvent
import com.alsania.chatroom.event.ChatRoomRefreshManagerEvent
import com.alsania.config.AudienceDialogController
import com.alsania.config.ImageLoader2
import com.alsania.config.ResourceConfig
import com.alsania.domain.LoginResultInfo
import com.alsania.message.MessageRouter
import com.alsania.show.utils.AudienceListController
import com.alsania.show.utils.FullScreenPosterController
import com.alsania.show.utils.MazeTaskView
import com.alsania.show.utils.RedPacketNewManager
import com.alsania.show.utils.ShowPosterManager
import com.alsania.show.xmpp.OpenfireConnector
import com.alsania.show.xmpp.ShowIQRequest
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.CustomUrlUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.LoginInfoPrefs
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Packet
import org.json.JSONObject
import java.net.URLEncoder

class ChatRoomFragment : BaseFragment(), View.OnClickListener {
    private val TAG: String = "ChatRoomFragment"
    private var mConnector: OpenfireConnector? = null
    private var model: MessageRouter? = null

    private var mAudienceDialogManager: AudienceDialogController? = null
    private var mAudienceHorizontalManager: AudienceListController? = null
    private var mUserLabyrinthManager: MazeTaskView? = null
    lateinit var mActivity: AudioShowActivity
    private var resultInfo: LoginResultInfo? = null
    private var mRedPacketNewManager: RedPacketNewManager? = null
    private var chatRoomMicManager: ChatRoomMicManager? = null
    private var mPosterManager: ShowPosterManager? = null
    private var mFullScreenWebViewManager: FullScreenPosterController? = null
    private var spaceCourseState = false
    private var isMute = false

    private inner class PacketRunnable(private val packet: Packet) : Runnable {
        override fun run() {
            try {
                val received = (packet as Message).body
                if (!TextUtils.isEmpty(received)) {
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
                            103 ->
                                mAudienceHorizontalManager?.onUserEnter(jobj)

                            104 ->
                                mAudienceHorizontalManager?.onUserExit(jobj)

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

                            220 -> {
                                val vnum = jobj.optString("vnum_plus_guest")
                                if (!TextUtils.isEmpty(vnum)) {
                                    mActivity.mBaseInfo.setMember_num(vnum)
                                    updateAudienceCount(vnum)
                                }
                            }

                            202 -> {
                                if (!jobj.isNull("totalCount")) {
                                    updateAudienceCount("" + jobj.optInt("totalCount"))
                                }
                            }

                            222 -> {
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
                                                            ImageLoader2.displayImage(mActivity, avatar,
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
                                        if (!TextUtils.isEmpty(msgJson)) {
                                            val decode = Base64.decode(msgJson, Base64.DEFAULT)
                                            val str = String(decode)
                                            val smallMsg = JSONObject(str)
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

                                    8-> mActivity.vip = jobj.optInt("level")

                                    else -> {}
                                }
                            }

                            280 -> {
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
                                mFullScreenWebViewManager?.showUrl(jobj.optString("url"))
                            }

                            343 -> {
                                if (mActivity.mBaseInfo != null) {
                                    val relation = jobj.optInt("relation")
                                    mActivity.mBaseInfo.setRelation(relation)
                                    updateFollowStatus()
                                }
                            }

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
                                    mActivity.mBaseInfo.setSilent(1)
                                    changeInputBtnStatus()
                                }
                            }

                            261 -> {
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
                                mPosterManager?.handlePosterMessage(jobj)
                            }

                            //阶段明细
                            388 -> {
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
                                val object1 = JSONObject(jobj.optString("dataJson"))
                                val url = object1.optString("taskUrl")
                                if (url != null) {
                                    mActivity!!.setWebView(url)
                                }
                            }
                            // 异形迷宫
                            347 -> {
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
                                val url = jobj.optString("protocol")
                                CustomUrlUtil.openUrl(mActivity, url)
                            }

                            209 -> {
                                //判断是否是当前主播
                                val toUid = jobj.optInt("toUid")
                                if (toUid == mActivity.mCurrentAnchor.anchor_uid) {
                                    val uid = jobj.optInt("uid")
                                    if (uid == resultInfo!!.getUserId() && jobj.optLong("coinAmount") > 0) {
                                        mActivity.currentUserSpendMoney += jobj.optLong("coinAmount")
                                    }
                                }
                            }

                            201, 221 -> {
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
                                            if ((isOnAnchorMic() || isRoomOwner()) &&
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
                                            mContentView!!.findViewById<RoomMicView>(R.id.roomMicView)
                                                    .keepScreenOn = true
                                            isMute = false
                                            showMicButton(false)
                                            startPublishing(true)
                                        }
                                        7//停推流
                                        -> {
                                            Log.e(TAG, "run: 410-7, jobj = $jobj")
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
                                val role=jobj.optInt("role")
                                mActivity.mRoomInfo.role=role
                                mContentView!!.findViewById<RoomMicView>(R.id.roomMicView).setMyRole(role)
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
                Log.e(TAG, "e:", e.cause)
                e.printStackTrace()
            }
        }
    }

}
