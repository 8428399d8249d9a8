/*
 * Supplies one EmojiFragment per title to a pager, each built from its position and the shared
 * EmojiSelectListener. In this class titles only set the page count.
 */
package com.alsania.shortvideo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsania.shortvideo.fragment.EmojiFragment;
import com.alsania.shortvideo.keyboard.EmojiSelectListener;

import java.util.List;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private EmojiSelectListener dataSource;

    public VideoPagerAdapter(FragmentManager fm, List<String> titles, EmojiSelectListener dataSource) {
        super(fm);
        this.titles = titles;
        this.dataSource = dataSource;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position, so a position is usually built once.
        return EmojiFragment.newInstance(position, dataSource);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
