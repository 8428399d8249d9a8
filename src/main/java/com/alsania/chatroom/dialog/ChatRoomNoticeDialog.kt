/*
 * Shows a chat room notice in a dialog 391dp tall, or an empty view when the text is null or
 * empty. The text lives only in a field that newInstance sets.
 */
package com.alsania.chatroom.dialog

import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alsania.army.BaseDialogFragment
import com.alsania.ui.binding.NoticeBinding
import com.alsania.utils.DensityUtil

class ChatRoomNoticeDialog : BaseDialogFragment<NoticeBinding>(){
    private var content: String? = ""
    companion object {
        fun newInstance(content: String?): ChatRoomNoticeDialog {
            val dialog = ChatRoomNoticeDialog()
            dialog.content = content
            // 391dp becomes 782px at a density of 2.0.
            dialog.setContentHeight(DensityUtil.dpToPx(391f))
            return dialog
        }
    }

    override fun newViewBinding(inflater: LayoutInflater, container: ViewGroup?): NoticeBinding {
        return NoticeBinding.inflate(inflater,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(content)){
            viewRoot.emptyView.visibility = View.VISIBLE
        }else{
            viewRoot.emptyView.visibility = View.GONE
            viewRoot.tvContent.text = content
            // ScrollingMovementMethod lets a long notice scroll inside tvContent.
            viewRoot.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        }
        viewRoot.closeButton.setOnClickListener { dismiss() }
    }
}
