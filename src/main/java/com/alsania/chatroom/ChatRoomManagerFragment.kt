/*
 * Fetches the room's seat info and lists the seats a manager can act on. Those are seats with
 * status 2 or 3 that are held by someone other than the current user. initView starts the request.
 * A successful response builds a new adapter and binds it to micApplyRv, while a failure shows the
 * server message as a toast.
 */
package com.alsania.chatroom

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alsania.army.BaseFragment
import com.alsania.chatroom.adapter.MicManagerAdapter
import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.chatroom.dialog.ChatRoomMicApplyDialog
import com.alsania.ui.R
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver

/**
 * Lists seats for managers. Like the apply fragment, it reads the room id, permission and activity
 * again in onCreate, so a fragment that the system recreates is set up too.
 */
class ChatRoomManagerFragment : BaseFragment() {

    private var roomId: Int = 0
    /**
     * Read lazily from stored login info when the first seat response is filtered.
     */
    private val myId by lazy { PrefsStore.getLoginInfo().userId }
    private var hasPermission = false
    private lateinit var dialog: ChatRoomMicApplyDialog

    private lateinit var mActivity: ChatRoomActivity
    private lateinit var adapter: MicManagerAdapter

    companion object {
        fun newInstance(activity: ChatRoomActivity, hasPermission: Boolean, dialog: ChatRoomMicApplyDialog): ChatRoomManagerFragment {
            val f = ChatRoomManagerFragment()
            f.arguments = Bundle().apply { putInt("roomId", activity.roomId); putBoolean("hasPermission", hasPermission) }
            f.mActivity = activity
            f.roomId = activity.roomId
            f.hasPermission = hasPermission
            f.dialog = dialog
            return f
        }
    }

    override fun setView(): View {
        // Inflates with mActivity, which newInstance or onCreate must have assigned first.
        return View.inflate(mActivity, R.layout.fragment_mic_manager_list, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity() as ChatRoomActivity
        // requireArguments throws without a bundle, and a missing roomId reads as 0.
        roomId = requireArguments().getInt("roomId")
        hasPermission = requireArguments().getBoolean("hasPermission")
    }

    override fun initView() {
        getMicsInfo()
    }

    override fun updateMsgNum() {

    }

    /**
     * Public so the list can be reloaded; each success replaces the adapter rather than updating
     * it.
     */
    fun getMicsInfo() {
        roomId = roomId
        (ApiRequests.get3("v2/yrooms/audio/seat/info", mapOf(
                "roomId" to roomId))
                .subscribe(object : ResponseObserver() {
                    override fun onResponseFinish(status: Int, msg: String?, data: BaseResp?) {
                        if (status == 0) {
                            MicInfoBean.from(data?.data)?.run {
                                // Example: seats with statuses 1, 2 and 3, where the status 3 seat
                                // is the user's own, leave only the status 2 seat.
                                // ChatRoomMicManager treats status 3 as muted.
                                val showOnWaitMicSeat = seatList.filter { (it.status == 2 || it.status == 3) && it.userId != myId }
                                adapter = MicManagerAdapter(hasPermission, roomId, mutableListOf())
                                mContentView.findViewById<RecyclerView>(R.id.micApplyRv).adapter = adapter
                                // The filtered list is copied into a mutable list before it is
                                // handed to the adapter.
                                adapter.replaceAndNotify(showOnWaitMicSeat.toMutableList())
                            }
                        } else {
                            Utils.showShortToast(msg)
                        }
                    }
                }))
    }
}
