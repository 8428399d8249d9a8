/*
 * Horizontally scrolling tab strip. setData inflates one data-bound tab per title into an internal
 * LinearLayout and styles the selected tab larger and darker. onDraw draws a bitmap indicator line
 * centered under that tab. A click first notifies the TabSelectListener, then restyles the old and
 * new tabs and redraws the line. selectedPosition is the state shared by population, drawing and
 * selection, and new data does not reset it. Each tab also has a dot view toggled by
 * updateDoteVisibility.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alsania.ui.R;
import com.alsania.ui.binding.TabItemBindingBase;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

public class MessageListTab extends HorizontalScrollView {

    /**
     * @Description: Listener for tab selection
     * */
    public interface TabSelectListener {
        void onTabSelected(int position);
    }

    /* Tab参数定义 */
    private ArrayList<String> tabTitles;

    // 选中位置
    private int selectedPosition = 0;

    // 视觉元素相关参数
    private int normalTextSize = 16;
    /**
     * Passed to setTextSize(float), which takes sp units.
     */
    private int selectedTextSize = 18;
    private int normalTextColor = Color.parseColor("#999999");
    private int selectedTextColor = Color.parseColor("#333333");

    /**
     * The indicator line's width, height and gap above the bottom edge, converted from dp to
     * pixels.
     */
    private int lineWidth = DensityUtil.dpToPx(15.0F);
    private int lineHeight = DensityUtil.dpToPx(3.0F);
    private int lineBottomMargin = DensityUtil.dpToPx(5.0F);

    private Paint linePaint;
    private RectF lineRect;
    private Bitmap lineBitmap;
    private LinearLayout tabContainer;

    private TabSelectListener tabSelectListener;

    public MessageListTab(Context context) {
        this(context, null);
    }

    public MessageListTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageListTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFillViewport(true);
        // ViewGroups skip their own onDraw by default. Without this the indicator line would never
        // be drawn.
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // 初始化指示线paint
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(android.graphics.Color.WHITE);

        lineRect = new RectF();
        // Decoded once here and stretched into lineRect on every draw.
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_message_tab_line_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tabs exist.
        if (isInEditMode() || tabContainer.getChildCount() == 0) return;

        // Drawing relies on selectedPosition naming an existing child of tabContainer.
        View currentTab = tabContainer.getChildAt(selectedPosition);

        // 指示线居中于选中的tab
        float currentStartX = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - lineWidth / 2;

        // Example: tab left 100, width 80, line width 30 gives 100 + 40 - 15 = 125, so the line
        // spans 125 to 155. Both halves use integer division.
        lineRect.left = currentStartX;
        lineRect.right = lineRect.left + lineWidth;
        // The line is lineHeight tall and sits lineBottomMargin above the bottom of this view.
        lineRect.top = getMeasuredHeight() - lineHeight - lineBottomMargin;
        lineRect.bottom = getMeasuredHeight() - lineBottomMargin;

        // A null source rectangle draws the whole bitmap scaled into lineRect.
        canvas.drawBitmap(lineBitmap, null, lineRect, linePaint);
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }
    public void setData(ArrayList<String> tabStrings, TabSelectListener tabSelectListener) {
        this.tabTitles = tabStrings;
        this.tabSelectListener = tabSelectListener;
        populateTabs();
    }

    // 初始化tab，按布局循环加载tab
    private void populateTabs() {
        // Old tabs are removed first, so calling setData again replaces the tabs instead of
        // appending.
        tabContainer.removeAllViews();

        for (int i = 0; i < tabTitles.size(); i++) {
            // Inflating with attach set to true adds each tab to tabContainer in order, so child
            // index equals title index.
            TabItemBindingBase tabItem = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.fragment_home_message_and_discovery_tabs, tabContainer, true);

            tabItem.tabNameText.setText(tabTitles.get(i));
            tabItem.tabNameText.setTextColor(i == selectedPosition ? selectedTextColor : normalTextColor);
            tabItem.tabNameText.setTextSize(i == selectedPosition ? selectedTextSize : normalTextSize);
            // Only the title text is clickable, and each listener carries its own tab index.
            tabItem.tabNameText.setOnClickListener(new TabClickListener(i));
        }

        // Requests a redraw so the indicator line follows the new tabs.
        postInvalidate();
    }

    private class TabClickListener implements OnClickListener {
        int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // The listener runs before the restyle, so getCurrentSelectedPosition still returns
            // the previous tab inside the callback.
            tabSelectListener.onTabSelected(index);
            updateSelection(index);
        }
    }

    private void updateSelection(int newSelectedPosition) {
        // 选中状态改变
        TextView lastSelectionTitle = tabContainer.getChildAt(selectedPosition).findViewById(R.id.tv_tab_name);
        lastSelectionTitle.setTextColor(normalTextColor);
        lastSelectionTitle.setTextSize(normalTextSize);

        TextView newSelectedTitle = tabContainer.getChildAt(newSelectedPosition).findViewById(R.id.tv_tab_name);;
        newSelectedTitle.setTextColor(selectedTextColor);
        newSelectedTitle.setTextSize(selectedTextSize);

        // 界面更新
        selectedPosition = newSelectedPosition;
        // Redraws so onDraw moves the line under the new tab.
        postInvalidate();
    }

    public void updateDoteVisibility(int position, boolean isShow) {
        // Positions outside the title list are ignored.
        if (position < 0 || position >= tabTitles.size()) return;
        // Each tab's dot view is looked up by id inside that tab.
        View lastSelectionTitle = tabContainer.getChildAt(position).findViewById(R.id.v_dote);
        lastSelectionTitle.setVisibility(isShow ? VISIBLE : GONE);
    }
}
