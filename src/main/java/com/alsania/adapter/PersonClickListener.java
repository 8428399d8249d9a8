/*
 * Opens ActvyPersonActivity for one user, passing the adapter's activity id as "aid" and the
 * stored user id as "fuid".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.activity.ActvyPersonActivity;

class PersonClickListener implements View.OnClickListener {
	final TripleColumnAdapter adapter;
	private int userId;

	public PersonClickListener(TripleColumnAdapter adapter, int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ActvyPersonActivity.class);
		// Read at tap time, so a later setActivityId also affects existing listeners.
		intent.putExtra("aid", adapter.activityId);
		intent.putExtra("fuid", userId);
		adapter.context.startActivity(intent);
	}
}
