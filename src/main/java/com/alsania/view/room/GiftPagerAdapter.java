/*
 * Splits the gift list into pages of eight and gives each page a GridView backed by its own
 * GiftAdapter. Pages are subList views of one list, so a state change made through any page is
 * seen by all. resetStates clears every gift and refreshes the adapters of the pages that
 * currently exist.
 */
package com.alsania.view.room;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alsania.show.bean.GiftBean;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的礼物物品Adapter
 */

public class GiftPagerAdapter extends BasePagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private HashMap<Integer, List<GiftBean>> pages = new HashMap<>();
    private ArrayList<GiftBean> gifts;
    private int pageCount;
    private GiftDialog dialog;
    private List<GiftAdapter> adapters = new ArrayList<>();

    public GiftPagerAdapter(Context context, ArrayList<GiftBean> gifts, GiftDialog dialog) {
        this.dialog = dialog;
        init(context, gifts);
    }

    private void init(Context context, ArrayList<GiftBean> gifts) {
        this.gifts = gifts;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Page count rounds up. 17 gifts give 3 pages (0–7, 8–15, 16), 16 gifts give 2 and none
        // give 0. A null list throws here.
        if (this.gifts.size() % 8 == 0) {
            pageCount = this.gifts.size() / 8;
        } else {
            pageCount = this.gifts.size() / 8 + 1;
        }

        //分组
        for (int i = 0; i < pageCount; i++) {
            List<GiftBean> list;
            if (i == pageCount - 1) {
                // The last page takes whatever remains. These subLists are backed by gifts, so
                // adding or removing gifts afterwards makes them throw
                // ConcurrentModificationException when used.
                list = this.gifts.subList(i * 8, this.gifts.size());
            } else {
                list = this.gifts.subList(i * 8, (i + 1) * 8);
            }
            pages.put(i, list);
        }

        // Every gift starts unselected.
        for (GiftBean gift : this.gifts) {
            gift.setState(0);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The page object is the GridView, so its adapter leaves the refresh list together with
        // it.
        adapters.remove(((GridView) object).getAdapter());
    }

    @Override
    public Parcelable saveState() {
        // Returns no saved state.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.sj_adapter_gift_item, null);
        GridView gridview = (GridView) v;
        List<GiftBean> list = pages.get(position);
        GiftAdapter adapter = new GiftAdapter(list, context, dialog, gridview);
        gridview.setAdapter(adapter);
        // The adapter of each live page is kept so resetStates notifies it. It is dropped
        // when its page is destroyed.
        adapters.add(adapter);
        // Lets the adapter's tap handler call resetStates across all pages.
        adapter.setPagerAdapter(this);
        if (gridview.getParent() != null) {
            ((ViewGroup) gridview.getParent()).removeView(gridview);
        }
        container.addView(gridview);
        return gridview;
    }

    public void resetStates() {
        for (GiftBean gift : gifts) {
            gift.setState(0);
        }

        for (GiftAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == object;
    }

}
