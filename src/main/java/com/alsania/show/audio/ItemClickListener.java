/*
 * Expands or collapses the action panel under a tapped audience row, and swaps the row's arrow
 * icon to match. The new state is recorded in the expanded field of the row's AudienceItem tag. On
 * expand, the panel plays an animation and the list moves to the tapped position.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alsania.show.model.AudienceItem;
import com.alsania.ui.R;

/**
 * 在线聊天列表触发事件
 * 
 *
 */
class ItemClickListener implements AdapterView.OnItemClickListener{
	final AudienceListFragment fragment;

	ItemClickListener(AudienceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.panel_layout);
		AudienceItem tag = (AudienceItem) linearLayout.getTag();
		// Rows with no tag, the current user's own row, and rows with a user id of 0 never toggle.
		if(tag==null||tag.getUserId()==fragment.activity.resultInfo.getUserId()||tag.getUserId()==0){
			return;
		}

		if (linearLayout.getVisibility() == View.VISIBLE) {
			tag.expanded = false;
			linearLayout.setVisibility(View.GONE);
			view.findViewById(R.id.gift_image)
					.setBackgroundResource(R.drawable.rank_down_arrow);

		} else {
			tag.expanded = true;
			linearLayout.setVisibility(View.VISIBLE);
			linearLayout.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(fragment.context, R.anim.list_item_expand)));
			view.findViewById(R.id.gift_image)
					.setBackgroundResource(R.drawable.rank_up_arrow);
			// Moves the list to the tapped position so the newly opened panel is brought into
			// view.
			fragment.listView.setSelection(position);

		}


	}
}
