/*
 * Shows a bottom dialog with three wish slots and lets the user create a wish list or edit an
 * existing one, reporting the chosen wishes through callbacks. `fillWishMap` copies the bean's
 * wishes into a slot map keyed 0 to 2. `refreshViews` draws that map in read-only form, and
 * `bindWishItem` redraws one slot after any change. `hasWishList` selects between create mode and
 * edit mode, and `editing` gates item clicks and outside list updates. `putWish`, `setWishList`,
 * `updateProgress`, `replaceWishList` and `clearWishList` are called from outside only after
 * `onCreate`, because they use the map and views it initializes.
 */
package com.alsania.wishlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.alsania.config.ImageLoader2
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListWish
import com.alsania.ui.R

class WishListAnchorDialog(
    context: Context,
    private var wishListBean: WishListBean?,
    private val onWishClick: ((position: Int, wish: WishListWish?) -> Unit)?,
    private val onSubmit: ((isEdit: Boolean, oldWishes: List<WishListWish>?, selectedWishes: List<WishListWish?>) -> Unit)?,
    private val onClose: (() -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    private val tag = "WishListAnchorDialog"

    private lateinit var tvStartWishList: TextView
    private lateinit var llEditWishList: LinearLayout
    private lateinit var tvStopWishList: TextView
    private lateinit var tvConfirmEditWishList: TextView
    private lateinit var llHelped: LinearLayout

    /**
     * Position in this list equals the slot key in `wishListMap`, so index 0 is `fl_wish_list0`;
     * it is filled in `bindViews`.
     */
    private val itemLayouts = mutableListOf<FrameLayout>()
    /**
     * True only when the bean has a non-empty list; it decides whether the start button submits a
     * new list or enters edit mode.
     */
    private var hasWishList = false
    private var editing = false

    /**
     * Slot key to wish copy, or null for an empty slot; edits change this map, not the bean's
     * list.
     */
    private lateinit var wishListMap: HashMap<Int, WishListWish?>

    /**
     * `fillWishMap` must run before `bindViews`, because `bindViews` calls `refreshViews`, which
     * reads the map. `bindListeners` runs last because it uses the views that `bindViews` assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_anchor_wish_list)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
        }
        fillWishMap()
        bindViews()
        bindListeners()
    }

    private fun fillWishMap() {
        wishListMap = hashMapOf(0 to null, 1 to null, 2 to null)
        wishListBean?.wishList?.forEachIndexed { index, wishListWish ->
            wishListMap[index] = wishListWish.copy()
        }
        if (wishListBean?.wishList.isNullOrEmpty()) {
            hasWishList = false
        } else {
            hasWishList = true
        }
    }

    private fun bindListeners() {
        tvConfirmEditWishList.setOnClickListener {
            onConfirmUpdate(it)
        }
        tvStartWishList.setOnClickListener {
            onConfirmStart(it)
        }
        tvStopWishList.setOnClickListener {
            onClose(it)
        }
        itemLayouts.forEachIndexed { index, frameLayout ->
            frameLayout.setOnClickListener {
                onItemClick(index, it)
            }
            frameLayout.findViewById<ImageView>(R.id.ic_delete_wish_list).setOnClickListener {
                onItemDelete(index, it)
            }
        }
    }

    private fun bindViews() {
        tvStartWishList = findViewById(R.id.tv_start_wish_list)
        llEditWishList = findViewById(R.id.ll_edit_wish_list)
        tvStopWishList = findViewById(R.id.tv_close_wish_list)
        tvConfirmEditWishList = findViewById(R.id.tv_edit_wish_list)
        llHelped = findViewById(R.id.ll_helped)
        listOf<FrameLayout>(
            findViewById(R.id.fl_wish_list0),
            findViewById(R.id.fl_wish_list1),
            findViewById(R.id.fl_wish_list2)
        ).forEach {
            itemLayouts.add(it)
        }
        refreshViews()
    }

    /**
     * With no existing list this submits a new list (isEdit false). Otherwise it toggles edit mode
     * and rebinds every slot. `bindWishItem` makes every frame visible and shows delete icons on
     * filled slots, so empty slots become addable.
     */
    private fun onConfirmStart(it: View) {
        if (!hasWishList) {
            onSubmit?.invoke(false, wishListBean?.wishList, wishListMap.values.toList())
        } else {
            editing = !editing
            tvStartWishList.visibility = if (editing) {
                View.GONE
            } else {
                View.VISIBLE
            }
            llEditWishList.visibility = if (editing) View.VISIBLE else View.GONE
            wishListMap.forEach {
                bindWishItem(it.key, it.value)
            }
        }
    }

    /**
     * Submits as an edit, passing the untouched original list and the current slot values, nulls
     * included.
     */
    private fun onConfirmUpdate(it: View) {
        onSubmit?.invoke(true, wishListBean?.wishList, wishListMap.values.toList())
    }

    private fun onClose(it: View) {
        onClose?.invoke()
    }

    /**
     * Clearing through `bindWishItem` also rechecks whether the confirm or start button stays
     * enabled.
     */
    private fun onItemDelete(index: Int, it: View) {
        wishListMap[index] = null
        bindWishItem(index, null)
    }

    private fun onItemClick(index: Int, it: View) {
        // `&&` binds tighter than `||`, so this means "no list yet, or currently editing";
        // read-only views of an existing list ignore taps.
        if (hasWishList && editing || !hasWishList) {
            onWishClick?.invoke(index, wishListMap[index])
        }
    }

    /**
     * Resets every slot to read-only display. Empty slots are hidden when a list exists and shown
     * as add placeholders when it does not. The mode flags are also reset.
     */
    private fun refreshViews() {
        wishListMap.forEach {
            val index = it.key
            val frame = itemLayouts[index]
            frame.findViewById<View>(R.id.ic_delete_wish_list).visibility = View.GONE
            val wishListWish = it.value
            if (wishListWish == null) {
                frame.findViewById<View>(R.id.ll_add_wish_list).visibility = View.VISIBLE
                frame.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.GONE
                frame.visibility = if (hasWishList) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                frame.visibility = View.VISIBLE
                frame.findViewById<View>(R.id.ll_add_wish_list).visibility = View.GONE
                frame.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.VISIBLE
                ImageLoader2.loadNoCache(frame.context, wishListWish.icon, frame.findViewById(R.id.iv_gift))
                ImageLoader2.load(frame.context, wishListWish.viewUrl, frame.findViewById(R.id.item_gift_corner_mark))
                frame.findViewById<TextView>(R.id.tv_gift_name).text = wishListWish.name
                frame.findViewById<ProgressBar>(R.id.progress_bar).progress =
                    (((wishListWish.realNum.toDouble() / wishListWish.num)) * 100).toInt()
                SpanUtils.with(frame.findViewById<TextView>(R.id.tv_progress))
                    .append(wishListWish.realNum.toString())
                    .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    .append("/${wishListWish.num}").create()
            }
        }
        llEditWishList.visibility = View.GONE
        tvStartWishList.visibility = View.VISIBLE
        if (hasWishList) {
            tvStartWishList.isEnabled = true
            tvStartWishList.text = "修改心愿单"
            editing = false
        } else {
            // Building a new list counts as editing, and the start button stays disabled until
            // `bindWishItem` sees at least one filled slot.
            tvStartWishList.isEnabled = false
            tvStartWishList.text = "开启心愿单"
            editing = true
        }
    }

    /**
     * Returns false after showing a toast when the wish is rejected; otherwise it stores the wish
     * and redraws the slot. An empty slot or a different gift must not equal any wish already in
     * the map. Replacing a slot with the same id only checks the target.
     */
    fun putWish(index: Int, wish: WishListWish): Boolean {
        if (wishListMap[index] == null) {
            val wishes = wishListMap.values.toList()
            // `contains` uses `WishListWish` equality, so the check depends on how that type
            // defines `equals`.
            if (wishes.contains(wish)) {
                ToastUtils.showShort("已有相同心愿礼物，请重新添加")
                return false
            }
            // Flags wishes that did not come from the loaded list; same-id edits keep their
            // existing flag.
            wish.isNewData = true
        } else {
            if (wishListMap[index]!!.id == wish.id) {
                // The new target cannot drop below the progress already made. Example: realNum 5
                // with a new num of 4 is rejected.
                if (wish.num < wishListMap[index]!!.realNum) {
                    ToastUtils.showShort("修改失败，目标值不可低于当前心愿进度")
                    return false
                }
            } else {
                val wishes = wishListMap.values.toList()
                if (wishes.contains(wish)) {
                    ToastUtils.showShort("已有相同心愿礼物，请重新添加")
                    return false
                }
                wish.isNewData = true
            }
        }
        bindWishItem(index, wish)
        return true
    }

    /**
     * Unlike `refreshViews`, this always makes the frame visible and shows the delete icon for
     * filled slots, which is what edit mode needs.
     */
    private fun bindWishItem(index: Int, wish: WishListWish?) {
        wishListMap[index] = wish
        var frame = itemLayouts[index]
        frame.visibility = View.VISIBLE
        if (wish == null) {
            frame.findViewById<View>(R.id.ll_add_wish_list).visibility = View.VISIBLE
            frame.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.GONE
            frame.findViewById<View>(R.id.ic_delete_wish_list).visibility = View.GONE
        } else {
            frame.findViewById<View>(R.id.ll_add_wish_list).visibility = View.GONE
            frame.findViewById<View>(R.id.ll_wish_list_detail).visibility = View.VISIBLE
            frame.findViewById<View>(R.id.ic_delete_wish_list).visibility = View.VISIBLE
            ImageLoader2.loadNoCache(frame.context, wish.icon, frame.findViewById(R.id.iv_gift))
            ImageLoader2.load(frame.context, wish.viewUrl, frame.findViewById(R.id.item_gift_corner_mark))
            frame.findViewById<TextView>(R.id.tv_gift_name).text = wish.name
            frame.findViewById<ProgressBar>(R.id.progress_bar).progress =
                (((wish.realNum.toDouble() / wish.num)) * 100).toInt()
            SpanUtils.with(frame.findViewById<TextView>(R.id.tv_progress))
                .append(wish.realNum.toString())
                .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                .append("/${wish.num}").create()
        }
        // The start button is enabled in create mode, and the confirm button in edit mode, only
        // while at least one slot holds a wish.
        if (!hasWishList) {
            tvStartWishList.isEnabled = wishListMap.values.any { it != null }
        } else {
            tvConfirmEditWishList.isEnabled = wishListMap.values.any { it != null }
        }
    }

    /**
     * Ignored while editing, so pending edits are not overwritten, and ignored when there is no
     * bean. The incoming list replaces the bean's list, and the slots are rebuilt from it.
     */
    fun setWishList(wishList: List<WishListWish>) {
        if (editing) return
        wishListBean?.let {
            it.wishList = wishList
            fillWishMap()
            refreshViews()
        }
    }

    /**
     * Applies only when the slot holds a wish with the same id and the dialog is not editing. It
     * updates realNum on the stored copy but draws the fraction using the passed wish's num.
     */
    fun updateProgress(index: Int, wish: WishListWish) {
        if (editing) return
        wishListMap[index]?.let {
            if (it.id == wish.id) {
                it.realNum = wish.realNum
                var frame = itemLayouts[index]
                frame.findViewById<ProgressBar>(R.id.progress_bar).progress =
                    (((wish.realNum.toDouble() / wish.num)) * 100).toInt()
                SpanUtils.with(frame.findViewById<TextView>(R.id.tv_progress))
                    .append(wish.realNum.toString())
                    .setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    .append("/${wish.num}").create()
            }
        }
    }

    /**
     * Builds a new bean that keeps joinNum (0 when there was none) and rankList. Unlike
     * `setWishList`, it runs while editing and with no bean, and `refreshViews` then leaves edit
     * mode.
     */
    fun replaceWishList(list: List<WishListWish>?) {
        wishListBean = WishListBean(wishListBean?.joinNum ?: 0, wishListBean?.rankList, list)
        fillWishMap()
        refreshViews()
    }

    /**
     * With no bean every slot becomes empty and `hasWishList` false, so the dialog returns to
     * create mode.
     */
    fun clearWishList() {
        wishListBean = null
        fillWishMap()
        refreshViews()
    }
}
