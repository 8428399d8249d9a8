/*
 * On click, opens CardActivity with an "id" extra holding the uid given at construction;
 * FamilyMessageAdapter puts it on avatars, so tapping an applicant shows that applicant's card.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;

class FamilyMemberCardListener implements View.OnClickListener {

	final FamilyMessageAdapter adapter;
	int messageId;

	public FamilyMemberCardListener(FamilyMessageAdapter adapter, int messageId) {
		this.adapter = adapter;
		this.messageId = messageId;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.activity, CardActivity.class);
		i.putExtra("id", messageId);
		adapter.activity.startActivity(i);
	}
}
