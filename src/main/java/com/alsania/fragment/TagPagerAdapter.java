/*
 * Supplies one child fragment per tag to the RoomTagFragment's ViewPager, choosing the fragment
 * kind from the tag's type and titling each tab with the tag's name. The list is held by
 * reference, not copied.
 */
package com.alsania.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsania.model.GiftInfo2;
import com.alsania.show.audio.RoomHistoryFragment;
import com.alsania.show.audio.RoomListFragment;
import com.alsania.show.audio.RoomListFragment2;
import com.alsania.show.audio.ShowFragment;

import java.util.ArrayList;

public class TagPagerAdapter extends FragmentPagerAdapter {

	final RoomTagFragment fragment;

	private ArrayList pages = new ArrayList();

	public TagPagerAdapter(RoomTagFragment fragment, FragmentManager fm, ArrayList pages)
	{
		super(fm);
		this.fragment = fragment;
		this.pages = pages;
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		// Types 1, 2 and 3 map to fixed fragments; any other type, e.g. 5, gives a
		// RoomListFragment2 built with that type.
		int type = ((GiftInfo2) pages.get(position)).getType();
		if (type == 1)
		{
			return ShowFragment.newInstance();
		}else if (type == 2){
			return RoomListFragment.newInstance();
		}else if (type == 3){
			return RoomHistoryFragment.newInstance();
		}else {
			return RoomListFragment2.newInstance(((GiftInfo2) pages.get(position)).getType());
		}
	}
	
	@Override
	public CharSequence getPageTitle(int position)
	{
		return ((GiftInfo2) pages.get(position)).getName();
	}
	
	
}
