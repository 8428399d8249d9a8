/*
 * Supplies one ArmyListFragment per title to the host menu's pager, and the tab count and labels
 * come from the titles list. Position 0 becomes list type 1, so the types run from 1 to the number
 * of titles.
 */
package com.alsania.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** * 队 伍 ArmyPagerAdapter extends FragmentPagerAdapter  */
public class ArmyPagerAdapter extends FragmentPagerAdapter {
	private ArrayList titles;
	final ShowMenuFragment host;

	public ArmyPagerAdapter(ShowMenuFragment menu, FragmentManager fm, ArrayList titles) {
		super(fm);
		host = menu;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ArmyListFragment.newInstance(position + 1, host);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) titles.get(position);
	}
}
