/*
 * Routes taps on the partner screen to its activity: closing it, sending or confirming a follow
 * change, and opening a user card for either side of the pair.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.utils.Utils;

class AllDancerPartnerClickListener implements  View.OnClickListener {

	private final AllDancerPartnerActivity activity;

	AllDancerPartnerClickListener(AllDancerPartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_bt:
			this.activity.finish();
			break;
		case R.id.follow_add_bt:
			// With dpRelationStatus 0, follow request 1 is sent only when followStatus is 2 or 3;
			// any other followStatus shows the care_full_fill toast instead. Any dpRelationStatus
			// other than 0 or 2 does nothing.
			if (this.activity.dpRelationStatus == 0) {
				if (this.activity.followStatus == 2 || this.activity.followStatus == 3) {
					this.activity.sendFollowRequest(1);
				} else {
					Utils.showToastResId(this.activity.getApplicationContext(), R.string.care_full_fill);
				}
			} else if (this.activity.dpRelationStatus == 2) {
				this.activity.showConfirmDialog();
			}
			break;
		case R.id.me2dancer:
			Intent it = new Intent(this.activity.getApplicationContext(),
					CardActivity.class);
			// me2dancer opens the card for userInfo's uid and dancer2me the card for fuid; both
			// pass the uid under the "id" extra.
			it.putExtra("id", this.activity.userInfo.getUid());
			this.activity.startActivity(it);
			break;
		case R.id.dancer2me:
			Intent i = new Intent(this.activity.getApplicationContext(),
					CardActivity.class);
			i.putExtra("id", this.activity.fuid);
			this.activity.startActivity(i);
			break;
		}
	}

}
