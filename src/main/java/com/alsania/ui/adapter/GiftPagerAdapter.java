/*
 * Splits a gift list into pages of eight and shows each page in a ViewPager as a grid backed by a
 * GiftGridAdapter. Page sublists are cut once in setup and cached by page index. instantiateItem
 * inflates a new grid for the requested page, gives it that page's sublist and the selector, and
 * adds it to the container; destroyItem removes it again. The page views are the page objects, so
 * isViewFromObject compares by identity.
 */
package com.alsania.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alsania.R;
import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.ui.view.AudioShowChatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ViewPager礼物适配器
 *
 */
public class GiftPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps page index to a subList view of items; the sublists share the list's storage, so
     * structural changes to items after setup make them unusable.
     */
    private HashMap pages = new HashMap();
    private int pageCount;
    private ArrayList items;
    private AudioShowPanelFragment category;
    private String title;
    private AudioShowChatView selector;

    public GiftPagerAdapter(Context c, ArrayList items, String title,
                            AudioShowChatView selector) {
        this.selector = selector;
        setup(c, items, title);
    }

    private void setup(Context c, ArrayList items, String title) {
        this.title = title;
        this.items = items;
        this.context = c;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Page count is the ceiling of size / 8: 17 gifts give 2 full pages plus 1, so 3; 16 give
        // exactly 2; an empty list gives 0 pages and no sublists.
        int imagecount = this.items.size();
        int per = 8;
        if (imagecount % per == 0) {
            pageCount = imagecount / per;
        } else {
            pageCount = imagecount / per + 1;

        }
        for (int j = 0; j < pageCount; j++) {
            //最后一页
            int last = (j + 1) * per;
            // Each page ends at (j + 1) * 8 except the last, which ends at the list size; with 17
            // gifts page 2 covers index 16 only.
            if (j == pageCount - 1) {
                last = this.items.size();
            }
            List page = this.items.subList(j * per, last);
            pages.put(Integer.valueOf(j), page);
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridview = (GridView) this.inflater.inflate(
                R.layout.layout_gift_show_grid, null);
        // category is checked first, then selector; with neither set the grid is added without an
        // adapter.
        if (category != null) {
            gridview.setAdapter(new GiftGridAdapter((List) pages.get(Integer
                    .valueOf(position)), this.title, this.context, category,
                    gridview));
        } else if (selector != null) {
            gridview.setAdapter(new GiftGridAdapter((List) pages.get(Integer
                    .valueOf(position)), this.title, this.context, selector,
                    gridview));
        }

        // The grid must be both added and returned so destroyItem and isViewFromObject receive the
        // same view later.
        container.addView(gridview);
        return gridview;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state across a restore.
        return null;
    }
}
