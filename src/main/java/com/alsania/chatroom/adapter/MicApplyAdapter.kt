/*
 * Shows pending requests to take a mic seat. Each row shows the applicant's avatar, name, credit
 * image and the seat label from getMicSeqShow. When hasPermission is true, the agree and reject
 * buttons post a ChatRoomMicOptionEvent built from roomId, the row's seatNum and its applyId to
 * the default EventBus. The adapter does not change its own list on a click. Rows change only when
 * replaceAndNotify clears the list and refills it with the new one.
 */
package com.alsania.chatroom.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.chatroom.bean.Up2MicApplyBean
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.config.ImageLoader2
import com.alsania.im.adapter.DataBindBaseViewHolder
import com.alsania.ui.R
import com.alsania.ui.binding.ItemMicApplyBinding
import com.alsania.utils.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * 麦位申请列表Adapter
 */
class MicApplyAdapter(
    private var hasPermission: Boolean,
    private var roomId: Int,
    data: MutableList<Up2MicApplyBean.Inner>
) : BaseQuickAdapter<Up2MicApplyBean.Inner, DataBindBaseViewHolder>(
    R.layout.item_mic_apply, data
) {

    /**
     * Holds the constructor's list, and replaceAndNotify refills it in place.
     */
    private var items = data

    override fun convert(
        holder: DataBindBaseViewHolder?,
        item: Up2MicApplyBean.Inner?
    ) {
        val bind = holder?.itemView?.let { DataBindingUtil.getBinding<ItemMicApplyBinding>(it) }
        bind?.apply {
            if (item == null) return
            ImageLoader2.loadCircleFromView(item.userAvatar, ivAvatar)
            tvName.text = item.userName
            // The credit field is loaded as an image, not shown as text.
            ImageLoader2.loadFromView(item.credit, ivCredit)
            tvMicSeq.text = item.getMicSeqShow()

            // hasPermission is read on every bind, and nothing in this class reassigns it. Both
            // branches set the visibility and listeners of the buttons because rows are reused
            // between items.
            if (hasPermission) {
                // 有权限
                btnAgree.visibility = View.VISIBLE
                btnReject.visibility = View.VISIBLE
                // The listener captures this bind's item, so the event carries the seatNum and
                // applyId of the row that was tapped.
                btnAgree.setOnClickListener {
                    // 同意
                    EventBus.getDefault().post(
                        ChatRoomMicOptionEvent.agreeApplyMic(
                            roomId,
                            item.seatNum,
                            item.applyId
                        )
                    )
                }
                btnReject.setOnClickListener {
                    // 拒绝
                    EventBus.getDefault().post(
                        ChatRoomMicOptionEvent.rejectApplyMic(
                            roomId,
                            item.seatNum,
                            item.applyId
                        )
                    )
                }
            } else {
                // 无权限
                btnAgree.setOnClickListener(null)
                btnReject.setOnClickListener(null)
                btnAgree.visibility = View.GONE
                btnReject.visibility = View.GONE
            }
        }
    }

    fun replaceAndNotify(newList: MutableList<Up2MicApplyBean.Inner>) {
        LogUtil.info("itemConvert", "replaceAndNotify:${newList.size}")
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }
}
