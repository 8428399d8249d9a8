/*
 * Handles battery-change broadcasts for VideoPlayerController, reading the level only while the
 * controller's media controller exists.
 */
package com.alsania.utils.talent.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	
	final VideoPlayerController controller;

	BatteryReceiver(VideoPlayerController controller) {
		super();
		this.controller = controller;
	}
	

	@Override
	public void onReceive(Context context, Intent intent) {
		if (controller.mediaController != null) {
			final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Missing extras default to -1, and the scale must be positive to avoid dividing by
			// zero; level 57 of 100 gives 5.
			if (level >= 0 && scale > 0) {
				// battery level on a 0-10 scale; not used further
				int batteryLevel = (int) ((float) level / scale * 10.0F);
			}
		}
	}
}
