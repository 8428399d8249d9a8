/*
 * Supplies one PosterFragment2 per tab title, built from the owner's category, the subcategory id
 * at the same position in owner.subTabs, and the owner's two poster lists.
 */
package com.alsania.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsania.show.audio.PosterFragment2;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter{
    private ArrayList tabTitles = new ArrayList();
    final CategoryFragment owner;

    public CategoryPagerAdapter(CategoryFragment owner, FragmentManager fm, ArrayList tabs) {
        super(fm);
        this.owner = owner;
        tabTitles = tabs;
    }

    @Override
    public int getCount() {
        // The tab count comes from the titles alone.
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls getItem only when a page is first needed, so subTabs is read
        // at that moment and must hold an Integer at position i.
        return PosterFragment2.newInstance(owner.category, (Integer) owner.subTabs.get(i), owner.posterInfos, owner.areaBoardPosters);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) tabTitles.get(position);
    }
}
