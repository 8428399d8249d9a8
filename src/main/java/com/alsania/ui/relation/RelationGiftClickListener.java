/*
 * Closes the gift screen when the view with id back_button is clicked, and ignores clicks from any
 * other view.
 */
package com.alsania.ui.relation;

import android.view.View;
import android.view.View.OnClickListener;

import com.alsania.ui.R;

class RelationGiftClickListener implements OnClickListener {
	final RelationGiftActivity activity;

	RelationGiftClickListener(RelationGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			activity.finish();
			break;

		default:
			break;
		}
	}
}
