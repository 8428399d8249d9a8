/*
 * Shows the options for one seat in a chat room. A taken seat offers leaving the seat and opening
 * the user's home page. An empty seat offers unlocking if it is locked; otherwise it offers taking
 * the seat, plus locking for the host. newInstance stores its values in fields only. onViewCreated
 * makes the matching rows visible and clickable, and onClick turns a tap into a
 * ChatRoomMicOptionEvent on EventBus or opens CardActivity, then dismisses. Hidden rows get no
 * listener, so only the shown rows respond.
 */
package com.alsania.chatroom.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alsania.army.BaseBindingDialog
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.show.bean.UserBean
import com.alsania.ui.CardActivity
import com.alsania.ui.R
import com.alsania.ui.binding.EmptyMicBinding
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus

class ChatRoomEmptyMicDialog : BaseBindingDialog<EmptyMicBinding>(),
    View.OnClickListener {
    /**
     * When this is null, onViewCreated treats the seat as taken, and onClick ignores every tap.
     */
    private var userBean: UserBean? = null
    private var roomId = 0
    private var seatNum = 0
    private var isLock= false
    private var isHost = false
    companion object {
        fun newInstance(userBean: UserBean, roomId: Int, seatNum: Int, isLock: Boolean, isHost: Boolean=false):ChatRoomEmptyMicDialog{
            val dialog = ChatRoomEmptyMicDialog()
            dialog.userBean = userBean
            dialog.roomId = roomId
            dialog.seatNum = seatNum
            dialog.isLock = isLock
            dialog.isHost = isHost
            // WRAP_CONTENT lets the height follow however many rows onViewCreated makes visible.
            dialog.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            return dialog
        }
    }

    override fun newViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): EmptyMicBinding {
        return EmptyMicBinding.inflate(layoutInflater,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A uid of -1 marks an empty seat; any other value means the seat is taken
        if (userBean?.uid?:0 != -1){
            // This branch is reached for any uid except -1, including a null userBean, which the
            // elvis turns into 0 because elvis binds tighter than !=. For example, a uid of 0 or
            // 57 lands here and returns before the empty-seat rows are shown.
            viewRoot.tvDownMic.visibility = View.VISIBLE
            viewRoot.tvDownMic.setOnClickListener(this)
            viewRoot.downMicLine.visibility = View.VISIBLE
            viewRoot.tvToHomePage.visibility = View.VISIBLE
            viewRoot.tvToHomePage.setOnClickListener(this)
            viewRoot.homePageLine.visibility = View.VISIBLE
            return
        }
        // A locked empty seat shows only the unlock row, whether or not the viewer is the host.
        if (isLock){
            viewRoot.tvUnlockMic.visibility = View.VISIBLE
            viewRoot.tvUnlockMic.setOnClickListener(this)
        }else{
            viewRoot.tvUpMic.visibility = View.VISIBLE
            viewRoot.tvUpMic.setOnClickListener(this)
            viewRoot.upMicLine.visibility = View.VISIBLE
            // The lock row is offered only to the host, and only on an unlocked empty seat.
            if (isHost){
                viewRoot.tvLockMic.visibility = View.VISIBLE
                viewRoot.tvLockMic.setOnClickListener(this)
                viewRoot.lockMicLine.visibility = View.VISIBLE
            }

        }
    }

    override fun onClick(v: View) {
        if (Utils.isDoubleClick()) {
            return
        }
        // While userBean is null, taps do nothing and the dialog stays open.
        if (userBean != null) {
            when (v.id) {
                R.id.tvLockMic -> {
                    // Every event carries only roomId and seatNum; acting on it is left to whoever
                    // subscribes to ChatRoomMicOptionEvent.
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.lockMic(roomId, seatNum))
                }

                R.id.tvDownMic -> {
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.downMic(roomId, seatNum))
                }

                R.id.tvToHomePage -> {
                    val intent = Intent(requireActivity(), CardActivity::class.java).apply {
                        // userBean is non-null here because of the check at the top of onClick.
                        putExtra("id", userBean!!.uid)
                    }
                    requireContext().startActivity(intent)
                }

                R.id.tvUnlockMic -> {
                    EventBus.getDefault()
                        .post(ChatRoomMicOptionEvent.unlockMic(roomId, seatNum))
                }

                R.id.tvUpMic -> {
                    EventBus.getDefault()
                        .post(ChatRoomMicOptionEvent.upOrApplyMic(roomId, seatNum))
                }
            }
            // Dismisses after any tap that passed both guards, including a view that matched no
            // branch.
            dismiss()
        }
    }
}
