/*
 * Lists room users as rows with a check mark and a nickname. Tapping another user's row makes it
 * the only selected one, and getUidChecked reads the selected uids back.
 */
package com.alsania.chatroom.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.im.adapter.DataBindBaseViewHolder
import com.alsania.show.bean.InvitePkRoomBean
import com.alsania.ui.R
import com.alsania.ui.binding.RoomMicConnectListBinding
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils

class RoomLianMaiAdapter(data: MutableList<InvitePkRoomBean>) :
    BaseQuickAdapter<InvitePkRoomBean, DataBindBaseViewHolder>(R.layout.room_mic_connect_list, data) {

    /**
     * Read once on the first click and kept for the adapter's life, so a later login change is not
     * seen.
     */
    private val myId by lazy { PrefsStore.getLoginInfo().userId }
    /**
     * Same list object as the base adapter's data, so flag changes and replaceAndNotify show up in
     * the drawn rows.
     */
    private lateinit var list: MutableList<InvitePkRoomBean>

    init {
        list = data
    }

    override fun convert(holder: DataBindBaseViewHolder?, bean: InvitePkRoomBean?) {
        val binding = holder?.itemView?.let { DataBindingUtil.getBinding<RoomMicConnectListBinding>(it) }
        if (binding != null) {
            if(bean == null) return
            binding.ivCheck.isSelected = bean.isSelected
            binding.tvNickName.isSelected = bean.isSelected
            binding.tvNickName.text = bean.nickName
            binding.root.setOnClickListener {
                if (bean.uid == myId.toInt()) {
                    Utils.showShortToast("不能给自己送礼哦")
                    return@setOnClickListener
                }
                // allUnCheck also clears this bean, so the toggle always ends at true. A tap never
                // deselects: tapping the already selected row keeps it selected, and tapping
                // another row moves the selection there.
                allUnCheck()
                bean.isSelected = !bean.isSelected
                notifyDataSetChanged()
            }
        }

    }

    fun allUnCheck(){
        list.forEach {
            it.isSelected = false
        }
    }
    fun replaceAndNotify(newList: List<InvitePkRoomBean>) {
        LogUtil.info("itemConvert","replaceAndNotify:${newList.size}")
        this.list.clear()
        this.list.addAll(newList)
        notifyDataSetChanged()
    }

    fun getUidChecked(): List<Int> {
        // Empty when nothing is picked. Clicks leave at most one uid, but a list passed to
        // replaceAndNotify can bring several selected flags.
        return list.filter { it.isSelected }.map { it.uid }.toList()
    }
}
