/*
 * On click, passes the apply message's id to the owning activity's auditApply;
 * FamilyMessageAdapter attaches it only to the buttons of status 0 messages.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ApplyMessage;

class FamilyApplyListener implements View.OnClickListener {
	final FamilyMessageAdapter adapter;
	final ApplyMessage message;

	FamilyApplyListener(FamilyMessageAdapter adapter, ApplyMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.auditApply(message.getApplyId());
	}

}
