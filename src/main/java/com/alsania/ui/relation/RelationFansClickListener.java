/*
 * Closes the fans screen when the view with id left_button is clicked, and ignores clicks from any
 * other view.
 */
package com.alsania.ui.relation;

import android.view.View;
import android.view.View.OnClickListener;

import com.alsania.ui.R;

class RelationFansClickListener implements OnClickListener {
	final RelationFansActivity activity;

	RelationFansClickListener(RelationFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_button:
			activity.finish();
			break;

		default:
			break;
		}
	}
}
