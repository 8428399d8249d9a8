/*
 * Lays out a gift picker as a vertical stack: a ViewPager of 4-column grids holding eight gifts
 * per page, a row of page-indicator dots, and a SelectNumView offering 10, 20 or 50. Tapping a
 * grid item records its id as the selection, reports the gift and current count through
 * onGiftItemClickListener, and redraws every page so the highlight follows the chosen id. Picking
 * a count stores it and re-reports the selected gift, if there is one. Construction order matters:
 * the selection is resolved first, then children and dots are built, then the pager gets its
 * adapter and opens on the page holding the initial selection.
 */
package com.alsania.wishlist.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.config.ImageLoader2
import com.alsania.domain.WishListRankWandBean
import com.alsania.ui.R
import com.alsania.utils.DensityUtil
import com.alsania.utils.SpacingItemDecoration

/**
 * WishListRankWandView - 愿望榜礼物选择魔法棒视图
 */
class WishListRankWandView(
    context: Context,
    val gifts: List<WishListRankWandBean>? = null,
    var selectGiftId: Int = 0,
    var selectGiftNum: Int = 0,
    onSelectGiftNumDialogListener: ((Boolean) -> Unit)?,
    val onGiftItemClickListener: ((WishListRankWandBean, Int) -> Unit)? = null
) : LinearLayout(context) {

    // 每页 8 个礼物
    private val datas: List<List<WishListRankWandBean>> by lazy {
        // With 20 gifts this gives pages of 8, 8 and 4; a null gift list gives no pages at all.
        gifts?.chunked(8) ?: emptyList()
    }

    /**
     * One RecyclerView is built per page, once, and the pager adapter reuses these same instances;
     * with 4 columns a full page of eight shows two rows, and item taps are routed to selectGift.
     */
    private val views: List<RecyclerView> by lazy {
        datas.map { dataList ->
            RecyclerView(this@WishListRankWandView.context).apply {
                layoutManager = GridLayoutManager(context, 4)
                addItemDecoration(
                    SpacingItemDecoration(
                        ConvertUtils.dp2px(1f),
                        ConvertUtils.dp2px(1f),
                        ConvertUtils.dp2px(1f),
                        ConvertUtils.dp2px(1f)
                    )
                )
                adapter = RankWandItemAdapter(dataList.toMutableList()).apply {
                    setOnItemClickListener { adapter, _, position ->
                        val bean = (adapter as RankWandItemAdapter).data[position]
                        selectGift(bean)
                    }
                }
            }
        }
    }

    private val viewPager: ViewPager by lazy {
        ViewPager(context)
    }

    private val radioGroup: RadioGroup by lazy {
        RadioGroup(context).apply {
            orientation = HORIZONTAL
        }
    }

    // 选中礼物所在的页，没有选中或找不到时为 0
    private val currentItemIndex: Int by lazy {
        // Every page is scanned and the last one containing the id wins; with the pages above, the
        // gift at list position 10 resolves to page 1. Being lazy, this is computed once from the
        // initial selectGiftId and never follows later selections.
        var index = 0
        if (selectGiftId != 0) {
            datas.forEachIndexed { i, dataList ->
                if (dataList.any { it.id == selectGiftId }) {
                    index = i
                }
            }
        }
        index
    }

    private val rvGiftNum: SelectNumView by lazy {
        // Choosing a count always stores it, but the listener fires only when a gift is already
        // selected, so a count picked first is simply carried into the next selectGift call.
        SelectNumView(context, listOf(10, 20, 50), selectGiftNum, onSelectGiftNumDialogListener) { num ->
            selectGiftNum = num
            selectedGift?.let { gift ->
                onGiftItemClickListener?.invoke(gift, selectGiftNum)
            }
        }
    }

    /**
     * Resolved in init from selectGiftId; stays null when no gift carries that id.
     */
    private var selectedGift: WishListRankWandBean? = null

    init {
        selectedGift = gifts?.find { it.id == selectGiftId }
        setupLayout()
        setupViewPager()
    }

    private fun setupLayout() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        
        // Weight 1 lets the pager take the vertical space left over after the dots and count
        // selector.
        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        })
        
        addView(radioGroup, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = SizeUtils.dp2px(5f)
            bottomMargin = SizeUtils.dp2px(5f)
        })
        
        addView(rvGiftNum, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = SizeUtils.dp2px(20f)
        })
        
        setupRadioButtons()
    }

    private fun setupViewPager() {
        viewPager.apply {
            // Setting the limit to the page count keeps every cached RecyclerView attached rather
            // than having it detached as the user swipes away.
            offscreenPageLimit = datas.size
            adapter = object : PagerAdapter() {
                override fun getCount(): Int = datas.size

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // The cached view itself is returned as the page key, which is why
                    // isViewFromObject can compare by identity.
                    val view = views[position]
                    container.addView(view)
                    return view
                }

                override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(obj as View)
                }
            }
            
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                // Keeps the indicator dots in step with swipes.
                override fun onPageSelected(position: Int) {
                    updateRadioChecked(position)
                }
            })
            
            // Opens on the page holding the initially selected gift, or page 0 when there is none.
            currentItem = currentItemIndex
        }
    }

    private fun setupRadioButtons() {
        // Dots are built only when there are at least two pages; each is 6dp square with a 4dp
        // left gap, and the dot for the initial page starts checked.
        if (datas.size > 1) {
            for (i in 0 until datas.size) {
                val radio = RadioButton(context).apply {
                    setBackgroundResource(R.drawable.show_gift_radio)
                }
                radioGroup.addView(radio, RadioGroup.LayoutParams(
                    DensityUtil.dpToPx(6f),
                    DensityUtil.dpToPx(6f)
                ).apply {
                    leftMargin = DensityUtil.dpToPx(4f)
                })
            }
            (radioGroup.getChildAt(currentItemIndex) as RadioButton).isChecked = true
        }
    }

    private fun updateRadioChecked(position: Int) {
        for (i in 0 until radioGroup.childCount) {
            (radioGroup.getChildAt(currentItemIndex) as RadioButton).isChecked = false
        }
        // Clamps to the last page, so with 3 pages a position of 5 becomes 2.
        val actualPos = if (position > datas.size - 1) datas.size - 1 else position
        (radioGroup.getChildAt(actualPos) as RadioButton).isChecked = true
    }

    private fun selectGift(bean: WishListRankWandBean) {
        // The id is what bindItem compares against, so it must be updated before the adapters
        // redraw.
        selectGiftId = bean.id
        selectedGift = bean
        
        onGiftItemClickListener?.invoke(bean, selectGiftNum)
        
        // All pages are refreshed, because the previously highlighted gift may sit on a different
        // page from the one just tapped.
        views.forEach {
            it.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 取消选中礼物
     */
    fun unselectGift() {
        // Selection state is cleared only when a gift was selected, yet the count selector is
        // reset in both cases.
        if (selectedGift != null) {
            selectedGift = null
            selectGiftId = 0
            selectGiftNum = 0
            views.forEach {
                it.adapter?.notifyDataSetChanged()
            }
        }
        rvGiftNum.reset()
    }

    private inner class RankWandItemAdapter(data: List<WishListRankWandBean>) :
        BaseQuickAdapter<WishListRankWandBean, BaseViewHolder>(R.layout.item_rank_wand, data) {

        override fun convert(helper: BaseViewHolder, item: WishListRankWandBean) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: WishListRankWandBean) {
            ImageLoader2.loadNoCache(context, item.icon, helper.getView<View>(R.id.item_gift_image) as ImageView)
            helper.setText(R.id.item_gift_name, item.name)
            // Only the item whose id equals selectGiftId shows the selection overlay; every other
            // item hides it.
            if (selectGiftId == item.id) {
                helper.getView<android.view.View>(R.id.item_gift_select_ll).visibility = android.view.View.VISIBLE
            } else {
                helper.getView<android.view.View>(R.id.item_gift_select_ll).visibility = android.view.View.GONE
            }
        }
    }
}
