/*
 * Serves two fixed fragments to a ViewPager: position 0 returns first and position 1 returns
 * second. Any other position returns null, but getCount limits the pager to those two positions.
 */
package com.alsania.show.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

	Fragment first;
	Fragment second;

	public TabPagerAdapter(FragmentManager fm, Fragment first, Fragment second) {
		super(fm);
		this.first = first;
		this.second = second;
	}
	
	

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = first;
			break;
		case 1: 
			fragment = second;
			break;
		default:
			break;
		}
		return fragment;
	}

}
