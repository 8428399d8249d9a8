/*
 * Splits an emoji list into fixed-size pages and shows each page as a grid inside a ViewPager. The
 * constructor cuts the list once into slices keyed by page index. instantiateItem then builds a
 * fresh grid and hands it that page's slice, the tag and the emoji type through
 * RoomEmojiSubAdapter. Common emoji use pages of 24 in 8 columns; all others use pages of 9 in 3
 * columns.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    private ArrayList<EmojiBean> emojis;
    private Context context;
    private LayoutInflater inflater;
    private HashMap<Integer, List<EmojiBean>> emojiPages = new HashMap<>();
    private EmojiTagBean emojiTag;
    private int pageCount;
    private RoomEmojiSubAdapter.EmojiType emojiType;

    public EmojiPagerAdapter(Context context, ArrayList<EmojiBean> list, EmojiTagBean emojiTag, RoomEmojiSubAdapter.EmojiType emojiType) {
        this.emojiType = emojiType;
        this.emojiTag = emojiTag;
        this.emojis = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Page size matches the grid: 24 fills three rows of 8 columns, and 9 fills three rows of
        // 3.
        int pageSize = 24;
        if (!emojiTag.isCommonEmoji()) {
            pageSize = 9;
        }
        // This is ceiling division. For 50 common emoji, 50 % 24 = 2, so pageCount = 2 + 1 = 3. An
        // empty list gives 0 pages.
        if (emojis.size() % pageSize == 0) {
            pageCount = emojis.size() / pageSize;
        } else {
            pageCount = emojis.size() / pageSize + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            int stop = (1 + i) * pageSize;
            // The last page ends at the list size, so with 50 items it holds indices 48 and 49.
            if (i == pageCount - 1) {
                stop = emojis.size();
            }
            // subList returns views backed by the passed list, so structurally changing that list
            // later invalidates these pages.
            List<EmojiBean> subEmojiList = emojis.subList(i * pageSize, stop);
            emojiPages.put(i, subEmojiList);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridView gridView = (GridView) inflater.inflate(R.layout.show_special_emoji_grid, null);
        if (emojiTag.isCommonEmoji()) {
            gridView.setNumColumns(8);
        } else {
            gridView.setNumColumns(3);
        }
        gridView.setAdapter(new RoomEmojiSubAdapter(emojiPages.get(position), emojiTag, context, emojiType));
        container.addView(gridView);
        return gridView;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
