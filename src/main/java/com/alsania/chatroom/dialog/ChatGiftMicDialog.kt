/*
 * Hosts a GiftNoticeFragment inside a chat-room dialog and passes it the room id and uid the
 * dialog was built with. newInstance fills both the fields and the arguments. onCreate reads the
 * arguments again and registers with EventBus. onViewCreated puts the child fragment into
 * fl_content, and onDismiss unregisters. A ChatRoomRefreshApplyEvent reaches chatRoomApplyFragment
 * only once that field has been set.
 */
package com.alsania.chatroom.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alsania.army.BaseBindingDialog
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.chatroom.ChatRoomApplyFragment
import com.alsania.chatroom.event.ChatRoomRefreshApplyEvent
import com.alsania.show.fragment.GiftNoticeFragment
import com.alsania.ui.R
import com.alsania.ui.binding.FrameBindingBase
import com.alsania.utils.DensityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatGiftMicDialog: BaseBindingDialog<FrameBindingBase>(),View.OnClickListener {
    private lateinit var mActivity: ChatRoomActivity
    private lateinit var chatRoomApplyFragment: ChatRoomApplyFragment
    private var roomId = 0
    private var uid = 0

    companion object{
        /**
         * Values are kept in fields, and in arguments for onCreate to read again when the system
         * recreates the dialog. 593dp is converted to pixels here, so at a density of 3.0 the
         * height is 1779px.
         */
        fun newInstance(activity: ChatRoomActivity, roomId: Int,uid: Int): ChatGiftMicDialog {
            val dialog = ChatGiftMicDialog()
            dialog.arguments = Bundle().apply { putInt("roomId", roomId); putInt("uid", uid) }
            dialog.roomId = roomId
            dialog.mActivity = activity
            dialog.uid = uid
            dialog.setContentHeight(DensityUtil.dpToPx(593f))
            return dialog
        }
    }

    override fun newViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FrameBindingBase {
        return FrameBindingBase.inflate(layoutInflater,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initFragment()
    }

    /**
     * Builds a new GiftNoticeFragment each time it runs, so every call hands the child the current
     * roomId and uid.
     */
    fun initFragment(){
        val bundle = Bundle()
        // The child's bundle uses the key "roomid", which differs from the "roomId" key in this
        // dialog's own arguments, so the two keys must not be swapped.
        bundle.putInt("roomid",roomId)
        bundle.putInt("uid",uid)
        LogUtil.info("initView", "initFragment:$roomId")
        val giftNoticeFragment = Fragment.instantiate(mActivity,
            GiftNoticeFragment::class.java.name,bundle)
        // replace removes any fragment already in fl_content, so running this again swaps the
        // child instead of stacking a second one. commitAllowingStateLoss still commits after
        // state has been saved, but such a commit can be lost if the dialog is restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_content,giftNoticeFragment)
            .commitAllowingStateLoss()
    }

    override fun onClick(v: View) {
        if (Utils.isDoubleClick()){
            return
        }
        when(v.id){

        }
    }

    /**
     * MAIN mode delivers the event on the main thread, so the fragment call below can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshApplyList(event: ChatRoomRefreshApplyEvent){
        if (!::chatRoomApplyFragment.isInitialized){
            return
        }
        chatRoomApplyFragment.getMicApplyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the dialog is shown from any activity other than
        // ChatRoomActivity.
        mActivity = requireActivity() as ChatRoomActivity
        roomId = requireArguments().getInt("roomId")
        uid = requireArguments().getInt("uid")
        // This registration is paired with the unregister in onDismiss, which stops events once
        // the dialog is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().unregister(this)
    }
}
