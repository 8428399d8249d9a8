/*
 * Backs a fragment pager with two parallel lists, where the same position picks a fragment and its
 * tab title.
 */
package com.alsania.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsania.army.BaseFragment;

import java.util.ArrayList;

public class RoomPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<String> titles;
	private ArrayList<BaseFragment> fragments;

	public RoomPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<BaseFragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {

		return fragments.get(position);
	}

	@Override
	public int getCount() {

		// The page count comes from titles, so fragments needs at least as many entries or getItem
		// throws.
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return titles.get(position);
	}
}
