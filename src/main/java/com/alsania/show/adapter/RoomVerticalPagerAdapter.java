/*
 * Builds one page per RoomVerticalVewPagerBean and recycles page views: destroyed pages go into a
 * list that instantiateItem drains before inflating new layouts. Each page gets its position as
 * its view id and its bean as its tag. The first time position 0 is built, the listener's
 * onInitRoom receives that page so the first room can be set up. After that, initPending stays
 * false.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.domain.RoomVerticalVewPagerBean;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoomVerticalPagerAdapter extends PagerAdapter {
    private List<RoomVerticalVewPagerBean> roomBeans;
    private ArrayList<View> recycledViews = new ArrayList<>();
    private Context context;
    private RoomInitListener listener;
    /**
     * Ensures onInitRoom fires at most once for the adapter's lifetime.
     */
    private boolean initPending = true;
    public RoomVerticalPagerAdapter(Context context, List<RoomVerticalVewPagerBean> roomBeans, RoomInitListener listener) {
        this.context = context;
        this.roomBeans = roomBeans;
        this.listener = listener;
        // The listener is required, and a null one makes the constructor throw
        // NullPointerException.
        Objects.requireNonNull(listener);
    }
    @Override
    public int getCount() {
        return roomBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (recycledViews.size() > 0) {
            // Reuses the oldest recycled page, whose old id and tag are overwritten below.
            view = recycledViews.remove(0);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.room_vertical_view_pager_item, null);
        }
        container.addView(view);
        //首次加载时初始化第一个房间
        if (initPending && position == 0) {
            initPending = false;
            listener.onInitRoom((ViewGroup) view);
        }
        // The id equals the position, so a page can be found by its index.
        view.setId(position);
        view.setTag(roomBeans.get(position));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
        // Removed pages are kept for reuse rather than discarded.
        recycledViews.add(v);
    }
    public interface RoomInitListener {
        void onInitRoom(ViewGroup room);
    }
}
