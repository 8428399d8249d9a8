package com.alsania.im.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A list row holder whose view is bound to its layout's binding when the holder is made, so the
 * adapters find it with DataBindingUtil.getBinding(itemView).
 */
class DataBindBaseViewHolder(view: View) : BaseViewHolder(view) {
    init {
        DataBindingUtil.bind<ViewDataBinding>(view)
    }
}
