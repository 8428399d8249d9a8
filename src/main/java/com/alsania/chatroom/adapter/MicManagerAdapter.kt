/*
 * Shows one row per user on a mic seat, with avatar and name, and for a viewer with permission
 * three actions, each behind a confirm popup. Setting a host calls the room-manage request in
 * optionRoleNew directly. Closing a mic and moving a user off the mic only post a
 * ChatRoomMicOptionEvent to EventBus, carrying roomId, seat number and user id, and leave the work
 * to its subscriber. The list given to the constructor is the same one the base adapter draws
 * from, so replaceAndNotify refills it in place.
 */
package com.alsania.chatroom.adapter

import android.graphics.Color
import android.view.View
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.config.ImageLoader2
import com.alsania.im.adapter.DataBindBaseViewHolder
import com.alsania.ui.R
import com.alsania.ui.binding.ItemMicManagerBinding
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import org.greenrobot.eventbus.EventBus

/**
 * hasPermission and roomId are set once here and read at every bind. Nothing in this class changes
 * them, so a new permission state needs a new adapter.
 */
class MicManagerAdapter(
    private var hasPermission: Boolean,
    private var roomId: Int,
    private var data: MutableList<MicInfoBean.Inner>
) :
    BaseQuickAdapter<MicInfoBean.Inner, DataBindBaseViewHolder>(R.layout.item_mic_manager, data) {

    override fun convert(holder: DataBindBaseViewHolder?, item: MicInfoBean.Inner?) {
        // 获取 Binding
        val binding = holder?.itemView?.let { DataBindingUtil.getBinding<ItemMicManagerBinding>(it) }

        // 绑定数据
        if (binding != null && item != null) {
            ImageLoader2.loadCircleFromView(item.userAvatar,binding.ivAvatar)
            binding.tvName.text = item.userName
            if (hasPermission) {
                binding.btnSetHost.visibility = View.VISIBLE
                binding.btnCloseMic.visibility = View.VISIBLE
                binding.btnHugDown.visibility = View.VISIBLE
                // Each listener captures this row's item. Rebinding a recycled holder replaces the
                // listener, so a click acts on the user the row shows now.
                binding.btnSetHost.setOnClickListener {
                    Utils.createPopupWindowSimple(
                        mContext,
                        "设为主持",
                        "确定要将${item.userName}设为主持吗",
                        Utils.getStringRes(R.string.negative),
                        Color.parseColor("#666666"),
                        Utils.getStringRes(R.string.positive),
                        Color.parseColor("#bc7dff")
                    ) { negative ->
                        if (!negative) {
                            // Unlike the other two actions, this one calls the server itself and
                            // reports the result itself.
                            optionRoleNew(1,item)
                        }
                    }

                }
                binding.btnCloseMic.setOnClickListener {
                    Utils.createPopupWindowSimple(
                        mContext,
                        "闭麦",
                        "确定要将${item.userName}闭麦吗",
                        Utils.getStringRes(R.string.negative),
                        Color.parseColor("#666666"),
                        Utils.getStringRes(R.string.positive),
                        Color.parseColor("#bc7dff")
                    ) { negative ->
                        if (!negative) {
                            // The adapter does no network work for this action. If no subscriber
                            // is registered, the confirmed choice has no effect.
                            EventBus.getDefault()
                                .post(ChatRoomMicOptionEvent.forceCloseMic(roomId,item.seatNum,item.userId))
                        }
                    }
                }
                binding.btnHugDown.setOnClickListener {
                    Utils.createPopupWindowSimple(
                        mContext,
                        "抱TA下麦",
                        "确定要将${item.userName}抱下麦吗",
                        Utils.getStringRes(R.string.negative),
                        Color.parseColor("#666666"),
                        Utils.getStringRes(R.string.positive),
                        Color.parseColor("#bc7dff")
                    ) { negative ->
                        if (!negative) {
                            EventBus.getDefault()
                                .post(ChatRoomMicOptionEvent.forceDownMic(roomId,item.seatNum,item.userId))
                        }
                    }
                }
            } else {
                // Holders are reused across rows, so clearing the listeners drops the previous
                // row's item along with hiding the buttons.
                binding.btnSetHost.setOnClickListener(null)
                binding.btnCloseMic.setOnClickListener (null)
                binding.btnHugDown.setOnClickListener (null)
                binding.btnSetHost.visibility = View.GONE
                binding.btnCloseMic.visibility = View.GONE
                binding.btnHugDown.visibility = View.GONE

            }
        }

    }
    /** 请求房间管理接口设置用户角色*/
    fun optionRoleNew(type: Int, item: MicInfoBean.Inner) {
        // targetUid is the row's user, and uid is the logged-in user, read from PrefsStore on each
        // call.
        val param = HashMap<String, Any>()
        param["targetUid"] = item.userId
        param["type"] = type
        param["roomId"] = roomId
        param["uid"] = PrefsStore.getLoginInfo().userId
        ApiRequests.post("v2/yrooms/room/manage", param).subscribe(object : ResponseObserver() {
            // The message is shown whatever the code, on success or failure. The list is not
            // refreshed here, so a role change only appears once new data comes through
            // replaceAndNotify.
            override fun onResponseFinish(code: Int, message: String, resp: BaseResp) {
                // 显示操作结果的 Toast 消息
                Utils.showTipToast(message)
            }

        })
    }

    fun replaceAndNotify(newList: List<MicInfoBean.Inner>) {
        LogUtil.info("itemConvert","replaceAndNotify:${newList.size}")
        // data is the list the base adapter holds, so clearing and refilling it changes what is
        // drawn. Passing that same list as newList would clear it before the copy and leave the
        // adapter empty.
        this.data.clear()
        this.data.addAll(newList)
        notifyDataSetChanged()
    }
}
