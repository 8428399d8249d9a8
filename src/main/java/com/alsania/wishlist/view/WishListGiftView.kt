/*
 * Builds a vertical gift picker: a tab strip of category titles, a swipeable pager with one page
 * per category, and a row of preset counts below. Tab titles come from giftMap's keys and pages
 * from its values, read in the map's own iteration order, so tab i matches page i. The selected
 * gift id, gift and count are held here. Category pages report a pick through changeSelectGiftId,
 * which stores it, notifies onGiftSelectedListener and pushes the id back to every page. The count
 * row updates the count the same way, and unselectGift clears both.
 */
package com.alsania.wishlist.view

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.alsania.show.bean.GiftBean
import com.alsania.ui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * The constructor-only parameters are read by lazy and init-time code below, so the order of
 * property declarations decides when each one is built.
 */
class WishListGiftView(
    context: Context, giftMap: Map<String, ArrayList<GiftBean>>? = null,
    selectGiftId: String = "",
    selectedNum: Int = 0,
    onSelectGiftNumDialogListener: ((Boolean) -> Unit)? = null,
    private val onGiftSelectedListener: ((GiftBean, Int) -> Unit)? = null
) : LinearLayout(context) {

    private val giftTitle: List<String> by lazy {
        giftMap?.keys?.toList().orEmpty()
    }

    private val gifts: Collection<ArrayList<GiftBean>> by lazy {
        giftMap?.values.orEmpty()
    }
    private var selectedGiftId = selectGiftId

    private var selectedGiftNum = selectedNum

    /**
     * Not lazy, so this forces the gifts list during construction; the first gift across all
     * categories with a matching id wins, and null means nothing is preselected.
     */
    private var selectedGift: GiftBean? = gifts.flatten().find { it.id == selectedGiftId }

    private val indicator: MagicIndicator by lazy {
        MagicIndicator(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30.0f)
            ).apply { leftMargin = SizeUtils.dp2px(8.5f) }

            // Titles are laid out at their natural widths rather than stretched to fill the strip.
            navigator = CommonNavigator(context).apply {
                setAdjustMode(false)
                setLeftPadding(2)
                setRightPadding(2)
                setIndicatorOnTop(false)
                this.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int = giftTitle.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        val titleView = object : SimplePagerTitleView(context) {
                            // An unselected title is drawn at 13dp bold, and the selected one at
                            // 12dp with normal weight.
                            override fun onDeselected(index: Int, totalCount: Int) {
                                super.onDeselected(index, totalCount)
                                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                                setTypeface(null, Typeface.BOLD)
                            }

                            override fun onSelected(index: Int, totalCount: Int) {
                                super.onSelected(index, totalCount)
                                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                                setTypeface(null, Typeface.NORMAL)
                            }
                        }.apply {
                            text = giftTitle[index]
                            normalColor = context.resources.getColor(R.color.color_pop_show_gift_no_select)
                            textSize = 12.0f
                            selectedColor = context.resources.getColor(com.sjmedia.R.color.WhiteColor)
                            // A tap only moves the pager; the indicator then follows through the
                            // binding made in initViews.
                            setOnClickListener {
                                onTitleClick(
                                    this@WishListGiftView, index, it
                                )
                            }
                        }
                        return titleView
                    }

                    private fun onTitleClick(view: WishListGiftView, i: Int, v: View) {
                        view.viewPager.setCurrentItem(i, true)
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        return LinePagerIndicator(context).apply {
                            lineWidth = SizeUtils.dp2px(20.0f).toFloat()
                            lineHeight = SizeUtils.dp2px(2.0f).toFloat()
                            setColors(ColorUtils.getColor(R.color.color_pop_show_gift_no_select))
                            roundRadius = SizeUtils.dp2px(5.0f).toFloat()
                            mode = 2
                        }
                    }
                }
            }
        }
    }

    /**
     * With weight 1 in the vertical layout, the pager takes whatever height the tab strip and
     * count row leave free.
     */
    private val viewPager by lazy {
        ViewPager(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = SizeUtils.dp2px(5.0f)
                weight = 1f
            }
        }
    }

    /**
     * One page per category, created on first access and then reused, so a page keeps its state
     * when the pager removes it and adds it back. Each page gets the starting id and reports picks
     * through changeSelectGiftId.
     */
    private val views by lazy {
        gifts.map {
            CategoryGiftView(context, it.toList(), selectedGiftId, ::changeSelectGiftId)
        }
    }

    /**
     * Offers the preset counts 50, 200 and 1000. A new count is always stored, but the listener
     * only fires while a gift is selected, so choosing 200 before any gift only changes
     * selectedGiftNum.
     */
    private val rvGiftNum by lazy {
        SelectNumView(
            context,
            listOf(50, 200, 1000),
            selectedGiftNum,
            onSelectGiftNumDialogListener
        ) {
            selectedGiftNum = it
            selectedGift?.let { it1 ->
                onGiftSelectedListener?.invoke(
                    it1,
                    selectedGiftNum
                )
            }
        }
    }

    /**
     * Computed during construction, after gifts and selectedGiftId are set and before init runs,
     * so the pager opens on the page of the preselected gift.
     */
    private val selectedIndex = getItemIndex()

    init {
        initViews()
        setupViewPager()
    }

    /**
     * Declared after init, so it is assigned only after the init block; it is read only in the
     * attach and detach callbacks.
     */
    private val logTag = "WishListGiftView"

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d(logTag, "onAttachedToWindow: ")
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(logTag, "onDetachedFromWindow: ")
    }

    private fun initViews() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(indicator)
        addView(viewPager)
        addView(rvGiftNum, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = SizeUtils.dp2px(20.0f)
        })
        // Links the pager's scrolling and page changes to the tab strip, so swipes move the
        // indicator line.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    private fun setupViewPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = giftTitle.size

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Returns the cached page for this position rather than creating a new one.
                val view = views[position]
                container.addView(view)
                return view
            }

            // The key handed back by instantiateItem is the page itself, so identity is enough.
            override fun isViewFromObject(view: View, any: Any): Boolean {
                return view === any
            }

        }
        // Set after the adapter so the pager has pages to select.
        viewPager.currentItem = selectedIndex
    }

    // Index of the last category that contains the selected gift, 0 if none
    private fun getItemIndex() = when {
        // As a worked example, a gift id found in categories 1 and 3 gives page 3.
        selectedGiftId.isEmpty() -> 0
        else -> gifts.indexOfLast { it.any { giftBean -> giftBean.id == selectedGiftId } }
            .coerceAtLeast(0)
    }


    /**
     * Called by a category page when one of its gifts is tapped.
     */
    private fun changeSelectGiftId(giftBean: GiftBean) {
        selectedGiftId = giftBean.id
        selectedGift = giftBean
        onGiftSelectedListener?.invoke(selectedGift!!, selectedGiftNum)
        // Every page receives the id, including pages that are not on screen.
        views.forEach { it.changeSelectGiftId(giftBean.id) }
    }

    fun unselectGift() {
        // The fields are only cleared when a gift is selected, but the count row is reset on every
        // call.
        if (selectedGift != null) {
            selectedGift = null
            selectedGiftId = ""
            selectedGiftNum = 0
            views.forEach { it.changeSelectGiftId(selectedGiftId) }
        }
        rvGiftNum.reset()
    }
}
