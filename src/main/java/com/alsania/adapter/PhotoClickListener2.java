/*
 * Looks up the member at the given position in the adapter's members list when the listener is
 * built, and on click passes that same member to the activity's onMemberClick.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.FamilyMember;

class PhotoClickListener2 implements View.OnClickListener {
	final FamilyMemberGridAdapter adapter;
	FamilyMember photo;
	public PhotoClickListener2(FamilyMemberGridAdapter adapter,int position) {
		this.adapter = adapter;
		photo=adapter.members.get(position);
	}

	@Override
	public void onClick(View v) {
		adapter.activity.onMemberClick(photo);
	}

}
