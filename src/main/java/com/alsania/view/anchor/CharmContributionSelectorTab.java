/*
 * Lays out a ViewPager's page titles as equal-width columns of a one-row grid, with a one-tab-wide
 * foreground view over them acting as a moving indicator. Call setUpPager once the pager has an
 * adapter: it loads the titles, sets the column count and hooks the pager and grid listeners. The
 * first layout with pages fixes tabWidth, and page scrolling then moves the indicator by its left
 * margin and redraws the titles beneath it on the foreground.
 */
package com.alsania.view.anchor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CharmContributionSelectorTab extends RelativeLayout {

    ViewPager pager;
    int selectedIndex = 0;
    /**
     * Zero until the first layout with pages, and never recomputed after that.
     */
    int tabWidth = 0;

    PageChangeListener pageListener;
    ItemClickListener itemListener;

    GridView gridView;
    AnchroCharmSelectorTabForeground foreground;
    TitleAdapter adapter;

    int pageCount;
    boolean indicatorSized;

    public CharmContributionSelectorTab(Context context) {
        this(context,null);
    }

    public CharmContributionSelectorTab(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CharmContributionSelectorTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must hold gv_items as a GridView and v_foreground as an
        // AnchroCharmSelectorTabForeground to match the casts below.
        LayoutInflater.from(context).inflate(R.layout.anchor_charm_contribution_selector_tab,this);
        pageListener = new PageChangeListener();
        itemListener = new ItemClickListener();
        gridView = (GridView) findViewById(R.id.gv_items);
        foreground = (AnchroCharmSelectorTabForeground) findViewById(R.id.v_foreground);
        adapter = new TitleAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Throws IllegalStateException if the pager has no adapter. Titles are captured once, and each
     * call registers another scroll listener on the pager.
     */
    public void setUpPager(ViewPager pager){
        this.pager = pager;
        if(pager.getAdapter() == null){
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        List<String> titles = new ArrayList<>();
        pageCount = pager.getAdapter().getCount();
        for(int i = 0; i < pageCount; i++){
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        gridView.setNumColumns(pageCount);
        adapter.setTitles(titles);
        gridView.setOnItemClickListener(itemListener);
        pager.addOnPageChangeListener(pageListener);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //垫片的移动
            float dx = (position + positionOffset) * tabWidth;
            // Indicator position is dx = (position + positionOffset) * tabWidth; for example,
            // tabWidth 180, position 2, offset 0.5 gives 450.
            RelativeLayout.LayoutParams params = (LayoutParams) foreground.getLayoutParams();
            params.leftMargin = (int) dx;
            foreground.setLayoutParams(params);
            String leftText = adapter.getItem(position);
            View leftView = gridView.getChildAt(position);
            TextView leftTextView = (TextView)leftView.findViewById(R.id.tv_anchor_name);
            // Shifts the title's x within its cell by the cell start minus dx, so the text lands
            // where the grid's title sits. With title x 50 and the numbers above: 50 + 360 - 450 =
            // -40, partly left of the indicator.
            int leftX = (int)(leftTextView.getX() + (position * tabWidth) - dx);
            String rightText = "";
            int rightX = 0;
            // Only a non-last page has a right neighbour; otherwise an empty string is drawn at 0.
            if(position < adapter.getCount() - 1){
                rightText = adapter.getItem(position + 1);
                View rightView = gridView.getChildAt(position + 1);
                TextView rightTextView = (TextView)rightView.findViewById(R.id.tv_anchor_name);
                rightX = (int)((1 + position) * tabWidth + rightTextView.getX() - dx);
            }

            foreground.postDrawText(leftText,rightText,leftX,rightX);
        }

        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
            // Stores the new page and has the grid rebind its cells.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
            adapter.notifyDataSetChanged();
            // There is no animation here: the indicator moves only through onPageScrolled as the
            // pager scrolls to the chosen page.
            pager.setCurrentItem(position);
        }
    }

    class TitleAdapter extends BaseAdapter {
        List<String> titles = new ArrayList<>();
        void setTitles(List<String> titles){
            // The list passed in is kept as is, not copied.
            this.titles = titles;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public String getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class TitleViewHolder{
            TextView titleView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TitleViewHolder holder;
            // A fresh cell is inflated with its title view cached as a tag, and recycled cells
            // reuse that holder.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_anchor_charm_selector,parent,false);
                holder = new TitleViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_anchor_name);
                convertView.setTag(holder);

            }else{
                holder = ( TitleViewHolder ) convertView.getTag();
            }
            holder.titleView.setText(titles.get(position));
            return convertView;
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // No pages yet means no width to split, so sizing waits for a later layout.
        if(pageCount == 0){
            return;
        }

        if(!indicatorSized){
            float w = getMeasuredWidth() * 1.0f;
            RelativeLayout.LayoutParams params = (LayoutParams) foreground.getLayoutParams();
            // Each tab gets width / pageCount, truncated (1000 / 3 = 333). The indicator takes
            // that width, and the scroll handler uses it for positions.
            params.width = tabWidth = (int) (w / pageCount);
            foreground.setLayoutParams(params);
            indicatorSized = true;
        }
    }
}
