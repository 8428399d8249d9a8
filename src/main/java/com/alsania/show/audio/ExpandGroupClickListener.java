/*
 * Swaps the arrow icon on a tapped rank-list group header, then returns false so the list still
 * expands or collapses the group itself.
 */
package com.alsania.show.audio;

import android.view.View;
import android.widget.ExpandableListView;

import com.alsania.R;

class ExpandGroupClickListener implements ExpandableListView.OnGroupClickListener{
	final PosterFragment2 fragment;
	ExpandGroupClickListener(PosterFragment2 fragment){
		super();
		this.fragment=fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent,
			View view, int groupPosition, long id) {
		// The group's state is read before the list toggles it, so an expanded group that is about
		// to collapse gets the expand icon.
		if (parent.isGroupExpanded(groupPosition))
			view.findViewById(R.id.collapse_or_expand_icon).setBackgroundResource(R.drawable.rank_list_expand);
		else
			view.findViewById(R.id.collapse_or_expand_icon).setBackgroundResource(R.drawable.rank_list_collapse);
		return false;
	}
}
