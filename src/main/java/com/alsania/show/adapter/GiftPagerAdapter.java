/*
 * Splits the full gift list into pages of GiftDialogPresenter.columnCount gifts and shows each
 * page as a GridView whose adapter depends on the tab name. paginate rebuilds the page map from
 * gifts. Each refresh calls paginate first, then pushes the new slices to every grid listed in
 * gridViews, using the Integer page index stored as the grid's tag as the key. instantiateItem
 * adds a grid to gridViews and destroyItem removes it, so refreshes reach only pages the ViewPager
 * currently holds.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alsania.message.GiftClickListener;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private Context context;
    //所有的礼物数据集合
    private ArrayList<GiftBean> gifts;
    private int pageCount;
    /**
     * Maps a page index to that page's slice. The slices are copies, because a delight reply sorts
     * gifts while the pages are up, and a subList view would then throw on the page's next draw.
     */
    private HashMap<Integer, List<GiftBean>> pageGifts = new HashMap<>();
    private GiftClickListener clickListener;
    private LayoutInflater inflater;

    /**
     * Tab name; instantiateItem uses it to choose the page adapter and passes it to each grid
     * adapter.
     */
    public String giftType ;

    private List<GridView> gridViews = new ArrayList<>();

    public GiftPagerAdapter(Context context, ArrayList<GiftBean> gifts, String tabName, GiftClickListener clickListener) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.giftType = tabName;
        this.gifts = gifts;
        this.clickListener = clickListener;
        paginate();
    }

    /**
     *分割集合作为不同页的数据
     */
    private void paginate() {
        // Ceiling division: with a columnCount of 8, 17 gifts give (17 + 7) / 8 = 3 pages,
        // covering [0,8), [8,16) and [16,17). An empty list gives 0 pages.
        this.pageCount = (this.gifts.size() + GiftDialogPresenter.columnCount - 1) / GiftDialogPresenter.columnCount;
        this.pageGifts.clear();
        for (int i = 0; i < this.pageCount; i++) {
            List<GiftBean> list = new ArrayList<>(gifts.subList(GiftDialogPresenter.columnCount * i, i == pageCount - 1 ? gifts.size() : (i + 1) * GiftDialogPresenter.columnCount));
            this.pageGifts.put(i, list);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        paginate();
        // Because getItemPosition returns POSITION_NONE, the pager may drop and rebuild pages
        // during this call. The loop then hands the current slices to whichever grids gridViews
        // holds afterwards.
        super.notifyDataSetChanged();
        for (GridView grid : gridViews) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getAdapter() instanceof GiftGridAdapter) {
                    ((GiftGridAdapter) grid.getAdapter()).updateGifts(pageGifts.get(grid.getTag()));
                } else if (grid.getAdapter() instanceof PropGridAdapter) {
                    ((PropGridAdapter) grid.getAdapter()).updateGifts(pageGifts.get(grid.getTag()));
                } else if (grid.getAdapter() instanceof TreasureGridAdapter) {
                    ((TreasureGridAdapter) grid.getAdapter()).updateGifts(pageGifts.get(grid.getTag()));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * 根据礼物id刷新礼物的个数
     *
     * @param id 礼物id
     */
    public void selectGift(int id) {
        // Repaginates, then lets gift and treasure grids update the matching gift's count badge in
        // place. Prop grids are not touched here.
        paginate();
        for (GridView grid : gridViews) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getAdapter() instanceof GiftGridAdapter) {
                    ((GiftGridAdapter) grid.getAdapter()).selectGift(pageGifts.get(grid.getTag()), id);
                } else if (grid.getAdapter() instanceof TreasureGridAdapter) {
                    ((TreasureGridAdapter) grid.getAdapter()).selectGift(pageGifts.get(grid.getTag()), id);
                }
            }
        }
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        gridViews.remove(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridView gridView = (GridView) inflater.inflate(R.layout.show_new_gift_grid, null);
        gridView.setClipChildren(false);
        gridView.setClipToPadding(false);
        // "道具" gets PropGridAdapter, "宝藏礼物" gets TreasureGridAdapter, and any other tab gets
        // GiftGridAdapter. giftType must be non-null for equals.
        if(giftType.equals("道具")){
            PropGridAdapter adapter = new PropGridAdapter(context, R.layout.show_pack_prop_grid_item, pageGifts.get(position),position,giftType,clickListener);
            gridView.setAdapter(adapter);
        }else if (giftType.equals("宝藏礼物")) {
            TreasureGridAdapter adapter = new TreasureGridAdapter(context, gridView, R.layout.lock_gift_grid_item, pageGifts.get(position), position, giftType, clickListener);
            gridView.setAdapter(adapter);
        } else {
            GiftGridAdapter adapter = new GiftGridAdapter(context, gridView, R.layout.show_gift_grid_item, pageGifts.get(position), position, giftType, clickListener);
            gridView.setAdapter(adapter);
        }
        container.addView(gridView);
        // This Integer tag is the key later used to fetch the grid's slice from pageGifts.
        gridView.setTag(position);
        gridViews.add(gridView);
        return gridView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported as changed, so notifyDataSetChanged rebuilds the pages instead of
        // keeping old grids.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
