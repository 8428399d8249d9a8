/*
 * Pages through LuckFragment's persons array, one ImagePageFragment per entry, built from that
 * entry's "big_avatar" URL and "uid". The count is read from the array on every call, so after
 * persons changes the pager needs notifyDataSetChanged to pick up the new length.
 */
package com.alsania.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

class ImagePagerAdapter extends FragmentStatePagerAdapter {
    final LuckFragment fragment;

    public ImagePagerAdapter(LuckFragment parent, FragmentManager fm) {
        super(fm);
        this.fragment = parent;
    }

    @Override
    public int getCount() {
        return fragment.persons.length();
    }

    @Override
    public Fragment getItem(int position) {
        return ImagePageFragment.newInstance(fragment.persons.optJSONObject(position).optString("big_avatar"), fragment.persons.optJSONObject(position).optInt("uid"));
    }
}
