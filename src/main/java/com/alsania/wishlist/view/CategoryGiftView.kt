/*
 * Splits a gift list into pages of eight and shows each page as a four-column grid inside a
 * ViewPager, with a row of dots below it when there is more than one page. The page RecyclerViews
 * are built once, lazily, and the pager adapter attaches and detaches those same instances.
 * currentIndex starts at the page holding selectGiftId, sets the first page shown and the first
 * checked dot, and then follows page changes. Changing the selected id rebinds every page so the
 * highlight moves, and a tapped gift goes to the click callback.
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
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.config.ImageLoader2
import com.alsania.show.bean.GiftBean
import com.alsania.ui.R
import com.alsania.utils.DensityUtil
import com.alsania.utils.SpacingItemDecoration

class CategoryGiftView(
    context: Context,
    val gifts: List<GiftBean>,
    var selectGiftId: String = "",
    val onGiftItemClickListener: ((GiftBean) -> Unit)? = null
) : LinearLayout(context) {

    // Eight gifts per page
    private val datas by lazy { gifts.chunked(8) }
    /**
     * One RecyclerView per chunk, in chunk order, so an index in this list equals the pager
     * position used by instantiateItem.
     */
    private val views by lazy {
        mutableListOf<RecyclerView>().also {
            datas.forEach { data ->
                val rv = RecyclerView(this@CategoryGiftView.context).also { it1 ->
                    it1.layoutManager = GridLayoutManager(context, 4)
                    it1.addItemDecoration(
                        SpacingItemDecoration(
                            ConvertUtils.dp2px(1f),
                            ConvertUtils.dp2px(1f),
                            ConvertUtils.dp2px(1f),
                            ConvertUtils.dp2px(1f)
                        )
                    )
                    val adapter = GiftItemAdapter(data)
                    // The position counts within this page's chunk only, so the bean is read from
                    // the adapter that raised the click, not from the full gift list.
                    adapter.setOnItemClickListener { adapter, view, position ->
                        val bean = (adapter as GiftItemAdapter).data[position]
                        onGiftItemClickListener?.invoke(bean)
                    }
                    it1.adapter = adapter
                }
                it.add(rv)
            }
        }
    }
    private val viewPager by lazy { ViewPager(context) }
    private val radioGroup by lazy { RadioGroup(context).apply { orientation = HORIZONTAL } }
    private var currentIndex = 0

    /**
     * currentIndex has to be set before setupLayout, whose setupIndicators checks the dot at
     * currentIndex, and before setupViewPager, which opens the pager on that page.
     */
    init {
        currentIndex = getItemIndex()
        setupLayout()
        setupViewPager()
    }

    // Page holding the selected gift, or 0 when there is none
    private fun getItemIndex() = selectGiftId.takeIf { it.isNotEmpty() }?.let {
        // indexOfLast gives -1 when no page holds the id, and coerceAtLeast turns that into 0.
        // With 20 gifts the pages hold 8, 8 and 4, so an id among the last four gives 2.
        datas.indexOfLast { data -> data.any { item -> item.id == it } }.coerceAtLeast(0)
    } ?: 0

    private fun setupLayout() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val lp_vp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Weight 1 gives the pager the height that is left after the dot row.
        lp_vp.weight = 1f
        addView(viewPager, lp_vp)
        val lp_rg = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp_rg.topMargin = SizeUtils.dp2px(5f)
        lp_rg.bottomMargin = SizeUtils.dp2px(5f)
        addView(radioGroup, lp_rg)
        setupIndicators()
    }

    private fun setupViewPager() {
        viewPager.apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = datas.size
                override fun isViewFromObject(view: View, `object`: Any) = view == `object`
                // Each page is a prebuilt RecyclerView, and the view itself is returned as the
                // page object, which is why isViewFromObject compares the two directly.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = views[position]
                    container.addView(view)
                    return view
                }

                // The removed view stays in views, so the same instance is added again when the
                // page comes back.
                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(`object` as View)
                }
            }

            addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    // updateIndicator must run before currentIndex is reassigned, because it reads
                    // currentIndex as the previously shown page whose dot it unchecks.
                    updateIndicator(position)
                    currentIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            setCurrentItem(currentIndex)
        }
    }

    private fun setupIndicators() {
        // A single page gets no dots at all.
        if (datas.size > 1) {
            for (i in datas.indices) {
                val radioButton = RadioButton(context).apply {
                    setBackgroundResource(R.drawable.show_gift_radio)
                }
                // Each dot is 6dp square with a 4dp gap on its left.
                val lp = RadioGroup.LayoutParams(DensityUtil.dpToPx(6f), DensityUtil.dpToPx(6f))
                lp.leftMargin = DensityUtil.dpToPx(4f)
                radioGroup.addView(radioButton, lp)
            }
            if (currentIndex > datas.size - 1) currentIndex = datas.size - 1
            (radioGroup.getChildAt(currentIndex) as RadioButton).isChecked = true
        }
    }

    private fun updateIndicator(position: Int) {
        // Selecting the page already recorded in currentIndex leaves the dots unchanged.
        if (position != currentIndex) {
            for (i in 0..<radioGroup.childCount) {
                (radioGroup.getChildAt(currentIndex) as RadioButton).isChecked = false
            }
            var index = position
            if (position > datas.size - 1) {
                index = datas.size - 1
            }
            (radioGroup.getChildAt(index) as RadioButton).isChecked = true
        }
    }

    /**
     * Moves the highlight by rebinding every page and keeps currentIndex on the shown page. The
     * pager is not scrolled.
     */
    fun changeSelectGiftId(selectGiftId: String) {
        this.selectGiftId = selectGiftId
        currentIndex = viewPager.currentItem
        // notifyDataSetChanged makes every page run bindGift again, so each item is compared with
        // the new selectGiftId.
        views.forEach { it.adapter?.notifyDataSetChanged() }
    }

    private inner class GiftItemAdapter(data: List<GiftBean>) :
        BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.item_category_gift_view, data) {

        override fun convert(helper: BaseViewHolder, item: GiftBean) {
            bindGift(helper, item)
        }

        protected fun bindGift(helper: BaseViewHolder, item: GiftBean) {
            ImageLoader2.loadNoCache(this@CategoryGiftView.context, item.originalUrl, helper.getView<ImageView>(R.id.item_gift_image))
            helper.setText(R.id.item_gift_name, item.name)
            helper.setText(R.id.item_gift_price, item.price)
            ImageLoader2.loadFromView(item.viewUrl, helper.getView<ImageView>(R.id.item_gift_corner_mark))
            // Only items whose id equals selectGiftId show the selection overlay. All others hide
            // it, which clears an earlier highlight when a view is rebound.
            if (selectGiftId == item.id) {
                helper.getView<View>(R.id.item_gift_select_ll).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.item_gift_select_ll).visibility = View.GONE
            }
            LogUtils.d("GiftItemAdapter--viewUrl", item.viewUrl)
        }
    }

}
