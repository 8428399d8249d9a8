/*
 * Supplies one PosterFragment per title for the rank ViewPager. Each page gets the owner's
 * category, the sub-tab id at the same position and the owner's two poster lists. The page count
 * is the title count.
 */
package com.alsania.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsania.show.audio.PosterFragment;

import java.util.ArrayList;

public class RankPagerAdapter extends FragmentPagerAdapter {
    final RankTabFragment owner;
    private ArrayList titles;

    public RankPagerAdapter(RankTabFragment fragment, FragmentManager fm, ArrayList titles) {
        super(fm);
        this.owner = fragment;
        this.titles = new ArrayList();
        // The empty list is replaced at once, so the adapter holds the list passed in.
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PosterFragment.newInstance(this.owner.category, ((Integer) this.owner.subTabs.get(position)).intValue(), this.owner.posterInfos, this.owner.areaBoardPosters);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }
}
