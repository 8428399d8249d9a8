/*
 * Opens the RoomTagFragment's tag grid dialog with the current page's tag marked as selected and
 * the tag button reset to its normal background.
 */
package com.alsania.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.alsania.model.GiftInfo2;
import com.alsania.ui.R;

class TagButtonClickListener implements OnClickListener
{
	final RoomTagFragment fragment;

	TagButtonClickListener(RoomTagFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_tag:
				// Marks only the pager's current index as selected (1) and every other tag as 0;
				// only the first tagList.size() grid items are touched, so padding cells keep
				// their state.
				fragment.currentIndex = fragment.viewPager.getCurrentItem();
				for (int i = 0; i < fragment.tagList.size(); i++)
				{
					if (i == fragment.currentIndex)
						((GiftInfo2) fragment.pageItems.get(i)).setSelected(1);
					else
						((GiftInfo2) fragment.pageItems.get(i)).setSelected(0);
				}
				fragment.findView(R.id.btn_tag).setBackgroundResource(
						R.drawable.room_button_tag_selector);
				fragment.gridAdapter.notifyDataSetChanged();
				fragment.tagDialog.show();
				break;
		}
	}

}
