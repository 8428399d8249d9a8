/*
 * Shows a bottom sheet where the room owner picks a chat room background, previews it live and
 * saves it to the server. Each tap on a row marks that row as the only selected one and posts a
 * ChatRoomBgEvent with the tapped URL, so listeners can preview it. Save posts the selected URL
 * with roomId; on code 0 it posts the URL with replace true and dismisses. Dismissing without a
 * successful save posts the starting background with replace false, so the preview is undone. The
 * hasBeenModify flag, shared by the adapter, the save callback and onDismiss, decides which of
 * these events is posted.
 */
package com.alsania.chatroom.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.chatroom.bean.ChatRoomSimpleMsgBean
import com.alsania.chatroom.event.ChatRoomBgEvent
import com.alsania.config.ImageLoader2
import com.alsania.army.BaseDialogFragment
import com.alsania.im.adapter.DataBindBaseViewHolder
import com.alsania.ui.R
import com.alsania.ui.binding.DialogChatroomSetBgBinding
import com.alsania.ui.binding.ItemChatroomSetBgBinding
import com.alsania.utils.DensityUtil
import com.alsania.utils.Utils
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import android.view.Gravity

/**
 * 直播间聊天室设置背景弹窗
 */
class ChatRoomSetBGDialog : BaseDialogFragment<DialogChatroomSetBgBinding>() {

    companion object {
        /**
         * The values are written straight into fields. The list must be filled here, before
         * onViewCreated first reads bgAdapter, because the lazy adapter wraps this same list. A
         * null bgNow becomes "".
         */
        fun newInstance(list: List<ChatRoomSimpleMsgBean.Inner>, roomId: Int, bgNow: String? = ""): ChatRoomSetBGDialog {
            val d = ChatRoomSetBGDialog()
            d.sysBgList.addAll(list)
            d.bgNow = bgNow ?: ""
            d.roomId = roomId
            return d
        }
    }

    override fun newViewBinding(
        inflater: LayoutInflater?,
        group: ViewGroup?
    ): DialogChatroomSetBgBinding {
        return DialogChatroomSetBgBinding.inflate(layoutInflater, group, false)
    }

    override fun onStart() {
        super.onStart()
        // The window is adjusted after super.onStart, when the dialog window exists. It is pinned
        // to the bottom and stretched to the full screen width.
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = DensityUtil.screenWidth(requireContext())
        }
    }

    /**
     * Set to true only after a successful save. onDismiss reads it to decide whether to post the
     * restore event.
     */
    private var hasBeenModify = false
    private var roomId = 0
    private var sysBgList = mutableListOf<ChatRoomSimpleMsgBean.Inner>()
    /**
     * The background currently in effect. onDismiss posts it back to undo an unsaved preview.
     */
    private var bgNow = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewRoot.rvBg.adapter = bgAdapter
        viewRoot.btnSave.setOnClickListener {
            saveBG()
        }
    }

    /**
     * 保存当前选择的房间背景
     */
    private fun saveBG() {
        // A row counts as selected when selected == 1. The adapter click keeps at most one row
        // marked.
        val bgSelect = bgAdapter.list.firstOrNull { it.selected == 1 }
        val bg = bgSelect?.url
        // No row selected, or a row with a null or empty url, only shows a toast and sends
        // nothing.
        if (bg.isNullOrEmpty()) {
            Utils.showShortToast("请选择后再保存")
            return
        }
        val url = String.format(
            "v2/yrooms/anchor/room/setting",
            roomId
        )
        ApiRequests.post(
            url,
            mapOf(
                "roomBgUrl" to bg,
                "roomId" to roomId
            )
        ).subscribe(object : ResponseObserver() {
            // Registering the disposable through addDispose ties the request to the dialog's
            // disposal handling.
            override fun onSubscribe(d: Disposable) {
                addDispose(d)
            }

            override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                // hasBeenModify must be set before dismiss(). Otherwise onDismiss would post the
                // old background and revert the one just saved.
                if (code == 0) {
                    this@ChatRoomSetBGDialog.hasBeenModify = true
                    this@ChatRoomSetBGDialog.bgNow = bg
                    Utils.showShortToast("房间背景设置成功")
                    EventBus.getDefault().post(ChatRoomBgEvent(bgNow, true))
                    dismiss()
                } else {
                    // On failure the dialog stays open and the previewed background stays as it
                    // is.
                    Utils.showShortToast(msg)
                }
            }
        })
    }

    private val bgAdapter by lazy {
        BGAdapter(sysBgList)
    }

    private var messageInfos = mutableListOf<ChatRoomSimpleMsgBean.Inner>()

    /**
     * Runs after a save as well. The hasBeenModify check limits the restore event to dismissals
     * without a successful save.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!hasBeenModify) {
            EventBus.getDefault().post(ChatRoomBgEvent(bgNow, false))
        }
    }

    inner class BGAdapter(
        messageInfos: MutableList<ChatRoomSimpleMsgBean.Inner>
    ) : BaseQuickAdapter<ChatRoomSimpleMsgBean.Inner, DataBindBaseViewHolder>(
        R.layout.item_chatroom_set_bg,
        messageInfos
    ) {

        /**
         * Refers to the same MutableList as sysBgList, so saveBG sees the selection changes made
         * here.
         */
        var list: MutableList<ChatRoomSimpleMsgBean.Inner> = messageInfos

        override fun convert(holder: DataBindBaseViewHolder?, item: ChatRoomSimpleMsgBean.Inner?) {
            if (item == null) return
            // The binding is read from the row view. If the view carries none, the row is left
            // unfilled.
            holder?.itemView?.let { view -> DataBindingUtil.getBinding<ItemChatroomSetBgBinding>(view) }?.let {
                ImageLoader2.loadFromView(item.url, it.ivBg)
                it.tvName.text = item.name
                it.ivSelected.visibility = if (item.selected == 1) View.VISIBLE else View.GONE
                it.layoutItem.setOnClickListener {
                    // Tapping the row that is already selected does nothing and posts no event.
                    if (item.selected == 1) {
                        return@setOnClickListener
                    } else {
                        // The flag is cleared, then every row is unmarked and only this row is
                        // marked. notifyDataSetChanged redraws every row so the old checkmark
                        // disappears.
                        hasBeenModify = false
                        list.forEach { it1 ->
                            it1.selected = 0
                        }
                        item.selected = 1
                        notifyDataSetChanged()
                        // replace keeps its default false, so this is a preview only. For example,
                        // tapping row B while A is selected shows B's checkmark and posts B's url.
                        EventBus.getDefault().post(ChatRoomBgEvent(item.url))
                    }
                }
            }
        }
    }
}
