/*
 * Bottom-anchored dialog where the user picks one wish item, either a gift or a rank-wand entry,
 * with a count, and hands it to onConfirm. A ViewPager holds lazily built pick views, one per tab,
 * and a MagicIndicator tab strip is bound to it. Each pick view reports choices through a callback
 * into selectGift or selectRankWand. These create or update the single shared selectedWish and
 * refresh the confirm button. Switching pages clears that selection in every view, so the choice
 * follows the page in view.
 */
package com.alsania.wishlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.alsania.domain.WishListRankWandBean
import com.alsania.domain.WishListWish
import com.alsania.show.bean.GiftBean
import com.alsania.ui.R
import com.alsania.wishlist.view.WishListGiftView
import com.alsania.wishlist.view.WishListRankWandView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 许愿单选择礼物（弹窗）
 */
class WishListSelectDialog(
    context: Context,
    val wish: WishListWish?,
    private val giftMap: Map<String, ArrayList<GiftBean>>?,
    private val rankWandListType1: List<WishListRankWandBean>?,
    private val rankWandListType2: List<WishListRankWandBean>?,
    private val onConfirm: ((Dialog, WishListWish) -> Unit)?,
    private val onCancel: (() -> Unit)?,
    private val onStateChanged: ((Boolean) -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    private val tabTitles = arrayListOf("礼物", "守护")
    /**
     * Working copy of the passed wish, so edits made while picking go to this copy and never to
     * the caller's object; null means nothing is chosen yet.
     */
    private var selectedWish: WishListWish? = wish?.copy()

    /**
     * Built on first use. A passed wish preselects here only when its type is 0; otherwise an
     * empty id and count -1 are passed. Its pick callback routes into selectGift with type 0.
     */
    private val giftView: WishListGiftView by lazy {
        WishListGiftView(
            context,
            giftMap,
            if (wish?.type == 0) wish.id.toString() else "",
            if (wish?.type == 0) wish.num else -1,
            onStateChanged,
            { gift, selectedCount -> selectGift(0, gift, selectedCount) }
        )
    }
    /**
     * Same pattern for type 1: id and count come from wish only when wish.type is 1, else 0 and
     * -1. The page fills its parent with 15dp top padding.
     */
    private val rankWandView1: WishListRankWandView by lazy {
        WishListRankWandView(
            context,
            rankWandListType1,
            if (wish?.type == 1) wish.id else 0,
            if (wish?.type == 1) wish.num else -1,
            onStateChanged,
            { gift, selectedCount -> selectRankWand(1, gift, selectedCount) }
        ).apply {
            setPadding(0, SizeUtils.dp2px(15f), 0, 0)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
    /**
     * Type 2 counterpart, fed by rankWandListType2 and reporting to selectRankWand with type 2.
     */
    private val rankWandView2: WishListRankWandView by lazy {
        WishListRankWandView(
            context,
            rankWandListType2,
            if (wish?.type == 2) wish.id else 0,
            if (wish?.type == 2) wish.num else -1,
            onStateChanged,
            { gift, selectedCount -> selectRankWand(2, gift, selectedCount) }
        ).apply {
            setPadding(0, SizeUtils.dp2px(15f), 0, 0)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wish_list_select_gift)
        setCanceledOnTouchOutside(true)
        // The window fills the screen and sits at the bottom, so the layout's empty view can catch
        // taps outside the picker.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Order matters: initViews assigns the lateinit magicIndicator and viewPager that
        // setupIndicator and setupViewPager read.
        initViews()
        setupIndicator()
        setupViewPager()
    }

    private fun initViews() {
        magicIndicator = findViewById(R.id.indicator)
        viewPager = findViewById(R.id.viewPager)
        // Tapping the empty area dismisses and reports onCancel; the left nav button below only
        // dismisses, without calling onCancel.
        findViewById<View>(R.id.empty).setOnClickListener {
            dismiss()
            onCancel?.invoke()
        }
        findViewById<TextView>(R.id.tv_nav_left).setOnClickListener {
            dismiss()
        }
        // Confirm does not dismiss; onConfirm receives this dialog so the caller decides whether
        // to close it.
        findViewById<TextView>(com.sjmedia.R.id.tv_nav_right).setOnClickListener {
            val gift = selectedWish
            if (gift == null) {
                ToastUtils.showShort("未选择礼物")
                return@setOnClickListener
            }
            // A num of 0 or below counts as no count picked; e.g. a gift chosen with count 0 shows
            // the toast and nothing is confirmed.
            if (gift.num <= 0) {
                ToastUtils.showShort("未选择数量")
                return@setOnClickListener
            }
            onConfirm?.invoke(this, gift)
        }
        // Sets the starting enabled state from the copied wish; e.g. a passed wish with num 3
        // starts with confirm enabled.
        updateConfirmState()
    }

    private fun setupViewPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = tabTitles.size
            // Each page object is the view itself, so identity comparison is enough.
            override fun isViewFromObject(view: View, `object`: Any) = view === `object`
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = when (position) {
                    0 -> giftView
                    1 -> rankWandView1
                    else -> rankWandView2
                }
                // The same lazy instance is reused every time; destroyItem removes it from the
                // container, so it has no parent when the pager adds it again.
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Set before the listener is attached, so opening on the wish's tab does not fire
        // clearSelection and wipe the preloaded choice. A null wish opens tab 0.
        viewPager.currentItem = wish?.type ?: 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Any page change drops the selection everywhere, so a choice made on one tab cannot
            // be confirmed from another.
            override fun onPageSelected(position: Int) {
                clearSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Builds the tab strip with one title per tabTitles entry. The title background drawable swaps
     * on select and deselect, and clicking a title scrolls the pager to that tab.
     */
    private fun setupIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.setIndicatorOnTop(false)
        commonNavigator.leftPadding = SizeUtils.dp2px(3f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = object : SimplePagerTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        setBackgroundResource(R.drawable.ic_gift_tab_unselected)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        setBackgroundResource(R.drawable.ic_gift_tab_selected)
                    }
                }
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.setNormalColor(ColorUtils.string2Int("#B2B2B2"))
                simplePagerTitleView.setSelectedColor(ColorUtils.string2Int("#ffffff"))
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.setOnClickListener { viewPager.setCurrentItem(index, true) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                // Zero width and height hide the underline; selection is shown by the title
                // background instead.
                lineWidth = 0f
                lineHeight = 0f
                setColors(ColorUtils.getColor(R.color.color_pop_show_gift_select))
                mode = 1
            }
        }
        magicIndicator.navigator = commonNavigator

        (magicIndicator.navigator as CommonNavigator).let {
            // Relies on the title views created by the navigator assignment above, adding a 15dp
            // left margin to each.
            it.titleContainer.children.forEach { child ->
                (child.layoutParams as LinearLayout.LayoutParams).apply {
                    leftMargin = SizeUtils.dp2px(15f)
                    child.layoutParams = this
                }
            }
        }

        // Binding forwards pager scroll and selection events to the indicator, so the highlighted
        // tab tracks swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Creates selectedWish from the gift on the first pick, or updates it in place. A different
     * gift id resets realNum to 0 and copies name, icon and category; the same id only changes
     * num. Example: picking gift "7" with count 2, then gift "7" again with count 5, leaves id 7
     * and sets num to 5.
     */
    private fun selectGift(type: Int, gift: GiftBean, selectedCount: Int) {
        val wish = selectedWish
        if (wish == null) {
            selectedWish = WishListWish(
                gift.id.toInt(),
                gift.name,
                gift.originalUrl,
                selectedCount,
                0,
                type,
                gift.category
            )
        } else {
            // Gift ids are strings here and are converted with toInt for comparison with the
            // wish's Int id.
            if (wish.id != gift.id.toInt()) {
                wish.id = gift.id.toInt()
                wish.name = gift.name
                wish.icon = gift.originalUrl
                wish.realNum = 0
                wish.category = gift.category
            }
            wish.num = selectedCount
        }
        updateConfirmState()
    }

    private fun selectRankWand(type: Int, gift: WishListRankWandBean, selectedCount: Int) {
        // The category comes from the gift lists: a positive subGiftId is looked up by string id
        // across every list in giftMap. Example: subGiftId 12 matches a GiftBean with id "12" and
        // takes its category. No match, a null giftMap or a subGiftId of 0 gives 0.
        val categoryId = if (gift.subGiftId > 0) {
            giftMap?.values?.flatten()?.find { it.id == gift.subGiftId.toString() }?.category ?: 0
        } else 0
        val wish = selectedWish
        if (wish == null) {
            selectedWish = WishListWish(
                gift.id,
                gift.name,
                gift.icon,
                selectedCount,
                0,
                type,
                categoryId,
                subGiftId = gift.subGiftId
            )
        } else {
            // Unlike selectGift, a changed id here also rewrites type and subGiftId.
            if (wish.id != gift.id) {
                wish.id = gift.id
                wish.name = gift.name
                wish.icon = gift.icon
                wish.realNum = 0
                wish.type = type
                wish.category = categoryId
                wish.subGiftId = gift.subGiftId
            }
            wish.num = selectedCount
        }
        updateConfirmState()
    }

    private fun updateConfirmState() {
        // Enabled for any num other than 0; a null selection counts as 0. The click handler still
        // rejects num <= 0.
        findViewById<TextView>(com.sjmedia.R.id.tv_nav_right).isEnabled = (selectedWish?.num ?: 0) != 0
    }

    /**
     * Called on every page change. It touches all three views, which creates any lazy view not yet
     * built.
     */
    private fun clearSelection() {
        selectedWish = null
        giftView.unselectGift()
        rankWandView1.unselectGift()
        rankWandView2.unselectGift()
        updateConfirmState()
    }
}
