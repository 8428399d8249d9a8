/*
 * Pages PropsTabFragment's tabs: the count and titles come from the titles list, while each page
 * is the owner's ready-made fragment at the same index in fragments.
 */
package com.alsania.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PropsPagerAdapter extends FragmentPagerAdapter {

	private ArrayList titles = new ArrayList();
	final PropsTabFragment owner;

	public PropsPagerAdapter(PropsTabFragment owner, FragmentManager fm, ArrayList titles) {
		super(fm);
		this.owner = owner;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int i) {

		// owner.fragments must hold at least as many fragments as there are titles, in matching
		// order.
		return (Fragment) owner.fragments.get(i);
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return (CharSequence) titles.get(i);
	}

}
