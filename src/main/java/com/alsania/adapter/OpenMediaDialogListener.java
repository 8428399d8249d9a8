/*
 * Acts as the positive button of the mobile-network prompt built in MediaItemClickListener. It
 * starts MediaActivity with the same max_video extra as the direct path, reaching the activity and
 * listener through the click listener's adapter.
 */
package com.alsania.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.MediaActivity;

class OpenMediaDialogListener implements DialogInterface.OnClickListener {
	final MediaItemClickListener clickListener;

	OpenMediaDialogListener(MediaItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				clickListener.adapter.activity
						.getApplicationContext(),
				MediaActivity.class);
		intent.putExtra("max_video",
				clickListener.adapter.listener.getMaxVideo());
		clickListener.adapter.activity.startActivity(intent);
	}
}
