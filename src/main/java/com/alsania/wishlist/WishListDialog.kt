/*
 * Shows a bottom-anchored dialog with up to three wish slots, each driven by a map entry keyed by
 * slot position 0 to 2. The map starts from copies of the bean's wishes. onCreate sizes the
 * window, then initViews collects the three slot layouts and binds them with refreshViews, so the
 * update methods need the dialog to have been created first. updateWishList replaces the whole map
 * and rebinds every slot, while updateWish changes only one slot's progress in place.
 */
package com.alsania.wishlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.alsania.config.ImageLoader2
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListWish
import com.alsania.ui.R

/**
 * Tapping a slot's send button passes both this dialog and that slot's wish to the callback; a
 * null callback makes taps do nothing.
 */
class WishListDialog(
    context: Context,
    private val wishListBean: WishListBean?,
    private val wishClickListener: ((WishListDialog, WishListWish) -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    private val wishLayouts = mutableListOf<FrameLayout>()
    private lateinit var llHelped: LinearLayout
    // Three wish slots; a null slot hides its layout. Starts from copies of the bean's wishes.
    private var wishMap = hashMapOf<Int, WishListWish?>(0 to null, 1 to null, 2 to null).apply {
        wishListBean?.wishList?.forEachIndexed { index, wish ->
            this[index] = wish.copy()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_wish_list)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.let { dialogWindow ->
            dialogWindow.setGravity(Gravity.BOTTOM)
            // Full width. The height comes from SizeUtils.dp2px(328f).
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
        }
        initViews()
    }

    private fun initViews() {
        llHelped = findViewById(R.id.ll_helped)
        // The list order decides which layout each map key drives: key 0 binds fl_wish_list0, key
        // 1 binds fl_wish_list1, key 2 binds fl_wish_list2.
        wishLayouts.addAll(
            listOf(
                findViewById(R.id.fl_wish_list0),
                findViewById(R.id.fl_wish_list1),
                findViewById(R.id.fl_wish_list2)
            )
        )
        refreshViews()
    }

    fun updateWish(position: Int, wish: WishListWish) {
        val oldWish = wishMap[position]
        // Acts only when the slot already holds a wish with the same id, so an empty slot or a
        // different wish makes the call do nothing. Only realNum is copied into the stored wish,
        // so the name and images stay as they were.
        if (oldWish != null && oldWish.id == wish.id) {
            oldWish.realNum = wish.realNum
            val wishLayout = wishLayouts[position]
            // The percentage is realNum over the incoming wish's num, truncated toward zero:
            // realNum 3 of num 10 gives 30.
            wishLayout.findViewById<ProgressBar>(R.id.progress_bar).progress =
                (wish.realNum.toDouble() / wish.num * 100).toInt()
            SpanUtils.with(wishLayout.findViewById<TextView>(R.id.tv_progress))
                .append(wish.realNum.toString()).setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                .append("/${wish.num}").create()
        }
    }

    fun updateWishList(wishList: MutableList<WishListWish>) {
        // With a null bean the new list is not kept, so every slot ends up empty and hidden.
        wishListBean?.wishList = wishList
        wishMap = hashMapOf<Int, WishListWish?>(0 to null, 1 to null, 2 to null).apply {
            // These entries are the list's own objects rather than copy() results, so later
            // realNum writes from updateWish reach this list.
            wishListBean?.wishList?.forEachIndexed { index, wish -> this[index] = wish }
        }
        refreshViews()
    }

    private fun refreshViews() {
        wishMap.forEach { (position, wish) ->
            val wishLayout = wishLayouts[position]
            if (wish == null) {
                wishLayout.visibility = View.GONE
            } else {
                wishLayout.visibility = View.VISIBLE
                wishLayout.findViewById<View>(R.id.ll_add_wish_list).visibility = View.GONE
                wishLayout.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.VISIBLE
                ImageLoader2.loadNoCache(wishLayout.context, wish.icon, wishLayout.findViewById(R.id.iv_gift))
                ImageLoader2.load(wishLayout.context, wish.viewUrl, wishLayout.findViewById(R.id.item_gift_corner_mark))
                wishLayout.findViewById<TextView>(R.id.tv_gift_name).text = wish.name
                wishLayout.findViewById<ProgressBar>(R.id.progress_bar).progress =
                    (wish.realNum.toDouble() / wish.num * 100).toInt()
                SpanUtils.with(wishLayout.findViewById<TextView>(R.id.tv_progress))
                    .append(wish.realNum.toString()).setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    .append("/${wish.num}").create()
                wishLayout.findViewById<TextView>(R.id.tv_send_gift).apply {
                    // The label depends only on whether subGiftId is positive. The listener is set
                    // again on each refresh and hands over the wish bound at that time.
                    text = if (wish.subGiftId > 0) "加入" else "赠送"
                    setOnClickListener { wishClickListener?.invoke(this@WishListDialog, wish) }
                }
            }
        }
    }

}
