/*
 * Shows a multi-select list of mic users who can receive a gift. Tapping a row toggles its
 * GiftMicBean.isSelected, except on the logged-in user's own row, which only shows a toast.
 * allCheck, allUnCheck and replaceAndNotify change the held list in place and then redraw it.
 * After a tap or a replacement, doAllCheckCallback reports whether every other user is selected,
 * and getUidChecked returns the selected uids.
 */
package com.alsania.chatroom.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.config.ImageLoader2
import com.alsania.im.adapter.DataBindBaseViewHolder
import com.alsania.ui.R
import com.alsania.ui.binding.ItemChatRoomMicGiftBinding
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils

class ChatRoomGiftMicAdapter(
    data: MutableList<GiftMicBean>,
    private val allCheckCallback: ((isAllChecked: Boolean) -> Unit)? = null
) : BaseQuickAdapter<GiftMicBean, DataBindBaseViewHolder>(R.layout.item_chat_room_mic_gift, data) {

    /**
     * The id is read from PrefsStore on first use and then compared with each row's uid.
     */
    private val myId: Long by lazy { PrefsStore.getLoginInfo().userId.toLong() }

    /**
     * Holds the constructor's list, which the methods below change in place instead of assigning a
     * new list.
     */
    private var list = data

    override fun convert(
        holder: DataBindBaseViewHolder?,
        item: GiftMicBean?
    ) {
        val bind = holder?.itemView?.let { DataBindingUtil.getBinding<ItemChatRoomMicGiftBinding>(it) }
        bind?.apply {
            if (item == null) return
            selectFrame.isSelected = item.isSelected
            tvTag.isSelected = item.isSelected
            ImageLoader2.loadCircleFromView(item.avatar, ivAvatar)
            tvTag.text = item.tag
            root.setOnClickListener {
                // The user's own row can never be toggled by a tap.
                if (item.uid == myId) {
                    Utils.showShortToast("不能给自己送礼哦")
                    return@setOnClickListener
                }
                item.isSelected = !item.isSelected
                // Only this row is redrawn, and then the "all selected" state is recomputed.
                notifyItemChanged(holder?.layoutPosition!!)
                doAllCheckCallback()
            }
        }
    }

    fun allCheck() {
        list.apply {
            forEach {
                // The own uid is skipped, so the own row keeps whatever selection it already had.
                if (it.uid != myId) it.isSelected = true
            }
            notifyDataSetChanged()
        }
    }

    fun allUnCheck() {
        list.apply {
            forEach {
                it.isSelected = false
            }
            notifyDataSetChanged()
        }
    }

    fun replaceAndNotify(newList: MutableList<GiftMicBean>) {
        LogUtil.info("itemConvert", "replaceAndNotify:${newList.size}")
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
        doAllCheckCallback()
    }

    /**
     * The own row is ignored, and an empty list reports true. For example, with rows [me
     * unselected, A selected, B selected] the result is true, and if B is unselected it is false.
     */
    private fun doAllCheckCallback() {
        var isAllChecked = true
        for (item in list) {
            if (!item.isSelected && item.uid != myId) {
                isAllChecked = false
            }
        }
        allCheckCallback?.invoke(isAllChecked)
    }

    /**
     * Returns selected uids in list order. myId is not filtered out here, so it appears if newList
     * arrived with that row already selected.
     */
    fun getUidChecked(): MutableList<Long> {
        return list.filter { it.isSelected }.map { it.uid }.toMutableList()
    }
}
