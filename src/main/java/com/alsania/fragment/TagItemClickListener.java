/*
 * Moves the pager to the tag picked in the grid dialog and closes the dialog.
 */
package com.alsania.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class TagItemClickListener implements OnItemClickListener{

	final RoomTagFragment fragment;

	TagItemClickListener(RoomTagFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Positions at or beyond tagList.size() are padding cells and are ignored.
		if(position<fragment.tagList.size())
		{
			fragment.tagDialog.dismiss();
			
			fragment.viewPager.setCurrentItem(position);
		}
	}
}
