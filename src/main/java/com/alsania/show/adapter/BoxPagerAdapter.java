/*
 * Pages a list of chest items for a ViewPager, with eight items per page and each page shown as a
 * four-column RecyclerView grid backed by BoxChestAdapter. The constructor copies the incoming
 * list into items and precomputes one sublist per page in pageItems, so instantiateItem only looks
 * up a list by position. The static ChestManager.chestCounter is read each time a page is built,
 * and when it is zero it picks the smaller item layout and tighter spacing.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.utils.ChestManager;
import com.alsania.show.utils.RoomFunctionPanel;
import com.alsania.show.view.SpacingItemDecoration;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Owned copy of the caller's list. The page sublists in pageItems are views over it, so it
     * must not be structurally changed while they are in use.
     */
    private List<BoxItemBean> items = new ArrayList<>();
    private HashMap<Integer, List<BoxItemBean>> pageItems = new HashMap<>();

    private int pageCount;
    RoomFunctionPanel.ChestItemListener itemSelectListener;

    public BoxPagerAdapter(Context context, ArrayList<BoxItemBean> newBoxData, RoomFunctionPanel.ChestItemListener listener) {
        this.context = context;
        itemSelectListener = listener;
        splitIntoPages(newBoxData);
    }

    private void splitIntoPages(ArrayList<BoxItemBean> newBoxData) {
        items.clear();
        if (newBoxData != null) {
            items.addAll(newBoxData);
        }
        // Rounds up: 19 items give (19 + 7) / 8 = 3 pages and 16 give 2. An empty or null list
        // gives 0, which skips the loop below and leaves the pager empty.
        pageCount = (items.size() + 8 - 1) / 8; // ceil

        pageItems.clear();
        for (int i = 0; i < pageCount; i++) {
            int fromIndex = i * 8;
            int toIndex = fromIndex + 8;
            // Only the last page can be short, so its end is clamped to the list size; with 19
            // items, page 2 covers indices 16 up to 19.
            if (i == pageCount - 1) {
                toIndex = items.size();
            }
            List<BoxItemBean> subList = items.subList(fromIndex, toIndex);
            pageItems.put(i, subList);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createPageView(position);
        container.addView(view);
        return view;
    }

    private View createPageView(int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The vertical gap is 12dp for the small layout and 13dp otherwise, while the horizontal
        // gap stays at 10dp.
        int verticalSpacing = DensityUtil.dpToPx(ChestManager.chestCounter == 0 ? 12.0F : 13.0F)  ;
        int horizontalSpacing = DensityUtil.dpToPx(10.0F);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(4, verticalSpacing, horizontalSpacing);
        recyclerView.addItemDecoration(spacingItemDecoration);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        int itemLayout;
        // The same counter check as the spacing above, so layout and spacing always change
        // together.
        if (ChestManager.chestCounter == 0) {
            itemLayout = R.layout.chestbox_small_item;
        } else {
            itemLayout = R.layout.chestbox_item;
        }
        BoxChestAdapter boxGridViewAdapter = new BoxChestAdapter(itemLayout, pageItems.get(position), itemSelectListener);
        recyclerView.setAdapter(boxGridViewAdapter);

        return recyclerView;
    }

    /**
     * Returning null means the pager keeps no adapter state across a restore, so pages are rebuilt
     * from pageItems.
     */
    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
