/*
 * Horizontally scrolling tab strip bound to a ViewPager. setWithViewPager attaches a page-change
 * listener and fills a horizontal LinearLayout with one tab per adapter page: an ImageView for an
 * IconPagerAdapter, otherwise a TextView from the titles list. As the pager scrolls, the listener
 * records the current page and fraction, scrolls the strip to keep the tab in view and redraws.
 * onDraw places an indicator bitmap under the current tab, sliding it toward the next tab.
 * Selection changes restyle the old and new text tabs in size, colour and boldness.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

public class PagerSlidTab extends HorizontalScrollView {
    private ViewPager viewPager;
    private TabPageChangeListener pageListener;
    private LinearLayout tabContainer;
    /**
     * Horizontal padding on each text tab, and the margin kept to the left when scrolling to a
     * tab.
     */
    private int tabPadding = DensityUtil.dpToPx(15.0F);
    /**
     * Fixed width for text tabs; 0 lets them wrap their text. It is read only while tabs are
     * built, so set it before setWithViewPager.
     */
    private int tabWidth;
    private ArrayList<String> titles;
    /**
     * Tab styled as selected; unlike currentPosition, which follows the pager scroll and drives
     * the indicator.
     */
    private int selectedPosition = 0;
    /**
     * Text sizes are in sp, the unit TextView.setTextSize uses by default.
     */
    private int unselectedTextSize = 14;
    private int selectedTextSize = 15;
    private int unselectedTextColor = getResources().getColor(R.color.home_page_tab);
    private int selectedTextColor = getResources().getColor(R.color.home_page_tab);
    private int indicatorWidth = DensityUtil.dpToPx(25.0F);
    private int indicatorHeight = DensityUtil.dpToPx(2.0F);
    private int indicatorBottomMargin = DensityUtil.dpToPx(6.0F);
    private Paint paint;
    private RectF indicatorRect;
    /**
     * Page index and 0..1 fraction from the last onPageScrolled, read by onDraw to place the
     * indicator.
     */
    private int currentPosition;
    private float positionOffset;
    private boolean showBottomLine = true;
    /**
     * Tints and fades the indicator bitmap: setSelectIconColor sets its colour filter and
     * setBottomLineColor its alpha.
     */
    private final Paint linePaint = new Paint();

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (tabContainer.getChildCount() > 0) {
                if (tabContainer.getChildAt(position) == null) {
                    return;
                }

                currentPosition = position;
                PagerSlidTab.this.positionOffset = positionOffset;

                // Turns the fraction into pixels of the current tab's width: offset 0.5 on a 200
                // px tab scrolls 100 px further.
                scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));

                // Redraws so onDraw moves the indicator to the new position.
                PagerSlidTab.this.postInvalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelectedTab(position);
        }
    }

    public PagerSlidTab(Context context) {
        this(context, null);
    }

    public PagerSlidTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        initTabContainer(context);
        initPaint();
        pageListener = new TabPageChangeListener();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }

        if (tabContainer.getChildCount() == 0) {
            return;
        }

        float indicatorLeftPos;

        View currentTab = tabContainer.getChildAt(currentPosition);
        int selectedPosition = currentPosition;


        // While scrolling, interpolate the indicator between the current and next tab
        if (positionOffset > 0.f
                && selectedPosition < (tabContainer.getChildCount() - 1)) {
            View nextTab = tabContainer
                    .getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();

            // Blends the two tabs' left edges and half-widths by the offset, then subtracts half
            // the indicator: with indicatorWidth 40 px, tabs at left 0 and 100, both 100 wide, and
            // offset 0.5, this is 50 + 0 + 25 + 25 - 20 = 80.
            indicatorLeftPos = (positionOffset * nextTabLeft)
                    + ((1f - positionOffset) * currentTab.getLeft())
                    + positionOffset * nextTab.getMeasuredWidth() / 2
                    + (1f - positionOffset) * currentTab.getMeasuredWidth() / 2
                    - indicatorWidth / 2;

        } else {
            // At rest, or on the last tab, the indicator is centred under the current tab.
            indicatorLeftPos = (currentTab.getLeft()
                    + currentTab.getMeasuredWidth() / 2) - (indicatorWidth / 2);
        }

        // A hidden line skips the bitmap draw after the position has been computed.
        if (!showBottomLine) {
            return;
        }
        // The bitmap is drawn at its own size, with its top at the measured height minus
        // indicatorHeight minus indicatorBottomMargin.
        Bitmap indicatorLine = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hall_tab_red_bottom_line);
        canvas.drawBitmap(indicatorLine, indicatorLeftPos, getMeasuredHeight() - indicatorHeight - indicatorBottomMargin, linePaint);
    }

    private void scrollToTab(int tabPosition, int positionOffsetPx) {
        if (tabContainer.getChildCount() == 0) {
            return;
        }
        final int newScrollX;
        // Scrolls so the tab before the target sits at the left edge, less tabPadding, while page
        // 0 at rest scrolls to 0. For example, position 3 with tab 2 at left 300, a 50 px offset
        // and 45 px padding gives scrollTo(305).
        if (tabPosition < 1) {
            newScrollX = 0;
        } else {
            newScrollX = tabContainer.getChildAt(tabPosition - 1).getLeft() + positionOffsetPx;
        }
        if (tabPosition > 0 || positionOffsetPx > 0) {
            scrollTo(newScrollX - tabPadding, 0);
        } else {
            scrollTo(newScrollX, 0);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtil.dpToPx(20.0F));
        indicatorRect = new RectF();
    }

    private void initTabContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }

    public void setWithViewPager(ViewPager viewPager, ArrayList<String> titles) {
        if (this.viewPager != null) {
            // Detaches from a previously bound pager, so the strip is not driven by two pagers.
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        this.titles = titles;

        this.viewPager.addOnPageChangeListener(pageListener);

        populateTabs();
    }


    /**
     * Rebuilds every tab from the adapter's current count. Text tabs need titles to hold at least
     * count entries, and with titles null or empty no text tabs are added.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();

        final int count = viewPager.getAdapter().getCount();

        for (int index = 0; index < count; index++) {
            if (viewPager.getAdapter() instanceof IconPagerAdapter) {
                ImageView tabView = new ImageView(getContext());
                tabView.setImageResource(((IconPagerAdapter) viewPager.getAdapter()).getIconRes(index));
                tabView.setScaleType(ImageView.ScaleType.CENTER);
                tabView.setOnClickListener(new TabClickListener(index));
                // With exactly three icon tabs, each gets a third of the container's current width
                // as its minimum; before the container is laid out that width is 0.
                if (count == 3) {
                    tabView.setMinimumWidth(tabContainer.getWidth() / 3);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);

                // The bottom margin keeps the tab content above the indicator line, which is drawn
                // indicatorBottomMargin from the bottom.
                params.bottomMargin = indicatorBottomMargin + DensityUtil.dpToPx(6.0F);
                tabContainer.addView(tabView, params);
            } else {
                if (titles != null && titles.size() > 0) {
                    String title = titles.get(index);

                    TextView tabView = new TextView(getContext());
                    tabView.setText(title);
                    tabView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    tabView.setSingleLine();
                    tabView.setFocusable(true);
                    // The initial styling follows selectedPosition, so a strip rebuilt after a
                    // selection keeps the highlighted tab.
                    tabView.getPaint().setFakeBoldText(index == selectedPosition);
                    tabView.setTextColor(index == selectedPosition ? selectedTextColor : unselectedTextColor);
                    tabView.setTextSize(index == selectedPosition ? selectedTextSize : unselectedTextSize);
                    if (tabWidth != 0)
                        tabView.setWidth(tabWidth);

                    tabView.setPadding(tabPadding, 0, tabPadding, 0);
                    tabView.setOnClickListener(new TabClickListener(index));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT);

                    params.bottomMargin = indicatorBottomMargin + DensityUtil.dpToPx(6.0F);
                    tabContainer.addView(tabView, params);
                }
            }
        }
        this.postInvalidate();
    }

    /**
     * An adapter of this type switches populateTabs to icon tabs, and getIconRes supplies the
     * drawable for each page.
     */
    public abstract class IconPagerAdapter extends FragmentPagerAdapter {
        protected IconPagerAdapter() {
            super(null);
        }

        /**
         * Get icon representing the page at {@code index} in the adapter.
         */
        public abstract int getIconRes(int index);
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    /**
     * Restyles only when the previously selected child is a TextView; with icon tabs, only the
     * index is recorded.
     */
    private void updateSelectedTab(int newSelectedPosition) {
        if (tabContainer.getChildAt(selectedPosition) instanceof TextView) {
            TextView oldSelectedView = (TextView) tabContainer.getChildAt(selectedPosition);
            oldSelectedView.setTextColor(unselectedTextColor);
            oldSelectedView.setTextSize(unselectedTextSize);
            oldSelectedView.getPaint().setFakeBoldText(false);

            TextView newSelectedView = (TextView) tabContainer.getChildAt(newSelectedPosition);
            newSelectedView.setTextColor(selectedTextColor);
            newSelectedView.setTextSize(selectedTextSize);
            newSelectedView.getPaint().setFakeBoldText(true);
        }

        selectedPosition = newSelectedPosition;
    }

    private class TabClickListener implements OnClickListener {
        int position;

        TabClickListener(int pos) {
            position = pos;
        }

        public void onClick(View v) {
            // setCurrentItem also fires onPageSelected when the page changes, so updateSelectedTab
            // may run twice; a repeat with the same index still ends selected, because the
            // selected style is applied after the old one is cleared.
            viewPager.setCurrentItem(position);
            updateSelectedTab(position);
        }
    }

    /**
     * Sets the indicator tint and the selected text colour; the selected child is cast to
     * TextView, so this suits text tabs.
     */
    public void setSelectTextColor(int tabUnderline, int selectTextColor) {

        selectedTextColor = selectTextColor;
        setSelectIconColor(tabUnderline);
        final int count = tabContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            if (index == selectedPosition) {
                final TextView tabView = (TextView) tabContainer.getChildAt(index);
                tabView.setTextColor(selectTextColor);
            }
        }

    }

    public void setSelectIconColor(int tab_underline) {
        paint.setColor(tab_underline);
        // SRC_IN recolours the indicator bitmap's opaque pixels with the given colour and keeps
        // its shape.
        linePaint.setColorFilter(new PorterDuffColorFilter(tab_underline, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    /** Colour of the tabs that are not selected. */
    public void setTextColor(int textColor) {
        // Stored for tabs built or deselected later, and applied now to every tab except the
        // selected one.
        unselectedTextColor = textColor;
        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            if (index != selectedPosition) {
                ((TextView) tabContainer.getChildAt(index)).setTextColor(textColor);
            }
        }
    }

    public void setSelectTextColor(int selectTextColor) {
        selectedTextColor = selectTextColor;
        View tab = tabContainer.getChildAt(selectedPosition);
        if (tab != null) {
            ((TextView) tab).setTextColor(selectTextColor);
        }
    }

    /** Shows the indicator line or not; alpha 0..1 fades it. */
    public void setBottomLineColor(boolean hasLine, float alpha) {
        showBottomLine = hasLine;
        // Alpha is clamped to 0..1 and scaled to 0..255: 0.5 gives 127.
        linePaint.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        invalidate();
    }
}
