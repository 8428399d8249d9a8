/*
 * Keeps the room's RoomMicView in step with server seat data and sends seat actions to the server.
 * It must be built after the fragment's view exists, since the constructor looks up the view and
 * registers itself on the default EventBus. onDestroy must be called later to unregister.
 * getMicsInfo reloads every seat, refreshSingleMic patches one seat from JSON, and each posted
 * ChatRoomMicOptionEvent becomes a seat action POST.
 */
package com.alsania.chatroom

import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.ui.R
import com.alsania.ui.ShowSelfApp
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomMicManager(val fragment: ChatRoomFragment) {
    var roomId = 0
    /**
     * The cast throws when fragment.view is null or has no roomMicView, so construction must
     * happen after the view is created.
     */
    private val roomMicView: RoomMicView = fragment.view?.findViewById<RoomMicView>(R.id.roomMicView) as RoomMicView

    init {
        EventBus.getDefault().register(this)
        roomMicView.setActivity(fragment.requireActivity())
    }

    /**
     * The callback receives whether the user holds a seat and whether that seat has status 3.
     * Examples: own seat status 3 gives (true, true), status 2 gives (true, false), and no seat
     * gives (false, false). It is never called on request failure or an unparsable body.
     */
    fun getMicsInfo(roomId: Int, callback: ((hasOnMic:Boolean, inMute: Boolean) ->Unit)? = null) {
        this.roomId = roomId
        (ApiRequests.get3("v2/yrooms/audio/seat/info", mapOf("roomId" to roomId))
                .subscribe(object : ResponseObserver() {
                    override fun onResponseFinish(status: Int, msg: String?, data: BaseResp?) {
                        if (status == 0) {
                            MicInfoBean.from(data?.data)?.run {
                                // The view is updated before the callback runs, so the callback
                                // sees the new seats.
                                roomMicView.setData(this)
                                if (seatList.any { it.userId == PrefsStore.getLoginInfo().userId }) {
                                    val myInfo = seatList.firstOrNull { it.userId == PrefsStore.getLoginInfo().userId }
                                    callback?.run { this(true, myInfo?.status == 3) }
                                } else {
                                    callback?.run { this(false, false) }
                                }
                            }
                        } else {
                            Utils.showShortToast(msg)
                        }
                    }
                }))
    }

    fun isOnAnchorMic() = roomMicView.isOnAnchorMic()

    fun changeLiveStatus(isOnLive:Boolean) {
        roomMicView.changeLiveStatus(isOnLive)
    }

    fun refreshSingleMic(content: String?) {
        try {
            // Parses content as one seat; malformed JSON is caught and printed, and the view stays
            // unchanged.
            val seat = ShowSelfApp.gson.fromJson(content, MicInfoBean.Inner::class.java)
            roomMicView.setDataSingle(seat)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Runs on the main thread for any ChatRoomMicOptionEvent posted while registered; the request
     * parameters come entirely from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun micOption(event: ChatRoomMicOptionEvent) {
        (ApiRequests.post("v2/yrooms/audio/seat/action", event.getRequestMap())
                .subscribe(object : ResponseObserver() {
                    override fun onResponseFinish(status: Int, msg: String?, data: BaseResp?) {
                        // 成功不弹
                        if (status != 0) {
                            Utils.showShortToast(msg)
                        }
                    }
                }))
    }

    fun onDestroy() {
        // Without this call the EventBus keeps a reference to this object and keeps handling seat
        // events.
        EventBus.getDefault().unregister(this)
    }

}
