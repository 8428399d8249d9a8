/*
 * Shows quick-chat phrase tabs as ViewPager pages. Each page is a vertical list of phrases built
 * by QuickChatTextAdapter from the tab's contents. A click on a phrase is forwarded to the
 * ShowActionListener with the phrase text and the tab name.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alsania.show.event.TabItem;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

public class QuickChatPagerAdapter extends PagerAdapter {
    private ShowActionListener listener;
    private ArrayList<TabItem> pages = new ArrayList<>();

    private Context context;

    public QuickChatPagerAdapter(Context context, ArrayList<TabItem> pages) {
        this.context = context;
        // The tab list is copied, so later changes to the caller's list do not change the pages.
        this.pages.clear();
        this.pages.addAll(pages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setPadding(DensityUtil.dpToPx(20f), 0, DensityUtil.dpToPx(20f), 0);
        QuickChatTextAdapter adapter = new QuickChatTextAdapter(R.layout.quick_chat_more_item, pages.get(position).getContents());
        final String title = pages.get(position).getName();
        // The tab name is captured per page, so each page reports its own title with the click.
        adapter.setClickListener(v -> notifyClick(title, v));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * The listener is read at click time, so setListener may be called after pages exist. With no
     * listener set, clicks are ignored. The view's tag holds the phrase text set by
     * QuickChatTextAdapter.
     */
    private void notifyClick(String title, View v) {
        if (listener != null) {
            listener.onStringEvent((String) v.getTag(), title);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setListener(ShowActionListener listener) {
        this.listener = listener;
    }
}
