/*
 * Shows a ViewPager's page titles as equal-width columns of a single-row grid, with a one-tab-wide
 * foreground view laid over them as a sliding indicator. setUpPager must run first: it reads the
 * page count and titles and registers the scroll and click listeners. The first layout with pages
 * then fixes tabWidth, which both listeners use to place the indicator by its left margin. While
 * the pager scrolls, the titles under the indicator are redrawn on the foreground at offsets
 * relative to it, and tapping a tab animates the indicator and switches the page.
 */
package com.alsania.view.anchor;

import android.animation.ValueAnimator;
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

public class AnchroSelectorTab extends RelativeLayout {

    ViewPager pager;
    int selectedIndex = 0;
    /**
     * Pixel width of one tab, set once in onLayout. It stays 0 until then, so scroll offsets
     * computed earlier all put the indicator at 0.
     */
    int tabWidth = 0;

    PageChangeListener pageListener;
    ItemClickListener itemListener;

    GridView gridView;
    AnchroSelectorTabForeground foreground;
    TitleAdapter adapter;

    int pageCount;
    /**
     * Guards the one-time sizing in onLayout, so later layouts never recompute tabWidth, even if
     * this view's width changes.
     */
    boolean indicatorSized;

    public AnchroSelectorTab(Context context) {
        this(context,null);
    }

    public AnchroSelectorTab(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AnchroSelectorTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must supply gv_items as a GridView and v_foreground as an
        // AnchroSelectorTabForeground, because the casts below depend on it.
        LayoutInflater.from(context).inflate(R.layout.anchro_selector_tab,this);
        pageListener = new PageChangeListener();
        itemListener = new ItemClickListener();
        gridView = (GridView) findViewById(R.id.gv_items);
        foreground = (AnchroSelectorTabForeground) findViewById(R.id.v_foreground);
        adapter = new TitleAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Throws if the pager has no adapter yet. The titles are read once here, so pages added later
     * are not shown. Each call adds another page listener to the pager.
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
            RelativeLayout.LayoutParams params = (LayoutParams) foreground.getLayoutParams();
            params.leftMargin = (int) dx;
            foreground.setLayoutParams(params);
            String leftText = adapter.getItem(position);
            // The page index is used directly as the grid's child index, which relies on every tab
            // being a child of the one-row grid.
            View leftView = gridView.getChildAt(position);
            TextView leftTextView = (TextView)leftView.findViewById(R.id.tv_anchor_name);
            // Moves the title's x inside its cell into the indicator's coordinates (cell start
            // position * tabWidth, minus dx). With tabWidth 200, position 1, offset 0.25 (dx 250)
            // and a title x of 60: 60 + 200 - 250 = 10.
            int leftX = (int)(leftTextView.getX() + (position * tabWidth) - dx);
            String rightText = "";
            int rightX = 0;
            // On the last page there is no right neighbour, so rightText stays empty and nothing
            // more is drawn.
            if(position < adapter.getCount() - 1){
                rightText = adapter.getItem(position + 1);
                View rightView = gridView.getChildAt(position + 1);
                TextView rightTextView = (TextView)rightView.findViewById(R.id.tv_anchor_name);
                rightX = (int)((1 + position) * tabWidth + rightTextView.getX() - dx);
            }

            // The foreground redraws both titles over itself in its own paint, lining them up with
            // the titles beneath.
            foreground.postDrawText(leftText,rightText,leftX,rightX);
        }

        @Override
        public void onPageSelected(int position) {
            // Records the page and makes the grid rebind its cells.
            selectedIndex = position;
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

            RelativeLayout.LayoutParams params = (LayoutParams) foreground.getLayoutParams();
            // Animates the margin from its current value to the clicked tab's start over 300 ms.
            // For example, it goes from 0 to 400 when tabWidth is 200 and the third tab is tapped.
            ValueAnimator anim = ValueAnimator.ofInt(params.leftMargin,tabWidth * position);
            anim.setDuration(300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame reassigns the params so that the new margin takes effect in the
                    // layout.
                    RelativeLayout.LayoutParams params = (LayoutParams) foreground.getLayoutParams();
                    params.leftMargin = (int)animation.getAnimatedValue();
                    foreground.setLayoutParams(params);
                }
            });
            anim.start();
            // Scrolling the pager also fires onPageScrolled, which sets the same margin and the
            // text while the animation runs.
            pager.setCurrentItem(position);
        }
    }

    class TitleAdapter extends BaseAdapter {
        List<String> titles = new ArrayList<>();
        void setTitles(List<String> titles){
            // Keeps the caller's list itself, without copying it.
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
            // A new cell is inflated and its TextView cached in a holder tag. A recycled cell
            // reads that holder back instead of searching again.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_anchro_selector,parent,false);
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
        // Until setUpPager sets the page count, there is nothing to size, and the division below
        // is skipped.
        if(pageCount == 0){
            return;
        }

        if(!indicatorSized){
            float w = getMeasuredWidth() * 1.0f;
            RelativeLayout.LayoutParams params = (LayoutParams) foreground.getLayoutParams();
            // Gives each tab an equal, truncated share of the measured width (1080 / 4 = 270). The
            // indicator is made exactly one tab wide, and the listeners share the same value.
            params.width = tabWidth = (int) (w / pageCount);
            foreground.setLayoutParams(params);
            indicatorSized = true;
        }
    }
}
