/*
 * Loads the room's pending mic applications from the server, shows them in a list, and reports the
 * result back to the hosting dialog. initView starts the request. On success a new adapter is
 * built and bound, and the current user's own application, if there is one, is copied onto the
 * dialog's myApplyId and myApplySeat. The dialog then receives the apply button status. On failure
 * only a toast with the server message is shown.
 */
package com.alsania.chatroom

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alsania.army.BaseFragment
import com.alsania.chatroom.adapter.MicApplyAdapter
import com.alsania.chatroom.bean.Up2MicApplyBean
import com.alsania.chatroom.dialog.ChatRoomMicApplyDialog
import com.alsania.ui.R
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver

/**
 * Shows the room's pending mic applications. newInstance passes the room id and permission as
 * arguments, and onCreate reads them with the activity and the hosting dialog, so a fragment that
 * the system recreates is set up too.
 */
class ChatRoomApplyFragment: BaseFragment() {

    private var roomId = 0
    /**
     * Read lazily from stored login info on first use, which is when a list response arrives.
     */
    private val myId by lazy { PrefsStore.getLoginInfo().userId }
    private var hasPermission = false
    /**
     * Must be a ChatRoomMicApplyDialog hosting this fragment as a child, because onCreate casts
     * parentFragment to it and the cast throws otherwise.
     */
    private lateinit var dialog: ChatRoomMicApplyDialog

    private lateinit var mActivity: ChatRoomActivity
    private lateinit var adapter: MicApplyAdapter

    companion object {
        fun newInstance(activity: ChatRoomActivity, hasPermission: Boolean, dialog: ChatRoomMicApplyDialog): ChatRoomApplyFragment {
            val f = ChatRoomApplyFragment()
            f.arguments = Bundle().apply { putInt("roomId", activity.roomId); putBoolean("hasPermission", hasPermission) }
            f.mActivity = activity
            f.roomId = activity.roomId
            f.hasPermission = hasPermission
            f.dialog = dialog
            return f
        }
    }

    override fun setView(): View {
        // Uses mActivity as the inflation context, so mActivity must already be assigned by
        // newInstance or onCreate.
        return View.inflate(mActivity, R.layout.fragment_mic_apply_list, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity() as ChatRoomActivity
        dialog = parentFragment as ChatRoomMicApplyDialog
        // requireArguments throws when no argument bundle is set, and a missing roomId reads as 0.
        roomId = requireArguments().getInt("roomId")
        hasPermission = requireArguments().getBoolean("hasPermission")
    }

    override fun initView() {
        getMicApplyList()
    }

    override fun updateMsgNum() {
    }

    /**
     * Can be called again to refresh; each successful response replaces the adapter with a new
     * one.
     */
    fun getMicApplyList() {
        (ApiRequests.get3("v2/yrooms/audio/apply/list", mapOf(
                "roomId" to roomId))
                .subscribe(object : ResponseObserver() {
                    override fun onResponseFinish(status: Int, msg: String?, data: BaseResp?) {
                        if (status == 0) {
                            // A null bean leaves the list and the dialog untouched.
                            val bean = Up2MicApplyBean.from(data?.data)
                            bean?.run {
                                adapter = MicApplyAdapter(hasPermission, roomId, mutableListOf())
                                mContentView.findViewById<RecyclerView>(R.id.micApplyRv).adapter = adapter
                                adapter.replaceAndNotify(applyList)

                                // Only the first entry with the user's uid is used; when there is
                                // none, the dialog keeps its previous myApplyId and myApplySeat.
                                applyList.firstOrNull { it.uid == myId }?.run {
                                    dialog.myApplyId = applyId
                                    dialog.myApplySeat = seatNum
                                }

                                // Sent on every successful parse, even when applyList is empty.
                                dialog.getOptionState(bean.applyBtnStatus)
                            }

                        } else {
                            Utils.showShortToast(msg)
                        }
                    }
                }))
    }

}
