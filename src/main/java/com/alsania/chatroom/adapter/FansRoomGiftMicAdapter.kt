/*
 * Shows a single-select list of mic seats for choosing one gift recipient. Empty seats show
 * emptyView, and taps on them or on the logged-in user's own row are ignored. Tapping any other
 * row clears every selection, selects that row, redraws the whole list and passes the chosen bean
 * to the callback. replaceAndNotify swaps the contents in place without firing the callback.
 */
package com.alsania.chatroom.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.config.ImageLoader2
import com.alsania.im.adapter.DataBindBaseViewHolder
import com.alsania.ui.R
import com.alsania.ui.binding.ItemFansRoomMicGiftBinding
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore

/**
 * 送礼麦位选择列表
 */
class FansRoomGiftMicAdapter(
    data: MutableList<GiftMicBean>,
    private val allCheckCallback: ((bean: GiftMicBean) -> Unit)? = null
) : BaseQuickAdapter<GiftMicBean, DataBindBaseViewHolder>(
    R.layout.item_fans_room_mic_gift,
    data
) {

    /**
     * The id is read from PrefsStore on first use and then compared with each row's uid in the
     * click handler.
     */
    private val myId: Long by lazy { PrefsStore.getLoginInfo().userId.toLong() }

    private var list = data

    override fun convert(
        holder: DataBindBaseViewHolder?,
        item: GiftMicBean?
    ) {
        val bind = holder?.itemView?.let { DataBindingUtil.getBinding<ItemFansRoomMicGiftBinding>(it) }
        bind?.apply {
            // This return leaves convert, so a null item leaves the row's views as they were.
            if (item == null) return

            // 麦位为空时显示空位视图
            if (item.empty) {
                // Both states are set explicitly because a reused row may come from a different
                // seat.
                emptyView.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
            }

            selectFrame.isSelected = item.isSelected
            ImageLoader2.loadCircleFromView(item.avatar, ivAvatar)
            root.setOnClickListener {
                // A tap on the own row or on an empty seat changes no selection and fires no
                // callback.
                if (item.uid == myId) {
                    return@setOnClickListener
                }
                if (item.empty) {
                    return@setOnClickListener
                }
                // 单选
                list.forEach {
                    // Clearing every row before setting the tapped one leaves exactly one row
                    // selected after any accepted tap.
                    it.isSelected = false
                }
                item.isSelected = true
                // The whole list is redrawn because the previously selected row can be anywhere.
                notifyDataSetChanged()
                doAllCheckCallback(item)
            }
        }
    }

    fun replaceAndNotify(newList: MutableList<GiftMicBean>) {
        LogUtil.info("itemConvert", "replaceAndNotify:${newList.size}")
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    private fun doAllCheckCallback(item: GiftMicBean) {
        allCheckCallback?.invoke(item)
    }

    fun getUidChecked(): MutableList<Long> {
        // After a tap this holds one uid, but it can hold more if newList arrived with several
        // rows already marked as selected.
        return list.filter { it.isSelected }.map { it.uid }.toMutableList()
    }
}
