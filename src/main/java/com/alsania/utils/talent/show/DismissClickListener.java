/*
 * Listener for the positive button of VideoPlayerController's error dialog; its empty handler
 * leaves the button's default dismissal to close it.
 */
package com.alsania.utils.talent.show;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener{
	
	final VideoPlayerController controller;

	DismissClickListener(VideoPlayerController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
