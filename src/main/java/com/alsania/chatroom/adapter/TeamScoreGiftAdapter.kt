/*
 * Draws ranked team score rows with avatar, nickname and a selected mark. Rows 0 to 4 get their
 * own top and bottom backgrounds. Tapping another user's row makes it the single selection,
 * redraws every row and hands the bean to the optional callback. Rows are recycled, so each view's
 * first background is saved in a weak map before any ranked drawable is set, and rows past the top
 * five can get it back.
 */
package com.alsania.chatroom.adapter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alsania.config.ImageLoader2
import com.alsania.im.adapter.DataBindBaseViewHolder
import com.alsania.show.bean.RoomTeamScoreBean
import com.alsania.ui.R
import com.alsania.ui.binding.ItemTeamScoreStateBinding
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import java.util.WeakHashMap

/**
 * allCheckCallback defaults to null, and then a tap only changes the selection.
 */
class TeamScoreGiftAdapter (
    data: MutableList<RoomTeamScoreBean>,
    private val allCheckCallback:((RoomTeamScoreBean)->Unit)? = null
) :
    BaseQuickAdapter<RoomTeamScoreBean, DataBindBaseViewHolder>(R.layout.item_team_score_state, data) {

    private val myId by lazy { PrefsStore.getLoginInfo().userId }
    private lateinit var list: MutableList<RoomTeamScoreBean>
    /**
     * Keys are row views, and weak keys let dropped views be collected with their entries. A null
     * value means the view had no background.
     */
    private val defaultBackgrounds = WeakHashMap<View, Drawable.ConstantState?>()

    init {
        list = data
    }

    override fun convert(holder: DataBindBaseViewHolder?, bean: RoomTeamScoreBean?) {
        val binding = holder?.itemView?.let { DataBindingUtil.getBinding<ItemTeamScoreStateBinding>(it) }
        if (binding != null) {
            if(bean == null) return
            ImageLoader2.loadCircleFromView(bean.avatar,binding.ivAvatar)
            LogUtil.info("ivAvatarBack","ivAvatarBack:${holder?.layoutPosition}")
            // isSelect only drives the mark; the backgrounds are chosen separately below.
            if(bean.isSelect){
                binding.ivSelected.visibility = View.VISIBLE
            }else{
                binding.ivSelected.visibility = View.GONE
            }
            // The background follows the row's layout position, not the bean. Only positions 0 to
            // 4 get a ranked background. Later positions get back the layout's own background.
            keepDefaultBackground(binding.bgTop)
            keepDefaultBackground(binding.bgBottom)
            // layoutPosition is read at bind time, so a row that moves without being rebound keeps
            // the backgrounds of its old position.
            if(holder?.layoutPosition == 0){
                binding.bgTop.background = binding.bgTop.resources.getDrawable(R.drawable.bg_item_gift_1)
                binding.bgBottom.background = binding.bgBottom.resources.getDrawable(R.drawable.bg_item_bottom_gift_1)
            }else if(holder?.layoutPosition == 1){
                binding.bgTop.background = binding.bgTop.resources.getDrawable(R.drawable.bg_item_gift_2)
                binding.bgBottom.background = binding.bgBottom.resources.getDrawable(R.drawable.bg_item_bottom_gift_2)
            }else if(holder?.layoutPosition == 2){
                binding.bgTop.background = binding.bgTop.resources.getDrawable(R.drawable.bg_item_gift_3)
                binding.bgBottom.background = binding.bgBottom.resources.getDrawable(R.drawable.bg_item_bottom_gift_3)
            }else if(holder?.layoutPosition == 3){
                binding.bgTop.background = binding.bgTop.resources.getDrawable(R.drawable.bg_item_gift_4)
                binding.bgBottom.background = binding.bgBottom.resources.getDrawable(R.drawable.bg_item_bottom_gift_4)
            }else if(holder?.layoutPosition == 4){
                binding.bgTop.background = binding.bgTop.resources.getDrawable(R.drawable.bg_item_gift_5)
                binding.bgBottom.background = binding.bgBottom.resources.getDrawable(R.drawable.bg_item_bottom_gift_5)
            }else{
                restoreDefaultBackground(binding.bgTop)
                restoreDefaultBackground(binding.bgBottom)
            }
            binding.tvNickname.text = bean.nickname
            binding.root.setOnClickListener {
                // A tap on the logged-in user's own row is ignored silently, with no toast.
                if (bean.uid == myId.toInt()) {
                    return@setOnClickListener
                }
                // Clear every flag, then set this one. Tapping the row that is already selected
                // keeps it selected and fires the callback again.
                for (item in list) {
                    item.isSelect = false
                }
                bean.isSelect = true
                notifyDataSetChanged()
                // Runs after the redraw request, with the tapped bean.
                doAllCheckCallback(bean)
            }
        }

    }

    fun replaceAndNotify(newList: List<RoomTeamScoreBean>) {
        LogUtil.info("itemConvert","replaceAndNotify:${newList.size}")
        // Same shared list as the base adapter, so passing that list itself as newList would empty
        // it.
        this.list.clear()
        this.list.addAll(newList)
        notifyDataSetChanged()
    }

    private fun keepDefaultBackground(view: View) {
        // Only the first call for a view stores a value. convert calls this before it changes the
        // background, so the stored state is the layout's own and never a ranked drawable from an
        // earlier bind.
        if (!defaultBackgrounds.containsKey(view)) {
            defaultBackgrounds[view] = view.background?.constantState
        }
    }

    private fun restoreDefaultBackground(view: View) {
        // A new drawable is built from the saved state on each restore. When nothing was stored,
        // or the stored value is null, the background becomes null.
        view.background = defaultBackgrounds[view]?.newDrawable(view.resources)
    }

    private fun doAllCheckCallback(bean:RoomTeamScoreBean){
        allCheckCallback?.invoke(bean)
    }
}
